/*
 * Looks up the launcher intent through the package manager, builds the activity it names with
 * AppServer running, and draws that activity's decor view into a bitmap saved as PNG. Native
 * graphics mode is what makes that drawing hold real pixels.
 */
package com.lanviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * The start, not a test (surefire's test run leaves it out): opens the manifest's LAUNCHER
 * activity with the server stand-in up, and saves the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.prepare();
        AppServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup carries the activity through create, start and resume, so the decor view is laid
        // out with a size before it is drawn.
        View root = Robolectric.buildActivity(screen, launcher).setup().get().getWindow().getDecorView();
        // createBitmap throws if the view's width or height is 0.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist, or this throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality argument 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + screen.getName() + "; its screen is in target/start.png");
    }
}

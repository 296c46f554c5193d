package com.lanviria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The device's storage on this machine, and waiting for answers that come from other threads. */
class Device {
    static final File FOLDER = new File("/sdcard/LanviRia");

    /** External storage is the device's /sdcard; the recordings folder and the
     * copied database start anew. */
    static void prepare() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        File[] old = FOLDER.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        FOLDER.mkdirs();
        File databases = new File("/data/data/com.lanviria/databases");
        databases.mkdirs();
        new File(databases, "preganancy.sqlite").delete();
    }

    /** What the monitor screen asks for, granted. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The class name of the screen that the activity opened last. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}

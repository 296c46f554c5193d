/*
 * Exercises MainActivity, the monitor screen: permissions, the logo it writes, the order dialog,
 * headset broadcasts and recording. setUp clears the recordings folder. monitor() grants the
 * permissions before the screen starts. The order flag, set through AppUtility, decides whether a
 * plugged headset shows the record button.
 */
package com.lanviria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * The activities share this application, so broadcasts sent through it reach the screen and
     * AppUtility reads what the screen stored.
     */
    Application app = RuntimeEnvironment.getApplication();
    AppUtility apputil = new AppUtility(app);

    @Before
    public void setUp() {
        Device.prepare();
    }

    MainActivity monitor() {
        // Granted before setup, unlike the first test, which starts without them.
        Device.grantPermissions();
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startAsksForPermissionsWritesTheLogoAndReachesTheReceiver() throws Exception {
        // Started with no permissions granted, so the screen requests them.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Object request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(main.per, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Denied with "don't ask again": no new request.
        main.onRequestPermissionsResult(1, main.per, new int[] { PackageManager.PERMISSION_DENIED, -1, -1, -1 });
        assertSame(request, shadowOf(main).getLastRequestedPermission());
        // Only the first two bytes of the logo that the screen wrote into the folder are compared.
        byte[] head = new byte[2];
        FileInputStream logo = new FileInputStream(new File(Device.FOLDER, "logo.jpg"));
        logo.read(head);
        logo.close();
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
        // HeadphoneBackground got the monitor's broadcast: order set, status turned over.
        assertEquals(1, apputil.getorder());
        assertTrue(apputil.getorderstatus());
    }

    /**
     * Opens the order dialog, presses one button and idles so its handler runs.
     */
    void answerOrder(MainActivity main, int button) {
        main.findViewById(R.id.btn_ordermoniter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderDialogAnswers() {
        MainActivity main = monitor();
        View order = main.findViewById(R.id.btn_ordermoniter);
        // Reset to 0 so the change made by the answer can be seen.
        apputil.setorder(0);
        // The negative button leaves the order at 0 and the button shown.
        answerOrder(main, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, apputil.getorder());
        assertEquals(View.VISIBLE, order.getVisibility());
        // The neutral button sets the order to 1 and hides the button without opening a screen.
        answerOrder(main, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, apputil.getorder());
        assertEquals(View.GONE, order.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A new screen, since the first one has hidden its order button.
        main = monitor();
        apputil.setorder(0);
        // The positive button also sets the order, then opens MoreActivity.
        answerOrder(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, apputil.getorder());
        assertEquals(View.GONE, main.findViewById(R.id.btn_ordermoniter).getVisibility());
        assertEquals(MoreActivity.class.getName(),
                Device.started(main));
    }

    void headset(int state) {
        // State 1 is sent as plugged in and 0 as unplugged, and idling delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headsetShowsRecordOnlyWithTheOrderFlag() {
        MainActivity main = monitor();
        View record = main.findViewById(R.id.btn_recordmonitor);
        // With order 0 a plugged headset keeps the record button hidden and hides the plug-in
        // hint.
        apputil.setorder(0);
        headset(1);
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_plagin_text).getVisibility());
        apputil.setorder(1);
        headset(1);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Unplugging hides the record button and shows the plug-in hint again.
        headset(0);
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_plagin_text).getVisibility());
    }

    @Test
    public void recordWritesIntoTheFolderAndStopOpensTheLogs() {
        MainActivity main = monitor();
        Button record = (Button) main.findViewById(R.id.btn_recordmonitor);
        // With no microphone feature the click does nothing and recordstate stays 0.
        record.performClick();
        assertEquals(0, main.recordstate);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // With a microphone the click starts the recorder and the button reads stop.
        record.performClick();
        assertEquals("stop", record.getText().toString());
        ShadowMediaRecorder recorder = shadowOf(main.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The name holds only digits, '_' and '-', so it has no comma and the log list shows it
        // with heart beat 0.
        assertTrue(recorder.getOutputPath().matches("/sdcard/LanviRia/[0-9_-]+\\.mp3"));
        // Stopping resets the button text and opens LogsActivity.
        record.performClick();
        assertEquals("begin to ready", record.getText().toString());
        assertEquals(LogsActivity.class.getName(),
                Device.started(main));
    }
}

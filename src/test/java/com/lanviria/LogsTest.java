/*
 * Exercises LogsActivity on recordings created in Device.FOLDER. A file named heartbeat,name.mp3
 * shows the number as its heart beat and the rest as its name. Files without a comma show heart
 * beat 0, and files that are not .mp3 are left out. Each test works on rows that row() builds from
 * the adapter. answer() drives the dialogs that rename, edit the heart beat or delete a file. Each
 * test then checks both the files on disk and the adapter's items.
 */
package com.lanviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    /**
     * Rebuilt before every test from the files that setUp creates.
     */
    LogsActivity logs;
    ListView list;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // Heart beat 120 before the comma, name Mia.mp3 after it.
        new File(Device.FOLDER, "120,Mia.mp3").createNewFile();
        // No comma, so it is listed under its whole name with heart beat 0.
        new File(Device.FOLDER, "2026-12-17_101010.mp3").createNewFile();
        // Not an .mp3, so the list leaves it out and shows two rows.
        new File(Device.FOLDER, "notes.txt").createNewFile();
        logs = Robolectric.setupActivity(LogsActivity.class);
        list = (ListView) logs.findViewById(R.id.songlistview);
    }

    /** The row of that name, or of that full file name. */
    int index(String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Matching full_name too finds one of two rows that show the same name, as in
            // renameAndEditHeartBeatKeepAnotherRecordingOfThatName.
            if (logs.adapter.getItem(i).name.equals(name) || logs.adapter.getItem(i).full_name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    View row(String name) {
        // A new view on each call, so it shows the adapter's current data.
        return list.getAdapter().getView(index(name), null, list);
    }

    /** Taps the control, types into the dialog that it opens and presses the button. */
    static void answer(View row, int control, String typed, int button) {
        row.findViewById(control).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null skips typing, for dialogs that only ask yes or no.
        if (typed != null) {
            ((EditText) ((ShadowAlertDialog) Shadow.extract(dialog)).getView()).setText(typed);
        }
        dialog.getButton(button).performClick();
        // Lets the main looper run what the button posted, such as the rename and the list
        // refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheRecordingsWithHeartBeatNameAndDate() {
        assertEquals(2, list.getCount());
        View mia = row("Mia.mp3");
        assertEquals("120", Device.text(mia, R.id.tvHeart));
        assertEquals("Mia.mp3", Device.text(mia, R.id.filenameedittext));
        // The file was created moments before in setUp, so the row shows today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Device.text(mia, R.id.datetimetextview));
        assertEquals("0", Device.text(row("2026-12-17_101010.mp3"), R.id.tvHeart));
    }

    @Test
    public void playStartsThePlayerOnTheRecording() {
        DataSource source = DataSource.toDataSource("/sdcard/LanviRia/120,Mia.mp3");
        // Registers a 3000 ms recording at that path so the shadow player can prepare and start
        // it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
        row("Mia.mp3").findViewById(R.id.playimage).performClick();
        assertEquals(source, shadowOf(logs.adapter.mp).getDataSource());
        assertTrue(logs.adapter.mp.isPlaying());
    }

    @Test
    public void renameAndEditHeartBeatRenameTheFile() {
        // An empty name and a name with a comma are both refused, so the row still shows Mia.mp3
        // for the real rename.
        for (String refused : new String[] { "", "Mia,Lee" }) {
            answer(row("Mia.mp3"), R.id.edit, refused, AlertDialog.BUTTON_POSITIVE);
        }
        // The heart beat prefix is kept: 120,Mia.mp3 becomes 120,Bean.mp3.
        answer(row("Mia.mp3"), R.id.edit, "Bean", AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(Device.FOLDER, "120,Bean.mp3").exists());
        assertFalse(new File(Device.FOLDER, "120,Mia.mp3").exists());

        // Empty and zero heart beats are refused, so the file keeps 120.
        for (String refused : new String[] { "", "0" }) {
            answer(row("Bean.mp3"), R.id.editHeart, refused, AlertDialog.BUTTON_POSITIVE);
        }
        assertTrue(new File(Device.FOLDER, "120,Bean.mp3").exists());
        // Only the prefix changes, and the row's full_name follows the renamed file.
        answer(row("Bean.mp3"), R.id.editHeart, "130", AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(Device.FOLDER, "130,Bean.mp3").exists());
        assertEquals("130", Device.text(row("Bean.mp3"), R.id.tvHeart));
        assertEquals("130,Bean.mp3", logs.adapter.getItem(index("Bean.mp3")).full_name);
    }

    @Test
    public void renameAndEditHeartBeatKeepAnotherRecordingOfThatName() throws Exception {
        // Lengths of 1 and 2 bytes show afterwards that neither existing file was overwritten.
        Files.write(new File(Device.FOLDER, "120,Bean.mp3").toPath(), new byte[] { 1 });
        Files.write(new File(Device.FOLDER, "130,Mia.mp3").toPath(), new byte[] { 1, 2 });
        logs = Robolectric.setupActivity(LogsActivity.class);
        list = (ListView) logs.findViewById(R.id.songlistview);
        // Two rows now show Mia.mp3, so this row is picked by its full name.
        answer(row("120,Mia.mp3"), R.id.edit, "Bean", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Could not rename the file", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(Device.FOLDER, "120,Bean.mp3").length());
        // 130,Mia.mp3 already exists, so this heart beat change is refused too.
        answer(row("120,Mia.mp3"), R.id.editHeart, "130", AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, new File(Device.FOLDER, "130,Mia.mp3").length());
        assertEquals("Mia.mp3", logs.adapter.getItem(index("120,Mia.mp3")).name);
        assertTrue(new File(Device.FOLDER, "120,Mia.mp3").exists());
    }

    @Test
    public void deleteAfterConfirming() {
        // The negative button cancels and the file stays.
        answer(row("Mia.mp3"), R.id.deleteButton, null, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(Device.FOLDER, "120,Mia.mp3").exists());
        answer(row("Mia.mp3"), R.id.deleteButton, null, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(Device.FOLDER, "120,Mia.mp3").exists());
        // The deleted row leaves the list at once.
        assertEquals(1, list.getCount());
    }

    @Test
    public void anotherRecordOpensTheMonitor() {
        logs.findViewById(R.id.img_logs_anotherrecord).performClick();
        assertEquals(MainActivity.class.getName(),
                Device.started(logs));
        // The log screen finishes as it opens the monitor.
        assertTrue(logs.isFinishing());
    }
}

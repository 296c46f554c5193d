/*
 * Robolectric tests of the share screen's three routes. Each test writes a recording into
 * Device.FOLDER, and shareScreen opens LogsActivity, clicks Share on the first row and builds
 * SharedHeatBeatActivity from the intent that click started. The tests then click email, Facebook
 * or Instagram and check what follows: the intent the screen starts, the bytes AppServer stored,
 * the toasts, or the files ffmpeg leaves in the folder. Work that finishes after the click is
 * waited for with Device.idleUntil and a condition. The leading number of the file name, 120, is
 * what the email text must show as BPM.
 */
package com.lanviria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** The share screen, opened from a recording's Share in the logs. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Runs before every test. AppServer.start only builds its servers while none exist, so later
     * calls in the same class loader return at once. Its users and files maps keep what earlier
     * tests stored.
     */
    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.grantPermissions();
        AppServer.start();
    }

    /** One second of a tone as a WAV file. */
    static byte[] audio() {
        // At 8000 samples a second, 8 bits and one channel, 8000 one-byte samples last one second.
        int samples = 8000;
        // A canonical WAV header is 44 bytes, followed by one byte per sample, and WAV fields are
        // little-endian.
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length less 8 (44 + 8000 - 8 = 8036). A 16-byte fmt chunk
        // follows: PCM format 1, one channel, 8000 Hz, byte rate 8000 × 1 × 1 = 8000, block align
        // 1 and 8 bits. Then comes a data chunk of 8000 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            // 8-bit WAV samples are unsigned and centred on 128, so an amplitude of 60 keeps each
            // one between 68 and 188.
            wav.put((byte) (128 + 60 * Math.sin(i * 0.3)));
        }
        return wav.array();
    }

    /**
     * Only row 0 of the list's adapter is clicked, so the call relies on the file just written
     * being what that row shows. getNextStartedActivity takes the intent the click started, and
     * setup runs the new screen through create, start and resume.
     */
    static Activity shareScreen(String name, byte[] content) throws Exception {
        Files.write(new File(Device.FOLDER, name).toPath(), content);
        LogsActivity logs = Robolectric.setupActivity(LogsActivity.class);
        ListView list = (ListView) logs.findViewById(R.id.songlistview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ShareButton).performClick();
        Intent share = shadowOf(logs).getNextStartedActivity();
        return Robolectric.buildActivity(SharedHeatBeatActivity.class, share).setup().get();
    }

    @Test
    public void emailSendsTheAudioAndTheBeats() throws Exception {
        Activity share = shareScreen("120,Mia.mp3", audio());
        share.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(Device.FOLDER, "120,Mia.mp3")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("BPM : 120"));
    }

    @Test
    public void facebookGetsTheLinkOfTheUploadedRecording() throws Exception {
        byte[] audio = audio();
        final Activity share = shareScreen("120,Mia.mp3", audio);
        share.findViewById(R.id.facebook).performClick();
        // The upload runs after the click returns, so the test waits until the screen has started
        // an activity.
        Device.idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link.startsWith("http://harborpulse.example/api/fb/files/"));
        // The link's last segment is the key that AppServer.upload gave the stored bytes. That key
        // is the count of stored files plus one, then the name with any other characters turned
        // into underscores, such as 1_120_Mia.mp3 on a first upload. Equal bytes show the upload
        // carried the file unchanged.
        assertArrayEquals(audio, AppServer.files.get(link.substring(link.lastIndexOf('/') + 1)));
    }

    @Test
    public void refusedUploadAndFailedVideoToast() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // AppServer.upload keeps only a non-empty file part, so an empty recording gets Status 0
        // back.
        Activity share = shareScreen("120,Empty.mp3", new byte[0]);
        share.findViewById(R.id.facebook).performClick();
        Device.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something Error Try Again", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.btnInsta).performClick();
        // Waiting for a second toast makes sure the latest text belongs to the Instagram attempt,
        // not the Facebook one.
        Device.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something Error Try Again", ShadowToast.getTextOfLatestToast());
        // Neither failure may start an activity.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void instagramGetsAVideoOfTheLogoAndTheRecording() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        final Activity share = shareScreen("120,Mia.mp3", audio());
        share.findViewById(R.id.btnInsta).performClick();
        Device.idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", send.getPackage());
        File video = new File(Device.FOLDER, "out.mp4");
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(video.length() > 0);
        // getReturnCodeFromLog reads the last return code line in vk.log, which LoadJNI appends
        // after each ffmpeg run, so 0 means that run exited normally.
        assertEquals("0", com.netcompss.ffmpeg4android.GeneralUtils.getReturnCodeFromLog(Device.FOLDER.getPath()));
    }

    @Test
    public void instagramRefusesANameWithASpace() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        Activity share = shareScreen("120,my baby.mp3", audio());
        share.findViewById(R.id.btnInsta).performClick();
        // The test waits until the latest dialog has closed before checking that nothing followed
        // it.
        Device.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(share).getNextStartedActivity());
        assertFalse(new File(Device.FOLDER, "out.mp4").exists());
        // LoadJNI writes vk.log on every run, so its absence shows ffmpeg was never started for
        // this name.
        assertFalse(new File(Device.FOLDER, "vk.log").exists());
    }
}

/*
 * Records audio from the microphone into a timestamped file while a wired headset is plugged in
 * and the monitor has been marked as ordered, pulsing an image while it records. onCreate asks for
 * the storage and audio permissions on newer Android, writes a logo image to storage and sets up
 * the views. onResume registers the headset receiver and wires the buttons. The receiver shows or
 * hides the plug-in hint and the record button as the headset comes and goes. The record button
 * toggles recordstate between idle and recording; stopping opens LogsActivity. The order dialog's
 * answers come back through onClick(DialogInterface, int). onPause ends any recording in progress,
 * and onStop unregisters the receiver.
 */
package com.lanviria;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SetTextI18n")
public class MainActivity extends FooterActivity implements DialogInterface.OnClickListener {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    AppUtility apputil;
    MediaRecorder mediaRecorder;
    LinearLayout mainlayout;
    Button btn_record, btn_ordermoniter;
    ImageView icon;
    /**
     * 0 is idle and 1 is recording; mediaRecorder is non-null while it is 1, and both the record
     * button and onPause branch on it.
     */
    int recordstate = 0;
    ImageView img_plugintext;
    String nickname;
    /**
     * The four permissions requested together; checkPermission tests the same four.
     */
    @SuppressLint("InlinedApi")
    String per[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };
    Animation pulse;
    /**
     * Created with the activity on the main thread, so the pulse runnable runs on the UI thread.
     */
    Handler h = new Handler();
    Runnable runable;
    ImageView imageView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Permissions are asked for at runtime only above API 22; on older releases they are
        // granted at install.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1 ){
            if(checkPermission()){
            }
            else {
                requestPermission();
            }
        }

        Drawable logo = getResources().getDrawable(R.drawable.fb_logo2);
        // Needs fb_logo2 to be a bitmap drawable, or the cast throws. On first launch the
        // permission request is still pending, so the write can fail, and
        // createDirectoryAndSaveFile catches that.
        createDirectoryAndSaveFile(((BitmapDrawable) logo).getBitmap());
        apputil = new AppUtility(MainActivity.this);
        imageView2=(ImageView)findViewById(R.id.imageView2);

        pulse = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        // Each play repeats without end, and startanim also restarts the animation every 500 ms.
        pulse.setRepeatCount(Animation.INFINITE);
        mainlayout = (LinearLayout) findViewById(R.id.activity_main_mainlayout);
        img_plugintext = (ImageView) findViewById(R.id.img_plagin_text);
        btn_ordermoniter = (Button) findViewById(R.id.btn_ordermoniter);
        btn_record = (Button) findViewById(R.id.btn_recordmonitor);
        ImageView img=(ImageView) findViewById(R.id.img_footer_monitor);
        img.setImageResource(R.drawable.monitor_icon_04);
        if(apputil.getbackgroundid()!=0){
            mainlayout.setBackgroundResource(apputil.getbackgroundid());
        }

        // Order 1 marks the monitor as ordered or owned, so the order button is hidden for good.
        if(apputil.getorder()==1){
            btn_ordermoniter.setVisibility(View.GONE);
        }
        else
            Log.i("Order",""+apputil.getorder());

        // Sends the custom action to any receiver registered for it.
        Intent intent = new Intent();
        intent.setAction("com.lanviria.HeadphoneBackground");
        sendBroadcast(intent);

        AudioManager am1=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        Log.e("am1.isWiredHeadsetOn()",""+am1.isWiredHeadsetOn());

        nickname =apputil.getnickname();
        Log.i("nickname",""+nickname);
    }

    /**
     * True only when all four are granted; any one missing leads onCreate to requestPermission.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return result == PackageManager.PERMISSION_GRANTED &&
               result1 == PackageManager.PERMISSION_GRANTED &&
               result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {

        // When both of a pair need a rationale, only a toast is shown and nothing is requested in
        // this call; otherwise all four permissions are requested at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ) {

            Toast.makeText(this, "External storage permission allows us to access data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) ) {

            Toast.makeText(this, "Access Audio permission allows us to access data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

        } else{
            ActivityCompat.requestPermissions(this, per, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result, for write storage (the first entry in per), decides which
                // toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    // Asks again only while the system still asks the user: after "don't ask
                    // again" a request is denied at once and would come back here without end.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission();
                    }
                }
                break;
        }
    }

    /**
     * Each call stores a new runnable, and stopanim removes only the one stored last, so starts
     * and stops must alternate.
     */
    private void startanim() {
        runable = new Runnable() {

            @Override
            public void run() {
                imageView2.startAnimation(pulse);
                h.postDelayed(this, 500);
            }
        };
        h.post(runable);
    }

    private void stopanim() {
        h.removeCallbacks(runable);
    }

    private final BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // 0 is unplugged and 1 is plugged; a missing extra reads as -1 and falls to the
                // default branch.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.e("test", "Headset is unplugged");
                        img_plugintext.setVisibility(View.VISIBLE);
                        btn_record.setVisibility(View.GONE);
                        // Stores the flag for the headset state: true when unplugged, false when
                        // plugged.
                        apputil.setorderstatus(true);
                        break;
                    case 1:
                        Log.e("test", "Headset is plugged");
                        img_plugintext.setVisibility(View.GONE);
                        // Recording is offered only once the monitor is marked as ordered, even
                        // with the headset in.
                        if (apputil.getorder() == 1) {
                            btn_record.setVisibility(View.VISIBLE);
                        }

                        apputil.setorderstatus(false);
                        break;
                    default:
                        Log.d("test", "I have no idea what the headset state is");
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Headset-plug broadcasts are sticky, so registering delivers the current state at once
        // and the hint and record button match the headset on every resume.
        getApplicationContext().registerReceiver(mReciver, filter);

        init();
    }

    @SuppressLint({"NewApi", "SimpleDateFormat"})
    private void init() {

        icon = (ImageView) findViewById(R.id.img_footer_monitor);




        btn_ordermoniter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three buttons call this activity's onClick(DialogInterface, int); not
                // cancelable, so a button must be chosen.
                AlertDialog ad = new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Would you like to order your monitor now?")
                        .setIcon(R.mipmap.ic_launcher).setTitle("Order")
                        .setPositiveButton("Yes", MainActivity.this)
                        .setNegativeButton("No", MainActivity.this)
                        .setNeutralButton("Already have it", MainActivity.this)
                        .setCancelable(false).create();
                ad.show();

            }
        });

        btn_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recordstate == 0) {
                    try {

                        String extStorageDirectory = Environment
                                .getExternalStorageDirectory().getAbsolutePath();
                        File folder = new File(extStorageDirectory, getResources()
                                .getString(R.string.app_name));


                        // have the object build the directory structure, if needed.
                        String audiopath;
                        // Both branches build the same path; mkdir creates only the last folder
                        // level. The pattern yields names with no comma, which LogsActivity lists
                        // with heart beat "0".
                        if (!folder.exists()) {
                            folder.mkdir();
                            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date());
                            audiopath = folder.getAbsolutePath() + "/"+ timeStamp + Constant.Format;
                        } else {
                            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date());
                            audiopath = folder.getAbsolutePath() + "/"+ timeStamp + Constant.Format;
                        }

                        File f = new File(audiopath);

                        L.e(audiopath);
                        // Without a microphone nothing is recorded and recordstate stays 0.
                        if (getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_MICROPHONE)) {
                            startanim();

                            // MediaRecorder needs this order: source, format, encoder, output
                            // file, prepare, start; a call out of order throws
                            // IllegalStateException, which lands in the catch below.
                            mediaRecorder = new MediaRecorder();
                            mediaRecorder
                                    .setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                            mediaRecorder
                                    .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            mediaRecorder
                                    .setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            mediaRecorder
                                    .setOutputFile(f.getAbsolutePath());
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                            // The state turns to 1 only after start succeeds.
                            btn_record.setText("stop");
                            recordstate = 1;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed prepare or start ends the pulse and frees the microphone.
                        stopanim();
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                    }
                } else {
                    // Stopping runs the same steps as onPause, then opens the logs.
                    try {
                        stopanim();
                        L.e("begin to ready");
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        btn_record.setText("begin to ready");
                        recordstate = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // LogsActivity opens even if the stop steps threw.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this,
                                    LogsActivity.class));
                        }
                    });
                }

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException,
            // which is caught here.
            getApplicationContext().unregisterReceiver(mReciver);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e("begin to ready");
        // Leaving the screen mid-recording stops the pulse and releases the recorder without
        // opening the logs.
        if (recordstate == 1) {
            stopanim();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            btn_record.setText("begin to ready");
            recordstate = 0;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Yes and Already have it both store order 1 and hide the order button; only Yes
                // opens MoreActivity. No has no case and only closes the dialog.
                apputil.setorder(1);
                btn_ordermoniter.setVisibility(View.GONE);
                Intent moreIntent = new Intent(this,MoreActivity.class);
                startActivity(moreIntent);
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                apputil.setorder(1);
                btn_ordermoniter.setVisibility(View.GONE);
                // The plug-in hint is gone while a headset is plugged in: recording shows at once.
                if (img_plugintext.getVisibility() == View.GONE) {
                    btn_record.setVisibility(View.VISIBLE);
                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @SuppressLint("SdCardPath")
    private void createDirectoryAndSaveFile(Bitmap imageToSave) {

        // Creates the LanviRia folder when missing, then rewrites logo.jpg on every launch: any
        // old file is deleted and the bitmap is saved as JPEG at quality 50.
        File direct = new File(Environment.getExternalStorageDirectory() + "/LanviRia");
        if (!direct.exists()) {
            File wallpaperDirectory = new File("/sdcard/LanviRia/");
            wallpaperDirectory.mkdirs();
        }

        File file = new File(new File("/sdcard/LanviRia/"), "logo.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lists the recordings stored in a folder named after the app's name string on external storage
 * and shows them in a list view through a MusicAdapter. setlistviewdata turns each file whose name
 * ends with Constant.Format into a logmodel holding the full name, heart beat, name and
 * last-modified date. onCreate applies the saved background and fills the list once, so a file
 * added while this activity stays alive appears only after it is created again. onResume wires the
 * button that goes back to MainActivity.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class LogsActivity extends FooterActivity {

    /**
     * Rebuilt as a new list on each setlistviewdata call and handed straight to a new adapter.
     */
    ArrayList<logmodel> SongList = null;
    MusicAdapter adapter;
    ListView lv;
    File[] filenames = null;
    AppUtility apputil;
    LinearLayout mainlayout;
    Button img_another,btnfaq;
    ImageView edit;
    ImageView icon;
    TextView tvshare;
    ImageView tvDelete;

    MediaPlayer mplayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logs);

        apputil = new AppUtility(LogsActivity.this);


        mainlayout = (LinearLayout) findViewById(R.id.logs_mainlayout);


        lv = (ListView) findViewById(R.id.songlistview);
        ImageView img=(ImageView) findViewById(R.id.img_footer_logs);
        img.setImageResource(R.drawable.log_icon_pink);

        // Zero means no stored background, so the layout keeps its own.
        if(apputil.getbackgroundid()!=0){
            mainlayout.setBackgroundResource(apputil.getbackgroundid());
        }



        Log.e("path", Environment.getExternalStorageDirectory() + "/FetalBeat/");


        // The list is filled here only, not in onResume.
        setlistviewdata();

    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Runs on every resume, looking the views up again and replacing the button's listener each
     * time.
     */
    @SuppressLint("NewApi")
    private void init() {

        icon = (ImageView) findViewById(R.id.img_footer_logs);
        img_another = (Button) findViewById(R.id.img_logs_anotherrecord);



        img_another.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogsActivity.this, MainActivity.class));
                // Finishing removes this screen, so MainActivity takes its place instead of
                // stacking on top of it.
                finish();
            }
        });

    }

    @SuppressLint("NewApi")
    public void setlistviewdata() {
        SongList = new ArrayList<logmodel>();


        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        extStorageDirectory = extStorageDirectory + "/";
        // The same folder that MainActivity records into: the external storage root plus the
        // app_name string.
        File folder = new File(extStorageDirectory, getResources().getString(R.string.app_name));

        if (folder != null) {
            // listFiles gives null when the folder is missing or not a directory; the check below
            // then leaves the list empty, and the empty adapter is still set.
            filenames = folder.listFiles();
            // One retriever serves every file in the loop and is released once after it.
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            if (filenames != null) {
                for (int i = 0; i < filenames.length; i++) {
                    try {
                        HashMap<String, String> fileinfo = new HashMap<String, String>();
                        String out = "";
                        File file = null;
                        logmodel lm=new logmodel();
                        // A file the retriever can't open throws here, before the extension test,
                        // and the outer catch skips it.
                        metaRetriever.setDataSource(filenames[i].toString());
                        String str_array[];
                        file = filenames[i];
                        if( file.getName().endsWith(Constant.Format) ){
                            fileinfo.put("name", file.getName());
                            String file_name=file.getName();
                            // Names are "<heart beat>,<name>"; fall back to the whole name otherwise
                            try{
                            // "140,baby" followed by the format suffix gives heart beat "140" and
                            // name "baby" plus the suffix. A name with no comma, such as
                            // MainActivity's timestamp names, throws on str_array[1] and takes the
                            // fallback, with heart beat "0". Text after a second comma is dropped
                            // from the name.
                            str_array=file_name.split(",");
                            lm.full_name=file_name;
                            lm.heart_beat=str_array[0];
                            lm.name=str_array[1];
                            }catch (Exception e){
                                e.printStackTrace();
                                lm.full_name=file_name;
                                lm.heart_beat="0";
                                lm.name=file_name;
                            }
                            // The date comes from the file's last-modified millis; time stays the
                            // empty string.
                            String lasmod = new SimpleDateFormat("yyyy-MM-dd").format(file.lastModified());
                            fileinfo.put("date", lasmod);
                            fileinfo.put("time", out);
                            lm.date=lasmod;
                            lm.time=out;
                            SongList.add(lm);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // An adapter is set even when no file matched, which clears the list.
        adapter = new MusicAdapter(LogsActivity.this, SongList);
        lv.setAdapter(adapter);

    }

}

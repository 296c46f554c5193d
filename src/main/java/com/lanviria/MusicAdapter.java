/*
 * Binds a list of recorded audio entries to list rows and lets each row play, share, delete or
 * rename its recording on disk. Every file sits in one folder under external storage named after
 * the app. Its name on disk is the heart beat, a comma, then the shown name, so a row's full_name,
 * name and heart_beat must change together whenever the file is renamed. One MediaPlayer is shared
 * by all rows: each play resets it, and delete resets it before removing the file. Renames go
 * through renameRecording, and the list entry is updated only when the file move succeeds, after
 * which notifyDataSetChanged redraws the rows.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

    public Context con;
    /**
     * A single player is reused for every row, and reset() is called before each new source, so
     * only one recording plays at a time.
     */
    MediaPlayer mp;
    public LayoutInflater inflater;
    public List<logmodel> list;
    /**
     * Holds the folder prefix with a trailing separator, so a full_name can be appended directly
     * to form a file path.
     */
    String audiopath = "";

    public MusicAdapter(Activity context, ArrayList<logmodel> musiclist) {
        mp = new MediaPlayer();
        con = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = musiclist;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File directory = new File(path, con.getResources().getString(R.string.app_name));
        // For example, with storage at <storage> and app name X, audiopath becomes <storage>/X/.
        audiopath = directory.getAbsolutePath() + File.separator;
    }

    @Override
    public int getCount() {
        // The list is the one passed to the constructor, so removals made by the delete handler
        // change the count at once.
        return list.size();
    }

    @Override
    public logmodel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id, so ids shift when an earlier row is deleted.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        // Only a fresh row inflates its layout and looks up its child views; a recycled row reuses
        // the ViewHolder kept in its tag.
        if (convertview == null) {
            final ViewHolder holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.listitem, null);

            holder.editHeart = (ImageView) convertview.findViewById(R.id.editHeart);
            holder.tvHeart = (TextView) convertview.findViewById(R.id.tvHeart);

            holder.filenameedittext = (TextView) convertview.findViewById(R.id.filenameedittext);
            holder.datetimetextview = (TextView) convertview.findViewById(R.id.datetimetextview);
            holder.timetextview = (TextView) convertview.findViewById(R.id.timetextview);
            holder.ShareButton = (TextView) convertview.findViewById(R.id.ShareButton);
            holder.deleteButton = (ImageView) convertview.findViewById(R.id.deleteButton);
            holder.edit = (ImageView) convertview.findViewById(R.id.edit);
            holder.playimage = (ImageView) convertview.findViewById(R.id.playimage);

            convertview.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertview.getTag();

        // Listeners are set again on every bind, not only when the row is inflated, so a recycled
        // row's buttons act on the position it now shows.
        holder.playimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // reset() drops whatever was playing or prepared and returns the player to the
                    // idle state that setDataSource needs. prepare() blocks until the file is
                    // ready. Any failure is printed, and the click does nothing more.
                    mp.reset();
                    mp.setLooping(false);
                    L.v(audiopath + list.get(position).name);
                    mp.setDataSource(audiopath + list.get(position).full_name);
                    mp.prepare();
                    mp.start();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        holder.filenameedittext.setText(list.get(position).name);
        holder.datetimetextview.setText(list.get(position).date);
        holder.timetextview.setText(list.get(position).time);
        // heart_beat is a String, so setText shows it as text rather than treating it as a
        // resource id.
        holder.tvHeart.setText(list.get(position).heart_beat);

        holder.ShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The extras carry the display name, the absolute path, the heart beat and the
                // name on disk to the share screen.
                String audioPath = audiopath + list.get(position).full_name;
                Intent shareintent = new Intent(con, SharedHeatBeatActivity.class);
                shareintent.putExtra("filename", list.get(position).name);
                shareintent.putExtra("share", audioPath);
                shareintent.putExtra("heartbeat", list.get(position).heart_beat);
                shareintent.putExtra("full_file", list.get(position).full_name);
                con.startActivity(shareintent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog pd = AppUtility.ProgressDialogOpen(con, "File Delete", "Please wait some second...");
                pd.show();
                ((Activity) con).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String newaudioPath = audiopath + list.get(position).full_name;
                        final File file = new File(newaudioPath);

                        AlertDialog alertDialog = new AlertDialog.Builder(con).create();
                        alertDialog.setTitle("Delete File");
                        alertDialog.setMessage("Are you sure you want to delete?");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resetting the shared player first stops playback of this or any
                                // other row before the file is deleted.
                                mp.reset();
                                // The row is kept only when delete fails and the file still
                                // exists; if the file was already gone, the row is removed anyway.
                                if (!file.delete() && file.exists()) {
                                    Toast.makeText(con, "Could not delete the file", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Removing an entry shifts later entries up by one, and
                                // notifyDataSetChanged rebinds the rows so their listeners capture
                                // the new positions.
                                list.remove(position);
                                notifyDataSetChanged();
                            }
                        });

                        // Cancel does nothing beyond the dialog closing itself.
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.setIcon(R.drawable.validationerror);
                        alertDialog.show();
                        Log.i("delete", audiopath);
                    }
                });
                // Dismisses the progress dialog without waiting for the user's answer to the
                // confirmation.
                pd.dismiss();
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(con);
                alert.setTitle("Edit Name");
                final EditText input = new EditText(con);
                final String filename = list.get(position).name;
                final String full_filename = list.get(position).full_name;
                // Files are stored as "<heart beat>,<name>"
                final String heart_beat = list.get(position).heart_beat + ",";

                // Shows the name up to the first occurrence of Constant.Format, so a name of
                // "walk" plus Format shows "walk". The name must contain Constant.Format, because
                // indexOf returns -1 otherwise and substring(0, -1) throws.
                int lastindex = filename
                        .indexOf(Constant.Format);
                String news = filename.substring(0, lastindex);
                input.setText(news);
                alert.setView(input);

                alert.setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                String value = input.getText().toString();
                                // Empty names are ignored, and so are names with a comma, because
                                // the comma separates heart beat from name in the file name; the
                                // dialog just closes.
                                if (value.equals("") || value.contains(",")) {
                                } else {
                                    File f;
                                    String newname;
                                    f = new File(audiopath + full_filename);
                                    // Format is appended only if the user did not type it, so
                                    // "run" and "run" plus Format both give "run" plus Format.
                                    if (value.endsWith(Constant.Format)) {
                                        newname = value;
                                    } else {
                                        newname = value
                                                + (Constant.Format);
                                    }
                                    // A failed rename leaves the row as is.
                                    if (!renameRecording(f, new File(audiopath + heart_beat + newname))) {
                                        return;
                                    }
                                    // For example, heart beat 72 and new name "run" plus Format
                                    // give the full_name "72,run" plus Format, which matches the
                                    // renamed file.
                                    list.get(position).name = newname;
                                    list.get(position).full_name = heart_beat
                                            + newname;
                                    notifyDataSetChanged();
                                }
                            }
                        });
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        });

        holder.editHeart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(con);
                alert.setTitle("Edit Heart Beat");
                final EditText input = new EditText(con);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                final String full_filename = list.get(position).full_name;
                final String filename = list.get(position).name;
                final String heart_beat = list.get(position).heart_beat;
                // The field starts with the current value so the user edits it rather than
                // retyping it.
                input.setText(heart_beat);
                alert.setView(input);
                alert.setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                String value = input.getText().toString();
                                // Only an exact "0" or an empty field is skipped; any other number
                                // is accepted as typed.
                                if (value.equals("0") || value.equals("")) {

                                } else {
                                    File f;
                                    f = new File(audiopath + full_filename);
                                    // The shown name stays and only the prefix changes: "72,walk"
                                    // plus Format with the value 80 becomes "80,walk" plus Format.
                                    if (!renameRecording(f, new File(audiopath + value + ","
                                            + filename))) {
                                        return;
                                    }
                                    list.get(position).full_name = value + ","
                                            + filename;
                                    list.get(position).heart_beat = value;
                                    notifyDataSetChanged();
                                }
                            }
                        });
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        });

        return convertview;
    }

    /**
     * renameTo would replace another recording of the new name, so that name is refused; a
     * change of letter case alone is not another name on the device's storage. Says when the
     * file is not renamed.
     */
    private boolean renameRecording(File f, File renamed) {
        // && binds tighter than ||, so renameTo runs only when the target does not exist or
        // differs from the source path only in letter case. When the first check refuses, renameTo
        // is not tried. For example, "72,Walk" to "72,walk" passes the check and goes on to
        // renameTo.
        if (renamed.exists() && !renamed.getPath().equalsIgnoreCase(f.getPath()) || !f.renameTo(renamed)) {
            Toast.makeText(con, "Could not rename the file", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Caches a row's child views in the row's tag, so getView skips findViewById on recycled rows.
     */
    public class ViewHolder {
        ImageView playimage;
        TextView datetimetextview;
        ImageView deleteButton;
        TextView filenameedittext;
        TextView timetextview;
        TextView ShareButton;
        ImageView edit;
        ImageView editHeart;
        TextView tvHeart;
    }

}

/*
 * Offers three ways to share a recorded heartbeat that arrives through intent extras. The email
 * button sends the file named by the "share" extra, with the BPM, through a system chooser. The
 * Facebook button uploads that file and the beat count as a multipart POST with Ion, then passes
 * the link from the JSON reply to uploadLink. The Instagram button runs TranscdingBackground,
 * which checks the "full_file" extra, encodes the logo and the audio into out.mp4 on a worker
 * thread, and shares the video only when the encoder log reports return code 0.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class SharedHeatBeatActivity extends FooterActivity {

	Button facebook, btnInsta, email;
	AppUtility apputil;
	LinearLayout mainlayout;
	ImageView icon;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareheartbeat);

		// Above Gingerbread the thread policy is relaxed with permitAll, so StrictMode does not
		// flag disk or network work on the main thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		apputil = new AppUtility(this);
		mainlayout = (LinearLayout) findViewById(R.id.shareheartbeat_mainlayout);
		icon = (ImageView) findViewById(R.id.img_footer_logs);
		icon.setImageResource(R.drawable.log_icon_pink);
		facebook = (Button) findViewById(R.id.facebook);
		btnInsta = (Button) findViewById(R.id.btnInsta);
		email = (Button) findViewById(R.id.email);

		// A value of 0 is not a valid resource id, so it is treated as no choice and the layout's
		// own background is kept.
		if (apputil.getbackgroundid() != 0)
			mainlayout.setBackgroundResource(apputil.getbackgroundid());

		uploadFileName = (String) getIntent().getCharSequenceExtra("filename");
		email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emailShare();
			}
		});

		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadImage("fb");
			}
		});

		btnInsta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new task, because an AsyncTask instance can be executed only
				// once.
				new TranscdingBackground(SharedHeatBeatActivity.this, "insta")
						.execute();
			}
		});
	}

	String uploadFileName;

	/**
	 * Posts the image from the "share" extra and the "heartbeat" value as a multipart form. The
	 * callback passes the returned link, with the same type, to uploadLink. The "share" extra must
	 * be non-null, since new File(null) throws NullPointerException before the dialog appears.
	 */
	public void uploadImage(final String type) {

		String hb = getIntent().getStringExtra("heartbeat");
		String filepath = (String) getIntent().getCharSequenceExtra("share");
		File imgFile = new File(filepath);
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading.....");
		progressDialog.show();
		Ion.with(this)
				.load("POST",
						"http://harborpulse.example/api/fb/Upload.php")
				.setMultipartFile("fb_Image", imgFile)
				.setMultipartParameter("HeartBeats", hb)
				.setMultipartParameter("t", "a")
				.setMultipartParameter("Accesskey", "YOUR_ACCESS_KEY").asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {

						// If result is null or the reply has no Status, the exception goes to the
						// catch and shows the error toast. The finally block dismisses the dialog
						// on every path through the callback.
						try {

							Log.e("Response", String.valueOf(result));
							JSONObject mainObj = new JSONObject(result
									.toString());
							// Only a Status of exactly "1" counts as success; for example, "0" or
							// "true" shows the error toast.
							if (mainObj.getString("Status").equals("1")) {

								String link = mainObj.getString("link");

								uploadLink(link, type);
							} else {
								Toast.makeText(SharedHeatBeatActivity.this,
										"Something Error Try Again",
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(SharedHeatBeatActivity.this,
									"Something Error Try Again",
									Toast.LENGTH_LONG).show();
						} finally {
							progressDialog.dismiss();
						}
					}
				});

	}

	/**
	 * Builds an ACTION_SEND intent bound to one app package. For "insta" it attaches the logo
	 * image with the link as text; for "fb" it sends the link as plain text only; any other type
	 * does nothing. If the app is missing, startActivity throws and a toast appears instead.
	 */
	private void uploadLink(String Link, String type) {

		if (type.equals("insta")) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse(Environment.getExternalStorageDirectory()
							+ "/LanviRia/logo.jpg"));
			share.putExtra(Intent.EXTRA_TEXT, Link);
			share.setPackage("com.instagram.android");
			try {
				startActivity(share);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Instagram App not available",
						Toast.LENGTH_LONG).show();
			}
		} else if (type.equals("fb")) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, Link);
			share.setPackage("com.facebook.katana");
			try {
				startActivity(share);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Facebook App not available",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Sends the "share" recording as an audio attachment through a chooser. The subject is the app
	 * name and the body is HTML-styled text with the BPM; a missing "heartbeat" extra shows up as
	 * the text null.
	 */
	private void emailShare() {
		String hb = getIntent().getStringExtra("heartbeat");

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");

		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name));
		share.putExtra(
				Intent.EXTRA_TEXT,
				Html.fromHtml("<html><body>\n"
						+ "\n"
						+ "<h5>Baby's heart beat</h5> \n"
						+ " <h5>BPM : "
						+ hb
						+ "</h5></body></html>"));
		String filepath = (String) getIntent().getCharSequenceExtra("share");
		Uri uri = Uri.fromFile(new File(filepath));
		share.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(share, "Share"));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100001) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "Upload Successfully", Toast.LENGTH_LONG)
						.show();
				Log.e("res", "" + data.toString());
			} else {
				Toast.makeText(this, "Try Again Upload Fail", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Runs the encode for the Instagram share. onPreExecute checks the input and shows a dialog,
	 * doInBackground runs the encoder under a wake lock, and onPostExecute reads the return code
	 * from the log before sharing.
	 */
	public class TranscdingBackground extends AsyncTask<String, Integer, Integer> {

		String vkLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/LanviRia/";

		String commandStr;
		/**
		 * Set in onPreExecute and read by both later steps, so an invalid path skips both the
		 * encode and the share.
		 */
		boolean commandValidationFailedFlag = false;
		Activity _act;
		ProgressDialog progressDialog;
		String type;

		TranscdingBackground(Activity act, String type) {
			_act = act;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {

			String filepath = (String) getIntent().getCharSequenceExtra(
					"full_file");
			// Rejects a null name, a name with any whitespace, or a name that resolves outside the
			// folder. For example, "rec.wav" passes, while "my rec.wav" and "../x.wav" fail. The
			// command is still built, but it never runs.
			if (filepath == null || filepath.matches("(?s).*\\s.*")
					|| !isInsideFolder("/sdcard/LanviRia/", filepath)) {
				commandValidationFailedFlag = true;
			}
			// Combines the logo image and the recorded audio into an mp4 video
			commandStr = "ffmpeg -y -r 1 -i /sdcard/LanviRia/logo.jpg"
					+ " -i /sdcard/LanviRia/" + filepath
					+ " -strict experimental -ar 44100 -ac 2 -ab 256k -b 2097152 -ar 22050 -vcodec mpeg4 -b 2097152 -s 1080x566"
					+ " /sdcard/LanviRia/out.mp4";

			progressDialog = new ProgressDialog(_act);
			progressDialog.setMessage("progress...");
			progressDialog.show();

		}

		/**
		 * Compares canonical paths, so ".." segments are resolved first. For example, "rec.wav"
		 * gives a path that starts with the base plus a separator. An empty name resolves to the
		 * folder itself and fails, and so does any IOException.
		 */
		private boolean isInsideFolder(String base, String name) {
			try {
				String basePath = new File(base).getCanonicalPath();
				String target = new File(base, name).getCanonicalPath();
				return target.startsWith(basePath + File.separator);
			} catch (IOException e) {
				return false;
			}
		}


		@Override
		protected Integer doInBackground(String... paths) {
			Log.i("ffmpeg4android", "doInBackground started...");
			if (commandValidationFailedFlag) {
				return Integer.valueOf(0);
			}

			// Removing the old log first means the return code read later comes from this run
			// only.
			boolean isDeleted = GeneralUtils.deleteFileUtil(vkLogPath + "/vk.log");
			Log.i("ffmpeg4android", "vk deleted: " + isDeleted);

			PowerManager powerManager = (PowerManager) _act.getSystemService(Activity.POWER_SERVICE);
			// A partial wake lock keeps the CPU running during the encode even if the screen turns
			// off. The finally block releases it after success or after any Throwable.
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
			Log.d("ffmpeg4android", "Acquire wake lock");
			wakeLock.acquire();

			LoadJNI vk = new LoadJNI();
			try {

				vk.run(GeneralUtils.utilConvertToComplex(commandStr), vkLogPath,
						getApplicationContext());


				GeneralUtils.copyFileToFolder(vkLogPath, vkLogPath);


			} catch (Throwable e) {
				Log.e("ffmpeg4android", "vk run exeption.", e);
			} finally {
				if (wakeLock.isHeld()) 
					wakeLock.release();
				else{
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}
			Log.i("ffmpeg4android", "doInBackground finished");
			return Integer.valueOf(0);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
			Log.i("ffmpeg4android", "onCancelled");
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.i("ffmpeg4android", "onPostExecute");
			progressDialog.dismiss();
			super.onPostExecute(result);
			String rc = null;
			if (commandValidationFailedFlag) {
				rc = "Command Vaidation Failed";
			}
			else {
				rc = GeneralUtils.getReturnCodeFromLog(vkLogPath);
			}
			final String status = rc;
			SharedHeatBeatActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					Log.e("Status", status);
				}
			});


			String hb = getIntent().getStringExtra("heartbeat");
			// Only the "insta" type with valid input reaches the share; any other case ends after
			// the status log line.
			if (type.equals("insta") && !commandValidationFailedFlag) {
				// Only a run that ended with return code 0 made the video; else out.mp4 is
				// missing or left from an earlier share.
				if (!"0".equals(status)) {
					Toast.makeText(_act, "Something Error Try Again", Toast.LENGTH_LONG).show();
					return;
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("video/*");

				// Grants the Instagram app read access to the video URI; the subject carries the
				// beat count from the "heartbeat" extra.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.putExtra(Intent.EXTRA_SUBJECT,
						"Baby's heart beat"+"\n"+
						"Number of Beats : "+hb);
						
				
				
				Uri uri = Uri.fromFile(new File(vkLogPath+"out.mp4"));
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setPackage("com.instagram.android");
				startActivity(share);
			}

		}

	}

}

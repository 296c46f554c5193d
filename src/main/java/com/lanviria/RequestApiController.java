/*
 * Runs one HTTP request off the UI thread and hands the reply to a listener. The constructor
 * stores its arguments and calls execute at once. onPreExecute opens a progress dialog when loader
 * is set. doInBackground builds a UTF-8 form string, sends it, and reads the whole body as text.
 * onPostExecute closes that dialog and passes the body, the loader flag and requestCode to the
 * listener.
 */
package com.lanviria;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends every entry of the map but "url" as form fields to the "url" entry, and hands the
 * response body (null if the request failed) to the listener on the UI thread. Starts itself.
 */
public class RequestApiController extends AsyncTask<Void, Void, String> {
	Activity activity;
	Map<String, String> map;
	/**
	 * Read in onPreExecute and again in onPostExecute, so a dialog that was opened is also closed.
	 */
	boolean loader;
	/**
	 * Handed back unchanged, so one listener can tell its requests apart.
	 */
	int requestCode;
	String method;
	AsyncTaskCompleteListener listener;
	AppUtility apputil;

	public RequestApiController(Activity activity, Map<String, String> map, boolean loader,
			int requestCode, String method, AsyncTaskCompleteListener listener) {
		this.activity = activity;
		this.map = map;
		this.loader = loader;
		this.requestCode = requestCode;
		this.method = method;
		this.listener = listener;
		apputil = new AppUtility(activity);
		// Starts the task from the constructor, so an instance runs once and callers never call
		// execute themselves.
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (loader) {
			apputil.showProgressDiloag(activity, "Please wait...");
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined by '&' only between entries and come in the map's iteration order:
			// with url, a=1 and b="x y", the form is a=1&b=x+y.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getKey().equals("url")) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			String url = map.get("url");
			boolean get = method.equals(Constant.M_GET);
			// For GET the form text is appended to url as it stands, and nothing is written to the
			// body.
			HttpURLConnection con = (HttpURLConnection) new URL(get ? url + form : url).openConnection();
			con.setRequestMethod(method);
			if (!get) {
				// Must be set before getOutputStream, which sends the form as the request body.
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Collects the whole body before decoding, so a multi-byte character split across two
			// 1024-byte reads still decodes whole.
			while ((length = in.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			in.close();
			con.disconnect();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (loader) {
			apputil.closeProgressDialog();
		}
		listener.onTaskCompleted(result, loader, requestCode);
	}
}

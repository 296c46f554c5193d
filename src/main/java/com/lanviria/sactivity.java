/*
 * Access-code screen. The typed code is first compared with the code stored in AppUtility, and
 * only a match sends a "status" request to the server. The resend link sends a "resend" request
 * instead. Both requests go through RequestApiController with this activity as listener. Request
 * code 0 (resend) and 1 (status) route each response in onTaskCompleted.
 */
package com.lanviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class sactivity extends Activity implements AsyncTaskCompleteListener {
	EditText code;
	Button submit;
	TextView resend;
	AppUtility apputil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondscren);
		apputil = new AppUtility(this);
		code = (EditText) findViewById(R.id.code);
		code.requestFocus();
		resend = (TextView) findViewById(R.id.resend);
		resend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> cmap = new HashMap<String, String>();
				cmap.put("url", "https://service.example/api/endpoint.php?");
				cmap.put("task", "resend");
				cmap.put("user_id", apputil.getuid());
				// Request code 0 marks this as a resend response in onTaskCompleted.
				new RequestApiController(sactivity.this, cmap, true, 0, Constant.M_POST, sactivity.this);

			}
		});
		submit = (Button) findViewById(R.id.submit_code);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValidAll()) {
					L.e("code");
					// A mismatch with the stored code never reaches the server.
					if (apputil.getacesscode().equals(code.getText().toString())) {
						Map<String, String> cmap = new HashMap<String, String>();
						cmap.put("url",
								"https://service.example/api/endpoint.php?");
						cmap.put("task", "status");
						cmap.put("user_id", apputil.getuid());
						cmap.put("access_code", code.getText().toString());
						// Request code 1 marks this as a status response.
						new RequestApiController(sactivity.this, cmap, true, 1,
								Constant.M_POST, sactivity.this);
					} else {
						Toast.makeText(sactivity.this,
								"Please enter correct Access code.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

	}

	/**
	 * The empty body swallows the back key, so this screen cannot be left with back.
	 */
	@Override
	public void onBackPressed() {
	}

	private boolean isValidAll() {
		boolean valid = false;
		if (code.getText().toString().equals("")) {
			code.requestFocus();
			code.setError(Html
					.fromHtml("<font color='black'>Please enter code</font>"));
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onTaskCompleted(String response, boolean urlloader,
			int RequestCode) {
		switch (RequestCode) {
		case 0:
			try {
				JSONObject job = new JSONObject(response);
				// Any status other than "1" is ignored with no message. Bad JSON or a missing key
				// throws, which shows the error toast.
				if (job.getString("status").equals("1")) {
					apputil.setuid(job.getJSONObject("data").getString(
							"user_id"));
					// The new code replaces the stored one, and the local check at submit compares
					// against it.
					apputil.setacesscode(job.getJSONObject("data").getString(
							"access_code"));
					Toast.makeText(this, "Access code is sent successfully !.",
							Toast.LENGTH_SHORT).show();
				} 

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Something Error Try Again",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			L.v(response);
			try {
				JSONObject job = new JSONObject(response);
				// Only status "1" stores the status and moves on to tactivity. finish() keeps back
				// from returning here.
				if (job.getString("status").equals("1")) {
					apputil.setstatus(job.getString("status"));
					Intent i = new Intent(this, tactivity.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(this, "Please enter correct Access code.",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Something Error Try Again",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}
}

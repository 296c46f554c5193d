/*
 * Shows a first-run screen with an agree button and a terms link. Listeners are attached in
 * onResume rather than onCreate, so they are set again each time the screen comes back to the
 * foreground.
 */
package com.lanviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FirsttimeScreenActivity extends Activity {
	Button agreebtn;
	AppUtility apputil;
	TextView tvterms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firsttime_screen1);
		apputil = new AppUtility(FirsttimeScreenActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	private void init() {
		agreebtn = (Button) findViewById(R.id.img_firsttimescreen_agree);
		tvterms = (TextView) findViewById(R.id.tv_firsttimescreen_term);
		agreebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing right after starting factivity removes this screen from the back
				// stack, so Back does not return to it.
				startActivity(new Intent(getApplicationContext(), factivity.class));
				finish();
			}
		});
		tvterms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The terms screen opens on top without finish, so Back returns here.
				Intent intent = new Intent(FirsttimeScreenActivity.this,
						TermsActivity.class);
				startActivity(intent);
			}
		});

	}

}

package com.lanviria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Lists the screens that the footer does not reach: ordering a monitor, the profile, the week by
 * week pages in both modes, the instruction manual and the terms.
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		int[] buttons = { R.id.btn_more_order, R.id.btn_more_profile, R.id.btn_more_baby,
				R.id.btn_more_advice, R.id.btn_more_manual, R.id.btn_more_terms };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_order:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.Web_URL)));
			break;
		case R.id.btn_more_profile:
			startActivity(new Intent(this, profileedit.class));
			break;
		case R.id.btn_more_baby:
			// PdfDetailAdapter shows the baby text when its isadvice flag is true.
			startActivity(new Intent(this, WeekActivity.class).putExtra("isadvice", true));
			break;
		case R.id.btn_more_advice:
			startActivity(new Intent(this, WeekActivity.class).putExtra("isadvice", false));
			break;
		case R.id.btn_more_manual:
			startActivity(new Intent(this, InstructionManualActivity.class));
			break;
		case R.id.btn_more_terms:
			startActivity(new Intent(this, TermsActivity.class));
			break;
		}
	}
}

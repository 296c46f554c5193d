package com.lanviria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Base of the screens whose layout includes the footer. Each footer item (its icon and the word
 * under it) opens its screen.
 */
public class FooterActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		footerItem(R.id.img_footer_monitor, MainActivity.class);
		footerItem(R.id.img_footer_logs, LogsActivity.class);
		footerItem(R.id.img_footer_faqs, FaqsActivity.class);
		footerItem(R.id.img_footer_more, MoreActivity.class);
	}

	private void footerItem(int id, final Class<?> screen) {
		((View) findViewById(id).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FooterActivity.this, screen));
			}
		});
	}
}

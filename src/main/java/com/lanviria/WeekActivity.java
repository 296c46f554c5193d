package com.lanviria;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.io.IOException;

/**
 * Pregnancy week by week: one page a week from the bundled database, the mode taken from the
 * "isadvice" extra as PdfDetailAdapter reads it.
 */
public class WeekActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weeks);
		DatabaseHandler dbhelper = new DatabaseHandler(this);
		try {
			dbhelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ViewPager pager = (ViewPager) findViewById(R.id.weekpager);
		pager.setAdapter(new PdfDetailAdapter(this, dbhelper.getweekpages(),
				getIntent().getBooleanExtra("isadvice", false)));
		dbhelper.close();
	}
}

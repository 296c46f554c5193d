/*
 * Lets the user edit profile values kept in AppUtility: nickname, name, email, phone, a
 * year-month-day date, a background choice and a choice from the babyname list. onCreate fills the
 * fields from AppUtility, wires the listeners and sets both spinners to their stored positions.
 * Choosing a background applies and stores the drawable at once, while the other values are
 * written back only when submit passes isValidAll. The date field opens a DatePickerDialog, whose
 * callback updates both the text and the Year/Month/Day fields that submit saves. A successful
 * submit starts MainActivity and finishes this screen.
 */
package com.lanviria;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

public class profileedit extends Activity implements View.OnClickListener {
	EditText nikname, fname, email, phone, date;
	Button submit;
	Spinner bname, bimg;
	ArrayAdapter badapter, babyadapter;
	/**
	 * mYear, mMonth and mDay only seed the picker with today's date, while Day, Year and Month
	 * hold the date that submit stores.
	 */
	private int mYear;
	private int mMonth;
	private int mDay, Day, Year, Month;
	AppUtility apputil;
	View mainlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		apputil = new AppUtility(this);
		mainlayer = findViewById(R.id.mainlayer);
		// A stored id of 0 means no background was saved, so the layout keeps the background from
		// its XML.
		if (apputil.getbackgroundid() != 0) {
			mainlayer.setBackgroundResource(apputil.getbackgroundid());
		}
		fname = (EditText) findViewById(R.id.fname);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.p_number);
		submit = (Button) findViewById(R.id.submit);
		date = (EditText) findViewById(R.id.date);
		nikname = (EditText) findViewById(R.id.nikname);
		nikname.setText(apputil.getnickname());
		fname.setText(apputil.getname());
		email.setText(apputil.getemail());
		phone.setText(apputil.getphone());
		// The parts are joined without zero padding, so a single-digit month or day shows as one
		// digit, in the same form the picker callback writes.
		date.setText(apputil.getyear() + "-" + apputil.getmonth() + "-"
				+ apputil.getday());

		// Seeding these from storage means a submit without opening the picker writes the same
		// stored date back.
		Year = apputil.getyear();
		Month = apputil.getmonth();
		Day = apputil.getday();

		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				opendatepicker();
			}
		});

		bname = (Spinner) findViewById(R.id.bname);
		bimg = (Spinner) findViewById(R.id.bimg);

		bname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The test is on the item's text: "Add New" swaps the spinner for the nickname
				// box, and nothing in this listener makes the spinner visible again.
				if (bname.getSelectedItem().toString().equals("Add New")) {
					L.v("set edit" + apputil.getnickname());
					nikname.setVisibility(View.VISIBLE);
					bname.setVisibility(View.GONE);
					nikname.requestFocus();
				} else {
					nikname.setVisibility(View.GONE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		submit.setOnClickListener(this);
		badapter = new ArrayAdapter<String>(this, R.layout.spinner_item_size,
				getResources().getStringArray(R.array.bimag));
		badapter.setDropDownViewResource(R.layout.selectedlistitem);
		bimg.setAdapter(badapter);
		babyadapter = new ArrayAdapter<String>(this, R.layout.spinner_item_baby,
				getResources().getStringArray(R.array.babyname));
		babyadapter.setDropDownViewResource(R.layout.selectedlistitem);
		bname.setAdapter(babyadapter);
		
		// Positions come from storage, so both spinners reopen at the saved choices.
		bimg.setSelection(apputil.getbackgrounpos());
		bname.setSelection(apputil.getbabyid());

		bimg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selectedid, long id) {
				// Each position from 0 to 15 stores one drawable and shows it immediately, so the
				// background changes even if submit is never pressed. Any other position changes
				// nothing.
				switch (selectedid) {
				case 0:
					apputil.setbackgroundid(R.drawable.bg);
					mainlayer.setBackgroundResource(R.drawable.bg);
					break;
				case 1:
					apputil.setbackgroundid(R.drawable.blue_triangles);
					mainlayer.setBackgroundResource(R.drawable.blue_triangles);
					break;
				case 2:
					apputil.setbackgroundid(R.drawable.bokeh_blue);
					mainlayer.setBackgroundResource(R.drawable.bokeh_blue);
					break;
				case 3:
					apputil.setbackgroundid(R.drawable.bokeh_purple);
					mainlayer.setBackgroundResource(R.drawable.bokeh_purple);
					break;
				case 4:
					apputil.setbackgroundid(R.drawable.bokeh_red);
					mainlayer.setBackgroundResource(R.drawable.bokeh_red);
					break;
				case 5:
					apputil.setbackgroundid(R.drawable.bubbles_green);
					mainlayer.setBackgroundResource(R.drawable.bubbles_green);
					break;
				case 6:
					apputil.setbackgroundid(R.drawable.bubbles_purple);
					mainlayer.setBackgroundResource(R.drawable.bubbles_purple);
					break;
				case 7:
					apputil.setbackgroundid(R.drawable.geometric);
					mainlayer.setBackgroundResource(R.drawable.geometric);
					break;
				case 8:
					apputil.setbackgroundid(R.drawable.green_stripes);
					mainlayer.setBackgroundResource(R.drawable.green_stripes);
					break;
				case 9:
					apputil.setbackgroundid(R.drawable.green_triangles);
					mainlayer.setBackgroundResource(R.drawable.green_triangles);
					break;
				case 10:
					apputil.setbackgroundid(R.drawable.abstrac);
					mainlayer.setBackgroundResource(R.drawable.abstrac);
					break;
				case 11:
					apputil.setbackgroundid(R.drawable.sandy_breeze);
					mainlayer.setBackgroundResource(R.drawable.sandy_breeze);
					break;
				case 12:
					apputil.setbackgroundid(R.drawable.soft_blurred);
					mainlayer.setBackgroundResource(R.drawable.soft_blurred);
					break;
				case 13:
					apputil.setbackgroundid(R.drawable.starry_sunset);
					mainlayer.setBackgroundResource(R.drawable.starry_sunset);
					break;
				case 14:
					apputil.setbackgroundid(R.drawable.triangle_sunrise);
					mainlayer.setBackgroundResource(R.drawable.triangle_sunrise);
					break;
				case 15:
					apputil.setbackgroundid(R.drawable.yellow_blend);
					mainlayer.setBackgroundResource(R.drawable.yellow_blend);
					break;

				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Checks run in order and stop at the first failing field, which gets focus and an inline
	 * error. Phone needs at least six characters, so "12345" fails and "123456" passes.
	 */
	private boolean isValidAll() {
		boolean valid = false;
		if (fname.getText().toString().equals("")) {
			fname.requestFocus();
			fname.setError(Html
					.fromHtml("<font color='black'>Please enter first name</font>"));
		} else if (date.getText().toString().equals("")) {
			date.requestFocus();
			date.setError(Html
					.fromHtml("<font color='black'>Please Choose any date</font>"));
		} else if (!Utility.isValidEmail(email.getText().toString())) {
			email.requestFocus();
			email.setError(Html
					.fromHtml("<font color='black'>Invalid email address</font>"));
		} else if (email.getText().toString().equals("")) {
			email.requestFocus();
			email.setError(Html
					.fromHtml("<font color='black'>Please enter email</font>"));
		} else if (phone.getText().toString().length() < 6) {
			phone.requestFocus();
			phone.setError(Html
					.fromHtml("<font color='black'>Phone number is too short, min 6 character required</font>"));
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Nothing is saved unless every check passes.
			if (isValidAll()) {
				apputil.setname(fname.getText().toString());
				apputil.setemail(email.getText().toString());
				apputil.setphone(phone.getText().toString());
				// setdate takes day, month and year in that order, which is the reverse of the
				// order used for display.
				apputil.setdate(Day, Month, Year);
				apputil.setbackgroundpos(bimg.getSelectedItemPosition());
				apputil.setbabyid(bname.getSelectedItemPosition());
				L.v("add new"+apputil.getbabyid());
				// The stored position decides the name: position 3 takes the typed nickname, and
				// any other position stores the selected item's own text.
				if (apputil.getbabyid() == 3) {
					L.v("add new");
					apputil.setbabyname("", "", nikname.getText().toString());
				} else {
					apputil.setbabyname("", "", bname.getSelectedItem()
							.toString());
				}
				// finish() removes this screen, so going back from MainActivity does not return to
				// it.
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The picker opens at today's date, not at the stored date.
	 */
	private void opendatepicker() {
		// Get Current Date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Calendar and the picker count months from zero, so a monthOfYear of 0 is
						// shown and stored as 1.
						date.setText(year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth);
						Year = year;
						Month = (monthOfYear + 1);
						Day = dayOfMonth;
					}
				}, mYear, mMonth, mDay);
		dpd.show();
	}

}

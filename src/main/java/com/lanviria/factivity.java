/*
 * Collects a new user's name, email, phone, country and city, checks them, and posts them as a
 * "register" task through RequestApiController with request code 1. The reply comes back through
 * onTaskCompleted. On status "1", the returned user id and access code, plus the entered name,
 * email and phone, are stored through AppUtility, and sactivity replaces this screen. Choosing a
 * country on the first spinner fills the second spinner with provinces or states.
 */
package com.lanviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class factivity extends Activity implements View.OnClickListener,
		AsyncTaskCompleteListener {
	EditText fname, lname, email, phone, city;
	Spinner country, provinceState;
	Button submit;
	AppUtility apputil;
	ArrayAdapter badapter;
	/**
	 * Rebuilt from the response in the request-code-0 branch of onTaskCompleted.
	 */
	ArrayList<String> countries = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstscren);
		apputil = new AppUtility(this);
		fname = (EditText) findViewById(R.id.fname);
		fname.requestFocus();
		lname = (EditText) findViewById(R.id.lname);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.p_number);
		country = (Spinner) findViewById(R.id.country);
		city = (EditText) findViewById(R.id.state);
		submit = (Button) findViewById(R.id.submit);
		provinceState = (Spinner) findViewById(R.id.provinceState);

		submit.setOnClickListener(this);

		badapter = new ArrayAdapter(this,
				R.layout.country_spineritem, getResources().getStringArray(
						R.array.country));
		badapter.setDropDownViewResource(R.layout.selectedlistitem);
		country.setAdapter(badapter);

		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Index 1 is Canada, index 2 is the US
				String[] selectedDataArray = null;
				// Positions other than 1 and 2 leave selectedDataArray null, so the second spinner
				// keeps whatever adapter it had before.
				switch (position) {
				case 1:
					selectedDataArray = getResources().getStringArray(
							R.array.canadaProvince);
					break;
				case 2:
					selectedDataArray = getResources().getStringArray(
							R.array.usState);
					break;
				}
				if (selectedDataArray != null) {
					ArrayAdapter selectedAdapter = new ArrayAdapter(
							factivity.this,
							R.layout.provincestate_spinneritem,
							selectedDataArray);
					selectedAdapter
							.setDropDownViewResource(R.layout.selectedlistitem);
					provinceState.setAdapter(selectedAdapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, which gets focus and an
	 * error message. The method returns true only when every check passes. For example, a phone of
	 * "12345" fails the 6-character minimum, while "123456" passes.
	 */
	private boolean isValidAll() {
		if (fname.getText().toString().equals("")) {
			fname.requestFocus();
			fname.setError(Html
					.fromHtml("<font color='black'>Please enter first name</font>"));
		} else if (lname.getText().toString().equals("")) {
			lname.requestFocus();
			lname.setError(Html
					.fromHtml("<font color='black'>Please enter last name</font>"));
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
		} else if (city.getText().toString().equals("")) {
			city.requestFocus();
			city.setError(Html
					.fromHtml("<font color='black'>Please enter city</font>"));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Left empty, so the back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (isValidAll()) {
				if (Utility.isNetworkAvailable(this)) {
					Map<String, String> cmap = new HashMap<String, String>();
					cmap.put("url", "https://harborpulse.example/api/beat.php?");
					cmap.put("task", "register");
					cmap.put("firstname", fname.getText().toString());
					cmap.put("lastname", lname.getText().toString());
					cmap.put("email", email.getText().toString());
					cmap.put("phoneno", phone.getText().toString());
					cmap.put("country", country.getSelectedItem().toString());
					cmap.put("city_state", city.getText().toString());
					// The map carries the endpoint under "url" along with the form values. Request
					// code 1 sends the reply to the matching branch of onTaskCompleted. The
					// province/state spinner's choice is not added to the map.
					new RequestApiController(this, cmap, true, 1, Constant.M_POST, this);
				} else {
					Toast.makeText(this, "Network connection not found",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onTaskCompleted(String response, boolean requestLoading,
			int requestCode) {
		L.e(response);
		switch (requestCode) {
		case 0:
			String s = "";
			try {
				JSONObject js = new JSONObject(response).getJSONObject("data");
				countries.clear();
				// Keys run from "1" up to the object's length, one string per key. A missing key
				// throws, and the catch prints the stack trace.
				for (int i = 1; i <= js.length(); i++)
					countries.add(js.getString(String.valueOf(i)));

				// Entries from index 200 onward are wrapped in item tags and logged; with 200 or
				// fewer entries, s stays empty.
				for (int i = 200; i < countries.size(); i++) {
					String news = "<item>" + countries.get(i) + "</item>";
					s = s + news;
				}
				L.e(s);

				// The spinner gets a new adapter built from the resource array, not from
				// countries.
				badapter = new ArrayAdapter(this,
						R.layout.country_spineritem, getResources()
								.getStringArray(R.array.country));
				badapter.setDropDownViewResource(R.layout.selectedlistitem);
				country.setAdapter(badapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject job = new JSONObject(response);
				L.v(response);
				// Any reply other than status "1" is treated as an existing email. A parse failure
				// or a missing field shows the generic error toast instead.
				if (job.getString("status").equals("1")) {
					apputil.setstatus("0");
					L.e(job.getJSONObject("data").getString("user_id"));
					L.e(job.getJSONObject("data").getString("access_code"));
					apputil.setuid(job.getJSONObject("data").getString(
							"user_id"));
					apputil.setacesscode(job.getJSONObject("data").getString(
							"access_code"));
					apputil.setname(fname.getText().toString() + " "
							+ lname.getText().toString());
					apputil.setemail(email.getText().toString());
					apputil.setphone(phone.getText().toString());
					Intent i = new Intent(this, sactivity.class);
					startActivity(i);
					// finish removes this form from the back stack, so going back from sactivity
					// does not return here.
					finish();
				} else {
					Toast.makeText(this, "Email already exist.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Something Error Try Again",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}

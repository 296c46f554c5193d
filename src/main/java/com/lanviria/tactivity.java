/*
 * Collects a due date, a name and a background choice, then posts them to a server and on success
 * saves them through AppUtility before opening MainActivity. Picking a background from bimg
 * changes the screen at once and also saves the drawable id. The date picker callback is the only
 * place that sets Year, Month and Day, which both the submit handler and the response handler then
 * read. Submit checks that a date was chosen and builds a parameter map for RequestApiController.
 * The result comes back through onTaskCompleted as request code 0.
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
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the submit button and as the completion listener that
 * RequestApiController calls back with the server response.
 */
public class tactivity extends Activity implements View.OnClickListener, AsyncTaskCompleteListener {
    View mainlayer;
    EditText date, nikname;
    Spinner bname, bimg;
    Button submit;
    ArrayAdapter badapter, babyadapter;
    /**
     * mYear, mMonth and mDay hold today's date and are used only as the picker's starting values;
     * mMonth is zero-based.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Year, Month and Day hold the picked date, with Month already shifted to 1-12; they stay 0
     * until the picker's callback runs.
     */
    private int Year;
    private int Month;
    private int Day;
    AppUtility apputil;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirdscren);
        apputil = new AppUtility(tactivity.this);
        mainlayer = findViewById(R.id.mainlayer);
        date = (EditText) findViewById(R.id.date);
        date.requestFocus();
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendatepicker();
            }
        });

        bname = (Spinner) findViewById(R.id.bname);
        bimg = (Spinner) findViewById(R.id.bimg);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // The order of entries in R.array.bimag must match cases 0 to 15 of the bimg switch below,
        // or a label will show the wrong background.
        badapter = new ArrayAdapter<String>(this, R.layout.spinner_item_size, getResources().getStringArray(R.array.bimag));
        badapter.setDropDownViewResource(R.layout.selectedlistitem);
        bimg.setAdapter(badapter);

        babyadapter = new ArrayAdapter<String>(this, R.layout.spinner_item_baby, getResources().getStringArray(R.array.babyname));
        babyadapter.setDropDownViewResource(R.layout.selectedlistitem);
        bname.setAdapter(babyadapter);
        nikname = (EditText) findViewById(R.id.nikname);

        bname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Choosing "Add New" swaps the spinner for the free-text nickname field. Nothing
                // in this class makes bname visible again, so the typed name stays in use from
                // then on.
                if (bname.getSelectedItem().toString().equals("Add New")) {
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
        bimg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each case saves the drawable id through apputil and also applies it to
                // mainlayer. A position above 15 changes nothing and saves nothing.
                switch (position) {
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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sets the same background as case 0 without saving it through apputil.
        mainlayer.setBackgroundResource(R.drawable.bg);
    }

    @Override
    public void onBackPressed() { // Disable back button
    }

    /**
     * Checks only that the date field has text. On failure it moves focus to the field, shows an
     * inline error and returns false; the name fields are not checked.
     */
    private boolean isValidAll() {
        boolean isValid = true;
        if (date.getText().toString().equals("")) {
            isValid = false;
            date.requestFocus();
            date.setError(Html.fromHtml("<font color='black'>Please Choose any date</font>"));
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (isValidAll()) {
                    Map<String, String> cmap = new HashMap<>();
                    cmap.put("url", "https://api.example/app/beat.php?");
                    cmap.put("task", "third");
                    // Sent as day/month/year while the field shows year-month-day. For example,
                    // picker month index 2 and day 5 give Month 3, so the value starts "5/3/".
                    cmap.put("due_date", Day + "/" + Month + "/" + Year);
                    // When the "Add New" entry is selected, the typed nickname is sent instead of
                    // the spinner text. It can be empty, because isValidAll does not check it.
                    if (bname.getSelectedItem().toString().equals("Add New")) {
                        cmap.put("bean", nikname.getText().toString());
                    } else {
                        cmap.put("bean", bname.getSelectedItem().toString());
                    }
                    cmap.put("primary", bimg.getSelectedItem().toString());
                    cmap.put("user_id", apputil.getuid());

                    // The request code 0 passed here is the one onTaskCompleted switches on, and
                    // this activity is passed as the listener that receives the response.
                    new RequestApiController(this, cmap, true, 0, Constant.M_POST, this);
                }
                break;
            default:
                break;
        }
    }

    private void opendatepicker() {
        // The dialog always opens on today's date, not on a date picked earlier.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // Launch Date Picker Dialog

        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox

                        date.setText(year + "-"
                                + (monthOfYear + 1) + "-" + dayOfMonth);
                        // The picker's month is zero-based, so 1 is added before storing it,
                        // matching the value written into the text field.
                        Year = year;
                        Month = (monthOfYear + 1);
                        Day = dayOfMonth;
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }


    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        // Only request code 0 is handled; any other code is ignored.
        switch (requestCode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status is compared as the string "1". Any other value leaves the user on
                    // this screen with no message. A missing status key throws and reaches the
                    // catch below.
                    if(jsonObject.getString("status").equals("1")) {
                        L.v(response);
                        // Saves the same date that was sent, but reads the spinner positions and
                        // the name at the time the response arrives. If the user changes a spinner
                        // while the request is pending, the saved values can differ from what was
                        // posted.
                        apputil.setdate(Day, Month, Year);
                        apputil.setbackgroundpos(bimg.getSelectedItemPosition());
                        apputil.setbabyid(bname.getSelectedItemPosition());
                        if (bname.getSelectedItem().toString().equals("Add New")) {
                            // Only the third argument carries the name; the first two are passed
                            // as empty strings.
                            apputil.setbabyname("", "", nikname.getText().toString());
                        } else {
                            apputil.setbabyname("", "", bname.getSelectedItem().toString());
                        }
                        Intent i = new Intent(tactivity.this, MainActivity.class);
                        startActivity(i);
                        // Finishing removes this screen, so going back from MainActivity does not
                        // return here.
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception, including a response that is not valid JSON, ends here. It
                    // prints the stack trace and shows a short toast, and the user stays on the
                    // form.
                    e.printStackTrace();
                    Toast.makeText(this, "Something Error Try Again", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}

/*
 * Keeps the user's login, profile, due-date and display settings in one private preferences file,
 * one key per value, and offers small dialog helpers. Every getter and setter fetches the
 * preferences again into the pref field, so an instance holds no data between calls. Instances
 * built on the same app context therefore all see one shared store. Setters write with commit,
 * which saves before returning, and the boolean setters hand back commit's success flag. The
 * progress helpers share one static pDialog, so each open replaces the stored dialog and a close
 * dismisses the most recent one.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

@SuppressLint("CommitPrefEdits") public class AppUtility {
	Context contaxt;// retrivel data from share prefreence file
	/**
	 * Name of the file used by every accessor; changing it leaves values already saved under the
	 * old name unread.
	 */
	String Preference_Name = "login";
	SharedPreferences pref;
	static String maincaturl="http://api-host.example/dev/apis/api.php?status=category";
	/**
	 * Static, so all instances and both pairs of progress helpers share it; a dialog opened
	 * through one instance can be closed through another.
	 */
	static ProgressDialog pDialog = null;

	public AppUtility(Context contaxt) {
		this.contaxt = contaxt;

	}

	/**
	 * Returns "" when no uid is stored.
	 */
	public String getuid() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("uid", "");
	}

	
	public String getacesscode() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("acesscode", "");
	}
	
	
	/**
	 * Unlike the other string getters, this falls back to "0" rather than "" when nothing is
	 * stored.
	 */
	public String getstatus() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("status", "0");
	}
	/**
	 * As in the other void setters, the commit result is dropped, so the caller gets no success
	 * flag.
	 */
	public void setstatus(String status) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("status", status);
		editor.commit();
	}
	public void setuid(String uid) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", uid);
		editor.commit();
	}
	public void setacesscode(String acesscode) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("acesscode", acesscode);
		editor.commit();
	}
	public void setname(String name) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("name", name);
		editor.commit();
	}
	public void setemail(String email) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("email", email);
		editor.commit();
	}
	public void setphone(String phone) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("phone", phone);
		editor.commit();
	}
	/**
	 * All three values go in one commit, so they are saved together or not at all. The first
	 * argument is stored under "nameb", apart from the "name" key that setname writes.
	 */
	public boolean setbabyname(String name,String bname,String nickname) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("nameb", name);
		editor.putString("babyname", bname);
		editor.putString("nickname", nickname);
		return editor.commit();
	}
	/**
	 * Read back by getday, getmonth and getyear; DatabaseHandler.checkdate builds the due date
	 * from these three values.
	 */
	public boolean setdate(int day,int month,int year) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("day", day);
		editor.putInt("month", month);
		editor.putInt("year", year);
		return editor.commit();
	}
	/**
	 * Stored as an int; FaqsActivity treats 0, the getter's default, as no background and
	 * otherwise passes the value to setBackgroundResource.
	 */
	public boolean setbackgroundid(int id) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("background", id);
	
		return editor.commit();
	}
	
	public boolean setbackgroundpos(int id) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("backgroundpos", id);
	
		return editor.commit();
	}
	
	public boolean setbabyid(int id) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("babyid", id);
	
		return editor.commit();
	}
	
	/**
	 * HeadphoneBackground writes 1 here on each broadcast it receives.
	 */
	public boolean setorder(int id) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("order", id);
	
		return editor.commit();
	}
	
	/**
	 * HeadphoneBackground flips this flag on each broadcast by reading it with getorderstatus and
	 * writing the opposite value.
	 */
	public boolean setorderstatus(boolean is) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("orderstatus", is);
	
		return editor.commit();
	}

	
	/**
	 * Stores the given value under "firsttime". getfirsttimestatus reads it back.
	 */
	public boolean setfirsttimestatus(String status) {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("firsttime", status);

		return editor.commit();
	}
	/**
	 * Clears every key in the file, not just the login values, so baby names, due date, background
	 * and flags all go back to their getter defaults once this commits.
	 */
	public boolean setlogoutprocess() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();

		return editor.commit();
	}
	/**
	 * Builds and shows the dialog at once; its single OK button only logs a message, and the
	 * dialog then closes. Any exception while building or showing is printed and null is returned,
	 * so callers must check the result.
	 */
	public static AlertDialog showAlertDialog(String title, String message, Context context) {
		AlertDialog alertDialog = null;
		try {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);

			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	Log.i("Alert Dilog", "clicked");
			       }
			    });		
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			alertDialog = null;
		}

		return alertDialog;
	}
	/**
	 * Returns "" until setfirsttimestatus has stored a value.
	 */
	public String getfirsttimestatus() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("firsttime", "");
	}
	public String getlanguagename() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("language", "");
	}
	
	/**
	 * Gives 0 when no date has been saved, as getmonth and getyear do.
	 */
	public int getday() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("day", 0);
	}
	
	public int getmonth() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("month", 0);
	}
	
	public int getyear() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("year", 0);
	}
	
	public String getname() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("name", "");
	
	}
	public String getemail() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("email", "");
	}
	public String getphone() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("phone", "");
	}
	public String getbabyname() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("babyname", "");
	}
	public String getnickname() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getString("nickname", "");
	}
	
	public int getbackgroundid() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("background", 0);
	}
	public int getbackgrounpos() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("backgroundpos", 0);
	}
	public int getbabyid() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("babyid", 0);
	}
	public int getorder() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getInt("order", 0);
	}
	/**
	 * Defaults to false before any value is written.
	 */
	public boolean getorderstatus() {
		pref = contaxt.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		return pref.getBoolean("orderstatus", false);
	}
	/**
	 * Returns the builder without showing it, so the caller adds buttons and calls show or create
	 * itself.
	 */
	public android.app.AlertDialog.Builder showalertDialog(Context context, String title,String message) {
		android.app.AlertDialog.Builder alertDialog=new android.app.AlertDialog.Builder(context);
		alertDialog.setTitle(title);
        alertDialog.setMessage(message);
		return alertDialog;
	}
	
	/**
	 * Replaces the shared pDialog with a new dialog that is shown at once. It is not cancelable,
	 * so it stays until closeProgressDialog or ProgressDialogClose dismisses it.
	 */
	public void showProgressDiloag(Context context,String message) {
		pDialog = new ProgressDialog(context);
        // Set progressdialog message
        pDialog.setMessage(message);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // Show progressdialog
        pDialog.show();
	}
	/**
	 * Dismisses whichever dialog either open method stored last; one of them must have run first,
	 * because pDialog starts as null.
	 */
	public void closeProgressDialog()
	{
		pDialog.dismiss();
	}
	
	/**
	 * Creates and stores the dialog but does not show it; the caller calls show on the returned
	 * dialog and later ProgressDialogClose.
	 */
	public static ProgressDialog ProgressDialogOpen(Context mctx, String title, String message) {
		pDialog = new ProgressDialog(mctx);
		pDialog.setTitle(title);
		pDialog.setMessage(message);
		pDialog.setCancelable(false);
		pDialog.setIndeterminate(true);
		return pDialog;
	}
	
	public static void ProgressDialogClose() {
		pDialog.dismiss();
	}
}

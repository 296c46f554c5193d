/*
 * Handles each broadcast it receives by setting the saved order value to 1 and flipping the saved
 * orderstatus flag through AppUtility. Two deliveries therefore bring the flag back to where it
 * started.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class HeadphoneBackground extends BroadcastReceiver {
	SharedPreferences pref;
	AppUtility apputil;

	@SuppressLint("UnsafeProtectedBroadcastReceiver") 
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("BAckground", "reciver called");
		apputil=new AppUtility(context);
		apputil.setorder(1);
		boolean headphones=apputil.getorderstatus();
		if(headphones){
			apputil.setorderstatus(false);
		}
		else{
			 apputil.setorderstatus(true);
		}
	}
}

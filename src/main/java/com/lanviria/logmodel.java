/*
 * Plain holder of five public string fields, with no behavior of its own.
 */
package com.lanviria;

public class logmodel {

	public String name;
	public String time;
	public String date;
	public String full_name;
	public String heart_beat;

}

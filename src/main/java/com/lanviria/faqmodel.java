/*
 * Holds one question and its answer as two public string fields.
 */
package com.lanviria;

public class faqmodel {
	public String que;
	public String ans;
}

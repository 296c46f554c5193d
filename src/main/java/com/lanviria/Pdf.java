/*
 * Plain record for one pager page; PdfDetailAdapter reads id, advice and content.
 */
package com.lanviria;

public class Pdf {
    public int id;
    public int drawable;
    public String advice;
    public String content;

}

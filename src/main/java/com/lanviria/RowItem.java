package com.lanviria;

public class RowItem {

	private String Desc, Header ;

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return Desc;
	}

	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		Desc = desc;
	}

	/**
	 * @return the header
	 */
	public String getHeader() {
		return Header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(String header) {
		Header = header;
	}
	
}

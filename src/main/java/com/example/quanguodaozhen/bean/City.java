/*
 * Plain data holder for one region: its own identifier, its parent's identifier, a name and a
 * code, each a String with a getter and setter pair.
 */
package com.example.quanguodaozhen.bean;

public class City {
	/**
	 * 区域唯一标识
	 */
	private String LOC_GUID;
	/**
	 * 上级区域唯一标识
	 */
	private String LOC_GUID_P;
	/**
	 * 区域名称
	 */
	private String LOC_Name;
	/**
	 * 区域编码
	 */
	private String LOC_CODE;

	public String getLOC_GUID() {
		return LOC_GUID;
	}

	/**
	 * Setters store the value exactly as given, null included, with no checks or trimming.
	 */
	public void setLOC_GUID(String lOC_GUID) {
		LOC_GUID = lOC_GUID;
	}

	public String getLOC_GUID_P() {
		return LOC_GUID_P;
	}

	public void setLOC_GUID_P(String lOC_GUID_P) {
		LOC_GUID_P = lOC_GUID_P;
	}

	public String getLOC_Name() {
		return LOC_Name;
	}

	public void setLOC_Name(String lOC_Name) {
		LOC_Name = lOC_Name;
	}

	public String getLOC_CODE() {
		return LOC_CODE;
	}

	public void setLOC_CODE(String lOC_CODE) {
		LOC_CODE = lOC_CODE;
	}
	
	
}

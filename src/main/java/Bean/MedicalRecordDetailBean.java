/*
 * Holds five String fields plus a reference to a UHIDContent, all public and each with a getter
 * and setter that read or write the field directly.
 */
package Bean;

import java.io.Serializable;

/**
 * Serializable; the UHIDContent it holds is Serializable too, so the record serializes whole.
 */
public class MedicalRecordDetailBean implements Serializable{

	public String BIZDATE;
	public String CONTENT;
	public String DEPTNAME;
	public String SPNAME;
	public String date_validated;
	/**
	 * Null by default. The setter stores the given reference rather than a copy, so later changes
	 * made through that object are seen from this record, and the getter hands back the same
	 * object.
	 */
	public UHIDContent uhidContent;
	
	public String getSPNAME() {
		return SPNAME;
	}
	public void setSPNAME(String sPNAME) {
		SPNAME = sPNAME;
	}
	public String getDEPTNAME() {
		return DEPTNAME;
	}
	public void setDEPTNAME(String dEPTNAME) {
		DEPTNAME = dEPTNAME;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getBIZDATE() {
		return BIZDATE;
	}
	public void setBIZDATE(String bIZDATE) {
		BIZDATE = bIZDATE;
	}
	public String getDate_validated() {
		return date_validated;
	}
	public void setDate_validated(String date_validated) {
		this.date_validated = date_validated;
	}
	public UHIDContent getUhidContent() {
		return uhidContent;
	}
	public void setUhidContent(UHIDContent uhidContent) {
		this.uhidContent = uhidContent;
	}
	
	
}

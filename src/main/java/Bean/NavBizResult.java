/*
 * Holds twelve public String fields with getters and setters that read and write them directly; it
 * is Serializable, and every field is a String.
 */
package Bean;

import java.io.Serializable;

public class NavBizResult implements Serializable{

	public String ID;
	public String UHID;
	public String DATE_VALIDATED;
	public String UGUID;
	public String SPCODE;	
	/**
	 * The year is kept as text, not a number, so arithmetic or range checks on it need parsing
	 * first, and a non-numeric value would fail at that parse rather than here.
	 */
	public String YEAR;
	public String CONTENT;
	/**
	 * The result type and result date are set independently; nothing ties one to the other, so
	 * either may be null while the other is set.
	 */
	public String RSTTYPE;
	public String RSTDATE;
	public String BIZCODE;
	public String DEPTNAME;
	public String DOCNAME;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getUHID() {
		return UHID;
	}
	public void setUHID(String uHID) {
		UHID = uHID;
	}
	public String getDATE_VALIDATED() {
		return DATE_VALIDATED;
	}
	public void setDATE_VALIDATED(String dATE_VALIDATED) {
		DATE_VALIDATED = dATE_VALIDATED;
	}
	public String getUGUID() {
		return UGUID;
	}
	public void setUGUID(String uGUID) {
		UGUID = uGUID;
	}
	public String getSPCODE() {
		return SPCODE;
	}
	public void setSPCODE(String sPCODE) {
		SPCODE = sPCODE;
	}
	public String getYEAR() {
		return YEAR;
	}
	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getRSTTYPE() {
		return RSTTYPE;
	}
	public void setRSTTYPE(String rSTTYPE) {
		RSTTYPE = rSTTYPE;
	}
	public String getRSTDATE() {
		return RSTDATE;
	}
	public void setRSTDATE(String rSTDATE) {
		RSTDATE = rSTDATE;
	}
	public String getBIZCODE() {
		return BIZCODE;
	}
	public void setBIZCODE(String bIZCODE) {
		BIZCODE = bIZCODE;
	}
	public String getDEPTNAME() {
		return DEPTNAME;
	}
	public void setDEPTNAME(String dEPTNAME) {
		DEPTNAME = dEPTNAME;
	}
	public String getDOCNAME() {
		return DOCNAME;
	}
	public void setDOCNAME(String dOCNAME) {
		DOCNAME = dOCNAME;
	}
	
	
}

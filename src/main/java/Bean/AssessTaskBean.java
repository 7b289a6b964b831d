/*
 * Holds one assessment record as public string fields, with a getter and setter for each. Here the
 * conversion runs only on write. Each setter except setSPNAME stores PublicData.returnFieldValue
 * of its argument, while every getter returns the field as stored. A value assigned directly
 * through its public name, or through setSPNAME, is therefore returned without that conversion.
 */
package Bean;

import Comman.PublicData;

/**
 * Does not implement Serializable, unlike several sibling beans. Writing it to an
 * ObjectOutputStream, or putting it in an Intent as a Serializable extra, fails as is.
 */
public class AssessTaskBean {
	public String ASSESSID;
	public String UGUID;
	public String BIZCODE;
	public String BIZDATE;
	public String SPNAME;

	public String getSPNAME() {
		return SPNAME;
	}

	/**
	 * Stores the argument unchanged with no returnFieldValue call, so a null passed here stays
	 * null.
	 */
	public void setSPNAME(final String sPNAME) {
		SPNAME = sPNAME;
	}

	public String getASSESSID() {
		return ASSESSID;
	}

	public void setASSESSID(final String aSSESSID) {
		ASSESSID = PublicData.returnFieldValue(aSSESSID);
	}

	public String getUGUID() {
		return UGUID;
	}

	public void setUGUID(final String uGUID) {
		UGUID = PublicData.returnFieldValue(uGUID);
	}

	public String getBIZCODE() {
		return BIZCODE;
	}

	public void setBIZCODE(final String bIZCODE) {
		BIZCODE = PublicData.returnFieldValue(bIZCODE);
	}

	public String getBIZDATE() {
		return BIZDATE;
	}

	public void setBIZDATE(final String bIZDATE) {
		BIZDATE = PublicData.returnFieldValue(bIZDATE);
	}

	/**
	 * These accessors refer to fields declared at the end of the class. Java resolves members
	 * regardless of where they appear in the text, so the order is harmless.
	 */
	public String getASSCONTENT() {
		return ASSCONTENT;
	}

	public void setASSCONTENT(final String aSSCONTENT) {
		ASSCONTENT = PublicData.returnFieldValue(aSSCONTENT);
	}

	public String getASSTIME() {
		return ASSTIME;
	}

	public void setASSTIME(final String aSSTIME) {
		ASSTIME = PublicData.returnFieldValue(aSSTIME);
	}

	public String getDOCSCORE() {
		return DOCSCORE;
	}

	public void setDOCSCORE(final String dOCSCORE) {
		DOCSCORE = PublicData.returnFieldValue(dOCSCORE);
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(final String sTATUS) {
		STATUS = PublicData.returnFieldValue(sTATUS);
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(final String cREATETIME) {
		CREATETIME = PublicData.returnFieldValue(cREATETIME);
	}

	public String getSPCODE() {
		return SPCODE;
	}

	public void setSPCODE(final String sPCODE) {
		SPCODE = PublicData.returnFieldValue(sPCODE);
	}

	public String getSERSCORE() {
		return SERSCORE;
	}

	public void setSERSCORE(final String sERSCORE) {
		SERSCORE = PublicData.returnFieldValue(sERSCORE);
	}

	public String getHOSSCORE() {
		return HOSSCORE;
	}

	public void setHOSSCORE(final String hOSSCORE) {
		HOSSCORE = PublicData.returnFieldValue(hOSSCORE);
	}

	public String getREGLEVLCODE() {
		return REGLEVLCODE;
	}

	public void setREGLEVLCODE(final String rEGLEVLCODE) {
		REGLEVLCODE = PublicData.returnFieldValue(rEGLEVLCODE);
	}

	public String getREGLEVLNAME() {
		return REGLEVLNAME;
	}

	public void setREGLEVLNAME(final String rEGLEVLNAME) {
		REGLEVLNAME = PublicData.returnFieldValue(rEGLEVLNAME);
	}

	public String getDEPTCODE() {
		return DEPTCODE;
	}

	public void setDEPTCODE(final String dEPTCODE) {
		DEPTCODE = PublicData.returnFieldValue(dEPTCODE);
	}

	public String getDEPTNAME() {
		return DEPTNAME;
	}

	public void setDEPTNAME(final String dEPTNAME) {
		DEPTNAME = PublicData.returnFieldValue(dEPTNAME);
	}

	public String getDOCTCODE() {
		return DOCTCODE;
	}

	public void setDOCTCODE(final String dOCTCODE) {
		DOCTCODE = PublicData.returnFieldValue(dOCTCODE);
	}

	public String getDOCTNAME() {
		return DOCTNAME;
	}

	public void setDOCTNAME(final String dOCTNAME) {
		DOCTNAME = PublicData.returnFieldValue(dOCTNAME);
	}

	/**
	 * Second field group, declared after the accessors that use them. None has an initializer, so
	 * every one starts as null until a setter or direct write fills it.
	 */
	public String ASSCONTENT;
	public String ASSTIME;
	public String DOCSCORE;
	public String STATUS;
	public String CREATETIME;
	public String SPCODE;
	public String SERSCORE;
	public String HOSSCORE;
	public String REGLEVLCODE;
	public String REGLEVLNAME;
	public String DEPTCODE;
	public String DEPTNAME;
	public String DOCTCODE;
	public String DOCTNAME;

}

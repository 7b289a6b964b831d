/*
 * Serializable bean of nine public string fields for one staff entry. Each getter and setter
 * passes the value through PublicData.returnFieldValue, once when stored and again when read.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

public class EMPLBean implements Serializable {

	/**
	 * Codes come paired with names: DOCT_CODE with DOCT_NAME, DEPT_CODE with DEPT_NAME, and
	 * REGLEVL_CODE with REG_LEVEL_NAME. Nothing here keeps a pair consistent, so set both members
	 * together.
	 */
	public String DOCT_CODE;
	public String DOCT_NAME;
	public String DEPT_CODE;
	public String DEPT_NAME;
	public String REGLEVL_CODE;
	public String REG_LEVEL_NAME;
	public String PhotoAddr;
	/**
	 * Held as a String, not a boolean, so callers work with its text.
	 */
	public String IsPre;
	public String SPECIALITY;

/**
 * Reads go through returnFieldValue even for values assigned straight into the public field. The
 * getter and direct field access can therefore return different results.
 */
public String getDOCT_CODE() {
	return PublicData.returnFieldValue(DOCT_CODE);
	}

	public void setDOCT_CODE(final String dOCT_CODE) {
		DOCT_CODE = PublicData.returnFieldValue(dOCT_CODE);
	}

	public String getDOCT_NAME() {
		return PublicData.returnFieldValue(DOCT_NAME);
	}

	public void setDOCT_NAME(final String dOCT_NAME) {
		DOCT_NAME = PublicData.returnFieldValue(dOCT_NAME);
	}

	public String getDEPT_CODE() {
		return PublicData.returnFieldValue(DEPT_CODE);
	}

	public void setDEPT_CODE(final String dEPT_CODE) {
		DEPT_CODE = PublicData.returnFieldValue(dEPT_CODE);
	}

	public String getDEPT_NAME() {
		return PublicData.returnFieldValue(DEPT_NAME);
	}

	public void setDEPT_NAME(final String dEPT_NAME) {
		DEPT_NAME = PublicData.returnFieldValue(dEPT_NAME);
	}

	public String getREGLEVL_CODE() {
		return PublicData.returnFieldValue(REGLEVL_CODE);
	}

	public void setREGLEVL_CODE(final String rEGLEVL_CODE) {
		REGLEVL_CODE = PublicData.returnFieldValue(rEGLEVL_CODE);
	}

	public String getREG_LEVEL_NAME() {
		return PublicData.returnFieldValue(REG_LEVEL_NAME);
	}

	public void setREG_LEVEL_NAME(final String rEG_LEVEL_NAME) {
		REG_LEVEL_NAME = PublicData.returnFieldValue(rEG_LEVEL_NAME);
	}

	public String getPhotoAddr() {
		return PublicData.returnFieldValue(PhotoAddr);
	}

	public void setPhotoAddr(final String photoAddr) {
		PhotoAddr = PublicData.returnFieldValue(photoAddr);
	}

	public String getIsPre() {
		return PublicData.returnFieldValue(IsPre);
	}

	public void setIsPre(final String isPre) {
		IsPre = PublicData.returnFieldValue(isPre);
	}

	public String getSPECIALITY() {
		return PublicData.returnFieldValue(SPECIALITY);
	}

	public void setSPECIALITY(final String sPECIALITY) {
		SPECIALITY = PublicData.returnFieldValue(sPECIALITY);
	}

}

/*
 * Serializable service-provider record holding identifiers, state, key, account, features,
 * location, keywords and image references. Every getter and every setter passes its value through
 * PublicData.returnFieldValue. A value set through the setter and read back is therefore processed
 * twice, while one written straight to a public field is processed only on read. Multi-value
 * fields such as SPECIALFEATURES and KEYWORDS stay single comma-separated strings, and splitting
 * them is left to callers.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

public class HospitalBean implements Serializable {
	
	public String SPID;//服务商Id
	
	public String SPName;//服务商名称
	
	public String SPCode;//服务商英文标识
	
	/**
	 * SPState is text, so checks must compare strings against the codes in the note, not numbers.
	 */
	public String SPState;//有效状态，0:无效，1:有效
	
	/**
	 * Held as one string; the accessors do not split it into its two parts.
	 */
	public String SPEDGE;//服务端RSA密钥（N,E）
	
	public String ACCNUMBER;//统计账号
	
	public String SPECIALFEATURES;//特色序号（多个序号用英文逗号分隔）
	
	/**
	 * A text sort number, so ordering on it directly puts "10" before "2".
	 */
	public String MANUALSORTING;//手动排序号
	
	public String PROVINCE;//所在省
	
	public String CITY;//所在市
	
	/**
	 * Coordinates are an unparsed string, so any distance or map use must parse them first.
	 */
	public String MAPCOORDINATE;//地图坐标
	
	public String INFOURL;//服务商介绍信息
	
	public String KEYWORDS;//关键字，多个用半角‘,’分割开
	
	public String IMAGEADDR;//服务商标识存放地址
	
	public String IMAGEURL;//服务商标识地址
	
	public String LOGOADDR;//服务商Android编码类型
	

	public String getSPID() {
		return PublicData.returnFieldValue(SPID);
	}

	public void setSPID(String sPID) {
		// Identifiers pass through the same call as every other field, so a change to
		// returnFieldValue affects IDs and keys alike.
		SPID = PublicData.returnFieldValue(sPID);
	}

	public String getSPName() {
		return PublicData.returnFieldValue(SPName);
	}

	public void setSPName(String sPName) {
		SPName = PublicData.returnFieldValue(sPName);
	}

	public String getSPCode() {
		return PublicData.returnFieldValue(SPCode);
	}

	public void setSPCode(String sPCode) {
		SPCode = PublicData.returnFieldValue(sPCode);
	}

	public String getSPState() {
		return PublicData.returnFieldValue(SPState);
	}

	public void setSPState(String sPState) {
		SPState = PublicData.returnFieldValue(sPState);
	}

	public String getSPEDGE() {
		return PublicData.returnFieldValue(SPEDGE);
	}

	public void setSPEDGE(String sPEDGE) {
		SPEDGE = PublicData.returnFieldValue(sPEDGE);
	}

	public String getACCNUMBER() {
		return PublicData.returnFieldValue(ACCNUMBER);
	}

	public void setACCNUMBER(String aCCNUMBER) {
		ACCNUMBER = PublicData.returnFieldValue(aCCNUMBER);
	}

	public String getSPECIALFEATURES() {
		return PublicData.returnFieldValue(SPECIALFEATURES);
	}

	public void setSPECIALFEATURES(String sPECIALFEATURES) {
		// The whole comma-separated list goes to returnFieldValue as one string, not item by item.
		SPECIALFEATURES = PublicData.returnFieldValue(sPECIALFEATURES);
	}

	public String getMANUALSORTING() {
		return PublicData.returnFieldValue(MANUALSORTING);
	}

	public void setMANUALSORTING(String mANUALSORTING) {
		MANUALSORTING = PublicData.returnFieldValue(mANUALSORTING);
	}

	public String getPROVINCE() {
		return PublicData.returnFieldValue(PROVINCE);
	}

	public void setPROVINCE(String pROVINCE) {
		PROVINCE = PublicData.returnFieldValue(pROVINCE);
	}

	public String getCITY() {
		return PublicData.returnFieldValue(CITY);
	}

	public void setCITY(String cITY) {
		CITY = PublicData.returnFieldValue(cITY);
	}

	public String getMAPCOORDINATE() {
		return PublicData.returnFieldValue(MAPCOORDINATE);
	}

	public void setMAPCOORDINATE(String mAPCOORDINATE) {
		MAPCOORDINATE = PublicData.returnFieldValue(mAPCOORDINATE);
	}

	public String getINFOURL() {
		return PublicData.returnFieldValue(INFOURL);
	}

	public void setINFOURL(String iNFOURL) {
		INFOURL = PublicData.returnFieldValue(iNFOURL);
	}

	public String getKEYWORDS() {
		return PublicData.returnFieldValue(KEYWORDS);
	}

	public void setKEYWORDS(String kEYWORDS) {
		KEYWORDS = PublicData.returnFieldValue(kEYWORDS);
	}

	public String getIMAGEADDR() {
		return PublicData.returnFieldValue(IMAGEADDR);
	}

	public void setIMAGEADDR(String iMAGEADDR) {
		IMAGEADDR = PublicData.returnFieldValue(iMAGEADDR);
	}

	public String getIMAGEURL() {
		return PublicData.returnFieldValue(IMAGEURL);
	}

	public void setIMAGEURL(String iMAGEURL) {
		IMAGEURL = PublicData.returnFieldValue(iMAGEURL);
	}

	public String getLOGOADDR() {
		return PublicData.returnFieldValue(LOGOADDR);
	}

	public void setLOGOADDR(String lOGOADDR) {
		LOGOADDR = PublicData.returnFieldValue(lOGOADDR);
	}
	

}

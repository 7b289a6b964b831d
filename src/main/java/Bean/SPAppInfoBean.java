/*
 * Holds thirteen public String fields with direct getters and setters, including a base URL and
 * several file-path and version fields. The class is Serializable and every field is a String.
 */
package Bean;

import java.io.Serializable;

public class SPAppInfoBean implements Serializable{
	public String SPName;
	public String getResType() {
		return ResType;
	}
	public void setResType(String resType) {
		ResType = resType;
	}
	public String SP_PayType;//支持的支付方式 只有 0,1,2, 3 ...N种  ---     中银支付参数和信息管理 的  Bank_code字段
	public String SPCode;
	public String SPNavPkgVer;
	public String SPAppMenuVer;
	/**
	 * Stored as given; nothing here joins it with the file paths, so how the paths relate to it is
	 * left to the code that uses them.
	 */
	public String BaseUrl;
	public String MapFilePath;
	public String DataFilePath;
	/**
	 * Each info file path sits next to a version string (DeptInfoVer, DocInfoVer). The bean only
	 * stores both values, so deciding whether a stored file is out of date by comparing versions
	 * is left to callers.
	 */
	public String DeptInfoFilePath;
	public String DocInfoFilePath;
	public String DeptInfoVer;
	public String DocInfoVer;
	public String ResType;
	public String getDataFilePath() {
		return DataFilePath;
	}
	public void setDataFilePath(String dataFilePath) {
		DataFilePath = dataFilePath;
	}
	public String getMapFilePath() {
		return MapFilePath;
	}
	public void setMapFilePath(String mapFilePath) {
		MapFilePath = mapFilePath;
	}
	public String getDeptInfoVer() {
		return DeptInfoVer;
	}
	public void setDeptInfoVer(String deptInfoVer) {
		DeptInfoVer = deptInfoVer;
	}
	public String getDocInfoVer() {
		return DocInfoVer;
	}
	public void setDocInfoVer(String docInfoVer) {
		DocInfoVer = docInfoVer;
	}
	public String getDeptInfoFilePath() {
		return DeptInfoFilePath;
	}
	public void setDeptInfoFilePath(String deptInfoFilePath) {
		DeptInfoFilePath = deptInfoFilePath;
	}
	public String getDocInfoFilePath() {
		return DocInfoFilePath;
	}
	public void setDocInfoFilePath(String docInfoFilePath) {
		DocInfoFilePath = docInfoFilePath;
	}
	public String getSP_PayType() {
		return SP_PayType;
	}
	public void setSP_PayType(String sP_PayType) {
		SP_PayType = sP_PayType;
	}
	public String getSPName() {
		return SPName;
	}
	public void setSPName(String sPName) {
		SPName = sPName;
	}
	public String getSPCode() {
		return SPCode;
	}
	public void setSPCode(String sPCode) {
		SPCode = sPCode;
	}
	public String getSPNavPkgVer() {
		return SPNavPkgVer;
	}
	public void setSPNavPkgVer(String sPNavPkgVer) {
		SPNavPkgVer = sPNavPkgVer;
	}
	public String getSPAppMenuVer() {
		return SPAppMenuVer;
	}
	public void setSPAppMenuVer(String sPAppMenuVer) {
		SPAppMenuVer = sPAppMenuVer;
	}
	public String getBaseUrl() {
		return BaseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		BaseUrl = baseUrl;
	}

	
	
}

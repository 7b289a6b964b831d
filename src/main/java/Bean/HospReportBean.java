/*
 * Describes one hospital report entry as public strings with pass-through accessors: source,
 * business and report type codes, time, display name and four search keys.
 */
package Bean;

/**
 * Does not implement Serializable, so unlike several beans beside it, it cannot go through Java
 * object serialization.
 */
public class HospReportBean {

	/*报告检查名称*/
	public String ReportDB;
	
	/*检查类型（1、检查，2、检验，3、病理）*/
	public String BizCode;
	
	/*检查时间*/
	public String ReportTime;
	
	/*检查名称*/
	public String ReportShowName;
	
	/*检查类型(1、检查正式报告，2、检查症状与诊断描述)*/
	public String ReportType;
	
	/*检索关键字1*/
	public String SearchKey1;
	
	/*检索关键字2*/
	public String SearchKey2;
	
	/*检索关键字3*/
	public String SearchKey3;
	
	/*检索关键字4*/
	public String SearchKey4;

	public String getReportDB() {
		return ReportDB;
	}

	public void setReportDB(String reportDB) {
		ReportDB = reportDB;
	}

	public String getBizCode() {
		return BizCode;
	}

	public void setBizCode(String bizCode) {
		// BizCode and ReportType each use their own code set, per their notes; the setters accept
		// any string and check neither.
		BizCode = bizCode;
	}

	public String getReportTime() {
		return ReportTime;
	}

	public void setReportTime(String reportTime) {
		ReportTime = reportTime;
	}

	public String getReportShowName() {
		return ReportShowName;
	}

	public void setReportShowName(String reportShowName) {
		ReportShowName = reportShowName;
	}

	public String getReportType() {
		return ReportType;
	}

	public void setReportType(String reportType) {
		ReportType = reportType;
	}

	public String getSearchKey1() {
		return SearchKey1;
	}

	public void setSearchKey1(String searchKey1) {
		// The four search keys are independent slots, with no ordering or uniqueness enforced
		// among them.
		SearchKey1 = searchKey1;
	}

	public String getSearchKey2() {
		return SearchKey2;
	}

	public void setSearchKey2(String searchKey2) {
		SearchKey2 = searchKey2;
	}

	public String getSearchKey3() {
		return SearchKey3;
	}

	public void setSearchKey3(String searchKey3) {
		SearchKey3 = searchKey3;
	}

	public String getSearchKey4() {
		return SearchKey4;
	}

	public void setSearchKey4(String searchKey4) {
		SearchKey4 = searchKey4;
	}
	
}

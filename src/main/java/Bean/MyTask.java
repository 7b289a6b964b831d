/*
 * Holds eight package-private String fields for one task entry, each read and written from outside
 * package Bean only through a direct getter and setter. The class does not implement Serializable.
 */
package Bean;

public class MyTask {
	
	String BizCode;
	String BizCodeType;
	String GenTime;
	String BizItemName;
	String BizDeptName;
	String BizDeptCode;
	String BizDeptLoc;
	/**
	 * Stored as a String like the rest, so any ordering by this number must parse it first;
	 * comparing the raw strings would put "10" before "9".
	 */
	String QueuingNumber;
	public String getQueuingNumber() {
		return QueuingNumber;
	}
	public void setQueuingNumber(String queuingNumber) {
		QueuingNumber = queuingNumber;
	}
	public String getBizCode() {
		return BizCode;
	}
	public void setBizCode(String bizCode) {
		BizCode = bizCode;
	}
	public String getBizCodeType() {
		return BizCodeType;
	}
	public void setBizCodeType(String bizCodeType) {
		BizCodeType = bizCodeType;
	}
	public String getGenTime() {
		return GenTime;
	}
	public void setGenTime(String genTime) {
		GenTime = genTime;
	}
	public String getBizItemName() {
		return BizItemName;
	}
	public void setBizItemName(String bizItemName) {
		BizItemName = bizItemName;
	}
	public String getBizDeptName() {
		return BizDeptName;
	}
	public void setBizDeptName(String bizDeptName) {
		BizDeptName = bizDeptName;
	}
	public String getBizDeptCode() {
		return BizDeptCode;
	}
	public void setBizDeptCode(String bizDeptCode) {
		BizDeptCode = bizDeptCode;
	}
	public String getBizDeptLoc() {
		return BizDeptLoc;
	}
	public void setBizDeptLoc(String bizDeptLoc) {
		BizDeptLoc = bizDeptLoc;
	}
	
	
}

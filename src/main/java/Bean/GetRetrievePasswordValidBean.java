/*
 * Holds one password-retrieval record as public strings: identifiers, the random-number list, the
 * pass state, an error count and three timestamps. Each getter and setter pair stores and returns
 * its value unchanged, so counts and times must be parsed by callers.
 */
package Bean;

public class GetRetrievePasswordValidBean {
	
	public String RetrieveGuid;//业务Guid
	public String IndexListStr;//流水号随机数集合
	/**
	 * The three states differ in letter case, so string comparisons against IsPass must match each
	 * value's case exactly.
	 */
	public String IsPass;//是否通过（NO:未通过，waiting:等待提交随机数,YES:已通过）
	public String ErrorCount;//错误次数
	public String FirstRetrieveTime;//首次操作时间
	public String endRetrieveTime;//业务截止时间
	public String PassOverdueTime;//密码有效期时间
	public String usercode;//用户标识
	
	public String getRetrieveGuid() {
		return RetrieveGuid;
	}
	public void setRetrieveGuid(String retrieveGuid) {
		RetrieveGuid = retrieveGuid;
	}
	public String getIndexListStr() {
		return IndexListStr;
	}
	public void setIndexListStr(String indexListStr) {
		IndexListStr = indexListStr;
	}
	public String getIsPass() {
		return IsPass;
	}
	public void setIsPass(String isPass) {
		IsPass = isPass;
	}
	public String getErrorCount() {
		return ErrorCount;
	}
	public void setErrorCount(String errorCount) {
		ErrorCount = errorCount;
	}
	public String getFirstRetrieveTime() {
		return FirstRetrieveTime;
	}
	public void setFirstRetrieveTime(String firstRetrieveTime) {
		FirstRetrieveTime = firstRetrieveTime;
	}
	public String getEndRetrieveTime() {
		return endRetrieveTime;
	}
	public void setEndRetrieveTime(String endRetrieveTime) {
		// "this." is required because the parameter shares the field's name; without it the
		// assignment would write the parameter to itself, as also in setUsercode.
		this.endRetrieveTime = endRetrieveTime;
	}
	public String getPassOverdueTime() {
		return PassOverdueTime;
	}
	public void setPassOverdueTime(String passOverdueTime) {
		PassOverdueTime = passOverdueTime;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	

}

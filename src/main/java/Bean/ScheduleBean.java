/*
 * Holds one schedule entry as twelve public String fields. Every getter and setter passes its
 * value through PublicData.returnFieldValue, once on the way in and again on the way out, so
 * callers receive whatever that method returns. The fields are public, though: a direct write
 * skips the setter's call, and then only a read through the getter applies it. The class is
 * Serializable and all fields are Strings.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

public class ScheduleBean implements Serializable{

	public String ScheduleID;
	public String SC_Date;
	public String SC_NoonType;
	public String SC_NoonName;
	public String SC_Enable;
	public String SC_StopReason;
	public String SC_Total;
	public String SC_Current;
	/**
	 * SC_Total, SC_Current and SC_Price are held as Strings, so any arithmetic on them, such as
	 * SC_Total minus SC_Current, needs the caller to parse them first; "20" and "17" give 3 only
	 * once converted to numbers.
	 */
	public String SC_Price;
	public String isToday;
	public String RegLevelCode;//挂号级别编码
	public String getRegLevelCode() {
		return PublicData.returnFieldValue(RegLevelCode);
	}
	public void setRegLevelCode(String regLevelCode) {
		RegLevelCode = PublicData.returnFieldValue(regLevelCode);
	}
	public String getRegLevelName() {
		return PublicData.returnFieldValue(RegLevelName);
	}
	public void setRegLevelName(String regLevelName) {
		RegLevelName = PublicData.returnFieldValue(regLevelName);
	}
	/**
	 * Declared after its accessors; field position does not matter in Java, so these accessors
	 * refer to this field just as the ones above do.
	 */
	public String RegLevelName;//挂号级别名称
	public String getScheduleID() {
		return PublicData.returnFieldValue(ScheduleID);
	}
	public void setScheduleID(String scheduleID) {
		ScheduleID = PublicData.returnFieldValue(scheduleID);
	}
	public String getSC_Date() {
		return PublicData.returnFieldValue(SC_Date);
	}
	public void setSC_Date(String sC_Date) {
		SC_Date = PublicData.returnFieldValue(sC_Date);
	}
	public String getSC_NoonType() {
		return PublicData.returnFieldValue(SC_NoonType);
	}
	public void setSC_NoonType(String sC_NoonType) {
		SC_NoonType = PublicData.returnFieldValue(sC_NoonType);
	}
	public String getSC_NoonName() {
		return PublicData.returnFieldValue(SC_NoonName);
	}
	public void setSC_NoonName(String sC_NoonName) {
		SC_NoonName = PublicData.returnFieldValue(sC_NoonName);
	}
	public String getSC_Enable() {
		return PublicData.returnFieldValue(SC_Enable);
	}
	public void setSC_Enable(String sC_Enable) {
		SC_Enable = PublicData.returnFieldValue(sC_Enable);
	}
	public String getSC_StopReason() {
		return PublicData.returnFieldValue(SC_StopReason);
	}
	public void setSC_StopReason(String sC_StopReason) {
		SC_StopReason = PublicData.returnFieldValue(sC_StopReason);
	}
	public String getSC_Total() {
		return PublicData.returnFieldValue(SC_Total);
	}
	public void setSC_Total(String sC_Total) {
		SC_Total = PublicData.returnFieldValue(sC_Total);
	}
	public String getSC_Current() {
		return PublicData.returnFieldValue(SC_Current);
	}
	public void setSC_Current(String sC_Current) {
		SC_Current = PublicData.returnFieldValue(sC_Current);
	}
	public String getSC_Price() {
		return PublicData.returnFieldValue(SC_Price);
	}
	public void setSC_Price(String sC_Price) {
		SC_Price = PublicData.returnFieldValue(sC_Price);
	}
	public String getIsToday() {
		return PublicData.returnFieldValue(isToday);
	}
	public void setIsToday(String isToday) {
		this.isToday = PublicData.returnFieldValue(isToday);
	}
	
}

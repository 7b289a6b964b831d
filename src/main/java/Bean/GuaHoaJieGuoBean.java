/*
 * Serializable record of one registration transaction, all held as public strings: kiosk serial
 * number, result message, user and provider identifiers, and the booking detail (patient,
 * department, doctor, schedule slot, price, state and visit date). Callers fill it through the
 * setters and read it through the getters. Java's default serialization saves every field by name
 * and type, so adding, removing or retyping one changes the form that earlier copies were written
 * in.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

public class GuaHoaJieGuoBean implements Serializable {
	
	public String OUT_SER_NO;//自助机交易流水号
	
	public String MESSAGE;//结果信息
	
	public String UGUID;//用户唯一编号
	
	public String RegCacheID;//挂号信息表ID
	
	/**
	 * The setter does not parse or check this layout, so a malformed timestamp is stored as given
	 * once it has passed through returnFieldValue.
	 */
	public String RegCacheTime;//挂号记录生成时间yyyy-MM-dd HH:mm:ss
	
	public String IDCard;//就诊卡卡号（证件号码）
	
	public String RName;//姓名
	
	public String TelePhone;//手机号码
	
	public String SPCODE;//服务商代码
	
	public String SPName;//服务商名称
	
	public String RegType;//0-挂普通号，1-选择管床医生，2-选择分诊医生
	
	/**
	 * The note ties the expected RegContent layout to this value, so change the two together or
	 * the content and its type fall out of step.
	 */
	public String RegContentType;//0-挂普通号,附加信息不用填写，1-选择管床医生，附加信息格式：病区号,床号, 2-选择分诊医生，附加信息格式：病区号,主诉症状描述
	
	public String RegContent;//挂号主诉信息（供用户选择科室、医生)
	
	public String DeptCode;//科室代码
	
	public String DeptName;//科室名称
	
	public String DoctCode;//医生代码
	
	public String DoctName;//医生姓名
	
	public String ScheduleID;//排班编号
	
	public String SubPeriodID;//分时段编号
	
	public String SC_Date;//挂号排班时间
	
	public String SC_NoonType;//上下午类型（1-上午，2-下午，3-晚上，4-全天
	
	/**
	 * SC_NoonType holds the code and PeriodName its text; nothing here keeps the two consistent,
	 * so their setters must be called with matching values.
	 */
	public String PeriodName;//上下午类型描述（1-上午，2-下午，3-晚上，4-全天）
	
	/**
	 * Stored as a String, so any arithmetic needs it parsed first.
	 */
	public String SC_Price;//挂号价格(单位：元)
	
	/**
	 * Nothing here restricts RegState to the listed codes; any string passed to setRegState is
	 * stored after passing through returnFieldValue.
	 */
	public String RegState;//挂号状态，0-正常费用已挂号，1-正常待支付挂号费用（挂号信息已保留），2-已挂号待退费，3-已支付挂号费用,待生成挂号信息（待人工同步），4-取消挂号
	
	public String CLINIC_CODE;//医院挂号流水号
	
	/**
	 * Like RegCacheTime, held as text with no format check in its accessors.
	 */
	public String REG_DATE;//预约就诊日期,yyyy-mm-dd
	
	/**
	 * A string flag, so compare it against the text codes rather than treat it as a boolean.
	 */
	public String IsToday;//是否当天挂号，0-不是当天挂号，1-当天挂号 
	

	/**
	 * The first five pairs store and return values as given; from RegCacheID on, both getter and
	 * setter pass through PublicData.returnFieldValue.
	 */
	public String getSPName() {
		// Stored and returned as is, so a null or padded value set here comes back unchanged.
		return SPName;
	}

	public void setSPName(String sPName) {
		SPName = sPName;
	}

	public String getSPCODE() {
		return SPCODE;
	}

	public void setSPCODE(String sPCODE) {
		SPCODE = sPCODE;
	}

	public String getOUT_SER_NO() {
		return OUT_SER_NO;
	}

	public void setOUT_SER_NO(String oUT_SER_NO) {
		OUT_SER_NO = oUT_SER_NO;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	public String getUGUID() {
		return UGUID;
	}

	public void setUGUID(String uGUID) {
		UGUID = uGUID;
	}

	public String getRegCacheID() {
		// If the value came through the setter, this runs returnFieldValue on it a second time; a
		// value written straight to the public field passes through it only here.
		return PublicData.returnFieldValue(RegCacheID);
	}

	public void setRegCacheID(String regCacheID) {
		// Applying the call on write means the stored field holds the processed value rather than
		// the raw input, and serialization saves that processed value.
		RegCacheID = PublicData.returnFieldValue(regCacheID);
	}

	public String getRegCacheTime() {
		return PublicData.returnFieldValue(RegCacheTime);
	}

	public void setRegCacheTime(String regCacheTime) {
		RegCacheTime = PublicData.returnFieldValue(regCacheTime);
	}

	public String getIDCard() {
		return PublicData.returnFieldValue(IDCard);
	}

	public void setIDCard(String iDCard) {
		IDCard = PublicData.returnFieldValue(iDCard);
	}

	public String getRName() {
		return PublicData.returnFieldValue(RName);
	}

	public void setRName(String rName) {
		RName = PublicData.returnFieldValue(rName);
	}

	public String getTelePhone() {
		return PublicData.returnFieldValue(TelePhone);
	}

	public void setTelePhone(String telePhone) {
		TelePhone = PublicData.returnFieldValue(telePhone);
	}

	public String getRegType() {
		return PublicData.returnFieldValue(RegType);
	}

	public void setRegType(String regType) {
		RegType = PublicData.returnFieldValue(regType);
	}

	public String getRegContentType() {
		return PublicData.returnFieldValue(RegContentType);
	}

	public void setRegContentType(String regContentType) {
		RegContentType = PublicData.returnFieldValue(regContentType);
	}

	public String getRegContent() {
		return PublicData.returnFieldValue(RegContent);
	}

	public void setRegContent(String regContent) {
		RegContent = PublicData.returnFieldValue(regContent);
	}

	public String getDeptCode() {
		return PublicData.returnFieldValue(DeptCode);
	}

	public void setDeptCode(String deptCode) {
		DeptCode = PublicData.returnFieldValue(deptCode);
	}

	public String getDeptName() {
		return PublicData.returnFieldValue(DeptName);
	}

	public void setDeptName(String deptName) {
		DeptName = PublicData.returnFieldValue(deptName);
	}

	public String getDoctCode() {
		return PublicData.returnFieldValue(DoctCode);
	}

	public void setDoctCode(String doctCode) {
		DoctCode = PublicData.returnFieldValue(doctCode);
	}

	public String getDoctName() {
		return PublicData.returnFieldValue(DoctName);
	}

	public void setDoctName(String doctName) {
		DoctName = PublicData.returnFieldValue(doctName);
	}

	public String getScheduleID() {
		return PublicData.returnFieldValue(ScheduleID);
	}

	public void setScheduleID(String scheduleID) {
		ScheduleID = PublicData.returnFieldValue(scheduleID);
	}

	public String getSubPeriodID() {
		return PublicData.returnFieldValue(SubPeriodID);
	}

	public void setSubPeriodID(String subPeriodID) {
		SubPeriodID = PublicData.returnFieldValue(subPeriodID);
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

	public String getPeriodName() {
		return PublicData.returnFieldValue(PeriodName);
	}

	public void setPeriodName(String periodName) {
		PeriodName = PublicData.returnFieldValue(periodName);
	}

	public String getSC_Price() {
		return PublicData.returnFieldValue(SC_Price);
	}

	public void setSC_Price(String sC_Price) {
		SC_Price = PublicData.returnFieldValue(sC_Price);
	}

	public String getRegState() {
		return PublicData.returnFieldValue(RegState);
	}

	public void setRegState(String regState) {
		RegState = PublicData.returnFieldValue(regState);
	}

	public String getCLINIC_CODE() {
		return PublicData.returnFieldValue(CLINIC_CODE);
	}

	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = PublicData.returnFieldValue(cLINIC_CODE);
	}

	public String getREG_DATE() {
		return PublicData.returnFieldValue(REG_DATE);
	}

	public void setREG_DATE(String rEG_DATE) {
		REG_DATE =PublicData.returnFieldValue(rEG_DATE);
	}

	public String getIsToday() {
		return PublicData.returnFieldValue(IsToday);
	}

	public void setIsToday(String isToday) {
		IsToday = PublicData.returnFieldValue(isToday);
	}
}

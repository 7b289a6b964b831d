/*
 * Serializable registration record with visit serial, card and ID numbers, schedule, department
 * and three cost amounts, all public strings whose accessors store and return values unchanged.
 */
package Bean;

import java.io.Serializable;

public class HisRegisterBean implements Serializable{
	
	// 挂号信息流水号
    public String CLINIC_CODE;
    // 医保卡卡号
    public String CARDNO;
    // 挂号日期时间（depcaldate+depcaltime）
    public String REG_DATE;
    // 班别代码
    public String NOON_CODE;
    // 患者姓名
    public String NAME;
    // 证件号码
    public String IDENNO;
    // 挂号级别
    public String REGLEVL_NAME;
    // 科室代码
    public String DEPT_CODE;
    // 科室名称
    public String DEPT_NAME;
    // 备注
    public String FeeRemark;
    // 自费金额
    public String OWN_COST;
    // 自付金额（实付）
    public String PUB_COST;
    // 总金额
    public String PAY_COST;
    // 是否收费
    public String YNREGCHRG;
    
	/**
	 * The accessors add no checks, so using these methods and touching the public fields directly
	 * behave the same.
	 */
	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}
	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
	}
	public String getREG_DATE() {
		return REG_DATE;
	}
	public void setREG_DATE(String rEG_DATE) {
		// The value is expected to already combine date and time as the field note says; the
		// setter does no joining or parsing.
		REG_DATE = rEG_DATE;
	}
	public String getNOON_CODE() {
		return NOON_CODE;
	}
	public void setNOON_CODE(String nOON_CODE) {
		NOON_CODE = nOON_CODE;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getIDENNO() {
		return IDENNO;
	}
	public void setIDENNO(String iDENNO) {
		IDENNO = iDENNO;
	}
	public String getREGLEVL_NAME() {
		return REGLEVL_NAME;
	}
	public void setREGLEVL_NAME(String rEGLEVL_NAME) {
		REGLEVL_NAME = rEGLEVL_NAME;
	}
	public String getDEPT_CODE() {
		return DEPT_CODE;
	}
	public void setDEPT_CODE(String dEPT_CODE) {
		DEPT_CODE = dEPT_CODE;
	}
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}
	public String getFeeRemark() {
		return FeeRemark;
	}
	public void setFeeRemark(String feeRemark) {
		FeeRemark = feeRemark;
	}
	public String getOWN_COST() {
		return OWN_COST;
	}
	public void setOWN_COST(String oWN_COST) {
		// Costs are strings, unlike the Double amounts in HisRecipeDetail, so they must be parsed
		// before arithmetic; a null or non-numeric value fails at that parse, not here.
		OWN_COST = oWN_COST;
	}
	public String getPUB_COST() {
		return PUB_COST;
	}
	public void setPUB_COST(String pUB_COST) {
		PUB_COST = pUB_COST;
	}
	public String getPAY_COST() {
		return PAY_COST;
	}
	public void setPAY_COST(String pAY_COST) {
		// PAY_COST is set on its own; nothing here computes it from OWN_COST and PUB_COST.
		PAY_COST = pAY_COST;
	}
	public String getYNREGCHRG() {
		return YNREGCHRG;
	}
	public void setYNREGCHRG(String yNREGCHRG) {
		YNREGCHRG = yNREGCHRG;
	}
    
	
}

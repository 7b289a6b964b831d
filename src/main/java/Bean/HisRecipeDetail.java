/*
 * Serializable line of a hospital prescription or charge record: visit serial, item, recipe number
 * and sequence, charge and confirmation state, and dosing details. Most fields are strings, while
 * PAY_COST, UNIT_PRICE, QTY and ONCE_DOSE are boxed Doubles. Every accessor stores and returns its
 * value unchanged, with no validation or conversion.
 */
package Bean;

import java.io.Serializable;

/**
 * Default serialization makes the field names and types the serialized layout, so renaming one
 * affects copies already stored or sent.
 */
public class HisRecipeDetail implements Serializable{
	public String CLINIC_CODE;//医院流水
	
	public String ITEM_CODE;//项目编码
	
	public String ITEM_NAME;//项目名称

	public String CHARGE_FLAG;//收费标志
	
	/**
	 * Dates here are plain strings that are never parsed, so their format depends entirely on
	 * whatever fills the bean.
	 */
	public String CHARGE_DATE;//收费时间
	
	public String RECIPE_NO;//处方号
	
	/**
	 * Held as a String, so ordering by it is textual: "10" sorts before "9" unless callers parse
	 * it.
	 */
	public String RECIPE_SEQ;//处方顺序号
	
	public String SORT_ID;//提示顺序号
	
	public String DRUG_FLAG;//用药标志
	
	/**
	 * Boxed Double, so it may be null; unboxing it or using it in arithmetic throws
	 * NullPointerException when it is unset.
	 */
	public Double PAY_COST;//金额
	
	public String EXEC_DPCD;//执行科室代码
	
	public String EXEC_DPNM;//执行科室
	
	public String DOCT_CODE;//开立医生代码
	
	public String DOCT_NAME;//开立医生
	
	public String DOCT_DPCD;//开立科室代码

	public String OPER_DATE;//开立时间
	
	public String STATUS;//状态 
	
	public String NEED_CONFIRM;//待确认标志 
	
	public String CONFIRM_DATE;//确认时间
	
	public String CONFIRM_DEPT;//确认科室 
	
	/**
	 * Nothing here derives PAY_COST from UNIT_PRICE and QTY; each is set on its own, so any
	 * relation between them is kept only by whoever sets them.
	 */
	public Double UNIT_PRICE;//单价
	
	/**
	 * A Double rather than an integer, so fractional quantities fit; equality checks should allow
	 * for floating-point rounding.
	 */
	public Double QTY;//数量
	
	/**
	 * ONCE_DOSE is numeric while its unit sits in ONCE_UNIT, so set both together or the dose
	 * loses its meaning.
	 */
	public Double ONCE_DOSE;//单次用量
	
	public String ONCE_UNIT;//单次用量单位
	
	public String FREQUENCY_NAME;//频次
	
	public String USAGE_NAME;//用法

	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}

	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}

	public String getITEM_CODE() {
		return ITEM_CODE;
	}

	public void setITEM_CODE(String iTEM_CODE) {
		ITEM_CODE = iTEM_CODE;
	}

	public String getITEM_NAME() {
		return ITEM_NAME;
	}

	public void setITEM_NAME(String iTEM_NAME) {
		ITEM_NAME = iTEM_NAME;
	}

	public String getCHARGE_FLAG() {
		return CHARGE_FLAG;
	}

	public void setCHARGE_FLAG(String cHARGE_FLAG) {
		CHARGE_FLAG = cHARGE_FLAG;
	}

	public String getCHARGE_DATE() {
		return CHARGE_DATE;
	}

	public void setCHARGE_DATE(String cHARGE_DATE) {
		CHARGE_DATE = cHARGE_DATE;
	}

	public String getRECIPE_NO() {
		return RECIPE_NO;
	}

	public void setRECIPE_NO(String rECIPE_NO) {
		RECIPE_NO = rECIPE_NO;
	}

	public String getRECIPE_SEQ() {
		return RECIPE_SEQ;
	}

	public void setRECIPE_SEQ(String rECIPE_SEQ) {
		RECIPE_SEQ = rECIPE_SEQ;
	}

	public String getSORT_ID() {
		return SORT_ID;
	}

	public void setSORT_ID(String sORT_ID) {
		SORT_ID = sORT_ID;
	}

	public String getDRUG_FLAG() {
		return DRUG_FLAG;
	}

	public void setDRUG_FLAG(String dRUG_FLAG) {
		DRUG_FLAG = dRUG_FLAG;
	}

	public Double getPAY_COST() {
		return PAY_COST;
	}

	public void setPAY_COST(Double pAY_COST) {
		// Stores the reference passed in, so a null clears the amount instead of being rejected.
		PAY_COST = pAY_COST;
	}

	public String getEXEC_DPCD() {
		return EXEC_DPCD;
	}

	public void setEXEC_DPCD(String eXEC_DPCD) {
		EXEC_DPCD = eXEC_DPCD;
	}

	public String getEXEC_DPNM() {
		return EXEC_DPNM;
	}

	public void setEXEC_DPNM(String eXEC_DPNM) {
		EXEC_DPNM = eXEC_DPNM;
	}

	public String getDOCT_CODE() {
		return DOCT_CODE;
	}

	public void setDOCT_CODE(String dOCT_CODE) {
		DOCT_CODE = dOCT_CODE;
	}

	public String getDOCT_NAME() {
		return DOCT_NAME;
	}

	public void setDOCT_NAME(String dOCT_NAME) {
		DOCT_NAME = dOCT_NAME;
	}

	public String getDOCT_DPCD() {
		return DOCT_DPCD;
	}

	public void setDOCT_DPCD(String dOCT_DPCD) {
		DOCT_DPCD = dOCT_DPCD;
	}

	public String getOPER_DATE() {
		return OPER_DATE;
	}

	public void setOPER_DATE(String oPER_DATE) {
		OPER_DATE = oPER_DATE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getNEED_CONFIRM() {
		return NEED_CONFIRM;
	}

	public void setNEED_CONFIRM(String nEED_CONFIRM) {
		NEED_CONFIRM = nEED_CONFIRM;
	}

	public String getCONFIRM_DATE() {
		return CONFIRM_DATE;
	}

	public void setCONFIRM_DATE(String cONFIRM_DATE) {
		CONFIRM_DATE = cONFIRM_DATE;
	}

	public String getCONFIRM_DEPT() {
		return CONFIRM_DEPT;
	}

	public void setCONFIRM_DEPT(String cONFIRM_DEPT) {
		CONFIRM_DEPT = cONFIRM_DEPT;
	}

	public Double getUNIT_PRICE() {
		return UNIT_PRICE;
	}

	public void setUNIT_PRICE(Double uNIT_PRICE) {
		UNIT_PRICE = uNIT_PRICE;
	}

	public Double getQTY() {
		return QTY;
	}

	public void setQTY(Double qTY) {
		QTY = qTY;
	}

	public Double getONCE_DOSE() {
		return ONCE_DOSE;
	}

	public void setONCE_DOSE(Double oNCE_DOSE) {
		ONCE_DOSE = oNCE_DOSE;
	}

	public String getONCE_UNIT() {
		return ONCE_UNIT;
	}

	public void setONCE_UNIT(String oNCE_UNIT) {
		ONCE_UNIT = oNCE_UNIT;
	}

	public String getFREQUENCY_NAME() {
		return FREQUENCY_NAME;
	}

	public void setFREQUENCY_NAME(String fREQUENCY_NAME) {
		FREQUENCY_NAME = fREQUENCY_NAME;
	}

	public String getUSAGE_NAME() {
		return USAGE_NAME;
	}

	public void setUSAGE_NAME(String uSAGE_NAME) {
		USAGE_NAME = uSAGE_NAME;
	}
	
}

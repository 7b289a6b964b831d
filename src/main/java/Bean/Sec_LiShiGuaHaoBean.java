/*
 * Holds one record as nineteen public String fields with a getter and setter pair for each. Every
 * setter stores PublicData.returnFieldValue of its argument, and every getter returns
 * returnFieldValue of the field, so a value that is set and then read goes through that helper
 * twice. It is Serializable and holds only Strings, so Java serialization can write out an
 * instance whole.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

public class Sec_LiShiGuaHaoBean implements Serializable {
    /**
     * BizCode is the only field declared above the accessors; the other eighteen are declared at
     * the end of the class, which Java allows because methods can use fields declared later.
     */
    public String BizCode;

    public String getBizCode() {
        return PublicData.returnFieldValue(BizCode);
    }

    public void setBizCode(String bizCode) {
        this.BizCode = PublicData.returnFieldValue(bizCode);
    }

    public String getBizDate() {
        return PublicData.returnFieldValue(BizDate);
    }

    public void setBizDate(String bizDate) {
        this.BizDate = PublicData.returnFieldValue(bizDate);
    }

    public String getSPCode() {
        return PublicData.returnFieldValue(SPCode);
    }

    /**
     * Parameter and field share the name SPCode, so this. is required here and in the other
     * same-named setters; the setters whose parameter starts in lower case, such as setBizDate,
     * would still reach the field without it.
     */
    public void setSPCode(String SPCode) {
        this.SPCode = PublicData.returnFieldValue(SPCode);
    }

    public String getSPName() {
        return PublicData.returnFieldValue(SPName);
    }

    public void setSPName(String SPName) {
        this.SPName = PublicData.returnFieldValue(SPName);
    }

    /**
     * BizCount is kept as a String like every other field, so a count must be parsed before it is
     * compared or summed.
     */
    public String getBizCount() {
        return PublicData.returnFieldValue(BizCount);
    }

    public void setBizCount(String bizCount) {
        this.BizCount = PublicData.returnFieldValue(bizCount);
    }

    public String getCARDNO() {
        return PublicData.returnFieldValue(CARDNO);
    }

    public void setCARDNO(String CARDNO) {
        this.CARDNO = PublicData.returnFieldValue(CARDNO);
    }

    public String getNOON_CODE() {
        return PublicData.returnFieldValue(NOON_CODE);
    }

    public void setNOON_CODE(String NOON_CODE) {
        this.NOON_CODE = PublicData.returnFieldValue(NOON_CODE);
    }

    public String getREGLEVL_NAME() {
        return PublicData.returnFieldValue(REGLEVL_NAME);
    }

    public void setREGLEVL_NAME(String REGLEVL_NAME) {
        this.REGLEVL_NAME = PublicData.returnFieldValue(REGLEVL_NAME);
    }

    public String getDEPT_CODE() {
        return PublicData.returnFieldValue(DEPT_CODE);
    }

    public void setDEPT_CODE(String DEPT_CODE) {
        this.DEPT_CODE = PublicData.returnFieldValue(DEPT_CODE);
    }

    public String getDEPT_NAME() {
        return PublicData.returnFieldValue(DEPT_NAME);
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = PublicData.returnFieldValue(DEPT_NAME);
    }

    public String getFeeRemark() {
        return PublicData.returnFieldValue(FeeRemark);
    }

    public void setFeeRemark(String feeRemark) {
        this.FeeRemark = PublicData.returnFieldValue(feeRemark);
    }

    /**
     * OWN_COST, PUB_COST and PAY_COST are separate String values; nothing here links them or
     * checks that they add up, so any such rule must be enforced by the caller.
     */
    public String getOWN_COST() {
        return PublicData.returnFieldValue(OWN_COST);
    }

    public void setOWN_COST(String OWN_COST) {
        this.OWN_COST = PublicData.returnFieldValue(OWN_COST);
    }

    public String getPUB_COST() {
        return PublicData.returnFieldValue(PUB_COST);
    }

    public void setPUB_COST(String PUB_COST) {
        this.PUB_COST = PublicData.returnFieldValue(PUB_COST);
    }

    public String getPAY_COST() {
        return PublicData.returnFieldValue(PAY_COST);
    }

    public void setPAY_COST(String PAY_COST) {
        this.PAY_COST = PublicData.returnFieldValue(PAY_COST);
    }

    public String getYNREGCHRG() {
        return PublicData.returnFieldValue(YNREGCHRG);
    }

    public void setYNREGCHRG(String YNREGCHRG) {
        this.YNREGCHRG = PublicData.returnFieldValue(YNREGCHRG);
    }

    public String getDOCT_CODE() {
        return PublicData.returnFieldValue(DOCT_CODE);
    }

    public void setDOCT_CODE(String DOCT_CODE) {
        this.DOCT_CODE = PublicData.returnFieldValue(DOCT_CODE);
    }

    public String getDOCT_NAME() {
        return PublicData.returnFieldValue(DOCT_NAME);
    }

    public void setDOCT_NAME(String DOCT_NAME) {
        this.DOCT_NAME = PublicData.returnFieldValue(DOCT_NAME);
    }

    public String getREGLEVL_CODE() {
        return PublicData.returnFieldValue(REGLEVL_CODE);
    }

    public void setREGLEVL_CODE(String REGLEVL_CODE) {
        this.REGLEVL_CODE = PublicData.returnFieldValue(REGLEVL_CODE);
    }

    public String getLOGOADDR() {
        return PublicData.returnFieldValue(LOGOADDR);
    }

    public void setLOGOADDR(String LOGOADDR) {
        this.LOGOADDR = PublicData.returnFieldValue(LOGOADDR);
    }

    /**
     * These fields are public, so reading or writing them directly skips the returnFieldValue call
     * that every accessor above makes.
     */
    public String BizDate;
    public String SPCode;
    public String SPName;
    public String BizCount;


    public String CARDNO;
    public String NOON_CODE;
    public String REGLEVL_NAME;
    public String DEPT_CODE;
    public String DEPT_NAME;
    public String FeeRemark;
    public String OWN_COST;
    public String PUB_COST;
    public String PAY_COST;
    public String YNREGCHRG;
    public String DOCT_CODE;
    public String DOCT_NAME;
    public String REGLEVL_CODE;
    public String LOGOADDR;
}

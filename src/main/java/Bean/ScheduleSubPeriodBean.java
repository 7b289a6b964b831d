/*
 * Holds one schedule sub-period record as eight public String fields and routes every getter and
 * setter through PublicData.returnFieldValue, so a value passes through that helper once when
 * stored and again when read. It implements Serializable and holds only Strings, so Java
 * serialization can write out an instance whole.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

public class ScheduleSubPeriodBean implements Serializable {
    /**
     * Public like the other fields, so code that reads or writes SubPeriodID directly skips the
     * returnFieldValue call that the accessors make.
     */
    public String SubPeriodID;

    public String getSubPeriodID() {
        return PublicData.returnFieldValue(SubPeriodID);
    }

    public void setSubPeriodID(String subPeriodID) {
        this.SubPeriodID = PublicData.returnFieldValue(subPeriodID);
    }

    public String ScheduleID;
    public String PeriodName;
    public String SC_Enable;
    public String SC_StopReason;
    /**
     * SC_Total, SC_Current and SC_Price are kept as text, so a caller must parse them before doing
     * any arithmetic.
     */
    public String SC_Total;
    public String SC_Current;
    public String SC_Price;

    public String getScheduleID() {
        return PublicData.returnFieldValue(ScheduleID);
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field; without it the parameter would be assigned to itself.
     */
    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = PublicData.returnFieldValue(ScheduleID);
    }

    public String getPeriodName() {
        return PublicData.returnFieldValue(PeriodName);
    }

    public void setPeriodName(String PeriodName) {
        this.PeriodName = PublicData.returnFieldValue(PeriodName);
    }

    public String getSC_Enable() {
        return PublicData.returnFieldValue(SC_Enable);
    }

    public void setSC_Enable(String SC_Enable) {
        this.SC_Enable = PublicData.returnFieldValue(SC_Enable);
    }

    public String getSC_StopReason() {
        return PublicData.returnFieldValue(SC_StopReason);
    }

    public void setSC_StopReason(String SC_StopReason) {
        this.SC_StopReason = PublicData.returnFieldValue(SC_StopReason);
    }

    public String getSC_Total() {
        return PublicData.returnFieldValue(SC_Total);
    }

    public void setSC_Total(String SC_Total) {
        this.SC_Total = PublicData.returnFieldValue(SC_Total);
    }

    public String getSC_Current() {
        return PublicData.returnFieldValue(SC_Current);
    }

    public void setSC_Current(String SC_Current) {
        this.SC_Current = PublicData.returnFieldValue(SC_Current);
    }

    public String getSC_Price() {
        return PublicData.returnFieldValue(SC_Price);
    }

    public void setSC_Price(String SC_Price) {
        this.SC_Price = PublicData.returnFieldValue(SC_Price);
    }
}

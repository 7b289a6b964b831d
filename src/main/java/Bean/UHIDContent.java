/*
 * Carries one entry as seven public String fields. Its getters and setters store and return values
 * unchanged, unlike the beans that pass values through PublicData.returnFieldValue. It is
 * Serializable and holds only Strings, so Java serialization can write out an instance whole.
 */
package Bean;

import java.io.Serializable;

public class UHIDContent implements Serializable {

    public String DATESPAN; //预约时间段

    public String SPNAME; //门诊名称

    public String BIZDATE; //预约日期

    public String UNAME; //预约人的姓名

    public String Type; //是否是该就诊人的挂号记录
    public String date_validated;

    public String getUHID() {
        return UHID;
    }

    public void setUHID(String UHID) {
        this.UHID = UHID;
    }

    public String getDATESPAN() {
        return DATESPAN;
    }

    public void setDATESPAN(String DATESPAN) {
        this.DATESPAN = DATESPAN;
    }

    public String getSPNAME() {
        return SPNAME;
    }

    public void setSPNAME(String SPNAME) {
        this.SPNAME = SPNAME;
    }

    public String getBIZDATE() {
        return BIZDATE;
    }

    public void setBIZDATE(String BIZDATE) {
        this.BIZDATE = BIZDATE;
    }

    public String getUNAME() {
        return UNAME;
    }

    public void setUNAME(String UNAME) {
        this.UNAME = UNAME;
    }

    public String getType() {
        return Type;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getDate_validated() {
        return date_validated;
    }

    public void setDate_validated(String date_validated) {
        this.date_validated = date_validated;
    }

    public String UHID; //就诊人ID
}

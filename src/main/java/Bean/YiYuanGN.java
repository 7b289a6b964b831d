/*
 * Holds eight private String values behind getters and setters that store and return them
 * unchanged. Unlike the Serializable beans beside it, it does not implement Serializable, so
 * trying to pass an instance through Java serialization fails with NotSerializableException.
 */
package Bean;

public class YiYuanGN {

    private String MDID;
    private String MDNAME;
    private String MDCODE;
    private String MDIMAGE;
    private String MDTYPE;
    /**
     * URLADDRESS is stored exactly as given; nothing here checks its format.
     */
    private String URLADDRESS;
    private String REMARK;
    private String STATUS;

    public String getMDID() {
        return MDID;
    }

    public void setMDID(String MDID) {
        this.MDID = MDID;
    }

    public String getMDNAME() {
        return MDNAME;
    }

    public void setMDNAME(String MDNAME) {
        this.MDNAME = MDNAME;
    }

    public String getMDCODE() {
        return MDCODE;
    }

    public void setMDCODE(String MDCODE) {
        this.MDCODE = MDCODE;
    }

    public String getMDIMAGE() {
        return MDIMAGE;
    }

    public void setMDIMAGE(String MDIMAGE) {
        this.MDIMAGE = MDIMAGE;
    }

    public String getMDTYPE() {
        return MDTYPE;
    }

    public void setMDTYPE(String MDTYPE) {
        this.MDTYPE = MDTYPE;
    }

    public String getURLADDRESS() {
        return URLADDRESS;
    }

    public void setURLADDRESS(String URLADDRESS) {
        this.URLADDRESS = URLADDRESS;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}

/*
 * Holds two private String values with plain accessors; the setters assign without this. because
 * each parameter name differs from its field in case.
 */
package Bean;

public class YuZhenDanCode {
    private String Adv_FT_GUID;
    private String Adv_NAME;

    public String getAdv_FT_GUID() {
        return Adv_FT_GUID;
    }

    public void setAdv_FT_GUID(String adv_FT_GUID) {
        Adv_FT_GUID = adv_FT_GUID;
    }

    public String getAdv_NAME() {
        return Adv_NAME;
    }

    public void setAdv_NAME(String adv_NAME) {
        Adv_NAME = adv_NAME;
    }
}

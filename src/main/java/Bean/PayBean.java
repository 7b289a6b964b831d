/*
 * Describes one payment mode with five public String fields and direct getters and setters; the
 * class is not Serializable.
 */
package Bean;

public class PayBean {
	public String PayModeCode;
	public String PayModeName;
	public String PayModeIcon;
	/**
	 * The enabled flag is a String, not a boolean, so callers compare its text; nothing here
	 * converts or checks the value.
	 */
	public String IsEnable;
	public String PayModeguid;
	public String getPayModeguid() {
		return PayModeguid;
	}
	public void setPayModeguid(String payModeguid) {
		PayModeguid = payModeguid;
	}
	public String getPayModeCode() {
		return PayModeCode;
	}
	public void setPayModeCode(String payModeCode) {
		PayModeCode = payModeCode;
	}
	public String getPayModeName() {
		return PayModeName;
	}
	public void setPayModeName(String payModeName) {
		PayModeName = payModeName;
	}
	public String getPayModeIcon() {
		return PayModeIcon;
	}
	public void setPayModeIcon(String payModeIcon) {
		PayModeIcon = payModeIcon;
	}
	public String getIsEnable() {
		return IsEnable;
	}
	public void setIsEnable(String isEnable) {
		IsEnable = isEnable;
	}
	
	
	
}

/*
 * Holds six String fields with package-private access, so code outside package Bean reaches them
 * only through the getters and setters, each of which reads or writes its field directly. The
 * class is Serializable and all fields are Strings.
 */
package Bean;

import java.io.Serializable;

public class MyCityHosps implements Serializable{
	String SPName;
	String SPCode;
	String SPBaseLink;
	String SPState;
	String SPEDGE;
	String ACCNUMBER;
	public String getSPName() {
		return SPName;
	}
	public void setSPName(String sPName) {
		SPName = sPName;
	}
	public String getSPCode() {
		return SPCode;
	}
	public void setSPCode(String sPCode) {
		SPCode = sPCode;
	}
	public String getSPBaseLink() {
		return SPBaseLink;
	}
	public void setSPBaseLink(String sPBaseLink) {
		SPBaseLink = sPBaseLink;
	}
	public String getSPState() {
		return SPState;
	}
	public void setSPState(String sPState) {
		SPState = sPState;
	}
	public String getSPEDGE() {
		return SPEDGE;
	}
	public void setSPEDGE(String sPEDGE) {
		SPEDGE = sPEDGE;
	}
	public String getACCNUMBER() {
		return ACCNUMBER;
	}
	public void setACCNUMBER(String aCCNUMBER) {
		ACCNUMBER = aCCNUMBER;
	}
	
	
}

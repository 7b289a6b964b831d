/*
 * Holds four package-private String fields, reachable outside package Bean only through plain
 * getters and setters; it is Serializable. Its fields match the first four of MyCityHosps, but the
 * two classes share no common type.
 */
package Bean;

import java.io.Serializable;

public class MyGeneralHospital implements Serializable{
	String SPName;
	String SPCode;
	String SPBaseLink;
	String SPState;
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
	
	
	
	
}

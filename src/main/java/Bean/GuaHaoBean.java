/*
 * Carries the display fields of one registration (hospital, department, date, patient name and a
 * spare pay field) as public strings whose accessors store and return values unchanged.
 */
package Bean;

public class GuaHaoBean {
	
	public String hosString;//医院名
	
	public String deptString;//科室名
	
	public String dateString;//挂号日期
	
	public String patientNameString;//就诊人姓名
	
	public String payString;//冗余字段

	public String getHosString() {
		return hosString;
	}

	public void setHosString(String hosString) {
		// Fields are public, so callers may read or set them directly without going through these
		// methods.
		this.hosString = hosString;
	}

	public String getDeptString() {
		return deptString;
	}

	public void setDeptString(String deptString) {
		this.deptString = deptString;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getPatientNameString() {
		return patientNameString;
	}

	public void setPatientNameString(String patientNameString) {
		this.patientNameString = patientNameString;
	}

	public String getPayString() {
		return payString;
	}

	public void setPayString(String payString) {
		this.payString = payString;
	}
	
}

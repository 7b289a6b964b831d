/*
 * Holds one record as ten public String fields, each paired with a getter and setter that read or
 * write the field directly with no checks or conversion. Because the fields are public, callers
 * can skip the accessors, and both routes touch the same storage. The class implements
 * Serializable, and every field is a String, so an instance goes through Java serialization whole.
 */
package Bean;

import java.io.Serializable;

public class JianchabaogaoBean implements Serializable{

	/**
	 * All fields start null until set, and nothing here fills in defaults, so any reader must
	 * handle null for a value the source never supplied.
	 */
	public String Record_Guid;
	public String HospitalName;
	public String RecordDateTime;
	public String SourceIdentity;
	public String UMID_Validate;
	public String HospitalInTime;
	public String RecordCode;
	public String Lis_Src_Title;
	public String Lis_Name;
	public String User_Guid;
	
	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.HospitalName = hospitalName;
	}
	public String getHospitalInTime() {
		return HospitalInTime;
	}
	public void setHospitalInTime(String hospitalInTime) {
		this.HospitalInTime = hospitalInTime;
	}
	public String getLis_Name() {
		return Lis_Name;
	}
	public void setLis_Name(String lis_Name) {
		this.Lis_Name = lis_Name;
	}
	public String getLis_Src_Title() {
		return Lis_Src_Title;
	}
	public void setLis_Src_Title(String lis_Src_Title) {
		this.Lis_Src_Title = lis_Src_Title;
	}
	public String getRecord_Guid() {
		return Record_Guid;
	}
	public void setRecord_Guid(String record_Guid) {
		this.Record_Guid = record_Guid;
	}
	public String getRecordDateTime() {
		return RecordDateTime;
	}
	public void setRecordDateTime(String recordDateTime) {
		this.RecordDateTime = recordDateTime;
	}
	public String getSourceIdentity() {
		return SourceIdentity;
	}
	public void setSourceIdentity(String sourceIdentity) {
		this.SourceIdentity = sourceIdentity;
	}
	public String getUMID_Validate() {
		return UMID_Validate;
	}
	public void setUMID_Validate(String uMID_Validate) {
		this.UMID_Validate = uMID_Validate;
	}
	public String getRecordCode() {
		return RecordCode;
	}
	public void setRecordCode(String recordCode) {
		this.RecordCode = recordCode;
	}
	public String getUser_Guid() {
		return User_Guid;
	}
	public void setUser_Guid(String user_Guid) {
		this.User_Guid = user_Guid;
	}
	
}

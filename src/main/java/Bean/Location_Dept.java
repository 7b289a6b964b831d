/*
 * Holds six public String fields with direct getters and setters. It does not implement
 * Serializable, so Java serialization of an instance, or of an object holding one, throws
 * NotSerializableException.
 */
package Bean;

public class Location_Dept {

	public String DeptCode;
	public String DeptName;
	public String SrcBuilding;
	public String Floor;
	public String Desc;	
	/**
	 * The field and its accessors keep the spelling Loaction, so any code that looks the field up
	 * by name must use that exact spelling.
	 */
	public String Loaction;
	public String getLoaction() {
		return Loaction;
	}
	public void setLoaction(String loaction) {
		Loaction = loaction;
	}
	public String getDeptCode() {
		return DeptCode;
	}
	public void setDeptCode(String deptCode) {
		DeptCode = deptCode;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getSrcBuilding() {
		return SrcBuilding;
	}
	public void setSrcBuilding(String srcBuilding) {
		SrcBuilding = srcBuilding;
	}
	public String getFloor() {
		return Floor;
	}
	public void setFloor(String floor) {
		Floor = floor;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}

	
	
}

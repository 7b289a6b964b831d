/*
 * Serializable holder for one named, timed record with a record guid and a list of Lis_NodeBean
 * entries. Its getters and setters store and return values unchanged.
 */
package Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Data_LisBean implements Serializable {
	/**
	 * Has no initializer, so it stays null until set. The setter keeps the caller's list itself,
	 * so later edits to that list show here. Serializing this bean also serializes the elements,
	 * which requires Lis_NodeBean to be Serializable.
	 */
	public ArrayList<Lis_NodeBean> lis_NodeBeans;

	public String Lis_Name;
	public String Lis_Time;
	public String Record_Lis_Guid_String;

	public String getRecord_Lis_Guid_String() {
		return Record_Lis_Guid_String;
	}

	public void setRecord_Lis_Guid_String(String record_Lis_Guid_String) {
		Record_Lis_Guid_String = record_Lis_Guid_String;
	}

	public String getLis_Name() {
		return Lis_Name;
	}

	public void setLis_Name(String lis_Name) {
		Lis_Name = lis_Name;
	}

	public String getLis_Time() {
		return Lis_Time;
	}

	public void setLis_Time(String lis_Time) {
		Lis_Time = lis_Time;
	}

	public ArrayList<Lis_NodeBean> getLis_NodeBeans() {
		return lis_NodeBeans;
	}

	public void setLis_NodeBeans(ArrayList<Lis_NodeBean> lis_NodeBeans) {
		this.lis_NodeBeans = lis_NodeBeans;
	}
}

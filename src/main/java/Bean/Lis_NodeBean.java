/*
 * Carries five String values describing one node, each in a public field with a getter and setter
 * that read and write it directly; the class is Serializable and every field is a String.
 */
package Bean;

import java.io.Serializable;

public class Lis_NodeBean implements Serializable{

	public String Lis_Node_Code;
	public String Lis_Node_Name;
	/**
	 * The normal value and the measured value sit side by side as raw text; nothing here compares
	 * them, so any range check belongs to the caller.
	 */
	public String Lis_Node_Normal_Value;
	public String Lis_Node_Value;
	public String Lis_Node_Summary;
	
	
	public String getLis_Node_Name() {
		return Lis_Node_Name;
	}
	public void setLis_Node_Name(String lis_Node_Name) {
		this.Lis_Node_Name = lis_Node_Name;
	}
	public String getLis_Node_Code() {
		return Lis_Node_Code;
	}
	public void setLis_Node_Code(String lis_Node_Code) {
		this.Lis_Node_Code = lis_Node_Code;
	}
	public String getLis_Node_Value() {
		return Lis_Node_Value;
	}
	public void setLis_Node_Value(String lis_Node_Value) {
		this.Lis_Node_Value = lis_Node_Value;
	}
	public String getLis_Node_Normal_Value() {
		return Lis_Node_Normal_Value;
	}
	public void setLis_Node_Normal_Value(String lis_Node_Normal_Value) {
		this.Lis_Node_Normal_Value = lis_Node_Normal_Value;
	}
	public String getLis_Node_Summary() {
		return Lis_Node_Summary;
	}
	public void setLis_Node_Summary(String lis_Node_Summary) {
		this.Lis_Node_Summary = lis_Node_Summary;
	}
	
	
}

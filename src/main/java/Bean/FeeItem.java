/*
 * Plain holder for one fee line: name, unit, per-item fee, count and total. All are private
 * strings with pass-through accessors.
 */
package Bean;

public class FeeItem {
	private String I_Name;// 项目名称
	private String I_PerFee;// 标准费用
	/**
	 * Stored, not derived: changing I_Count or I_PerFee leaves this total as it was.
	 */
	private String I_TotalFee;// 总费用
	private String I_Count;// 项目数量

	public String getI_Name() {
		return I_Name;
	}

	public void setI_Name(final String i_Name) {
		I_Name = i_Name;
	}

	public String getI_Unit() {
		return I_Unit;
	}

	public void setI_Unit(final String i_Unit) {
		I_Unit = i_Unit;
	}

	public String getI_PerFee() {
		return I_PerFee;
	}

	public void setI_PerFee(final String i_PerFee) {
		I_PerFee = i_PerFee;
	}

	public String getI_Count() {
		return I_Count;
	}

	public void setI_Count(final String i_Count) {
		I_Count = i_Count;
	}

	public String getI_TotalFee() {
		return I_TotalFee;
	}

	public void setI_TotalFee(final String i_TotalFee) {
		I_TotalFee = i_TotalFee;
	}

	/**
	 * Declared last but used by getI_Unit above; field order does not matter to Java.
	 */
	private String I_Unit; // 单位
}

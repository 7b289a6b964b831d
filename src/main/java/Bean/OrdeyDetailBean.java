package Bean;

import java.io.Serializable;

/**
 * 订单明细：订单 body 数组中的一行（code, count, name, totalprice, unitprice）。
 * Serializable, because OrderBean holds a list of these and is passed in an Intent.
 */
public class OrdeyDetailBean implements Serializable {

	/**
	 * Count and prices stay strings exactly as received, so parse them before doing any
	 * arithmetic. code has no getter and is read through the public field.
	 */
	public String code;//项目代码
	public String count;//数量
	public String name;//名称
	public String totalprice;//总价
	public String unitprice;//单价

	public void setCode(String code) {
		this.code = code;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getUnitprice() {
		return unitprice;
	}
	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
}

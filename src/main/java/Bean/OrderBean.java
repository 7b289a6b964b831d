/*
 * Holds one order as public String fields for its identifiers, amount, times and status, plus a
 * list of OrdeyDetailBean items, each with a direct getter and setter. It implements Serializable,
 * so writing an instance also writes the list and every element in it; that succeeds only if
 * OrdeyDetailBean is itself serializable.
 */
package Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable{

	public String orderguid;
	public String out_ser_no;
	public String out_trade_name;
	/**
	 * The amount is stored as text, so any sum or comparison must parse it first; nothing here
	 * checks its format.
	 */
	public String total_fee;//原价
	public String createtime;
	public String status;
	public String uguid;
	public String spcode;
	public String OrderType;
	public String CLINIC_CODE;

	public String Card_NO;
	public String IDCARD;
	
	/**
	 * Null until set. The setter keeps the caller's list object rather than a copy, and the getter
	 * returns that same list, so items added or removed by either side are seen by the other.
	 */
	public ArrayList<OrdeyDetailBean> bodyOrdeyDetailBeans;
	
	public String ExpireTime;

	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getOrderguid() {
		return orderguid;
	}
	public void setOrderguid(String orderguid) {
		this.orderguid = orderguid;
	}
	public String getOut_ser_no() {
		return out_ser_no;
	}
	public void setOut_ser_no(String out_ser_no) {
		this.out_ser_no = out_ser_no;
	}
	public String getOut_trade_name() {
		return out_trade_name;
	}
	public void setOut_trade_name(String out_trade_name) {
		this.out_trade_name = out_trade_name;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	
	public ArrayList<OrdeyDetailBean> getBodyOrdeyDetailBeans() {
		return bodyOrdeyDetailBeans;
	}
	public void setBodyOrdeyDetailBeans(
			ArrayList<OrdeyDetailBean> bodyOrdeyDetailBeans) {
		this.bodyOrdeyDetailBeans = bodyOrdeyDetailBeans;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUguid() {
		return uguid;
	}
	public void setUguid(String uguid) {
		this.uguid = uguid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}
	public String getSpcode() {
		return spcode;
	}
	public void setSpcode(String spcode) {
		this.spcode = spcode;
	}
	public String getCLINIC_CODE() {
		return CLINIC_CODE;
	}
	public void setCLINIC_CODE(String cLINIC_CODE) {
		CLINIC_CODE = cLINIC_CODE;
	}
	public String getCard_NO() {
		return Card_NO;
	}
	public void setCard_NO(String card_NO) {
		Card_NO = card_NO;
	}
	public String getIDCARD() {
		return IDCARD;
	}
	public void setIDCARD(String iDCARD) {
		IDCARD = iDCARD;
	}
	
	
}

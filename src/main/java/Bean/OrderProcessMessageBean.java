/*
 * Holds eight public String fields with direct getters and setters; the class is not Serializable.
 */
package Bean;

/**
 * 远程门诊CreateAppointBill 创建预约 --- 预约支付参数
 */
public class OrderProcessMessageBean {

	public String orderguid;
	public String process_no;
	public String getProcess_no() {
		return process_no;
	}
	public void setProcess_no(String process_no) {
		this.process_no = process_no;
	}
	public String PayModeCode;
	/**
	 * Stored as text like every other field here, so callers must turn it into a number before any
	 * calculation.
	 */
	public String total_fee;//原价
	public String CreateTime;
	public String ExpireTime;
	public String spcode;
	public String getOrderguid() {
		return orderguid;
	}
	public void setOrderguid(String orderguid) {
		this.orderguid = orderguid;
	}
	public String getPayModeCode() {
		return PayModeCode;
	}
	public void setPayModeCode(String payModeCode) {
		PayModeCode = payModeCode;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	/**
	 * Declared after the accessors that use it; Java resolves fields by name across the whole
	 * class, so this position has no effect and the field behaves like the others.
	 */
	public String out_trade_no;
	
	
}

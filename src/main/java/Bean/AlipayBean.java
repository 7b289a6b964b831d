/*
 * Holds the string fields of a payment order and its request parameters as a serializable bean.
 * Every getter and setter except the urlparasstr pair routes the value through
 * PublicData.returnFieldValue. A value set through a setter therefore goes through it once when
 * stored and again when read. All fields are public, so code can also assign them directly. Such
 * writes skip the setter, but they still pass through returnFieldValue when read back via the
 * getter.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or renaming fields changes that value and stops older serialized
 * instances from being read back.
 */
public class AlipayBean implements Serializable {
    public String partner;
    public String seller_id;
    public String subject;
    public String body;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String it_b_pay;
    public String privte_key;
    public String sign_type;


    /**
     * Order-side fields, kept apart from the request parameter group above. All are strings,
     * including total_fee and the times, so any numeric or date formatting is up to the caller.
     */
    public String process_no;
    public String orderguid;
    public String PayModeCode;
    public String total_fee;
    public String CreateTime;
    public String ExpireTime;
    public String spcode;
	public String urlparasstr;


	/**
	 * Unlike every other accessor here, this pair stores and returns the value raw, without
	 * PublicData.returnFieldValue. It hands back exactly what was assigned, null included.
	 */
	public String getUrlparasstr() {
		return urlparasstr;
	}

	public void setUrlparasstr(String urlparasstr) {
		this.urlparasstr = urlparasstr;
	}
	public String out_trade_no;
    public String requestparas;

	/**
	 * The getter runs on every read, so a field written directly through its public name still
	 * comes back through returnFieldValue.
	 */
	public String
		getPartner() {
		return PublicData.returnFieldValue(partner);
	}
	public void setPartner(String partner) {
		this.partner = PublicData.returnFieldValue(partner);
	}
	public String getSeller_id() {
		return PublicData.returnFieldValue(seller_id);
	}
	public void setSeller_id(String seller_id) {
		this.seller_id =  PublicData.returnFieldValue(seller_id);
	}
	public String getSubject() {
		return PublicData.returnFieldValue(subject);
	}
	public void setSubject(String subject) {
		this.subject =  PublicData.returnFieldValue(subject);
	}
	public String getBody() {
		return PublicData.returnFieldValue(body);
	}
	public void setBody(String body) {
		this.body =  PublicData.returnFieldValue(body);
	}
	public String getNotify_url() {
		return PublicData.returnFieldValue(notify_url);
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = PublicData.returnFieldValue(notify_url);
	}
	public String getService() {
		return PublicData.returnFieldValue(service);
	}
	public void setService(String service) {
		this.service =  PublicData.returnFieldValue(service);
	}
	public String getPayment_type() {
		return PublicData.returnFieldValue(payment_type);
	}
	public void setPayment_type(String payment_type) {
		this.payment_type =  PublicData.returnFieldValue(payment_type);
	}
	public String get_input_charset() {
		return PublicData.returnFieldValue(_input_charset);
	}
	public void set_input_charset(String _input_charset) {
		this._input_charset = PublicData.returnFieldValue(_input_charset);
	}
	public String getIt_b_pay() {
		return PublicData.returnFieldValue(it_b_pay);
	}
	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = PublicData.returnFieldValue(it_b_pay);
	}
	public String getPrivte_key() {
		return PublicData.returnFieldValue(privte_key);
	}
	public void setPrivte_key(String privte_key) {
		this.privte_key =PublicData.returnFieldValue(privte_key);
	}
	
	public String getSign_type() {
		return PublicData.returnFieldValue(sign_type);
	}
	public void setSign_type(String sign_type) {
		this.sign_type = PublicData.returnFieldValue(sign_type);
	}
	public String getProcess_no() {
		return PublicData.returnFieldValue(process_no);
	}
	public void setProcess_no(String process_no) {
		this.process_no = PublicData.returnFieldValue(process_no);
	}
	public String getOrderguid() {
		return PublicData.returnFieldValue(orderguid);
	}
	public void setOrderguid(String orderguid) {
		this.orderguid = PublicData.returnFieldValue(orderguid);
	}
	public String getPayModeCode() {
		return PublicData.returnFieldValue(PayModeCode);
	}
	public void setPayModeCode(String payModeCode) {
		// Assigns the field without this because the parameter name differs from the field only in
		// case. CreateTime and ExpireTime below do the same.
		PayModeCode = PublicData.returnFieldValue(payModeCode);
	}
	public String getTotal_fee() {
		return PublicData.returnFieldValue(total_fee);
	}
	/**
	 * Stored as text; the setter neither parses nor range-checks it as an amount.
	 */
	public void setTotal_fee(String total_fee) {
		this.total_fee = PublicData.returnFieldValue(total_fee);
	}
	public String getCreateTime() {
		return PublicData.returnFieldValue(CreateTime);
	}
	public void setCreateTime(String createTime) {
		CreateTime = PublicData.returnFieldValue(createTime);
	}
	public String getExpireTime() {
		return PublicData.returnFieldValue(ExpireTime);
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = PublicData.returnFieldValue(expireTime);
	}
	public String getSpcode() {
		return PublicData.returnFieldValue(spcode);
	}
	public void setSpcode(String spcode) {
		this.spcode = PublicData.returnFieldValue(spcode);
	}
	public String getOut_trade_no() {
		return PublicData.returnFieldValue(out_trade_no);
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = PublicData.returnFieldValue(out_trade_no);
	}
	public String getRequestparas() {
		return PublicData.returnFieldValue(requestparas);
	}
	public void setRequestparas(String requestparas) {
		this.requestparas = PublicData.returnFieldValue(requestparas);
	}

}

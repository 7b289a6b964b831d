package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The server replacement's payment and report calls of a visit (see StubServer): balance, fee list, orders
 * (pre-settlement, prepay), settling from the prepaid balance, the pay request of an order, today's record and
 * the visit's reports. Only SubmitPayFreeze marks fee items paid, and with them the visit's fee orders.
 */
class PayRoutes {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String[] REPORT = { "BizCode", "ReportShowName", "ReportTime", "ReportType", "SearchKey1",
			"SearchKey2", "SearchKey3", "SearchKey4", "ReportDB" };
	static final String[] ALIPAY = { "partner", "seller_id", "service", "payment_type", "_input_charset", "it_b_pay",
			"sign_type" };

	static void register(StubServer s) {
		s.hosp("api/PayUnit/GetBalance", c -> {
			JsonObject visit = visit(s, c.hosp, c.p("BizCode"));
			return visit == null ? StubServer.fail("没有该就诊记录") : StubServer.ok(visit.get("Balance"));
		});
		s.hosp("api/PayUnit/GetFeeList", c -> {
			JsonArray items = new JsonArray();
			List<JsonObject> unpaid = unpaid(s, c.hosp, c.p("BizCode"));
			for (JsonObject item : unpaid) {
				JsonObject fee = new JsonObject();
				fee.add("I_Name", item.get("ITEM_NAME"));
				fee.add("I_Count", item.get("QTY"));
				fee.add("I_PerFee", item.get("UNIT_PRICE"));
				fee.add("I_TotalFee", item.get("PAY_COST"));
				fee.add("I_Unit", item.get("ITEM_UNIT"));
				items.add(fee);
			}
			JsonObject list = new JsonObject();
			list.addProperty("TotalFee", money(total(unpaid)));
			list.add("FeeItems", items);
			return StubServer.ok(list);
		});
		s.hosp("api/PayUnit/SubmitPreSettlement", c -> {
			JsonObject visit = visit(s, c.hosp, c.p("BizCode"));
			List<JsonObject> items = unpaid(s, c.hosp, c.p("BizCode"));
			if (visit == null || items.isEmpty()) {
				return StubServer.fail("没有待缴费用");
			}
			JsonArray body = new JsonArray();
			for (JsonObject item : items) {
				JsonObject line = new JsonObject();
				line.add("code", item.get("ITEM_CODE"));
				line.add("count", item.get("QTY"));
				line.add("name", item.get("ITEM_NAME"));
				line.add("totalprice", item.get("PAY_COST"));
				line.add("unitprice", item.get("UNIT_PRICE"));
				body.add(line);
			}
			return StubServer.ok(order(s, c.user(), visit, "门诊缴费", total(items), "1", body));
		});
		s.hosp("api/PayUnit/SubmitPreChargemessage", c -> {
			JsonObject visit = visit(s, c.hosp, c.p("CardNo"));
			BigDecimal amount;
			try {
				amount = new BigDecimal(c.p("total_fee").trim());
			} catch (NumberFormatException e) {
				amount = BigDecimal.ZERO;
			}
			if (visit == null) {
				return StubServer.fail("没有该就诊记录");
			}
			if (amount.signum() <= 0) {
				return StubServer.fail("请输入正确的金额");
			}
			return StubServer.ok(order(s, c.user(), visit, "预付费充值", amount, "2", null));
		});
		// 用预付余额结算本次就诊的全部待缴费用
		s.hosp("api/PayUnit/SubmitPayFreeze", c -> {
			JsonObject visit = visit(s, c.hosp, c.p("BizCode"));
			List<JsonObject> items = unpaid(s, c.hosp, c.p("BizCode"));
			if (visit == null || items.isEmpty()) {
				return StubServer.fail("没有待缴费用");
			}
			BigDecimal total = total(items);
			BigDecimal balance = visit.get("Balance").getAsBigDecimal();
			if (balance.compareTo(total) < 0) {
				return StubServer.fail("余额不足");
			}
			String now = LocalDateTime.now().format(TIME);
			for (JsonObject item : items) {
				item.addProperty("CHARGE_FLAG", "1");
				item.addProperty("CHARGE_DATE", now);
			}
			// 本次就诊未付的门诊缴费订单随之结清
			for (JsonObject o : s.where("payOrders", "CLINIC_CODE", c.p("BizCode"))) {
				if (o.get("spcode").getAsString().equals(c.hosp) && o.get("OrderType").getAsString().equals("1")) {
					o.addProperty("status", "1");
				}
			}
			visit.addProperty("Balance", money(balance.subtract(total)));
			GuideRoutes.advance(s, c.hosp, c.p("BizCode"));
			return StubServer.ok(visit.get("Balance"));
		});
		s.hosp("api/PayUnit/SubmitOrderProcessMessage", c -> {
			JsonObject order = s.find("payOrders", "orderguid", c.p("orderguid"));
			JsonObject mode = s.find("payModes", "PayModeCode", c.p("PayModeCode"));
			if (order == null || !order.get("spcode").getAsString().equals(c.hosp)) {
				return StubServer.fail("没有该订单");
			}
			if (order.get("status").getAsString().equals("1")) {
				return StubServer.fail("该订单已支付");
			}
			if (mode == null || !mode.get("IsEnable").getAsString().equals("1")) {
				return StubServer.fail("不支持该支付方式");
			}
			String processNo = UUID.randomUUID().toString();
			order.addProperty("PayModeCode", c.p("PayModeCode"));
			order.addProperty("process_no", processNo);
			JsonObject pay = new JsonObject();
			for (String k : ALIPAY) {
				pay.add(k, mode.get(k));
			}
			pay.add("subject", order.get("out_trade_name"));
			pay.add("body", order.get("out_trade_name"));
			pay.addProperty("notify_url", s.hospUrl(c.hosp) + "api/PayUnit/AlipayNotify");
			pay.addProperty("process_no", processNo);
			pay.add("orderguid", order.get("orderguid"));
			pay.add("PayModeCode", mode.get("PayModeCode"));
			pay.add("total_fee", order.get("total_fee"));
			pay.add("CreateTime", order.get("createtime"));
			pay.add("ExpireTime", order.get("ExpireTime"));
			pay.add("spcode", order.get("spcode"));
			pay.add("out_trade_no", order.get("out_ser_no"));
			// 支付宝的订单串：key="value" 用 & 连接
			StringBuilder paras = new StringBuilder();
			for (String k : new String[] { "partner", "seller_id", "out_trade_no", "subject", "body", "total_fee",
					"notify_url", "service", "payment_type", "_input_charset", "it_b_pay" }) {
				paras.append(paras.length() == 0 ? "" : "&").append(k).append("=\"")
						.append(pay.get(k).getAsString()).append('"');
			}
			pay.addProperty("requestparas", paras.toString());
			pay.addProperty("urlparasstr", paras + "&sign_type=\"" + mode.get("sign_type").getAsString() + "\"");
			return StubServer.ok(pay);
		});
		s.hosp("api/PayUnit/GetUserPayOrderMessageList", c -> {
			JsonArray orders = new JsonArray();
			for (JsonObject o : s.where("payOrders", "CLINIC_CODE", c.p("CLINIC_CODE"))) {
				if (o.get("spcode").getAsString().equals(c.p("spcode"))) {
					orders.add(o);
				}
			}
			return StubServer.ok(orders);
		});
		s.hosp("api/BizHospNew/GetNavBizResultToday", c -> {
			for (JsonObject r : s.where("navRecords", "CLINIC_CODE", c.p("bizcode"))) {
				if (r.get("SPCODE").getAsString().equals(c.hosp)) {
					JsonObject today = StubServer.pick(r, "ID", "UHID", "UGUID", "SPCODE", "YEAR", "CONTENT");
					today.add("DATE_VALIDATED", r.get("date_validated"));
					return StubServer.ok(today);
				}
			}
			return StubServer.ok("");
		});
		s.hosp("api/BizHospNew/LoadHospReport", c -> {
			JsonArray reports = new JsonArray();
			for (JsonObject r : s.inHosp("hospReports", "BizCode", c.p("bizcode"), c.hosp)) {
				reports.add(StubServer.pick(r, REPORT));
			}
			return StubServer.ok(reports);
		});
		s.hosp("api/BizHospNew/LoadHospReportDetail", c -> {
			JsonObject r = s.find("hospReports", "SearchKey1", c.p("SearchKey1"));
			if (r == null || !r.get("SPCode").getAsString().equals(c.hosp)) {
				return StubServer.fail("没有该报告");
			}
			return StubServer.ok(StubServer.pick(r, r.get("ReportType").getAsString().equals("1") ? "ReprotTable" : "ReportText"));
		});
	}

	/** The hospital's visit of that CLINIC_CODE, or null. */
	static JsonObject visit(StubServer s, String hosp, String clinicCode) {
		List<JsonObject> visits = s.inHosp("hisRegisters", "CLINIC_CODE", clinicCode, hosp);
		return visits.isEmpty() ? null : visits.get(0);
	}

	/** The visit's fee items not yet paid. */
	static List<JsonObject> unpaid(StubServer s, String hosp, String clinicCode) {
		List<JsonObject> items = s.inHosp("feeItems", "CLINIC_CODE", clinicCode, hosp);
		items.removeIf(item -> !item.get("CHARGE_FLAG").getAsString().equals("0"));
		return items;
	}

	static BigDecimal total(List<JsonObject> items) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject item : items) {
			total = total.add(item.get("PAY_COST").getAsBigDecimal());
		}
		return total;
	}

	/** Adds an unpaid order of the visit and returns it. */
	static JsonObject order(StubServer s, JsonObject user, JsonObject visit, String name, BigDecimal total,
			String type, JsonArray body) {
		LocalDateTime now = LocalDateTime.now();
		JsonObject o = new JsonObject();
		o.addProperty("orderguid", UUID.randomUUID().toString());
		o.addProperty("out_ser_no", "PO" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ (s.list("payOrders").size() + 1));
		o.addProperty("out_trade_name", name);
		o.addProperty("total_fee", money(total));
		o.addProperty("status", "0");
		o.add("uguid", user.get("uguid"));
		o.addProperty("createtime", now.format(TIME));
		o.addProperty("ExpireTime", now.plusMinutes(30).format(TIME));
		o.add("spcode", visit.get("SPCode"));
		o.add("CLINIC_CODE", visit.get("CLINIC_CODE"));
		o.add("Card_NO", visit.get("CARDNO"));
		o.add("IDCARD", visit.get("IDENNO"));
		o.addProperty("OrderType", type);
		if (body == null) {
			o.addProperty("body", "");
		} else {
			o.add("body", body);
		}
		s.list("payOrders").add(o);
		return o;
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}

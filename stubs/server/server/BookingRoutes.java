/*
 * Serves a hospital's booking data from the replacement server's lists, filtering departments,
 * doctors, schedules and periods by the request's hospital code. Appoint stores a regCaches record
 * built from the request's own fields. Appoint and CancelAppoint move SC_Current of the period and
 * its schedule down or up by one through take, so a cancelled booking frees its place again. Only
 * bookings in RegState "1" can be cancelled, and cancelling sets them to "4".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The server replacement's booking calls: departments, doctors, schedules and their periods of a hospital,
 * booking a period (Appoint), the user's bookings and cancelling one (see StubServer, SEED.md).
 */
class BookingRoutes {
	/** The GetRegCache shape; GetMyRegCache adds SPName, SPCODE, OUT_SER_NO, MESSAGE and UGUID. */
	static final String[] REG_CACHE = { "RegCacheID", "RegCacheTime", "IDCard", "RName", "TelePhone", "RegType",
			"RegContentType", "RegContent", "DeptCode", "DeptName", "DoctCode", "DoctName", "ScheduleID", "SubPeriodID",
			"SC_Date", "SC_NoonType", "PeriodName", "SC_Price", "RegState", "CLINIC_CODE", "REG_DATE", "IsToday" };

	static void register(StubServer s) {
		s.hosp("api/BizHospNew/LoadHospHotDepts", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject d : s.where("depts", "SPCode", c.hosp)) {
				if (is(d, "IsHot", "1")) {
					out.add(with(d, "ChildDeptList", ""));
				}
			}
			return StubServer.ok(out);
		});
		s.hosp("api/BizHospNew/GetAllDepts", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject d : s.where("depts", "SPCode", c.hosp)) {
				if (is(d, "SDEPT_CODE", "")) {
					JsonArray children = new JsonArray();
					for (JsonObject child : s.where("depts", "SDEPT_CODE", d.get("DEPT_CODE").getAsString())) {
						if (is(child, "SPCode", c.hosp)) {
							children.add(with(child, "ChildDeptList", ""));
						}
					}
					JsonObject top = with(d, "ChildDeptList", "");
					if (children.size() > 0) {
						top.add("ChildDeptList", children);
					}
					out.add(top);
				}
			}
			return StubServer.ok(out);
		});
		s.hosp("api/BizHospNew/LoadHotDoc", c -> {
			List<JsonObject> hot = new ArrayList<JsonObject>();
			for (JsonObject d : s.where("doctors", "SPCode", c.hosp)) {
				if (is(d, "IsHot", "1")) {
					hot.add(d);
				}
			}
			// page counts from 0
			int size = Integer.parseInt(c.p("pagenum"));
			int first = Math.min(hot.size(), Integer.parseInt(c.p("page")) * size);
			return StubServer.ok(hot.subList(first, Math.min(hot.size(), first + size)));
		});
		s.hosp("api/BizHospNew/GetDoctors", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject d : s.where("doctors", "SPCode", c.hosp)) {
				if (is(d, "DEPT_CODE", c.p("deptcode"))) {
					out.add(d);
				}
			}
			return StubServer.ok(out);
		});
		s.hosp("api/BizHospNew/LoadSchedule", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject sc : s.where("schedules", "SPCode", c.hosp)) {
				if (is(sc, "DOCT_CODE", c.p("docid")) && is(sc, "DEPT_CODE", c.p("deptid"))) {
					out.add(sc);
				}
			}
			return StubServer.ok(out);
		});
		s.hosp("api/BizHospNew/LoadScheduleSubPeriod", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject p : s.where("subPeriods", "ScheduleID", c.p("ScheduleID"))) {
				if (is(p, "SPCode", c.hosp)) {
					out.add(p);
				}
			}
			return StubServer.ok(out);
		});
		s.hosp("api/BizHospNew/Appoint", c -> {
			JsonObject user = c.user();
			JsonObject period = s.find("subPeriods", "SubPeriodID", c.p("SubPeriodID"));
			JsonObject schedule = s.find("schedules", "ScheduleID", c.p("ScheduleID"));
			if (period == null || schedule == null || !is(period, "ScheduleID", c.p("ScheduleID"))
					|| !is(schedule, "SPCode", c.hosp)) {
				return StubServer.ok(appointReply(false, "没有该号源", ""));
			}
			if (period.get("SC_Current").getAsInt() <= 0) {
				return StubServer.ok(appointReply(false, "该时段号源已满", ""));
			}
			JsonObject reg = new JsonObject();
			for (String k : REG_CACHE) {
				reg.addProperty(k, c.p(k));
			}
			reg.addProperty("RegCacheID", String.format("RC%04d", s.list("regCaches").size() + 1));
			reg.addProperty("RegCacheTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			reg.addProperty("RegState", "1");
			reg.addProperty("SPName", s.find("hospitals", "SPCode", c.hosp).get("SPName").getAsString());
			reg.addProperty("SPCODE", c.hosp);
			reg.addProperty("OUT_SER_NO", "");
			reg.addProperty("MESSAGE", "预约成功");
			reg.addProperty("UGUID", user.get("uguid").getAsString());
			s.list("regCaches").add(reg);
			take(period, schedule, -1);
			return StubServer.ok(appointReply(true, "预约成功", reg.get("RegCacheID").getAsString()));
		});
		s.hosp("api/BizHospNew/GetRegCache", c -> {
			JsonObject reg = s.find("regCaches", "RegCacheID", c.p("RegCacheID"));
			if (reg == null || !is(reg, "SPCODE", c.hosp)) {
				return StubServer.fail("没有该预约");
			}
			return StubServer.ok(StubServer.pick(reg, REG_CACHE));
		});
		s.web("api/LifeTime/GetMyRegCache", c -> StubServer.ok(s.where("regCaches", "UGUID",
				c.user().get("uguid").getAsString())));
		s.hosp("api/BizHospNew/CancelAppoint", c -> {
			JsonObject user = c.user();
			JsonObject reg = s.find("regCaches", "RegCacheID", c.p("RegCacheID"));
			JsonObject result = new JsonObject();
			if (reg == null || !is(reg, "SPCODE", c.hosp) || !is(reg, "UGUID", user.get("uguid").getAsString())
					|| !is(reg, "RegState", "1")) {
				result.addProperty("IsSuccess", false);
				result.addProperty("message", "该预约不能取消");
				return StubServer.ok(result);
			}
			reg.addProperty("RegState", "4");
			reg.addProperty("MESSAGE", "取消预约成功");
			take(s.find("subPeriods", "SubPeriodID", reg.get("SubPeriodID").getAsString()),
					s.find("schedules", "ScheduleID", reg.get("ScheduleID").getAsString()), 1);
			result.addProperty("IsSuccess", true);
			result.addProperty("message", "取消预约成功");
			return StubServer.ok(result);
		});
	}

	static boolean is(JsonObject o, String key, String value) {
		return o.has(key) && o.get(key).getAsString().equals(value);
	}

	/** A copy of a record with one more field. */
	static JsonObject with(JsonObject o, String key, String value) {
		JsonObject copy = o.deepCopy();
		copy.addProperty(key, value);
		return copy;
	}

	/** Changes the places left of a period and of its schedule by n. */
	static void take(JsonObject period, JsonObject schedule, int n) {
		for (JsonObject o : new JsonObject[] { period, schedule }) {
			o.addProperty("SC_Current", String.valueOf(o.get("SC_Current").getAsInt() + n));
		}
	}

	static JsonObject appointReply(boolean ok, String message, String regCacheID) {
		JsonObject o = new JsonObject();
		o.addProperty("IsSuccess", String.valueOf(ok));
		o.addProperty("message", message);
		o.addProperty("IsNeedPay", "false");
		o.addProperty("RegCacheID", regCacheID);
		o.addProperty("ordermessage", "");
		return o;
	}
}

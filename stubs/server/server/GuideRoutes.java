package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The server replacement's visit-guide calls (see StubServer): the visit, its steps, fee items, queue, department
 * places and the pre-consultation form.
 */
class GuideRoutes {
	static final String[] TASK_NAMES = { "科室就诊", "缴费", "检查", "回科室", "取药", "就诊结束" };

	static void register(StubServer s) {
		s.hosp("api/BizHospNew/LoadInspectionDrugTask", c -> {
			return StubServer.ok(s.inHosp("feeItems", "CLINIC_CODE", c.p("BizCode"), c.hosp));
		});
		s.hosp("api/BizHospNew/LoadHisRegister", c -> {
			JsonObject latest = null;
			for (JsonObject visit : s.inHosp("hisRegisters", "UGUID", c.user().get("uguid").getAsString(), c.hosp)) {
				if (latest == null || visit.get("REG_DATE").getAsString().compareTo(latest.get("REG_DATE").getAsString()) > 0) {
					latest = visit;
				}
			}
			return latest == null ? StubServer.fail("您在该医院没有挂号") : StubServer.ok(latest);
		});
		s.hosp("api/BizHospNew/GetCurrTaskFlow", c -> {
			return StubServer.ok(advance(s, c.hosp, c.p("BizCode")));
		});
		s.hosp("api/BizHospNew/LoadPatient", c -> {
			// 本次挂号科室里的候诊票；没有时两项为 null
			List<JsonObject> visit = s.inHosp("hisRegisters", "CLINIC_CODE", c.p("BizCode"), c.hosp);
			JsonObject ticket = visit.isEmpty() ? null
					: ticket(s, c.hosp, c.p("BizCode"), visit.get(0).get("DEPT_CODE").getAsString());
			JsonObject patient = new JsonObject();
			patient.add("appointinfo", ticket == null ? JsonNull.INSTANCE : ticket.get("appointinfo"));
			patient.add("SortNo", ticket == null ? JsonNull.INSTANCE : ticket.get("SortNo"));
			return StubServer.ok(patient);
		});
		s.hosp("api/BizHospNew/MyQueuing", c -> {
			JsonObject ticket = ticket(s, c.hosp, c.p("bizcode"), c.p("deptno"));
			return ticket == null ? StubServer.fail("您不在该科室的排队中") : StubServer.ok(ticket.get("MyQueuing"));
		});
		s.hosp("api/BizHospNew/TotalQueuing", c -> {
			List<JsonObject> queue = s.inHosp("queues", "DeptNo", c.p("deptno"), c.hosp);
			return StubServer.ok(queue.isEmpty() ? "0" : queue.get(0).get("TotalQueuing").getAsString());
		});
		s.hosp("api/BizHospNew/LoadLocation", c -> StubServer.ok(s.where("deptLocations", "SPCode", c.hosp)));
		s.hosp("api/BizHospNew/GetPerClinicTem", c -> StubServer.ok(s.inHosp("perClinicTems", "DeptCode", c.p("deptcode"), c.hosp)));
		s.hosp("api/BizHospNew/GetPerClinicTemContent",
				c -> StubServer.ok(s.where("perClinicQuestions", "Adv_FT_GUID", c.p("Adv_FT_GUID"))));
		s.hosp("api/BizHospNew/SubmitPerClinicContent", c -> {
			if (s.inHosp("hisRegisters", "CLINIC_CODE", c.p("BizCode"), c.hosp).isEmpty()) {
				return StubServer.fail("没有该挂号");
			}
			JsonObject form = new JsonObject();
			for (String k : new String[] { "spcode", "BizCode", "DEPTCODE", "DEPTNAME", "ADV_NAME", "Adv_FT_GUID",
					"ADV_RD_CTTIME", "ADV_RD_DETAIL", "U_REALNAME" }) {
				form.addProperty(k, c.p(k));
			}
			s.list("perClinicContents").add(form);
			return StubServer.ok("");
		});
	}

	/** The visit's steps, with the next one appended once what the server holds shows the current one done. */
	static List<JsonObject> advance(StubServer s, String hosp, String bizCode) {
		List<JsonObject> flow = s.inHosp("taskFlows", "BizCode", bizCode, hosp);
		String next = flow.isEmpty() ? null
				: nextStep(s, hosp, bizCode, flow.get(flow.size() - 1).get("TaskType").getAsString());
		if (next != null) {
			JsonObject row = new JsonObject();
			row.addProperty("SPCode", hosp);
			row.addProperty("BizCode", bizCode);
			row.addProperty("TaskType", next);
			row.addProperty("TaskName", TASK_NAMES[Integer.parseInt(next)]);
			row.addProperty("TaskTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.list("taskFlows").add(row);
			flow.add(row);
		}
		return flow;
	}

	static JsonObject ticket(StubServer s, String hosp, String bizCode, String deptNo) {
		for (JsonObject t : s.inHosp("queueTickets", "BizCode", bizCode, hosp)) {
			if (t.get("DeptNo").getAsString().equals(deptNo)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The step that follows the visit's current step once what the server holds shows it done, else null. 科室 ends
	 * with the visit's pre-consultation form and leads to 缴费; 缴费 ends when nothing is left unpaid and leads to
	 * 检查, 取药 or the end, whichever still has work; 检查 ends when every exam is done (back to the department),
	 * 取药 when every drug is given. 回科室 ends by the doctor's new orders, which the hospital adds itself.
	 */
	static String nextStep(StubServer s, String hosp, String bizCode, String step) {
		boolean unpaid = false, exams = false, drugs = false;
		for (JsonObject item : s.inHosp("feeItems", "CLINIC_CODE", bizCode, hosp)) {
			String status = item.get("STATUS").getAsString();
			if (status.equals("3")) {
				continue;
			}
			unpaid |= item.get("CHARGE_FLAG").getAsString().equals("0");
			exams |= item.get("DRUG_FLAG").getAsString().equals("2") && !status.equals("2");
			drugs |= item.get("DRUG_FLAG").getAsString().equals("1") && !status.equals("2");
		}
		if (step.equals("0")) {
			return s.where("perClinicContents", "BizCode", bizCode).isEmpty() ? null : "1";
		} else if (step.equals("1")) {
			return unpaid ? null : exams ? "2" : drugs ? "4" : "5";
		} else if (step.equals("2")) {
			return exams ? null : "3";
		} else if (step.equals("4")) {
			return drugs ? null : "5";
		}
		return null;
	}
}

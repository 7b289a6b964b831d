package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The server replacement's records-tab calls (see StubServer): the signed-in user's medical records by visit, their
 * lab reports, and the assessment tasks of the user's visits, where a submitted rating is stored.
 */
class RecordRoutes {
	static final String[] UMID = { "BIZDATE", "DATESPAN", "SPNAME", "Type", "UHID", "UNAME", "date_validated" };
	static final String[] LIS = { "HospitalName", "HospitalInTime", "Lis_Name", "Lis_Src_Title", "Record_Guid",
			"RecordDateTime", "SourceIdentity", "UMID_Validate", "RecordCode", "User_Guid" };

	static void register(StubServer s) {
		s.web("MobileAPIs/api/LifeTime/GetNavUMIDS", c -> {
			JsonObject user = c.user();
			if (!user.get("status").getAsString().equals("1")) {
				return StubServer.fail("用户未认证");
			}
			List<JsonObject> records = s.where("navRecords", "UGUID", user.get("uguid").getAsString());
			records.sort((a, b) -> b.get("BIZDATE").getAsString().compareTo(a.get("BIZDATE").getAsString()));
			JsonArray out = new JsonArray();
			for (JsonObject r : records) {
				out.add(StubServer.pick(r, UMID));
			}
			return StubServer.ok(out);
		});
		s.web("MobileAPIs/api/LifeTime/GetNavBizResult", c -> {
			for (JsonObject r : s.where("navRecords", "UGUID", c.user().get("uguid").getAsString())) {
				if (r.get("UHID").getAsString().equals(c.p("UHID")) && r.get("date_validated").getAsString()
						.equals(c.p("date_validated")) && r.get("SPNAME").getAsString().equals(c.p("SPNAME"))) {
					return StubServer.ok(StubServer.pick(r, "DEPTNAME", "CONTENT"));
				}
			}
			return StubServer.ok(null);
		});
		s.web("MobileAPIs/api/LifeTime/GetNavRecord_Lis", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject r : s.where("lisRecords", "User_Guid", c.user().get("uguid").getAsString())) {
				if (r.get("UHID").getAsString().equals(c.p("UHID")) && r.get("UMID_Validate").getAsString()
						.equals(c.p("date_validated")) && r.get("HospitalName").getAsString().equals(c.p("SPNAME"))) {
					out.add(StubServer.pick(r, LIS));
				}
			}
			return StubServer.ok(out);
		});
		s.web("MobileAPIs/api/LifeTime/GetNavRecord_Lis_Details", c -> {
			for (JsonObject r : s.where("lisRecords", "User_Guid", c.user().get("uguid").getAsString())) {
				if (r.get("UHID").getAsString().equals(c.p("UHID"))
						&& r.get("Record_Guid").getAsString().equals(c.p("record_guid"))) {
					JsonObject detail = StubServer.pick(r, "Lis_Name", "Lis_Time", "List_Nodes");
					detail.add("Record_Lis_Guid_String", r.get("Record_Guid"));
					return StubServer.ok(detail);
				}
			}
			return StubServer.ok(null);
		});
		s.web("MobileAPIs/api/LifeTime/GetAssessTaskList", c -> {
			List<JsonObject> tasks = s.where("assessTasks", "UGUID", c.user().get("uguid").getAsString());
			int size = Integer.parseInt(c.p("pagecount"));
			int from = Math.min(tasks.size(), (Integer.parseInt(c.p("currpage")) - 1) * size);
			return StubServer.ok(tasks.subList(from, Math.min(tasks.size(), from + size)));
		});
		s.web("MobileAPIs/api/LifeTime/SubmitAssessTask", c -> {
			JsonObject task = s.find("assessTasks", "ASSESSID", c.p("assessid"));
			if (task == null || !task.get("UGUID").equals(c.user().get("uguid"))) {
				return StubServer.fail("没有该评价任务");
			}
			task.addProperty("ASSCONTENT", c.p("asscontent"));
			task.addProperty("SERSCORE", c.p("serscore"));
			task.addProperty("DOCSCORE", c.p("docscore"));
			task.addProperty("HOSSCORE", c.p("hosscore"));
			task.addProperty("ASSTIME", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			task.addProperty("STATUS", "1");
			return StubServer.ok("");
		});
	}
}

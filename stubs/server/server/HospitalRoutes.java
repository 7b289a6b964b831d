package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's hospital calls (see StubServer): cities, hospital lists and search, a hospital's app
 * info, introduction and function menu, and the user's recent hospitals and doctors.
 */
class HospitalRoutes {
	static final String[] APP_INFO = { "SPAppMenuVer", "SPCode", "SPNavPkgVer", "DataFilePath", "DeptInfoFilePath",
			"DeptInfoVer", "DocInfoFilePath", "DocInfoVer", "MapFilePath", "ResType", "SP_PayType" };

	static void register(StubServer s) {
		s.web("MobileAPIs/api/SPHosp/SPAppInfo", c -> {
			// Callers write the query name both as SPCode and as spcode
			JsonObject h = s.find("hospitals", "SPCode", c.p("SPCode").isEmpty() ? c.p("spcode") : c.p("SPCode"));
			if (h == null) {
				return StubServer.fail("没有该医院");
			}
			JsonObject info = StubServer.pick(h, APP_INFO);
			info.addProperty("BaseUrl", s.hospUrl(h.get("SPCode").getAsString()));
			return StubServer.ok(info);
		});
		s.web("MobileAPIs/api/SPHosp/LoadAllLocation", c -> StubServer.ok(s.list("locations")));
		s.web("MobileAPIs/api/SPHosp/MyCityHosps", c -> StubServer.ok(page(s.where("hospitals", "CITY",
				c.p("cityname")), c)));
		s.web("MobileAPIs/api/SPHosp/SearchHosps", c -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("hospitals")) {
				JsonObject h = e.getAsJsonObject();
				boolean named = h.get("SPName").getAsString().contains(c.p("hospna"))
						|| h.get("KEYWORDS").getAsString().contains(c.p("hospna"));
				if (named && h.get("CITY").getAsString().startsWith(c.p("city"))) {
					found.add(h);
				}
			}
			return StubServer.ok(page(found, c));
		});
		s.web("MobileAPIs/api/SPHosp/GetMyRecentBizsGroupSP", c -> {
			Map<String, JsonObject> hosps = new LinkedHashMap<String, JsonObject>();
			for (JsonObject visit : visits(s, c.user())) {
				String code = visit.get("SPCode").getAsString();
				if (!hosps.containsKey(code)) {
					hosps.put(code, s.find("hospitals", "SPCode", code));
				}
			}
			return StubServer.ok(new ArrayList<JsonObject>(hosps.values()));
		});
		s.web("MobileAPIs/api/LifeTime/MyRecentDoct", c -> {
			// One row per doctor, from the newest visit; BizCount counts the user's visits to that doctor
			Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
			for (JsonObject visit : visits(s, c.user())) {
				String key = visit.get("SPCode").getAsString() + "/" + visit.get("DOCT_CODE").getAsString();
				JsonObject row = rows.get(key);
				if (row == null) {
					row = visit.deepCopy();
					JsonObject h = s.find("hospitals", "SPCode", visit.get("SPCode").getAsString());
					row.addProperty("BizCode", visit.get("CLINIC_CODE").getAsString());
					row.addProperty("BizDate", visit.get("REG_DATE").getAsString());
					row.add("SPName", h.get("SPName"));
					row.add("LOGOADDR", h.get("LOGOADDR"));
					row.addProperty("BizCount", "0");
					rows.put(key, row);
				}
				row.addProperty("BizCount", String.valueOf(row.get("BizCount").getAsInt() + 1));
			}
			return StubServer.ok(new ArrayList<JsonObject>(rows.values()));
		});
		s.web("MobileAPIs/api/SPHosp/GetSPMessageForCode", c -> {
			JsonObject h = s.find("hospitals", "SPCode", c.p("spcode"));
			return h == null ? StubServer.fail("没有该医院") : StubServer.ok(h);
		});
		s.web("MobileAPIs/api/ManageApi/GetSPAppMenu", c -> {
			JsonObject h = s.find("hospitals", "DataFilePath", c.p("modelfilepath"));
			if (h == null) {
				return StubServer.fail("没有该功能列表");
			}
			return StubServer.ok(s.where("appMenus", "SPCode", h.get("SPCode").getAsString()));
		});
	}

	/** The user's hospital visits, newest first. */
	static List<JsonObject> visits(StubServer s, JsonObject user) {
		List<JsonObject> visits = s.where("hisRegisters", "UGUID", user.get("uguid").getAsString());
		visits.sort((a, b) -> b.get("REG_DATE").getAsString().compareTo(a.get("REG_DATE").getAsString()));
		return visits;
	}

	/** Page nxtpg (from 1) of pagenum rows; all rows when pagenum is not given. */
	static JsonArray page(List<JsonObject> rows, StubServer.Call c) {
		int size = c.p("pagenum").isEmpty() ? rows.size() : Integer.parseInt(c.p("pagenum"));
		int from = c.p("nxtpg").isEmpty() ? 0 : (Integer.parseInt(c.p("nxtpg")) - 1) * size;
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			out.add(rows.get(i));
		}
		return out;
	}
}

package server;

import com.google.gson.JsonObject;

/**
 * The server replacement's hospital calls (see StubServer).
 */
class HospitalRoutes {
	static final String[] APP_INFO = { "SPAppMenuVer", "SPCode", "SPNavPkgVer", "DataFilePath", "DeptInfoFilePath",
			"DeptInfoVer", "DocInfoFilePath", "DocInfoVer", "MapFilePath", "ResType", "SP_PayType" };

	static void register(StubServer s) {
		s.web("MobileAPIs/api/SPHosp/SPAppInfo", c -> {
			JsonObject h = s.find("hospitals", "SPCode", c.p("SPCode"));
			if (h == null) {
				return StubServer.fail("没有该医院");
			}
			JsonObject info = new JsonObject();
			info.addProperty("BaseUrl", s.hospUrl(h.get("SPCode").getAsString()));
			for (String k : APP_INFO) {
				info.add(k, h.get(k));
			}
			return StubServer.ok(info);
		});
	}
}

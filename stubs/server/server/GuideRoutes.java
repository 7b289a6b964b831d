package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The server replacement's visit-guide calls (see StubServer).
 */
class GuideRoutes {
	static void register(StubServer s) {
		s.hosp("api/BizHospNew/LoadInspectionDrugTask", c -> {
			JsonArray items = new JsonArray();
			for (JsonObject item : s.where("feeItems", "CLINIC_CODE", c.p("BizCode"))) {
				if (item.get("SPCode").getAsString().equals(c.hosp)) {
					items.add(item);
				}
			}
			return StubServer.ok(items);
		});
	}
}

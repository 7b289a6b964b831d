package server;

import com.google.gson.JsonObject;

/**
 * The server replacement's account calls: login and the user store (see StubServer).
 */
class AccountRoutes {
	static void register(StubServer s) {
		s.web("MobileAPIs/api/AuthApi/LogOnPhone", c -> {
			JsonObject user = s.find("users", "telephone", c.p("TelePhone"));
			JsonObject reply = new JsonObject();
			if (user == null || !user.get("password").getAsString().equals(c.p("Password"))) {
				reply.addProperty("isOK", "false");
				reply.addProperty("Info", "用户名或密码错误");
				reply.addProperty("Rst", "");
				reply.addProperty("OtherInfo", "");
				return reply;
			}
			user.addProperty("PhoneCard", c.p("PhoneCard"));
			JsonObject info = new JsonObject();
			for (String k : new String[] { "name", "idcard", "face", "telephone", "usercode", "status", "uguid" }) {
				info.add(k, user.get(k));
			}
			reply.addProperty("isOK", "true");
			reply.addProperty("Info", "登录成功");
			reply.addProperty("Rst", s.newToken(c.p("TelePhone")));
			reply.add("OtherInfo", info);
			return reply;
		});
	}
}

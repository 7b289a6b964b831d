package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The server replacement's calls of the Me tab and the account screens: the avatar, the password, the ID card and
 * the feedback (see StubServer).
 */
class MeRoutes {
	static void register(StubServer s) {
		// facePath is a path UpLoadFile returned; the user's face becomes that file.
		s.web("MobileAPIs/api/AuthApi/UpdateUserFace", c -> {
			JsonObject user = c.user();
			boolean ok = s.files.containsKey(c.p("facePath"));
			if (ok) {
				user.addProperty("face", c.p("facePath"));
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("isOK", String.valueOf(ok));
			reply.addProperty("Info", ok ? "头像设置成功" : "头像文件不存在");
			return reply;
		});
		// The old password and the last four characters of the ID card confirm the change.
		s.web("MobileAPIs/api/AuthApi/UpdatePassword", c -> {
			JsonObject user = c.user();
			if (!user.get("password").getAsString().equals(c.p("oldPassword"))) {
				return StubServer.fail("原密码错误");
			}
			String idcard = user.get("idcard").getAsString();
			if (c.p("IDCard_EndFour").length() != 4 || !idcard.toUpperCase().endsWith(c.p("IDCard_EndFour").toUpperCase())) {
				return StubServer.fail("身份证后四位不正确");
			}
			if (c.p("newPassword").isEmpty()) {
				return StubServer.fail("新密码不能为空");
			}
			user.addProperty("password", c.p("newPassword"));
			return StubServer.ok("");
		});
		// Only an account that is not yet verified may change its name and ID card.
		s.web("MobileAPIs/api/AuthApi/UpdateIDCard", c -> {
			JsonObject user = c.user();
			if (!user.get("status").getAsString().equals("0")) {
				return StubServer.fail("已认证用户不能修改身份信息");
			}
			if (c.p("UName").trim().isEmpty() || c.p("IDCard").trim().isEmpty()) {
				return StubServer.fail("姓名和身份证号不能为空");
			}
			user.addProperty("name", c.p("UName"));
			user.addProperty("idcard", c.p("IDCard"));
			return StubServer.ok("");
		});
		s.web("MobileAPIs/api/LifeTime/AddNavAdvise", c -> {
			if (c.p("advise").trim().isEmpty()) {
				return StubServer.fail("意见不能为空");
			}
			JsonObject advise = new JsonObject();
			advise.addProperty("advise", c.p("advise"));
			advise.addProperty("telephone", c.p("telephone"));
			advise.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			s.list("advises").add(advise);
			return StubServer.ok("");
		});
	}
}

/*
 * Registers the replacement server's account calls on the shared "users" list: a phone check,
 * sign-up, a code check that stores a RetrieveGuid which one password change then removes, and
 * phone login that answers a token plus the user's fields without the password.
 */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The server replacement's account calls: login and the user store (see StubServer).
 */
class AccountRoutes {
	/** The one SMS verification code accepted: the Mob SMS stand-in sends no SMS. */
	static final String SMS_CODE = "1234";

	static void register(StubServer s) {
		// RstData "0": the phone is registered
		s.web("api/AuthApi/CheckPhone",
				c -> StubServer.ok(s.find("users", "telephone", c.p("telephone")) != null ? "0" : "1"));
		s.web("MobileAPIs/api/AuthApi/UserRegister", c -> {
			if (s.find("users", "telephone", c.p("mobilePhone")) != null) {
				return StubServer.fail("此手机号码已注册");
			}
			if (!SMS_CODE.equals(c.p("VerifyCode"))) {
				return StubServer.fail("验证码错误");
			}
			JsonObject user = new JsonObject();
			user.addProperty("name", c.p("realname"));
			user.addProperty("idcard", c.p("idcard"));
			user.addProperty("face", "");
			user.addProperty("telephone", c.p("mobilePhone"));
			user.addProperty("usercode", String.format("U%04d", s.list("users").size() + 1));
			user.addProperty("status", "0");
			user.addProperty("uguid", UUID.randomUUID().toString());
			user.addProperty("password", c.p("password"));
			s.list("users").add(user);
			return StubServer.ok(user.get("uguid").getAsString());
		});
		// the checked code gives a RetrieveGuid, which allows one password change
		s.web("MobileAPIs/api/AuthApi/TelephoneSSL", c -> {
			JsonObject user = s.find("users", "telephone", c.p("telephone"));
			if (user == null) {
				return StubServer.fail("此手机号码未注册");
			}
			if (!SMS_CODE.equals(c.p("code"))) {
				return StubServer.fail("验证码错误");
			}
			JsonObject rst = new JsonObject();
			rst.addProperty("RetrieveGuid", UUID.randomUUID().toString());
			user.add("RetrieveGuid", rst.get("RetrieveGuid"));
			return StubServer.ok(rst);
		});
		s.web("MobileAPIs/api/AuthApi/RetrieveAndChangeNewPassword", c -> {
			JsonObject user = s.find("users", "telephone", c.p("usercode"));
			if (user == null || !user.has("RetrieveGuid")
					|| !user.get("RetrieveGuid").getAsString().equals(c.p("RetrieveGuid"))) {
				return StubServer.fail("验证已失效，请重新获取验证码");
			}
			user.addProperty("password", c.p("NewPassword"));
			user.remove("RetrieveGuid");
			return StubServer.ok("");
		});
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
			JsonObject info = StubServer.pick(user, "name", "idcard", "face", "telephone", "usercode", "status", "uguid");
			reply.addProperty("isOK", "true");
			reply.addProperty("Info", "登录成功");
			reply.addProperty("Rst", s.newToken(c.p("TelePhone")));
			reply.add("OtherInfo", info);
			return reply;
		});
	}
}

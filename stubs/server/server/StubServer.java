package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Replacement for the app's two servers, which are gone: the web centre (paths under /SC_CenterWeb/) and each
 * hospital's server (paths under /hosp/SPCODE/, the BaseUrl its SPAppInfo reply gives). It listens on 127.0.0.1,
 * holds its data in memory, loaded from stubs/server/seed.json, and does the work of each call on that data.
 * Each part of the app registers its calls in a *Routes class of this package.
 */
public class StubServer {

	/** One call: its query and form fields, the user of its Bear token, the hospital of its path. */
	public static class Call {
		public String method;
		public Map<String, String> query = new HashMap<String, String>();
		public Map<String, String> form = new HashMap<String, String>();
		public byte[] body;
		public String contentType;
		public String hosp;
		String bear;
		StubServer server;

		/** A query or form field, "" when absent. */
		public String p(String name) {
			String v = query.containsKey(name) ? query.get(name) : form.get(name);
			return v == null ? "" : v;
		}

		/** The signed-in user; a call without a valid token is answered 401. */
		public JsonObject user() {
			String phone = bear == null ? null : server.tokens.get(bear);
			JsonObject u = phone == null ? null : server.find("users", "telephone", phone);
			if (u == null) {
				throw new Unauthorized();
			}
			return u;
		}
	}

	public interface Route {
		Object handle(Call call) throws Exception;
	}

	static class Unauthorized extends RuntimeException {
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<String, String> tokens = new HashMap<String, String>();
	/** Files uploaded to the web centre, by their server path. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public JsonObject data;

	public StubServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		reset();
		AccountRoutes.register(this);
		FileRoutes.register(this);
		MeRoutes.register(this);
		HospitalRoutes.register(this);
		BookingRoutes.register(this);
		GuideRoutes.register(this);
		MapRoutes.register(this);
		PayRoutes.register(this);
		RecordRoutes.register(this);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static StubServer start() throws Exception {
		StubServer s = new StubServer(0);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	/** Loads the seed data again and forgets every token. */
	public synchronized void reset() throws Exception {
		data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		tokens.clear();
		files.clear();
	}

	/** The web centre's address, as the app's setting daozhen.url takes it. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/SC_CenterWeb/";
	}

	/** A hospital's server address, given as BaseUrl in its SPAppInfo reply. */
	public String hospUrl(String spCode) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/hosp/" + spCode + "/";
	}

	public void web(String path, Route route) {
		routes.put("W " + path, route);
	}

	public void hosp(String path, Route route) {
		routes.put("H " + path, route);
	}

	String newToken(String phone) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, phone);
		return token;
	}

	public JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public List<JsonObject> where(String list, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				found.add(o);
			}
		}
		return found;
	}

	public JsonObject find(String list, String key, String value) {
		List<JsonObject> found = where(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The records of a list whose key has the value and that belong to the hospital (SPCode). */
	public List<JsonObject> inHosp(String list, String key, String value, String hosp) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : where(list, key, value)) {
			if (o.get("SPCode").getAsString().equals(hosp)) {
				found.add(o);
			}
		}
		return found;
	}

	/** A copy of the record with only the given fields. */
	public static JsonObject pick(JsonObject record, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, record.get(k));
		}
		return o;
	}

	/** The usual reply: {isOK:"true", ErrorMsg:"", RstData}, null fields kept. */
	public static JsonObject ok(Object rstData) {
		JsonObject o = new JsonObject();
		o.addProperty("isOK", "true");
		o.addProperty("ErrorMsg", "");
		o.add("RstData", new GsonBuilder().serializeNulls().create().toJsonTree(rstData));
		return o;
	}

	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("isOK", "false");
		o.addProperty("ErrorMsg", message);
		o.addProperty("RstData", "");
		return o;
	}

	/** Query or form fields; their names are matched without regard to case, as the real servers bind them. */
	static Map<String, String> fields(String raw) {
		Map<String, String> m = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private void serve(HttpExchange ex) {
		int status = 200;
		byte[] out;
		try {
			String path = ex.getRequestURI().getRawPath();
			Call call = new Call();
			call.server = this;
			call.method = ex.getRequestMethod();
			call.query = fields(ex.getRequestURI().getRawQuery());
			call.bear = ex.getRequestHeaders().getFirst("Bear");
			call.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			call.body = body.toByteArray();
			if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
				call.form = fields(new String(call.body, StandardCharsets.UTF_8));
			}
			String key;
			if (path.startsWith("/SC_CenterWeb/")) {
				key = "W " + path.substring("/SC_CenterWeb/".length()).replaceFirst("^/+", "");
			} else if (path.startsWith("/hosp/")) {
				String rest = path.substring("/hosp/".length());
				call.hosp = URLDecoder.decode(rest.substring(0, rest.indexOf('/')), StandardCharsets.UTF_8);
				key = "H " + rest.substring(rest.indexOf('/') + 1).replaceFirst("^/+", "");
			} else {
				key = "";
			}
			Route route = routes.get(key);
			Object result;
			if (route == null) {
				status = 404;
				result = "no such call: " + key;
			} else {
				synchronized (this) {
					result = route.handle(call);
				}
			}
			out = result instanceof byte[] ? (byte[]) result
					: (result instanceof String ? (String) result : result.toString()).getBytes(StandardCharsets.UTF_8);
		} catch (Unauthorized e) {
			status = 401;
			out = "not signed in".getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = e instanceof java.io.FileNotFoundException ? 404 : 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.alrirex.start;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/** What the app sent to the servers' stand-in since this object was made, from WireMock's journal. */
public class Backend {

	private final Instant since = Instant.now().minusMillis(50);

	/** A form body URL-decoded; any other body (a multipart upload) as it came. */
	private static String decoded(String body) throws java.io.UnsupportedEncodingException {
		try {
			return URLDecoder.decode(body.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException e) {
			return body;
		}
	}

	/**
	 * Tests only: from now until the next Host starts, the stand-in answers a POST to the path whose body contains the
	 * text with the reply, as a server would once a payment went through (the stand-in itself always answers unpaid).
	 */
	public Backend answer(String path, String bodyContains, String reply) {
		JsonObject contains = new JsonObject();
		contains.addProperty("contains", bodyContains);
		JsonArray patterns = new JsonArray();
		patterns.add(contains);
		return answer("POST", path, patterns, reply);
	}

	/** Tests only: as {@link #answer(String, String, String)}, for a GET to the path, whatever its query. */
	public Backend answerGet(String path, String reply) {
		return answer("GET", path, null, reply);
	}

	private Backend answer(String method, String path, JsonArray bodyPatterns, String reply) {
		JsonObject request = new JsonObject();
		request.addProperty("method", method);
		request.addProperty("urlPath", path);
		if (bodyPatterns != null)
			request.add("bodyPatterns", bodyPatterns);
		JsonObject response = new JsonObject();
		response.addProperty("status", 200);
		JsonObject headers = new JsonObject();
		headers.addProperty("Content-Type", "application/json; charset=utf-8");
		response.add("headers", headers);
		response.addProperty("body", reply);
		JsonObject mapping = new JsonObject();
		mapping.addProperty("priority", 0);
		mapping.add("request", request);
		mapping.add("response", response);
		admin("mappings", mapping.toString());
		return this;
	}

	/** Drops the answers that tests added: back to the mapping files, and to the first sample user (zhangsan). */
	static void forgetAnswers() {
		admin("mappings/reset", "");
		admin("scenarios/reset", "");
	}

	private static void admin(String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/__admin/" + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			c.getInputStream().close();
		} catch (Exception e) {
			throw new IllegalStateException("the servers' stand-in does not answer: start it with stubs/backend/up", e);
		}
	}

	/** The last request sent to the path; fails when there is none. */
	public String last(String path) {
		List<String> all = sent(path);
		org.junit.Assert.assertFalse("nothing sent to " + path, all.isEmpty());
		return all.get(all.size() - 1);
	}

	/** The requests whose URL contains the path, oldest first: "METHOD url" and the decoded body on the next line. */
	public List<String> sent(String path) {
		List<String> found = new ArrayList<>();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/__admin/requests?limit=500").openConnection();
			try (InputStream in = c.getInputStream()) {
				JsonArray requests = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
						.getAsJsonObject().getAsJsonArray("requests");
				for (JsonElement e : requests) {
					JsonObject r = e.getAsJsonObject().getAsJsonObject("request");
					String url = r.get("url").getAsString();
					if (url.contains(path) && !Instant.parse(r.get("loggedDateString").getAsString()).isBefore(since)) {
						String body = r.has("body") ? r.get("body").getAsString() : "";
						found.add(0, r.get("method").getAsString() + " " + url + "\n" + decoded(body));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("the servers' stand-in does not answer: start it with stubs/backend/up", e);
		}
		return found;
	}
}

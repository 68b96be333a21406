package com.alrirex.start;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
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
						found.add(0, r.get("method").getAsString() + " " + url + "\n" + URLDecoder.decode(body.replace("+", "%2B"), "UTF-8"));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("the servers' stand-in does not answer: start it with stubs/backend/up", e);
		}
		return found;
	}
}

package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the guide's web API at http://api.example/, which can't be reached from here:
 * answers list.ashx, details.ashx and the rows' images and videos on loopback from api.json,
 * placeholder.png and placeholder.mp4 in stubs/api/. The app reaches it through Java's
 * http.proxyHost and http.proxyPort, which use() sets.
 */
public class ApiServer {

	private static final String DIR = "stubs/api/";

	private final JSONObject data;
	private final byte[] image;
	private final byte[] video;
	private final HttpServer server;

	public ApiServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "api.json")), StandardCharsets.UTF_8));
		image = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
		video = Files.readAllBytes(Paths.get(DIR + "placeholder.mp4"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Points the JVM's HTTP requests at this server. */
	public void use() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		try {
			if (path.equals("/list.ashx")) {
				body = list(query).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/details.ashx")) {
				JSONObject item = data.getJSONObject("details").optJSONObject(String.valueOf(query.get("id")));
				body = new JSONObject().put("status", item == null ? 0 : 1).put("data", item).toString()
						.getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/img/")) {
				body = image;
			} else if (path.startsWith("/video/")) {
				body = video;
			}
		} catch (JSONException | NumberFormatException e) {
			body = null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	/** Page pi (1-based, 1 when absent) of list ids, only rows of type t when t is given. */
	private JSONObject list(Map<String, String> query) throws JSONException {
		JSONArray rows = data.getJSONObject("lists").optJSONArray(String.valueOf(query.get("ids")));
		int pageSize = data.getInt("pageSize");
		int pi = query.containsKey("pi") ? Integer.parseInt(query.get("pi")) : 1;
		JSONArray page = new JSONArray();
		int index = 0;
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (!query.containsKey("t") || query.get("t").equals(row.optString("t"))) {
				if (index++ / pageSize == pi - 1) {
					page.put(row);
				}
			}
		}
		return new JSONObject().put("status", page.length() > 0 ? 1 : 0).put("data", page);
	}
}

/*
 * Stand-in for the ad servers (the credit wall's and the push-ad SDK's): one small HTTP server on 127.0.0.1 that
 * answers from the data files in stubs/server/data. The app's URLs name fixed .example hosts; start() points the
 * JVM's http.proxyHost/http.proxyPort at this server, which answers by path whatever host is named.
 * Credit wall requests follow IOUtils's protocol (CryptTools under the key made from the appkey header);
 * push-ad requests are plain JSON. GET requests are served from data/files by the URL's last segment, without a
 * length under a /stream/ path. Errors are a 404 with no body.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.obvilor.tools.CryptTools;
import net.obvilor.tools.DownloadFile;
import net.obvilor.util.IOUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServer {
	public static final File DATA = new File("stubs/server/data");
	/** The paths of the requests received, in order. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", AdServer::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static String text(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8");
	}

	private static JSONObject offer(int id) throws Exception {
		JSONArray offers = new JSONArray(text("offers.json"));
		for (int i = 0; i < offers.length(); i++)
			if (offers.getJSONObject(i).getInt("adentry_id") == id)
				return offers.getJSONObject(i);
		return null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		requests.add(path);
		byte[] answer;
		int code = 200;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				answer = Files.readAllBytes(new File(DATA, "files/" + name).toPath());
			} else {
				String body = new String(DownloadFile.getBytes(exchange.getRequestBody()), "UTF-8");
				String appKey = exchange.getRequestHeaders().getFirst("appkey");
				String key = appKey != null && appKey.length() >= 4 ? IOUtils.getCryptKey(appKey) : null;
				String reply;
				boolean wall = "getIntegralWall".equals(name) || "integralWallDown".equals(name) || "secondEnterAppentry".equals(name);
				if ("getIntegralWall".equals(name)) {
					// The decrypted request is discarded: it only has to decrypt, and the whole
					// offer list comes back whatever it asks.
					CryptTools.decrypt(body, key, false);
					reply = text("offers.json");
				} else if ("integralWallDown".equals(name) || "secondEnterAppentry".equals(name)) {
					JSONObject offer = offer(new JSONObject(CryptTools.decrypt(body, key, false)).getInt("adentryid"));
					reply = new JSONObject().put("count", offer.getInt("integralWallDown".equals(name) ? "count" : "secondentercount")).toString();
				} else if ("getAppInfo".equals(name) || "getAdList".equals(name)) {
					// Push-ad bodies only have to parse as JSON; their content never changes the
					// reply.
					new JSONObject(body);
					reply = text("push.json");
				} else {
					new JSONObject(body);
					reply = "{\"result\":0}";
				}
				answer = (wall ? CryptTools.encrypt(reply, key, true) : reply).getBytes("UTF-8");
			}
		} catch (Exception e) {
			code = 404;
			answer = null;
		}
		exchange.sendResponseHeaders(code, code != 200 ? -1 : path.contains("/stream/") ? 0 : answer.length);
		OutputStream os = exchange.getResponseBody();
		if (code == 200)
			os.write(answer);
		os.close();
	}
}

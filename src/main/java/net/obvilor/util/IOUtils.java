/*
 * Sends an encrypted command to a server URL by HTTP POST and returns the decrypted reply, through
 * one lazily created shared instance that holds the latest connection. The body is encrypted with
 * a key built from the app key, and the reply is decrypted with the same key. Any non-200 status,
 * I/O failure or bad URL yields null.
 */
package net.obvilor.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import net.obvilor.tools.CheckNetwork;
import net.obvilor.tools.CryptTools;
import net.obvilor.tools.LogTools;

/**
 * 管理服务器间的交互
 */
public final class IOUtils {

	private static IOUtils instance;

	/**
	 * Only the latest connection is kept; each request disconnects the previous one before opening
	 * its own.
	 */
	private HttpURLConnection conn;

	@SuppressWarnings("unused")
	private final String TAG = "IOUtils";

	private IOUtils() {

	}
	
	public static String getCryptKey(String appKey){
		// Takes the first four and last four characters, e.g. an app key of abcd1234wxyz gives
		// abcdwxyz; keys shorter than four characters throw StringIndexOutOfBoundsException.
		return appKey.substring(0, 4) + appKey.substring(appKey.length()-4);
	}

	public static final synchronized IOUtils instance() {
		if (instance == null)
			instance = new IOUtils();
		return instance;
	}

	public final String connectJSONServer(Context context, String command, String url,
			String appKey) {
		String str = null;
		try {
			if (this.conn != null) {
				this.conn.disconnect();
			}
			// A status of 12 from CheckNetwork routes the request through the system default HTTP
			// proxy; any other value connects directly.
			if (CheckNetwork.isNetworkAvailable(context) == 12) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(), android.net.Proxy
								.getDefaultPort()));
				this.conn = (HttpURLConnection) new URL(url)
						.openConnection(proxy);
			} else {
				this.conn = (HttpURLConnection) new URL(url).openConnection();
			}
			this.conn.setDoOutput(true);
			this.conn.setRequestMethod("POST");
			this.conn.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			this.conn.addRequestProperty("appkey",appKey);
			this.conn.setConnectTimeout(10000);
			this.conn.setReadTimeout(10000);
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(this.conn.getOutputStream()));
			// The command is encrypted with flag false, while the reply is decrypted with flag
			// true, both under the derived key.
			writer.write(CryptTools.encrypt(command, getCryptKey(appKey), false));
			writer.close();
			int responseCode = this.conn.getResponseCode();

			InputStream inputStream = null;
			if (responseCode == HttpURLConnection.HTTP_OK)
				inputStream = this.conn.getInputStream();
			else {
				inputStream = this.conn.getErrorStream();
			}
			// An error status with no error stream becomes an IOException, so the method returns
			// null.
			if (inputStream == null)
				throw new IOException("HTTP " + responseCode + " without body");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));

			StringBuilder builder = new StringBuilder();
			// readLine strips line breaks, so a multi-line reply is joined into one string; the
			// loop leaves str null when it ends.
			for (str = reader.readLine(); str != null; str = reader
					.readLine()) {
				builder.append(str);
			}
			reader.close();
			LogTools.i("IOUtils", "builder.toString() > " + builder.toString());
			// Only a 200 reply is decrypted; for any other status str is still null from the read
			// loop, so null is returned.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				str = new String(builder.toString().getBytes("utf-8"));
				LogTools.i("IOUtils", "builder > " + str);
				str = CryptTools.decrypt(str, getCryptKey(appKey), true);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}
}

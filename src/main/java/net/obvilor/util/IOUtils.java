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

	private HttpURLConnection conn;

	@SuppressWarnings("unused")
	private final String TAG = "IOUtils";

	private IOUtils() {

	}
	
	public static String getString(String appKey){
		return new StringBuffer().append(appKey.substring(0, 4)).append(appKey.substring(appKey.length()-4)).toString();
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
			BufferedWriter localBufferedWriter = new BufferedWriter(
					new OutputStreamWriter(this.conn.getOutputStream()));
			localBufferedWriter.write(CryptTools.encrypt(command, getString(appKey), false));
			localBufferedWriter.close();
			int i = this.conn.getResponseCode();

			InputStream localInputStream = null;
			if (i == HttpURLConnection.HTTP_OK)
				localInputStream = this.conn.getInputStream();
			else {
				localInputStream = this.conn.getErrorStream();
			}
			if (localInputStream == null)
				throw new IOException("HTTP " + i + " without body");
			BufferedReader localBufferedReader = new BufferedReader(
					new InputStreamReader(localInputStream));

			StringBuilder builder = new StringBuilder();
			for (str = localBufferedReader.readLine(); str != null; str = localBufferedReader
					.readLine()) {
				builder.append(str);
			}
			localBufferedReader.close();
			LogTools.i("IOUtils", "builder.toString() > " + builder.toString());
			if (i == HttpURLConnection.HTTP_OK) {
				str = new String(builder.toString().getBytes("utf-8"));
				LogTools.i("IOUtils", "builder > " + str);
				str = CryptTools.decrypt(str, getString(appKey), true);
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

/*
 * Loads images and raw streams over HTTP. getInputStreamFromUrl opens every connection, sometimes
 * through the system default proxy, and returns null instead of throwing. getBitmapFromUrl and
 * getDrawableFromUrl decode that stream directly. getBitmapFromCache first looks for a copy under
 * the FileManager cache directory; on a miss it reads from the network and starts a FileSaveTask
 * thread for the same uri. getBytes buffers a whole stream in memory so BitmapFactory can decode
 * it from a byte array.
 */
package net.obvilor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile {
	private static final String TAG = "DownloadFile";
	/**
	 * 得到图片（优先读取缓存，否则下载并在后台缓存）
	 */
	public static Bitmap getBitmapFromCache(Context context, String uri) { 
		Bitmap bitmap = null;
		InputStream is = null;
		FileManager fileManager = new FileManager(context);
		// The cache path is the uri passed through FileManager.formatPath, placed directly under
		// the cache directory.
		String fileName = fileManager.getCacheDir() + "/"+ fileManager.formatPath(uri); 
		LogTools.i(TAG, "downloadFile >> " + fileName);
		if (fileManager.isExists(fileName)) {
			is = fileManager.loadInputStream(fileName);
		}else {
			LogTools.i(TAG, "downloadFile >> " + uri);
			is = getInputStreamFromUrl(context, uri);
			// The bitmap returned below is decoded from the stream opened above; the thread is
			// given only the manager, the target path, the context and the uri.
			new Thread(new FileSaveTask(fileManager, fileName, context, uri)).start();
		}
		// A null stream means the network open failed, so the caller gets null rather than an
		// exception.
		if (is == null)
			return bitmap;
		try {  
			byte[] data = getBytes(is);
			is.close();
			// decodeByteArray yields null for empty or undecodable data, so callers must handle a
			// null bitmap.
			bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bitmap;
	}
	
	/**
	 * 得到图片
	 */
	public static Bitmap getBitmapFromUrl(Context context, String uri) {  
		Bitmap bitmap = null;
		try {  
			InputStream is = getInputStreamFromUrl(context, uri);
			if (is == null)
				return bitmap;
			byte[] data = getBytes(is);
			is.close();
			bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bitmap;
	}

	public static byte[] getBytes(InputStream inputStream) throws IOException { 
		byte[] buffer = new byte[1024];   
		int len = 0;   
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		// Reads up to 1024 bytes per pass until read returns -1; the stream is not closed here, so
		// callers close it.
		while((len = inputStream.read(buffer,0,buffer.length)) != -1) { 
			bos.write(buffer, 0, len); 
			bos.flush();  
		}  
		return bos.toByteArray(); 
	} 
	 
	public static Drawable getDrawableFromUrl(Context context, String url) {
		try {
			InputStream is = getInputStreamFromUrl(context, url);
			Drawable d = Drawable.createFromStream(is, "src");
			if (is != null)
				is.close();
			return d;
		} catch (Exception e) {
			// Any failure, including a connection error, surfaces as an unchecked
			// RuntimeException, unlike the bitmap methods.
			throw new RuntimeException(e);
		}
	} 
	
	/**
	 * 获取一个 InputStream
	 */
	public static InputStream getInputStreamFromUrl(Context context, String uri) {
		InputStream is = null;
		URL url = null;
		URLConnection conn = null;
		try {
			url = new URL(uri);
			// Only when the network check returns 12 is the connection routed through the platform
			// default HTTP proxy host and port.
			if (CheckNetwork.isNetworkAvailable(context) == 12) {
				final String host = android.net.Proxy.getDefaultHost();
				final int port = android.net.Proxy.getDefaultPort();
				conn = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
			}else {
				conn = url.openConnection();
			}
			// Malformed URLs and IO failures are printed and swallowed, so the method returns null
			// in those cases.
			conn.connect();
			is = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
}

/*
 * Downloads one app package into a folder on a background thread and reports progress. run first
 * asks the server for a credit count, once per package, and stores it under "package:" plus the
 * package name. It then compares the server's content length with any existing file, reusing a
 * complete file or rewriting it from scratch. Progress goes both to the AfterDownloader callback
 * and to a DownloadHandler: what 1 on progress, what 2 with the file path as obj when finished,
 * what 3 on an IO error.
 */
package net.obvilor.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.obvilor.entity.AppInfo;
import net.obvilor.util.AdOnJsonUtil;
import net.obvilor.util.AdOnUrlUtil;
import net.obvilor.util.IOUtils;

import org.json.JSONObject;

public class DownloadThread extends Thread {
	
	private final String TAG = "DownloadThread";
	Context context;
	AppInfo app = null;
	// 输出文件夹路径
	private String targetPath = "";
	private String appKey;
	// 下载量
	private int hasDownload = 0;
	// 读取长度
	private int len = -1;
	// 读取缓冲
	private byte[] buffer = new byte[1024];
	
	private int size = 0;
	
	// 通知
	NotificationManagerTool tools;
	
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new DownloadHandler(this);
	
	public DownloadThread(Context context, AppInfo app, String targetPath, NotificationManagerTool tools, String appKey, AfterDownloader afterDownloader) {
		this.context = context;
		this.app = app;
		this.targetPath = targetPath;
		this.tools = tools;
		this.appKey = appKey;
		this.afterDownloader = afterDownloader;
	}

	public void run() {
		//////////////////////////////////////
		// 判断需要安装的软件需要多少积分
		
		try {
			// MyBroadcastReceiver later looks up this key from the installed package's data
			// string, so the credit request repeats only until that entry is consumed.
			boolean isExist = SharedPreferencesTools.isExist(context, "obvilor", "package:" + app.getPackageName());
			if(!isExist) {
				// 获取积分信息（只做一次，积分在安装成功之后添加）
				String json = AdOnJsonUtil.getDownJson(context, appKey, app.getAppId()).toString();
				String resultJson = IOUtils.instance().connectJSONServer(context, json, AdOnUrlUtil.getDownWall(), appKey);
				JSONObject mjson = new JSONObject(resultJson);
				String count = mjson.getString("count");
				// 保存该应用的积分
				SharedPreferencesTools.setCredit(context, "obvilor", "package:" + app.getPackageName(), count);
				LogTools.i(TAG, "count12345------ > " + count);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		///////////////////////////////////////
		// 文件夹是否存在
		File dirFile = new File(targetPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		// 定位路径（文件夹路径+文件名）
		String targetFile = targetPath + app.getAppUrl().substring(app.getAppUrl().lastIndexOf("/") + 1);
		LogTools.i(TAG, targetFile);
		File file = new File(targetFile);
		
		InputStream is = null;
		FileOutputStream fos = null;
		// 获取文件长度
		URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(app.getAppUrl());
			conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			size = conn.getContentLength();
			
			// A file whose length equals the reported content length counts as already downloaded:
			// the callback jumps to 100 and what 2 is sent without reading the body.
			if (file.exists() && size == file.length()) {
				{
					afterDownloader.setProgressBar(100);
					Message message = new Message();
					message.what = 2;
					message.obj = targetFile;
					myHandler.sendMessage(message);
				}
				return;
			}
			// 删除无效文件
			file.delete();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			myHandler.sendEmptyMessage(1);
			afterDownloader.setProgressBar(0);
			// The buffer and counters are fields that are never reset, which fits a Thread being
			// startable only once.
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				hasDownload += len;
				// Progress is sent only when the whole percentage rises. The long cast keeps
				// hasDownload * 100 from overflowing int for files over about 21 MB. Example: 512
				// of 2048 bytes gives 25. With an unknown length of -1, hasDownload < size is
				// never true, so no progress is sent.
				if (hasDownload < size && ((int) ((long) hasDownload * 100 / size) > rate)) {
					rate = (int) ((long) hasDownload * 100 / size);
					if (rate < 100) {
						myHandler.sendEmptyMessage(1);
						afterDownloader.setProgressBar(rate);
					}
				}
			}
			fos.flush();
			fos.close();
			// 无长度（size 为 -1）时读完即完成
			if (hasDownload == size || size == -1) {
				{
					Message message = new Message();
					message.what = 2;
					message.obj = targetFile;
					myHandler.sendMessage(message);
				} 
			}
		} catch (MalformedURLException e) {
			// A malformed URL sends no message, so the handler gets neither completion nor error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			myHandler.sendEmptyMessage(3);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
	}
	
	/**
	 * Highest percentage already reported; it only grows during a run.
	 */
	int rate = 0;
	AfterDownloader afterDownloader;
	
	public void setCallBack(AfterDownloader afterDownloader){
		this.afterDownloader = afterDownloader;
	}
	
	public interface AfterDownloader {
		
		public void downloaderSuccess();
		
		public void downloaderFailed();
		
		public void setProgressBar(int rate);
		
	}
}

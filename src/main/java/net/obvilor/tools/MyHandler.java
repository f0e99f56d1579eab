/*
 * Thin Handler wrapper: handleMessage takes no action of its own for any what value before
 * deferring to Handler, and the two send helpers forward to sendEmptyMessage and sendMessage.
 */
package net.obvilor.tools;

import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler {
	private NotificationManagerTool tool;

	public MyHandler(NotificationManagerTool tool) {
		this.tool = tool;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 || msg.what == 2) {
		} else {

		}
		super.handleMessage(msg);
	}

	/**
	 * 发送空消息
	 */
	public void sendEmptyMsg(int key) {
		sendEmptyMessage(key);
	}
	
	/**
	 * 发送消息
	 */
	public void sendMsg(Message msg) {
		sendMessage(msg);
	}
}

/*
 * Immutable record of one download: an id, a title, the URL to fetch and an icon value, all fixed
 * at construction and read through getters.
 */
package com.pelmebex.ad;

public class DownloadInfo {
	private final int id;
	private final String title;
	private final String url;
	private final int icon;

	public DownloadInfo(int id, String title, String url, int icon) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getIcon() {
		return icon;
	}
}

/*
 * Process-wide screen-size text that AdUtil.buildDeviceJson puts into every request body.
 */
package com.pelmebex.config;

public class SdkConfig {
	public static String screenSize;
}

/*
 * Every method body is empty, so calls through these methods produce no log output.
 */
package net.obvilor.tools;

public class LogTools {
	
	public static void d(String tag, String txt){
	}
	
	public static void e(String tag, String txt){
	}
	
	public static void i(String tag, String txt){
	}
	
}

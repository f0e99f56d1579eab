/*
 * Reads and writes string values in private SharedPreferences where the file name, the key and the
 * value all go through CryptTools with the same fixed key, so nothing is stored under its plain
 * name. Every setter does the same encrypt-and-commit and every getter the same read-and-decrypt;
 * only getCredit also parses an int. An unencrypted default of "0" marks a missing entry, and
 * getters then return "0" or 0.
 */
package net.obvilor.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.UnsupportedEncodingException;

public class SharedPreferencesTools {

	/**
	 * 获取用户积分
	 */
	public static int getCredit(Context context,String file,String key){
		int credits=0;
		// Lookups only find what a setter wrote if CryptTools.encrypt gives the same output for
		// the same file or key each time; mode 0 keeps the file private to the app.
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		String num=prefs.getString(CryptTools.encrypt(key, "abcdefgz", true), "0");
		// The "0" default stands for a missing key, so decryption is skipped and 0 is returned.
		if(!num.equals("0")){
			try {
				// A stored value that does not decrypt to a whole number, such as "12a", throws
				// NumberFormatException, which is logged and leaves credits at 0.
				credits=Integer.valueOf(CryptTools.decrypt(num, "abcdefgz", true));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return credits;
	}
	
	/**
	 * 设置用户积分
	 */
	
	public static void setCredit(Context context,String file,String key,String value){
		// The value is kept as encrypted text, not as an int, so getCredit must parse it back;
		// commit writes synchronously and its boolean result is ignored.
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		Editor editor=prefs.edit();
		editor.putString(CryptTools.encrypt(key, "abcdefgz", true), CryptTools.encrypt(value, "abcdefgz", true));
		editor.commit();
	}
	
	
	/**
	 * 读取安装时间
	 */
	public static String getHaveInstallTime(Context context,String file,String key){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		String res=prefs.getString(CryptTools.encrypt(key, "abcdefgz", true), "0");
		// Stays "0" when the key is missing or decryption fails, so callers cannot tell those
		// cases apart.
		String result="0";
		if(!res.equals("0")){
			try {
				result=CryptTools.decrypt(res, "abcdefgz", true);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 保存安装时间
	 */
	
	public static void setHaveInstallTime(Context context,String file,String key,String value){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		Editor editor=prefs.edit();
		editor.putString(CryptTools.encrypt(key, "abcdefgz", true), CryptTools.encrypt(value, "abcdefgz", true));
		editor.commit();
	}
	
	
	
	/**
	 * Tests for the encrypted key without reading or decrypting its value.
	 */
	public static boolean isExist(Context context,String file,String key){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		return prefs.contains(CryptTools.encrypt(key, "abcdefgz", true));
	}
	
	/**
	 * Removing the entry makes later getters fall back to their "0" default.
	 */
	public static void remove(Context context,String file,String key){
		SharedPreferences pres=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		Editor editor=pres.edit();
		editor.remove(CryptTools.encrypt(key, "abcdefgz", true));
		editor.commit();
	}
	
	/**
	 * Same encrypt-and-commit as setCredit; the flag is kept as whatever string the caller passes.
	 */
	public static void setSecondEnterFlag(Context context,String file,String key,String value){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		Editor editor=prefs.edit();
		editor.putString(CryptTools.encrypt(key, "abcdefgz", true), CryptTools.encrypt(value, "abcdefgz", true));
		editor.commit();
	}
	
	/**
	 * Returns the decrypted string as is, or "0" when missing or undecryptable.
	 */
	public static String getSecondEnterFlag(Context context,String file,String key){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		String num=prefs.getString(CryptTools.encrypt(key, "abcdefgz", true), "0");
		String result="0";
		if(!num.equals("0")){
			try {
				result=CryptTools.decrypt(num, "abcdefgz", true);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	public static void setFirstEnterApp(Context context,String file,String key,String value){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		Editor editor=prefs.edit();
		editor.putString(CryptTools.encrypt(key, "abcdefgz", true), CryptTools.encrypt(value, "abcdefgz", true));
		editor.commit();
	}
	
	public static String getFirstEnterApp(Context context,String file,String key){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		String num=prefs.getString(CryptTools.encrypt(key, "abcdefgz", true), "0");
		String result="0";
		if(!num.equals("0")){
			try {
				result=CryptTools.decrypt(num, "abcdefgz", true);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static void setHaveInstallFlag(Context context,String file,String key,String value){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		Editor editor=prefs.edit();
		editor.putString(CryptTools.encrypt(key, "abcdefgz", true), CryptTools.encrypt(value, "abcdefgz", true));
		editor.commit();
	}
	
	
	
	public static String getHaveInstallFlag(Context context,String file,String key){
		SharedPreferences prefs=context.getSharedPreferences(CryptTools.encrypt(file, "abcdefgz", true), 0);
		String num=prefs.getString(CryptTools.encrypt(key, "abcdefgz", true), "0");
		String result="0";
		if(!num.equals("0")){
			try {
				result=CryptTools.decrypt(num, "abcdefgz", true);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

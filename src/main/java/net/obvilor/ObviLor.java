/*
 * Acts as the process-wide entry point holding the host context and app key. The first
 * getInitialize call creates the single instance, registers a MyBroadcastReceiver for package
 * broadcasts, and records the screen size in static fields. Credits are one integer in the
 * "obvilor" preferences file under "credit"; addCredit and minusCredit read and rewrite it, and
 * getCreditList opens ListViewActivity. destroy unregisters the receiver and clears the instance,
 * so a later getInitialize builds a new one.
 */
package net.obvilor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.obvilor.tools.LogTools;
import net.obvilor.tools.MyBroadcastReceiver;
import net.obvilor.tools.SharedPreferencesTools;
import net.obvilor.util.PhoneStateUtils;

public class ObviLor {
    private static ObviLor obviLor = null;
    private final String TAG = "ObviLor";
    Context context;
    String appKey;
    public static final String VERSION = "1.0";
    private MyBroadcastReceiver broadcastReceiver;
    public static final String FILENAME = "obvilor";
    public static int WIDTH_SCREEN;
    public static int HEIGHT_SCREEN;
    
    private ObviLor(Context c, String key) {
        context = c;
        appKey = key;
        addReceiver();
        WIDTH_SCREEN = PhoneStateUtils.getScreenWidth(context);
        HEIGHT_SCREEN = PhoneStateUtils.getScreenHeight(context);
    }
    
    private void addReceiver() {
    	LogTools.i(TAG, "** addReceiver **");
	 	broadcastReceiver = new MyBroadcastReceiver(this);
	 	IntentFilter intentFilter = new IntentFilter();
	 	intentFilter.addAction("android.intent.action.PACKAGE_ADDED");  
	 	intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");  
	 	intentFilter.addAction("android.intent.action.PACKAGE_REPLACED"); 
	 	intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");      
        // The "package" data scheme lets the filter match package broadcasts, whose data is a
        // package: URI.
        intentFilter.addDataScheme("package");  
        intentFilter.addAction("android.intent.action.VIEW");  
        LogTools.i(TAG, "totask提示：注册服务");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }
	
    public final int getTotalCredit() {
		return SharedPreferencesTools.getCredit(context, FILENAME, "credit");
    }

    /**
     * Later calls ignore their context and appKey arguments and return the first instance.
     */
    public static ObviLor getInitialize(Context context, String appKey) {
		if (obviLor == null)
			obviLor = new ObviLor(context, appKey);
		return obviLor;
    }

    public final void addCredit(int val) {
    	int credit = getTotalCredit();
    	String creditString = String.valueOf(credit + val);
		SharedPreferencesTools.setCredit(context, FILENAME, "credit", creditString);
    }
    
    /**
     * If the balance is below val, nothing is deducted and a dialog offers to open the list.
     * Otherwise the balance drops: for example, 50 minus 30 stores "20". The return value tells
     * whether the deduction happened.
     */
    public final boolean minusCredit(int val) {
    	boolean isMinus = false;
		int credit = getTotalCredit();
		if(credit < val){
			new AlertDialog.Builder(context).setTitle("提示")
			.setMessage("您当前的剩余积分不足，是否打开积分墙？")
			.setNeutralButton("确定",new OpenListDialogListener(this))
			.setNegativeButton("取消", new DismissDialogListener(this)).show();
	    }else{
	    	isMinus = true;
	    	SharedPreferencesTools.setCredit(context, FILENAME, "credit", String.valueOf(credit - val));
	    }		
		return isMinus;
    }

    public final void getCreditList() {
		SharedPreferencesTools.setFirstEnterApp(context, FILENAME, "fisrtenter", "true");
    	Intent intent = new Intent();
    	intent.setClass(context, ListViewActivity.class);
    	intent.putExtra("appKey", appKey);
    	context.startActivity(intent);
    }
    
    /**
     * After this the instance's context is null, so the instance must not be used again; call
     * getInitialize for a new one.
     */
    public void destroy(){
    	context.unregisterReceiver(broadcastReceiver);
    	obviLor = null;
    	context  = null;
    }

}

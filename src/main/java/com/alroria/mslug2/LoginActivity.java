/*
 * Entry screen. On create it records the package name for CreditManager's check, builds the credit
 * manager and coin store, starts the push ad library and schedules a delayed push request.
 * Returning to this screen turns earned credits into coins. The VIP button starts the emulator
 * only when checkAccess allows it, and two buttons open the help screen in guide or action mode.
 */
package com.alroria.mslug2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alroria.emulator.Emulator;
import com.alroria.emulator.MainActivity;
import com.xcontrols.widget.PushADManager;

public class LoginActivity extends Activity {

	private CreditManager mCreditManager; //积分管理器
	private CoinStore coinStore;
	private static int pendingCredits; //积分
	public static Boolean firstRun;

    private void showHelpPage(Boolean isGuide){
		Bundle bl = new Bundle();
	    bl.putBoolean("isGuide", isGuide);	    
	    Intent intent=new Intent(this,help.class); 
	    intent.putExtras(bl);
	    startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Must run before new CreditManager, whose constructor exits the process when this value
		// does not match.
		Emulator.bbz = getPackageName();
		mCreditManager =new CreditManager(this); //绑定积分管理器上下文
		coinStore = new CoinStore(this);
		//初始化推送广告
		PushADManager.init(this, "", "");
		PushADManager.setCustomActivity("");
		PushADManager.setCustomService("");
		PushADManager.setCustomReceiver("");
		PushADManager.getPushAD(this);
		// 480000 ms is 8 minutes, the same span as the free trial in CoinStore.
		new Handler().postDelayed(new DelayedAdRunnable(this), 480000L);
	}
	
	//刷新状态部分 重写父类中的相同的方法
	protected void onRestart() {
		super.onRestart();
		// Moves credits earned elsewhere into coins: for example, 50 credits add 50 to the stored
		// balance, then those 50 are spent from the service so they are not added again.
		pendingCredits = mCreditManager.getCredits();
		if (pendingCredits > 0) {
			CreditManager creditMgr =new CreditManager(this);
			//把积分转成金币并从积分中扣除
			new CoinStore(this).setCoinAmount(this.coinStore.getCoinAmount() + pendingCredits);
			creditMgr.consumeCredits(pendingCredits);
		}
	}


    public void onShowActionClicked(View view) {
    	showHelpPage(false);
    }
    public void onShowGuideClicked(View view) {
    	showHelpPage(true);
    }
    
	//免费时间内不验证，否则由checkAccess判断金币余额并给出提示
	public void onVipButtonClicked(View view) {
		if (mCreditManager.checkAccess()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}
	
	
}

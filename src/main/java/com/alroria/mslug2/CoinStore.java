/*
 * Keeps the coin balance, the coins spent and the first-run time in shared preferences. The
 * constructor seeds a balance of 0 and a start timestamp the first time it runs, and marks
 * LoginActivity.firstRun. CreditManager.checkAccess reads these values to decide whether the trial
 * is over and whether enough coins remain.
 */
package com.alroria.mslug2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

//coin 存储
public final class CoinStore {
	private Context context;
	
	public CoinStore(Context ctx)
	  {
	    this.context = ctx;
	    // A balance of -1 means the key was never written, so this branch runs only until a
	    // balance exists, seeding it along with the trial start time.
	    if (this.getCoinAmount() == -1)
	    {
	      this.setCoinAmount(0);
	      LoginActivity.firstRun = true;
	      CreditManager pm = new CreditManager(ctx);
	      pm.getCredits();
	      Date date = new Date();
	      String PREFS_NAME = "";
	      //mode = 0 Context.MODE_PRIVATE
	      SharedPreferences settings = this.context.getSharedPreferences(PREFS_NAME, 0);
	      SharedPreferences.Editor editor = settings.edit();
	      editor.putLong("Date", date.getTime());
	     // 执行完毕后 把文件的信息 直接写入设备
	      editor.commit();
	    }
	  }
	//首次运行后超过8分钟视为免费时间结束
	public final Boolean isTrialExpired(){
		String PREFS_NAME = "";
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		// 取出数据
		long previousTime = settings.getLong("Date", 0);
		long currentTime = new Date().getTime();
		//毫秒换算为分钟
		return ((currentTime - previousTime)/1000/60)<=8? Boolean.FALSE:Boolean.TRUE;
	}

    //设置消费的金额

	public final void setCoinConsume(int amount)
	  {
	    SharedPreferences.Editor editor = this.context.getSharedPreferences("", 0).edit();
	    editor.putInt("coinConsume", amount);
	    editor.commit();
	  }
	//获取存储的金币数
	  public final int getCoinAmount()
	  {
	    return  this.context.getSharedPreferences("", Context.MODE_PRIVATE).getInt("coinAmount", -1);
	  }

	  public final void setCoinAmount(int coinAmount){
		    SharedPreferences settings =  this.context.getSharedPreferences("", 0);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putInt("coinAmount", coinAmount);
		    editor.commit();

	  }
	  
	  /**
	   * Spent coins are tracked apart from the balance, so the coins left are coinAmount minus
	   * coinConsume.
	   */
	  public final int getCoinConsume()
	  {
	    //获取已消费的金币数
	    return this.context.getSharedPreferences("", 0).getInt("coinConsume", 0);
	  }
	

}

/*
 * Wraps an external credit service for reading and spending credits, and gates access to the game.
 * checkAccess lets play through freely during the trial, then charges 30 coins from CoinStore per
 * call. When coins run short it shows a prompt that can't be dismissed by back press, with
 * credit-list and cancel buttons. The constructor stops the process unless Emulator.bbz matches
 * the decoded string.
 */
package com.alroria.mslug2;

import android.app.AlertDialog;
import android.content.Context;

import com.alroria.emulator.Emulator;

import net.obvilor.ObviLor;

//功能定义 1 扣点 2 查看/领取点数
public final class CreditManager {
	
	ObviLor obviLor;
	private Context context;
	
	/**
	 * Splits the input into three-digit decimal groups, XORs each value with the next character of
	 * a cycling key, and joins the resulting characters.
	 */
	private static String decode(String encoded)
	  {
	    char[] chars = new char[encoded.length() / 3];
	    int i = 0;
	    String result = "";
	    for (int j = 0;; j++)
	    {
	      if (j >= encoded.length() / 3){
	          for(int k = 0; k < encoded.length() / 3; ++k) {
	              result = result + chars[k];
	            }
	        return result;}
	      if (i == "".length())
	        i = 0;
	      chars[j] = (char)((char)Integer.parseInt(encoded.substring(j * 3, 3 + j * 3))^ "".charAt(i));
	      i++;
	    }
	  }

	public CreditManager(Context ctx)
	  {
	    this.context = ctx;
	    this.obviLor = ObviLor.getInitialize(ctx,decode(""));
	    // Exits the whole process on mismatch, so Emulator.bbz must be set before any
	    // CreditManager is built.
	    if (!Emulator.bbz   .equals(decode("")))
	      System.exit(0);
	  }



	//method: get the total credit
	public final int getCredits() {
		return obviLor.getTotalCredit();
	}

	//method: consume credit
	public final void consumeCredits(int pendingCredits) {
		obviLor.minusCredit(pendingCredits);
	}
	
	//method: check if access or not 验证是否可以访问
	public final Boolean checkAccess() {

		// 首先检测当前的金币
		CoinStore coinStore = new CoinStore(context);
		int coinAmount = 0;

		if (!coinStore.isTrialExpired()) {  //判断免费时间是否消耗完毕
			return true;
		}else {  //免费已经没有了 出现一个dialog对话框
			coinAmount = coinStore.getCoinAmount();
			int coinConsume = coinStore.getCoinConsume();

			// Example: a balance of 100 with 60 spent leaves 10 after the 30 charge, so spent
			// becomes 90; next time 100-30-90 is -20 and the prompt appears.
			if ((coinAmount - 30 - coinConsume) >= 0) { //金币足够
				coinStore.setCoinConsume(coinConsume + 30); //记录消费
				return true;
			} else { //金币不足 提示领取
					
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("")
						.setCancelable(false)
						.setMessage("")
						.setPositiveButton("",  //开启对话框 确定 或取消
								new CreditListListener(this))
						.setNegativeButton("",
								new CancelListener(this));
				AlertDialog loginAlert = builder.create();
				loginAlert.show();
			}
			// Reached only after the prompt is shown; the caller must then not start the game.
			return false;
		}


	}
}

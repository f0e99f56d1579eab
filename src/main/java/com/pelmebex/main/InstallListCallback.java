/*
 * Saves the install list under "installlist" once the reply arrives. On success the set is emptied
 * first, so an empty list is stored, and since this is the caller's own set, the caller sees it
 * emptied too. On failure the set is saved unchanged.
 */
package com.pelmebex.main;

import android.content.Context;

import com.pelmebex.util.AdUtil;
import com.pelmebex.util.http.RequestCallback;

import java.util.HashSet;

final class InstallListCallback implements RequestCallback {
  private final Context context;
  private final HashSet installList;

  InstallListCallback(Context context, HashSet installList) {
    this.context = context;
    this.installList = installList;
  }

@Override
public final void onResult(boolean issuccess, String result){
	if (result != null && issuccess) {
		installList.clear();
		AdUtil.saveObject(context, "installlist",
				installList);
	}else{
		AdUtil.saveObject(context, "installlist",
				installList);
	}
}
}

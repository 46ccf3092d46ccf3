/*
 * Keeps one shared instance that remembers a pay-success callback and launches the VIP page from
 * the index screen, so the callback can be fetched later with the getter.
 */
package com.lz.localgameswqm.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.activity.Vip.CzVipActivity;
import com.lz.localgameswqm.interfac.IOnPaySuccess;

public class CzVipManager {
	private IOnPaySuccess mOnPaySuccess;
	
	public IOnPaySuccess getmOnPaySuccess() {
		return mOnPaySuccess;
	}

	private static CzVipManager instance;
	
	private CzVipManager() {};
	
	public static CzVipManager getInstance(){
		if(instance == null){
			instance = new CzVipManager();
		}
		return instance;
	}
	
	public void openCzVipPage(IOnPaySuccess mOnPaySuccess){
		// Stored before the lookup, so the callback replaces any earlier one even when the page
		// never opens.
		this.mOnPaySuccess = mOnPaySuccess;
		Activity visibleAct = AppManager.getInstance().getActivity(IndexActivity.class);
		// Without an index activity, nothing is launched.
		if(visibleAct == null)
			return;
		Intent it = new Intent((IndexActivity)visibleAct, CzVipActivity.class);
		((IndexActivity)visibleAct).startActivity(it);
	}
}

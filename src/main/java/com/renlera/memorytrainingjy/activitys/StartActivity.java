/*
 * Shows a splash screen holding AboutFragment, starts the ad SDK and, one second after creation
 * completes, opens MainActivity and closes itself. Any delayed launch still pending is dropped in
 * onDestroy.
 */
package com.renlera.memorytrainingjy.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.fragments.AboutFragment;
import com.lee.lib_support.SupportBase;

import net.youmi.android.AdManager;
import net.youmi.android.nm.sp.SpotManager;
import net.youmi.android.os.OffersManager;

public class StartActivity extends BaseActivity{

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// 初始化广告
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET",false);
		OffersManager.getInstance(this).onAppLaunch();
		getFragmentManager().beginTransaction().replace(R.id.content_frame, new AboutFragment()).commit();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Posted once creation has finished; the one-second delay is how long the splash stays up.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(StartActivity.this,MainActivity.class));
				goNextAnim();
				// Finishing removes the splash so back from MainActivity does not return to it.
				finish();
			}
		},1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The spot manager is released when the splash is destroyed, and a splash left early opens
		// nothing.
		SpotManager.getInstance(this).onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}
	
	private SupportBase.OnAdListener onAdListener = new SupportBase.OnAdListener(){
		@Override
		public void onSpotClosed() {
			startActivity(new Intent(StartActivity.this,MainActivity.class));
			goNextAnim();
			finish();
		}
		@Override
		public void onShowFailed() {
			startActivity(new Intent(StartActivity.this,MainActivity.class));
			goNextAnim();
			finish();
		}
	};

}

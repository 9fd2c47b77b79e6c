/*
 * Shows an interstitial ad over a nearly transparent layout and closes itself when the ad is
 * closed or none is returned.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.dalteren.zixun.R;

/**
 * Activity that shows a pop-up interstitial ad and closes when the ad is closed.
 */
public class PopUpAdActivity extends Activity {
	
	private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
	private static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_ad);
		
		LinearLayout fl = (LinearLayout) findViewById(R.id.background);
		
		// Alpha 10 out of 255 leaves the background almost fully see-through.
		fl.getBackground().setAlpha(10);

		Toast.makeText(this, "popup ad !", Toast.LENGTH_SHORT).show();
		
		//显示广告
		showAD();
		
	}
	
	InterstitialAD iad;
	/**
	 * Creates the ad object on first use and reuses it afterwards.
	 */
	private InterstitialAD getIAD() {
		if (this.iad == null) {
			this.iad = new InterstitialAD(this, GDT_APP_ID, InterteristalPosID);
		}
		return this.iad;
	}
	/**
	 * 显示广点通插屏广告
	 */
	private void showAD() {
		InterstitialAD iad = getIAD();
		iad.setADListener(new AbstractInterstitialADListener() {
			
			@Override
			public void onNoAD(int arg0) {
				// When no ad is returned, the activity closes at once, so no empty screen is left.
				finish();
			}
			
			@Override
			public void onADReceive() {
				iad.show();
			}
			
			@Override
			public void onADClosed() {
				super.onADClosed();
				finish();
			}
		});
		// The listener is set before loading so that it is in place for the result.
		iad.loadAD();
	}

}

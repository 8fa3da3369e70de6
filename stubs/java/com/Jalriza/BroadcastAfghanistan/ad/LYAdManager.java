// Stand-in for the ad service, which is not rebuilt here: it has the members the screens call
// and shows no ad.
package com.Jalriza.BroadcastAfghanistan.ad;

import android.app.Activity;

public class LYAdManager {
	public void initAd_am(Activity activity) {
	}

	public void showAd_am(int layoutId) {
	}

	public void showAd_amF() {
	}

	public void destoryAd_am() {
	}
}

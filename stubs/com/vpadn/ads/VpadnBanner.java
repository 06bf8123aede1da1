/*
 * Stand-in for the ad SDK's banner, which is not rebuilt here: an empty view of a banner's height
 * that loads and shows no ad.
 */
package com.vpadn.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class VpadnBanner extends View {

	public VpadnBanner(Activity activity, String bannerId, VpadnAdSize adSize, String platform) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (adSize.height * density)));
	}

	public void loadAd(VpadnAdRequest request) {
	}

	public void destroy() {
	}
}

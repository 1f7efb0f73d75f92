// Stand-in for Google Mobile Ads (not served by any registry here): no ad ever loads, isLoaded() is
// always false, so every screen goes on at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here; the real one returns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}

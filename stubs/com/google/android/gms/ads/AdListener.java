// Stand-in for Google Mobile Ads (not served by any registry here): no ad ever loads or closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}

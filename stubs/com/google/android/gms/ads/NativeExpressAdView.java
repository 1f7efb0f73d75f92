// Stand-in for Google Mobile Ads (not served by any registry here): an empty view where no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing; the real view requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}

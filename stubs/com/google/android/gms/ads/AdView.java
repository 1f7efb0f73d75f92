// Stand-in for Google Mobile Ads (not served by any registry here): an empty view where no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing; the real AdView requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}

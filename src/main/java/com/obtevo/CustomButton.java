/*
 * Button that takes its typeface from an asset file named by the fontAssetName styled attribute.
 * The two constructors that take attributes read it and hand it to the public setCustomFont. That
 * method returns true after applying the font, or logs and returns false without changing the
 * typeface if loading throws.
 */
package com.obtevo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.zenmeNia.musicvideo.R;

public class CustomButton extends Button {
	private static final String TAG = "TextView";

	/**
	 * No attributes are read here, so a button built from code keeps the default typeface until
	 * setCustomFont(Context, String) is called.
	 */
	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		// Only one attribute is requested, so index 0 in the resulting TypedArray is
		// fontAssetName.
		TypedArray a = ctx.obtainStyledAttributes(attrs, new int[] { R.attr.fontAssetName });
		String customFont = a.getString(0);
		setCustomFont(ctx, customFont);
		// Recycled only after the string is read, because the TypedArray must not be used once it
		// is returned to the pool.
		a.recycle();
	}

	public boolean setCustomFont(Context ctx, String asset) {
		boolean flag;
		Typeface tf = null;
		try {
			// Any exception here, including one for a missing asset or a null path, is caught
			// below, and the method then reports false.
			tf = Typeface.createFromAsset(ctx.getAssets(), asset);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			flag = false;
			return flag;
		}

		setTypeface(tf);
		flag = true;
		return flag;
	}
}

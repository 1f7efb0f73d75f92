// Stand-in for the progressviews library (not served by any registry here).
package com.natasa.progressviews.utils;

public interface OnProgressViewListener {

	void onProgressUpdate(float progress);

	void onFinish();
}

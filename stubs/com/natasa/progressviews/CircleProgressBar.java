// Stand-in for the progressviews library (not served by any registry here): a view that draws its
// progress (0 to 100) as an arc and reports it to its listener.
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.natasa.progressviews.utils.OnProgressViewListener;

public class CircleProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;
	private int startDegrees;
	private OnProgressViewListener listener;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setColor(Color.WHITE);
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
		if (listener != null) {
			listener.onProgressUpdate(this.progress);
			if (this.progress >= 100)
				listener.onFinish();
		}
	}

	public void setRoundEdgeProgress(boolean round) {
		paint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
	}

	public void setStartPositionInDegrees(int degrees) {
		startDegrees = degrees;
	}

	public void setOnProgressViewListener(OnProgressViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, startDegrees, progress * 3.6f, false, paint);
	}
}

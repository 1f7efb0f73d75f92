/*
 * Draws a quarter-circle arc that advances 8 degrees per frame, redrawing itself about every 16 ms
 * while visible.
 */
package photo.slideshow.musicc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// An indeterminate wheel: a white arc turning while the view is shown.
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int angle = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// Four density-independent pixels: at density 2 the stroke is 8 px wide.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 90, false, paint);
		// Wrapping at 360 gives a full turn every 45 frames, about 0.72 s.
		angle = (angle + 8) % 360;
		if (getVisibility() == VISIBLE)
			postInvalidateDelayed(16);
	}
}

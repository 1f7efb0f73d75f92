/*
 * Reorders grid cells by dragging: a long press dims a cell and records it in dragPosition and
 * dragView, moves shift it under the finger, and lifting drops it on the cell beneath, asking only
 * a DragGridAdapter to reorder. stopDrag clears the shared drag state.
 */
package photo.slideshow.musicc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DragGridView extends GridView {

	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private float downX, downY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				dragView = view;
				view.setAlpha(0.6f);
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// While a drag is active, events are taken from the children so onTouchEvent receives
		// them.
		if (dragPosition != INVALID_POSITION) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Offset from the press point: down at (100,200) and finger at (130,180) shifts the
			// cell by (30,-20).
			dragView.setTranslationX(ev.getX() - downX);
			dragView.setTranslationY(ev.getY() - downY);
			return true;
		case MotionEvent.ACTION_UP:
			int from = dragPosition;
			// Resetting first puts the dragged cell back in its slot, so pointToPosition finds the
			// cell under the finger rather than the dragged one.
			stopDrag();
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			ListAdapter adapter = getAdapter();
			if (to != INVALID_POSITION && to != from && adapter instanceof DragGridAdapter) {
				((DragGridAdapter) adapter).reorder(from, to);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
		}
		return true;
	}

	private void stopDrag() {
		dragView.setAlpha(1f);
		dragView.setTranslationX(0);
		dragView.setTranslationY(0);
		dragView = null;
		dragPosition = INVALID_POSITION;
	}
}

/*
 * Feeds a grid with square, center-cropped thumbnails decoded from image file paths, and moves one
 * path to a new index through reorder. The adapter keeps the caller's list, so reorder changes
 * that same list and then refreshes the grid.
 */
package photo.slideshow.musicc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import photo.slideshow.utils.BitmapCompression;

public class DragGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	private int itemSize;

	public DragGridAdapter(Context context, List<String> list, int displayWidth, int displayHeight) {
		super();
		this.mContext = context;
		this.list = list;
		// Three cells per row: a 1080 px wide display gives 360 px cells; integer division drops
		// any remainder.
		this.itemSize = displayWidth / 3;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removal shifts later entries down, so moving 1 to 4 in [a,b,c,d,e] yields [a,c,d,e,b].
	 */
	public void reorder(int from, int to) {
		String item = list.remove(from);
		list.add(to, item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageBitmap(BitmapCompression.decodeFile(new File(list.get(position)), itemSize, itemSize));
		return imageView;
	}
}

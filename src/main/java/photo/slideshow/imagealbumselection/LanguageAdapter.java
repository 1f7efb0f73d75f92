/*
 * Lists LanguageItem entries as checkable rows built from the given layout; the adapter starts
 * empty and is filled through the ArrayAdapter add methods, and each row's check mark follows the
 * item's own selected flag.
 */
package photo.slideshow.imagealbumselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import photo.slideshow.musicc.LanguageItem;

public class LanguageAdapter extends ArrayAdapter<LanguageItem> {

	private int rowLayout;
	private int selectedPosition = 0;

	public LanguageAdapter(Context context, int rowLayout) {
		super(context, rowLayout);
		this.rowLayout = rowLayout;
	}

	public void setPosition(int position) {
		this.selectedPosition = position;
	}

	// Each row is a CheckedTextView showing the language in its own name.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a CheckedTextView, since recycled and newly inflated rows are
		// both cast to it.
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null)
			row = (CheckedTextView) LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		row.setText(getItem(position).language);
		row.setChecked(getItem(position).selected);
		return row;
	}
}

package photo.slideshow.imagealbumselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zenmeNia.musicvideo.R;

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		}
		LanguageItem item = getItem(position);
		View text = view.findViewById(R.id.tvLanguage);
		if (text == null) {
			text = view;
		}
		if (text instanceof TextView) {
			((TextView) text).setText(item.language);
		}
		if (text instanceof Checkable) {
			((Checkable) text).setChecked(item.selected);
		}
		return view;
	}
}

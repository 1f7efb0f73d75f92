/*
 * Fills a grid of photo albums. Each cell shows a thumbnail resized to a square half of
 * Utils.width, the album name upper-cased and cut to fifteen characters, and a count badge. The
 * badge value comes from the shared Utils.imageUri list, matched by bucket id. Tapping a cell
 * passes the bound position to AlbumListActivity.act.functionToRun.
 */
package photo.slideshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenmeNia.musicvideo.R;

import java.util.ArrayList;
import java.util.Locale;

import photo.slideshow.imagealbumselection.AlbumListActivity;
import photo.slideshow.object.GallaryAlbum;
import photo.slideshow.utils.Utils;

public class RecyclerGallaryAlbumAdapter extends RecyclerView.Adapter<RecyclerGallaryAlbumAdapter.ViewHolder> {
	private final Context mContext;
	String bucket, id;

	ArrayList<GallaryAlbum> data = new ArrayList<GallaryAlbum>();

	public RecyclerGallaryAlbumAdapter(Context context, ArrayList<GallaryAlbum> gristMessage) {

		mContext = context;
		// Copies the albums into the adapter's own list, so later changes to the caller's list do
		// not show up here.
		data.addAll(gristMessage);

	}

	@Override
	public int getItemCount() {

		return this.data.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvAlbumTitle, tvCount;
		FrameLayout flCount;
		ImageView ivThumb;

		public ViewHolder(View row) {
			super(row);
			tvAlbumTitle = (TextView) row.findViewById(R.id.tvAlbumTitle);
			flCount = (FrameLayout) row.findViewById(R.id.flCount);
			tvCount = (TextView) row.findViewById(R.id.tvCount);
			tvCount.setTypeface(Utils.tf);
			tvAlbumTitle.setTypeface(Utils.tf);

			ivThumb = (ImageView) row.findViewById(R.id.ivThumb);
			// The height matches the resize size used in onBindViewHolder, so each thumbnail fills
			// a square cell.
			ivThumb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.width / 2));

		}

	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		Picasso.with(mContext).load(data.get(position).imgUri.toString()).resize(Utils.width / 2, Utils.width / 2).into(viewHolder.ivThumb);

		// Every entry is scanned. If several share the bucket id, the last one decides the badge.
		// If none matches, flCount keeps the visibility it already had, from the layout or from an
		// earlier bind of this recycled holder.
		int count = Utils.imageUri.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {

				if (Utils.imageUri.get(i).bucketid.equals(data.get(position).bucketId)) {

					// A count of zero hides the badge instead of showing "0".
					if (Utils.imageUri.get(i).count == 0) {
						viewHolder.flCount.setVisibility(View.GONE);
					} else {
						viewHolder.flCount.setVisibility(View.VISIBLE);
						viewHolder.tvCount.setText("" + Utils.imageUri.get(i).count);
					}
				}
			}
		}

		String capTitle = data.get(position).bucketName;
		capTitle = capTitle.toUpperCase(Locale.ENGLISH);
		// Example: a 20-character name keeps its first 15 characters plus "..", giving 17
		// characters.
		if (capTitle.length() > 15) {
			capTitle = capTitle.substring(0, 15) + "..";
		}

		viewHolder.tvAlbumTitle.setText(capTitle);
		Utils.setFont((Activity) mContext, viewHolder.tvAlbumTitle);

		viewHolder.itemView.setTag(data);
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position is fixed when the row is bound, so the callback gets the index this
				// row had at bind time.
				AlbumListActivity.act.functionToRun(position);

			}
		});

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(mContext).inflate(R.layout.row_gallary_list, parent, false);
		ViewHolder viewHolder = new ViewHolder(row);

		return viewHolder;
	}

}

/*
 * Binds a list of video file paths to rows that show a thumbnail, the file name and its formatted
 * size. A tap on a thumbnail opens playback, and a long press opens a view/share/delete menu. A
 * tap stores the row index in the shared position field, then either shows a loaded interstitial
 * ad or opens VideoViewActivity at once. When the ad closes, its listener opens the video and
 * loads the next ad. Thumbnails come from CacheActivity's memory cache on a hit, otherwise from a
 * BitmapWorkerTask. The Context must be an Activity, since it is cast for fonts and display
 * metrics.
 */
package photo.slideshow.musicc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.util.ArrayList;

import photo.slideshow.imagealbumselection.VideoViewActivity;
import photo.slideshow.utils.BitmapTools;
import photo.slideshow.utils.BitmapWorkerTask;
import photo.slideshow.utils.CacheActivity;
import photo.slideshow.utils.Utils;

public class AllVideoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * This is the caller's list object itself, so deleting a video here also removes the entry
	 * from the caller's list.
	 */
	private ArrayList<String> allVideoList;
	private InterstitialAd interstitial;
	/**
	 * Row index of the last tapped thumbnail, set in onClickListner and read later by
	 * loadVideoView, possibly only after an ad has been shown and closed.
	 */
	protected Integer position;

	public AllVideoAdapter(Context mContext, ArrayList<String> list) {
		super();
		this.mContext = mContext;
		this.allVideoList = list;
		this.mInflater = LayoutInflater.from(mContext);
		// The first interstitial starts loading here; a tap shows it only once isLoaded reports
		// true.
		loadAd();
	}

	@Override
	public int getCount() {
		return allVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return allVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;

		// A row is inflated only when the ListView offers none to recycle, and the ViewHolder kept
		// in its tag saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.raw_video_list, null);
			holder.ivVideoThumb = (ImageView)convertView.findViewById(R.id.ivThumb);
			holder.tvVideoName = (TextView)convertView.findViewById(R.id.tvName);
			holder.tvVideoSize = (TextView)convertView.findViewById(R.id.tvSize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		File file = new File(allVideoList.get(position));
		holder.tvVideoName.setText(file.getName());
		holder.tvVideoSize.setText(Formatter.formatFileSize(mContext, file.length()));
		// Both casts fail unless the adapter was built with an Activity context.
		Utils.setFont((Activity)mContext, holder.tvVideoName);
		Utils.setFont((Activity)mContext, holder.tvVideoSize);

		// The file path is the cache key. A hit sets the bitmap synchronously, while a miss starts
		// an asynchronous decode that fills the view later.
		if (CacheActivity.getBitmapFromMemCache(allVideoList.get(position)) != null)
			loadBitmap2(holder.ivVideoThumb, allVideoList.get(position));
		else
			loadBitmap(allVideoList.get(position), holder.ivVideoThumb , allVideoList.get(position));

		holder.ivVideoThumb.setTag(file.getName().substring(0, file.getName().lastIndexOf(".")));
		holder.ivVideoThumb.setOnClickListener(onClickListner);
		// This replaces the name tag set two lines above. Both listeners cast the tag to Integer,
		// so the row index must be the last tag set.
		holder.ivVideoThumb.setTag(position);
		holder.ivVideoThumb.setOnLongClickListener(longClickListner);

		return convertView;
	}

	private class ViewHolder
	{
		ImageView ivVideoThumb;
		TextView tvVideoName, tvVideoSize;
	}

	View.OnClickListener onClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			position = (Integer)v.getTag();

			// If the ad is still loading or failed to load, playback starts immediately; otherwise
			// it waits for onAdClosed.
			if (interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else
				loadVideoView();
		}
	};

	/**
	 * Records the screen size in Utils' static width and height. Only when cancelPotentialWork
	 * returns true does it show a placeholder tied to a new task and start that task on the path.
	 * The key is passed to the task.
	 */
	public void loadBitmap(String uri, ImageView imageView, String key)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Utils.width = metrics.widthPixels;
		Utils.height = metrics.heightPixels;

		if (BitmapWorkerTask.cancelPotentialWork(uri, imageView))
		{
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView , key);
			final Bitmap bm = BitmapTools.decodeBitmapFromResource(mContext.getResources(), R.drawable.empty_photo, 200, Utils.width);
			// Wrapping the placeholder in AsyncDrawable attaches the task to this ImageView
			// through its drawable.
			final BitmapWorkerTask.AsyncDrawable asyncDrawable = new BitmapWorkerTask.AsyncDrawable(mContext.getResources(), bm, task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(uri);
		}
	}

	/**
	 * Looks the key up in the cache again instead of taking a bitmap from the caller.
	 */
	public void loadBitmap2(ImageView imageView , String key) 
	{
		final Bitmap bitmap = CacheActivity.getBitmapFromMemCache(key);
		imageView.setImageBitmap(bitmap);
	}

	private void loadAd()
	{
		interstitial = new InterstitialAd(mContext);
		interstitial.setAdUnitId(mContext.getString(R.string.admob_inter));

		//Create Ad Builder.
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest adRequest1 = builder.build();
		interstitial.loadAd(adRequest1);
		// Closing the ad opens the video for the stored position and then requests a fresh ad, so
		// each loaded interstitial is shown once.
		interstitial.setAdListener(new AdListener()
		{
			public void onAdClosed()
			{
				loadVideoView();
				requestNewInterstitial();
			}
		});
	}

	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * position is the index captured at the long press. Each button looks up the path in
	 * allVideoList when it is clicked.
	 */
	private void actionDialog(final int position)
	{
		final Dialog builder = new Dialog(mContext, R.style.dialog);
		builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.stickydilog);
		builder.show();

		builder.findViewById(R.id.rlDeleteVideo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCustomDelteDialog(new File(allVideoList.get(position)), position);
				builder.dismiss();
			}
		});

		builder.findViewById(R.id.rlViewVideo).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{	
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file = new File(allVideoList.get(position));
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				mContext.startActivity(intent);
				builder.dismiss();
			}
		});

		builder.findViewById(R.id.rlShareVideo).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				File file = new File(allVideoList.get(position));
				intent.setType("video/*");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video");
				intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy the Video");
				// The chooser lets the user pick any app that accepts a video stream.
				mContext.startActivity(Intent.createChooser(intent, "Email:"));
				builder.dismiss();
			}
		});	
	}

	private void mCustomDelteDialog(final File mDeleteFile, final int position)
	{
		final Dialog builder = new Dialog(mContext);
		builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.delete_custom_dialog_icon);
		builder.show();

		final TextView tvFileSize = (TextView)builder.findViewById(R.id.tv_file_size);
		final TextView tvFileName = (TextView)builder.findViewById(R.id.tv_file_name);

		final TextView tvTitle = (TextView)builder.findViewById(R.id.tv_title);
		tvTitle.setText(mContext.getString(R.string.app_name));

		final ImageView ivDialogIcon = (ImageView)builder.findViewById(R.id.ivDialogIcon);
		// The icon is made visible only when a cached thumbnail exists for this path.
		Bitmap bmThumbnail = CacheActivity.getBitmapFromMemCache(allVideoList.get(position));
		if (bmThumbnail != null)
		{
			ivDialogIcon.setVisibility(View.VISIBLE);
			ivDialogIcon.setImageBitmap(bmThumbnail);
		}

		tvFileName.setText(mDeleteFile.getName());
		tvFileSize.setText(Formatter.formatShortFileSize(mContext, mDeleteFile.length()));

		final Button btnOk = (Button) builder.findViewById(R.id.btn_delete);
		final Button btnCancle = (Button) builder.findViewById(R.id.btn_cancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				boolean isDelete = mDeleteFile.delete();
				// The row is removed only when File.delete returns true, so a failed delete leaves
				// the list unchanged. notifyDataSetChanged rebinds the rows so their index tags
				// match the shortened list.
				if (isDelete) {
					Toast.makeText(mContext, "Video is delete." , Toast.LENGTH_LONG).show();
					allVideoList.remove(position);
					notifyDataSetChanged();
				} else
					Toast.makeText(mContext, "Video is not delete." , Toast.LENGTH_LONG).show();

				builder.dismiss();
			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				builder.dismiss();
			}
		});
	}

	/**
	 * Reads the shared position field rather than a parameter, so it must run after onClickListner
	 * has set that field.
	 */
	private void loadVideoView()
	{
		Intent intent = new Intent(mContext, VideoViewActivity.class);
		intent.putExtra("videourl", allVideoList.get(position));
		intent.putExtra("videoname", new File(allVideoList.get(position)).getName());
		intent.putExtra("fromList", false);
		mContext.startActivity(intent);
	}

	View.OnLongClickListener longClickListner = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v)
		{
			Integer position = (Integer)v.getTag();
			actionDialog(position);
			// Returning true consumes the long press, so the click listener does not also fire.
			return true;
		}
	};
	
}

/*
 * Lists music tracks, with a toggle checked on the row whose index equals Utils.audioSelected. A
 * tap stores that index, name and path in Utils, rebinds every row so only that toggle is checked,
 * and opens a preview dialog that cannot be cancelled and plays Utils.musicPath. While playing, a
 * Handler task refreshes the elapsed time and seek bar every 100 ms. Dragging the bar pauses
 * playback, and releasing it seeks to the new spot and resumes. OK stops playback and finishes the
 * host activity with RESULT_OK, while cancel only stops playback and closes the dialog.
 */
package photo.slideshow.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenmeNia.musicvideo.R;

import java.io.IOException;
import java.util.ArrayList;

import photo.slideshow.object.MusicModel;
import photo.slideshow.utils.Utils;

public class RecyclerMusicAdapter extends RecyclerView.Adapter<RecyclerMusicAdapter.ViewHolder> {

	/**
	 * One player shared by the dialog and all its listeners; each stop path releases it and sets
	 * it back to null.
	 */
	MediaPlayer mp = null;
	ArrayList<MusicModel> data;
	private Context mContext;
	private LayoutInflater infalter;
	/**
	 * Last progress the seek bar reported, in milliseconds because the bar's max is the track
	 * duration; applied when the finger lifts.
	 */
	private int seekTime;

	public RecyclerMusicAdapter(Context context, ArrayList<MusicModel> data) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		mContext = context;
	}

	@Override
	public int getItemCount() {

		return data.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvName;
		ToggleButton tb;
		LinearLayout musicBackPanel;

		public ViewHolder(View view) {
			super(view);

			tvName = (TextView) view.findViewById(R.id.row_title);
			tb = (ToggleButton) view.findViewById(R.id.toggleButton1);
			musicBackPanel = (LinearLayout) view.findViewById(R.id.musicPanel);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		viewHolder.tvName.setText(data.get(position).name);

		Utils.setFont((Activity) mContext, viewHolder.tvName);
		// Both states are set explicitly because holders are recycled and would otherwise keep an
		// old checked state.
		if (Utils.audioSelected == position) {
			viewHolder.tb.setChecked(true);
		} else {
			viewHolder.tb.setChecked(false);
		}

		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.tb.setChecked(true);
				Utils.audioSelected = position;
				// Rebinding all rows unchecks the toggle of the previously selected track.
				notifyDataSetChanged();
				Utils.audioName = data.get(position).name;
				Utils.musicPath = data.get(position).path;
				// showMusicPlay reads Utils.audioName and Utils.musicPath, so both must be set
				// before this call.
				showMusicPlay();

			}
		});

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = infalter.inflate(R.layout.media_select_row, null);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	private void showMusicPlay() {
		// Clearing the field makes the block below build a fresh player for the newly chosen path.
		mp = null;

		final Handler mHandler = new Handler();
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.music_dialog);
		dialog.setCancelable(false);
		dialog.show();

		final TextView tvFileName = (TextView) dialog.findViewById(R.id.tvFileName);
		tvFileName.setText(Utils.audioName);
		TextView tvDuration = (TextView) dialog.findViewById(R.id.tvTrackDuration);
		// Shows Utils.audioDuration as stored, not the duration read from this player.
		tvDuration.setText("Duration: " + Utils.audioDuration + "s");
		final SeekBar seekMusic = (SeekBar) dialog.findViewById(R.id.sbMusic);
		final TextView tvEndMusic = (TextView) dialog.findViewById(R.id.tvEndVideo);
		final TextView tvStartMusic = (TextView) dialog.findViewById(R.id.tvStartVideo);

		// Updates the elapsed time label and seek bar every 100 ms while playing
		final Runnable mUpdateTimeTask = new Runnable() {
			public void run() {
				long totalDuration;
				// Positions are in milliseconds; for example, 61500 ms sets progress 61500 on a
				// bar whose max is the duration.
				totalDuration = mp.getDuration();
				long currentDuration = 0;
				currentDuration = mp.getCurrentPosition();
				tvStartMusic.setText("" + Utils.formatTimeUnit(currentDuration));
				seekMusic.setProgress((int) (currentDuration));
				// The task reposts itself, so it keeps running until an OK or cancel handler
				// removes it.
				mHandler.postDelayed(this, 100);
			}
		};
		seekMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mp != null) {
					// Seeks to the last dragged value and resumes the playback paused in
					// onStartTrackingTouch.
					mp.seekTo(seekTime);
					mp.start();
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mp != null) {
					mp.pause();
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This also runs for progress set by the update task, so seekTime follows playback
				// as well as drags.
				seekTime = progress;
				try {
					tvStartMusic.setText(Utils.formatTimeUnit(seekTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		try {
			if (mp == null) {
				mp = new MediaPlayer();
				mp.setDataSource(Utils.musicPath);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare() blocks until the file is ready, so the duration read below is valid.
				mp.prepare();
			}
			mp.start();
			// Using the duration as max lets player positions map straight to progress values.
			seekMusic.setMax(mp.getDuration());
			seekMusic.setProgress(0);
			seekTime = 0;
			mHandler.postDelayed(mUpdateTimeTask, 100);
			tvStartMusic.setText("00:00");
			try {
				tvEndMusic.setText(Utils.formatTimeUnit(mp.getDuration()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			// Releases the player left after a failed load, closes the dialog and tells the user
			// the track cannot be played.
			mp.release();
			mp = null;
			dialog.dismiss();
			Toast.makeText(mContext, "Music can not be played.", Toast.LENGTH_LONG).show();
		}

		dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
						// Removing the task stops it from reading the released player.
						mHandler.removeCallbacks(mUpdateTimeTask);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// Closing the activity with RESULT_OK hands the selection stored in Utils back to
				// the caller.
				dialog.dismiss();
				((Activity) mContext).setResult(Activity.RESULT_OK);
				((Activity) mContext).finish();
			}
		});

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
						mHandler.removeCallbacks(mUpdateTimeTask);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// The activity stays open, so another track can be chosen.
				dialog.dismiss();
			}
		});

	}
}

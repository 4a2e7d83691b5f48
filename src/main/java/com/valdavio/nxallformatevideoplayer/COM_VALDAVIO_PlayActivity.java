/*
 * Plays the entry at index COM_VALDAVIO_Utils.live of the shared list COM_VALDAVIO_Utils.NEWLIST
 * in a custom video view. It adds previous/next with wrap-around, share buttons, a lock toggle, an
 * orientation toggle, a seek bar, and swipes for volume and five-second jumps. onCreate reads the
 * clip size from metadata, sizes the view, wires every listener and calls playVideo. The prepared
 * listener in playVideo sets the seek bar range and starts the once-per-second SeekUpdation loop
 * on han. Each clip played is appended to the shared COM_VALDAVIO_Utils.myRecentlist, which
 * onDestroy merges with the JSON list stored under "recent" in default shared preferences and
 * saves back.
 */
package com.valdavio.nxallformatevideoplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class COM_VALDAVIO_PlayActivity extends AppCompatActivity {

	COM_VALDAVIO_CustomVideoView play_video;
	MediaController controller = null;
	ImageView prev, next, rotations, locks, ivPlay;
	ImageView whatsapp, facebook, insta, share;
	SeekBar sb;
	LinearLayout seeks;
	/**
	 * Orientation the rotations button requests on its next click: true means portrait. Each click
	 * flips it, but onPrepared sets the orientation without touching this flag.
	 */
	boolean portraitNext = true;
	/**
	 * True while the seek controls and rotate button are shown; the lock button flips it and hides
	 * or shows both.
	 */
	boolean unlocked = true;
	AudioManager audioManager;
	int screenWidth, screenHeight;
	TextView progtxt, curprogtxt, volevel, ends, starts;
	/**
	 * Carries the seek-bar refresh loop; onDestroy removes run from it.
	 */
	Handler han = new Handler();
	COM_VALDAVIO_GestureDetection detector;
	Context context;
	/**
	 * Kept as a field so the delayed runnables in the volume swipes can read the level read at
	 * swipe time.
	 */
	int currentVolume;
	int currentPosition;
	MediaMetadataRetriever retriever;
	/**
	 * Posted by SeekUpdation itself, so each run schedules the next one.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			SeekUpdation();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView; the overlay
		// lets the video lie under the action bar.
		super.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_valdavio_activity_play);
		context = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// An alpha byte of 00 in this ARGB string makes the action bar fully transparent over the
		// video.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00212121")));
		getSupportActionBar().setElevation(0);
		play_video = findViewById(R.id.play_video);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		rotations = findViewById(R.id.rotations);
		locks = findViewById(R.id.locks);
		ivPlay = findViewById(R.id.iv_play);
		seeks = findViewById(R.id.seeks);
		progtxt = findViewById(R.id.prog);
		curprogtxt = findViewById(R.id.currprog);
		volevel = findViewById(R.id.volevel);
		whatsapp = findViewById(R.id.whatsapp);
		facebook = findViewById(R.id.facebook);
		insta = findViewById(R.id.insta);
		share = findViewById(R.id.share);
		prev = findViewById(R.id.prev);
		next = findViewById(R.id.next);
		// Pixel sizes in the orientation current at creation; setHeightWidth scales the rotate
		// button from them.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// COM_VALDAVIO_Utils.live must already be a valid index into NEWLIST when this activity
		// starts.
		retriever.setDataSource(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
		long timeInmillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		// extractMetadata returns null for a missing key, and Integer.valueOf then throws
		// NumberFormatException.
		int mVideoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		int mVideoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		try {
			// Since API 29 release() declares IOException; nothing is left to do if it fails.
			retriever.release();
		} catch (IOException e) {
			Log.e("release", e.toString());
		}
		// The cast needs the view's parent to be a LinearLayout. The view gets the clip's raw
		// pixel size, so a 1920x1080 clip asks for 1920x1080 px.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) play_video.getLayoutParams();
		layoutParams.width = mVideoWidth;
		layoutParams.height = mVideoHeight;
		play_video.setLayoutParams(layoutParams);
		getSupportActionBar().setTitle(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getName());
		playVideo(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());

		// myRecentlist is an ArrayList, so replaying a clip adds its path again.
		COM_VALDAVIO_Utils.myRecentlist.add(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());

		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back and wraps below zero to the last index: with 5 entries, live 0
				// becomes -1 and then 4. After the wrap both branches do the same work.
				COM_VALDAVIO_Utils.live--;
				if (COM_VALDAVIO_Utils.live<0){
					COM_VALDAVIO_Utils.live=COM_VALDAVIO_Utils.NEWLIST.size()-1;
					getSupportActionBar().setTitle(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getName());
					playVideo(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
					COM_VALDAVIO_Utils.myRecentlist.add(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
				}
				else{
					getSupportActionBar().setTitle(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getName());
					playVideo(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
					COM_VALDAVIO_Utils.myRecentlist.add(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps forward and wraps at the end: with 5 entries, live 4 becomes 5 and then 0.
				COM_VALDAVIO_Utils.live++;
				if (COM_VALDAVIO_Utils.live==COM_VALDAVIO_Utils.NEWLIST.size()){
					COM_VALDAVIO_Utils.live=0;
					getSupportActionBar().setTitle(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getName());
					playVideo(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
					COM_VALDAVIO_Utils.myRecentlist.add(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
				}
				else{
					getSupportActionBar().setTitle(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getName());
					playVideo(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
					COM_VALDAVIO_Utils.myRecentlist.add(COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath());
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				String shareBody = COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath();
				shareIntent.setType("video/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(shareBody).getAbsolutePath()));
				startActivity(Intent.createChooser(shareIntent, "Share bg_video"));
			}
		});
		whatsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				String shareBody = COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath();
				// Restricting the intent to one package makes startActivity throw
				// ActivityNotFoundException when that package is absent; the catch turns this into
				// a toast.
				sendIntent.setPackage("com.whatsapp");
				sendIntent.setType("video/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(shareBody).getAbsolutePath()));
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
				}
			}
		});
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				String shareBody = COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath();
				// Same as the previous button with another target package.
				sendIntent.setPackage("com.facebook.katana");
				sendIntent.setType("video/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(shareBody).getAbsolutePath()));
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
				}
			}
		});
		insta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				String shareBody = COM_VALDAVIO_Utils.NEWLIST.get(COM_VALDAVIO_Utils.live).getPath();
				// Same again for a third target package.
				sendIntent.setPackage("com.instagram.android");
				sendIntent.setType("video/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(shareBody).getAbsolutePath()));
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
				}
			}
		});
		rotations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Alternates portrait and sensor landscape on each click.
				if (portraitNext) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					portraitNext = false;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					portraitNext = true;
				}
			}
		});

		sb = findViewById(R.id.seekBar1);
		starts = findViewById(R.id.starts);
		ends = findViewById(R.id.ends);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in seconds, because onPrepared sets the max to duration/1000. The
				// value is multiplied by 1000 for seekTo, so progress 75 seeks to 75000 ms.
				if (play_video != null) {
					play_video.start();
				}
				int currentPosition = sb.getProgress();
				play_video.seekTo(currentPosition * 1000);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Playback pauses while the thumb is dragged and resumes on release.
				if (play_video != null) {
					play_video.pause();
				}
			}

			// Left empty, so dragging only seeks once the finger is lifted, in
			// onStopTrackingTouch.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
			}
		});

		locks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locking hides the seek controls and the rotate button; unlocking brings both
				// back.
				if (unlocked) {
					locks.setImageResource(R.drawable.lock_press);
					seeks.setVisibility(View.GONE);
					rotations.setVisibility(View.GONE);
					unlocked = false;
				} else {
					locks.setImageResource(R.drawable.lock_unpress);
					seeks.setVisibility(View.VISIBLE);
					rotations.setVisibility(View.VISIBLE);
					unlocked = true;
				}
			}
		});
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon shows the action the next tap performs. Pause and start keep the view's
				// own position, and stopPosition here only feeds the log.
				if (play_video.isPlaying()) {
					ivPlay.setImageResource(R.drawable.play);
					play_video.pause();
					stopPosition = play_video.getCurrentPosition();
					Log.e("stop->", "" + stopPosition);
				} else {
					ivPlay.setImageResource(R.drawable.pause);
					Log.e("start->", "" + stopPosition);
					play_video.start();
				}
			}
		});

		play_video.setOnTouchListener(new COM_VALDAVIO_OnSwipeTouchListener(COM_VALDAVIO_PlayActivity.this) {

			@Override
			public void onSwipeTop() {
				// Raises the music stream one step with no system UI (flag 0). The label appears
				// at 500 ms and hides at 1000 ms, so it shows for about half a second.
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume + 1), 0);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						volevel.setText("" + (currentVolume + 1));
						volevel.setVisibility(View.VISIBLE);
					}
				}, 500);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						volevel.setVisibility(View.GONE);
					}
				}, 1000);
			}

			@Override
			public void onSwipeRight() {
				// Jumps 5000 ms ahead. The readout is filled 500 ms later so getCurrentPosition
				// reflects the seek, and it is hidden at 1000 ms.
				currentPosition = play_video.getCurrentPosition() + 5000;
				play_video.seekTo(currentPosition);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progtxt.setText("[ +5 ]");
						// Splits seconds into h:mm:ss: 3725 s gives hour 1, minutes 62-60=2 and
						// seconds 3725-3600-120=5, shown as 1:02:05.
						int secsd = play_video.getCurrentPosition() / 1000;
						int hourd = secsd / 3600;
						int minutesd = (secsd / 60) - (hourd * 60);
						secsd = secsd - (hourd * 3600) - (minutesd * 60);
						String timedd = String.format("%d:%02d:%02d", hourd, minutesd, secsd);
						curprogtxt.setText(timedd);
						progtxt.setVisibility(View.VISIBLE);
						curprogtxt.setVisibility(View.VISIBLE);
					}
				}, 500);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progtxt.setVisibility(View.GONE);
						curprogtxt.setVisibility(View.GONE);
					}
				}, 1000);

			}

			@Override
			public void onSwipeLeft() {
				// Mirror of the right swipe: jumps 5000 ms back with the same delayed readout.
				currentPosition = play_video.getCurrentPosition() - 5000;
				play_video.seekTo(currentPosition);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progtxt.setText("[ -5 ]");
						int secsd = play_video.getCurrentPosition() / 1000;
						int hourd = secsd / 3600;
						int minutesd = (secsd / 60) - (hourd * 60);
						secsd = secsd - (hourd * 3600) - (minutesd * 60);
						String timedd = String.format("%d:%02d:%02d", hourd, minutesd, secsd);
						curprogtxt.setText(timedd);
						progtxt.setVisibility(View.VISIBLE);
						curprogtxt.setVisibility(View.VISIBLE);
					}
				}, 500);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progtxt.setVisibility(View.GONE);
						curprogtxt.setVisibility(View.GONE);
					}
				}, 1000);


			}

			@Override
			public void onSwipeBottom() {
				// Mirror of the top swipe: lowers the music stream one step.
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume - 1), 0);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						volevel.setText("" + (currentVolume - 1));
						volevel.setVisibility(View.VISIBLE);
					}
				}, 500);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						volevel.setVisibility(View.GONE);
					}
				}, 1000);
			}
		});

		// Runs after screenWidth and screenHeight have been read above.
		setHeightWidth();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh loop so it no longer reaches views of a destroyed activity.
		han.removeCallbacks(run);

		// getArrayList yields null when "recent" was never saved. On that first save, the path in
		// COM_VALDAVIO_Utils.myplayerfile is appended as well.
		if (getArrayList("recent")==null)
		{
			COM_VALDAVIO_Utils.myRecentlist.add(COM_VALDAVIO_Utils.myplayerfile.getPath());
			saveArrayList(COM_VALDAVIO_Utils.myRecentlist, "recent");

		}else {
			// Appends stored paths that are not already in memory after the in-memory ones: memory
			// [a,b] with stored [b,c] gives [a,b,c].
			for (int i = 0; i<getArrayList("recent").size(); i++)
			{
				if (!COM_VALDAVIO_Utils.myRecentlist.contains(getArrayList("recent").get(i)))
				{
					COM_VALDAVIO_Utils.myRecentlist.add(getArrayList("recent").get(i));
				}
			}
			saveArrayList(COM_VALDAVIO_Utils.myRecentlist, "recent");

		}
	}

	/*------------------------Save Array List For Recentlist------------------------------*/
	public void saveArrayList(ArrayList<String> list, String key) {
		// Serialises the list as a JSON array string under key; apply writes to disk
		// asynchronously.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				this);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}

	/*--------------get Array List For Recentlist-----------------------------------------*/
	public ArrayList<String> getArrayList(String key) {
		// The TypeToken keeps the generic element type that erasure would drop. Gson returns null
		// for the null default, so a missing key gives null rather than an empty list.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				this);
		Gson gson = new Gson();
		String json = prefs.getString(key, null);
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		return gson.fromJson(json, type);
	}
	/**
	 * Set to the pause position on a tap and to 0 on completion.
	 */
	private int stopPosition;
	/** The path last reloaded after an error; a second error on it is not reloaded. */
	private String reloadedPath;
	/**
	 * Works in whole seconds to match the seek bar's max. For example, 125000 ms gives progress
	 * 125 and the text 0:02:05.
	 */
	public void SeekUpdation() {
		if (play_video != null) {
			int mCurPos = play_video.getCurrentPosition() / 1000;
			int hours = mCurPos / 3600;
			int minutes = (mCurPos / 60) - (hours * 60);
			int secs = mCurPos - (hours * 3600) - (minutes * 60);
			String timedd = String.format("%d:%02d:%02d", hours, minutes, secs);
			sb.setProgress(mCurPos);
			starts.setText(timedd);
			// This method reposts itself every 1000 ms, so the bar keeps following playback once
			// onPrepared has started it, until onDestroy removes it.
			han.postDelayed(run, 1000);

		}
	}
	private void playVideo(final String paths) {
		// The plain path is parsed as a URI. Every call replaces all three listeners, so the error
		// listener always refers to the latest path.
		play_video.setVideoURI(Uri.parse(paths));
		//triggered when video is ready
		play_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				final int mVideoWidth = mp.getVideoWidth();
				final int mVideoHeight = mp.getVideoHeight();
				Log.e("height", "" + mVideoHeight);
				// Clips under 700 px high play in landscape and others in portrait: 854x480 goes
				// landscape, 1280x720 portrait.
				if (mVideoHeight < 700) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				// A failure here is only logged, so playback still starts without the end time or
				// range.
				try {
					sb.setMax(play_video.getDuration() / 1000);
					int secs = play_video.getDuration() / 1000;
					int hours = secs / 3600;
					int minutes = (secs / 60) - (hours * 60);
					secs = secs - (hours * 3600) - (minutes * 60);
					String timend = String.format("%d:%02d:%02d", hours, minutes, secs);
					ends.setText(timend);
				} catch (Exception e) {
					Log.e("JJ", e.toString());
				}
				// Starts the per-second refresh before playback begins.
				SeekUpdation();
				play_video.start();

			}
		});

		//triggered when video is over
		play_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Resets the icon and rewinds to 0 without restarting, so the next play tap
				// replays from the start.
				ivPlay.setImageResource(R.drawable.play);
				stopPosition = 0;
				play_video.seekTo(stopPosition);
			}
		});
		//Handling some error during the video playback
		play_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				// After an error the same path is loaded again, once. Returning true marks the error as
				// handled, so the default error dialog and completion callback are skipped; when the
				// reload fails too, false lets the view show its error dialog.
				if (paths.equals(reloadedPath)) {
					return false;
				}
				// Recorded before reloading, so an error on the reloaded copy takes the
				// return-false branch above.
				reloadedPath = paths;
				playVideo(paths);

				return true;
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only delegates; touches reach the swipe listener through normal dispatch.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the action bar shows only the up arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The up arrow finishes the activity, which leads to onDestroy saving the recent list.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void setHeightWidth() {
		// Scales from a 1080x1920 reference. On a 720x1280 screen the button is 71*720/1080=47 by
		// 71*1280/1920=47 px, with a left margin of 20 and a top margin of 133. The top margin is
		// also scaled by width. New params replace any layout rules from XML and need a
		// RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 71 / 1080, screenHeight * 71 / 1920);
		layoutParams.setMargins(screenWidth * 30 / 1080, screenWidth * 200 / 1080, 0, 0);
		rotations.setLayoutParams(layoutParams);
	}
}

/*
 * Drives the player under Robolectric with three files that exist only as 125 s, 640×360 metadata,
 * and with shared state set as if the list's second row was tapped. Tests fire the shadow video
 * view's stored prepared, completion and error listeners by hand, send synthetic touch streams for
 * swipes, and move the main looper clock so posted updates run. Checked are the title and sizing,
 * the position display, wrapping prev and next, play and pause, seek bar dragging, swipe volume
 * and seeking with their labels, lock and rotate, sharing, and the recent paths saved on close.
 */
package com.valdavio.nxallformatevideoplayer;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class COM_VALDAVIO_PlayActivityTest {
  /**
   * These files never exist on disk; setUp registers metadata for their paths.
   */
  File a = new File("/sdcard/Movies/a.mp4");
  File b = new File("/sdcard/Movies/b.mp4");
  File c = new File("/sdcard/Movies/c.mp4");
  ActivityController<COM_VALDAVIO_PlayActivity> controller;
  COM_VALDAVIO_PlayActivity player;
  VideoView view;
  ShadowVideoView video;

  @Before
  public void setUp() {
    for (File file : asList(a, b, c)) {
      ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, "125000");
      ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_WIDTH, "640");
      ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_HEIGHT, "360");
    }
    // As the video list starts the player on its second row.
    COM_VALDAVIO_Utils.NEWLIST = new ArrayList<>(asList(a, b, c));
    COM_VALDAVIO_Utils.live = 1;
    COM_VALDAVIO_Utils.myplayerfile = b;
    // A fresh list rather than a cleared one, so nothing from another test carries over.
    COM_VALDAVIO_Utils.myRecentlist = new ArrayList<>();
    controller = Robolectric.buildActivity(COM_VALDAVIO_PlayActivity.class).setup();
    player = controller.get();
    view = player.findViewById(R.id.play_video);
    video = shadowOf(view);
  }

  /**
   * Only the height is overridden; the prepared listener's orientation choice is tested through
   * it.
   */
  MediaPlayer preparedOfHeight(int height) {
    return new MediaPlayer() {
      @Override
      public int getVideoHeight() {
        return height;
      }
    };
  }

  /**
   * Advances the main looper clock, running any updates posted for that span.
   */
  void idleFor(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  String text(int id) {
    return ((TextView) player.findViewById(id)).getText().toString();
  }

  int icon(int id) {
    return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  /**
   * A 250 px drag over 40 ms is roughly 6250 px/s, well past both of GestureDetection's limits of
   * 100. A negative dy is an upward swipe.
   */
  void swipe(float dx, float dy) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx / 2, 300 + dy / 2, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
  }

  @Test
  public void playsTheChosenFileAndFollowsItsPosition() {
    // Title, view size and URI come from b, and its 640×360 metadata sizes the view before any
    // prepare.
    assertEquals("b.mp4", player.getSupportActionBar().getTitle());
    assertEquals(640, view.getLayoutParams().width);
    assertEquals(360, view.getLayoutParams().height);
    assertEquals(b.getPath(), video.getVideoURIString());

    // 3725000 ms shows as 1:02:05 in h:mm:ss. The seek bar counts whole seconds, so its max is
    // 3725.
    video.setDuration(3725000);
    video.getOnPreparedListener().onPrepared(preparedOfHeight(360));
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    assertEquals("1:02:05", text(R.id.ends));
    SeekBar seekBar = player.findViewById(R.id.seekBar1);
    assertEquals(3725, seekBar.getMax());
    // With the height given as 360 the player asks for sensor landscape; with 720 below, it asks
    // for portrait.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());

    // After a second of updates, 61000 ms shows as 0:01:01 and the progress as 61.
    view.seekTo(61000);
    idleFor(1000);
    assertEquals("0:01:01", text(R.id.starts));
    assertEquals(61, seekBar.getProgress());

    video.getOnPreparedListener().onPrepared(preparedOfHeight(720));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
  }

  @Test
  public void previousAndNextWrapAroundTheList() {
    // From index 1, prev goes to 0, then wraps to the last index, 2. Next from 2 wraps to 0. Each
    // step changes the title and the URI.
    player.findViewById(R.id.prev).performClick();
    assertEquals("a.mp4", player.getSupportActionBar().getTitle());
    player.findViewById(R.id.prev).performClick();
    assertEquals(2, COM_VALDAVIO_Utils.live);
    assertEquals("c.mp4", player.getSupportActionBar().getTitle());
    assertEquals(c.getPath(), video.getVideoURIString());
    player.findViewById(R.id.next).performClick();
    assertEquals(0, COM_VALDAVIO_Utils.live);
    assertEquals("a.mp4", player.getSupportActionBar().getTitle());
    assertEquals(a.getPath(), video.getVideoURIString());
  }

  @Test
  public void playPauseCompletionAndErrorReload() {
    video.getOnPreparedListener().onPrepared(preparedOfHeight(360));
    // Each tap toggles between pause and start and swaps the icon to show the next action.
    player.findViewById(R.id.iv_play).performClick();
    assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    assertEquals(R.drawable.play, icon(R.id.iv_play));
    player.findViewById(R.id.iv_play).performClick();
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    assertEquals(R.drawable.pause, icon(R.id.iv_play));

    view.seekTo(50000);
    // Completion rewinds to 0 and shows the play icon.
    video.getOnCompletionListener().onCompletion(null);
    assertEquals(0, view.getCurrentPosition());
    assertEquals(R.drawable.play, icon(R.id.iv_play));

    MediaPlayer.OnPreparedListener before = video.getOnPreparedListener();
    // The first error is handled by reloading b with a new prepared listener; the next error
    // returns false.
    assertTrue(video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
    assertNotSame(before, video.getOnPreparedListener());
    assertEquals(b.getPath(), video.getVideoURIString());
    assertFalse(video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
  }

  @Test
  public void seekBarPausesWhileDraggedThenSeeksInSeconds() {
    video.getOnPreparedListener().onPrepared(preparedOfHeight(360));
    SeekBar seekBar = player.findViewById(R.id.seekBar1);
    SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
    // Dragging pauses the video. Releasing seeks to progress × 1000 ms and starts again, so 90
    // gives 90000.
    listener.onStartTrackingTouch(seekBar);
    assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    // Max is set by hand so that 90 is in range.
    seekBar.setMax(125);
    seekBar.setProgress(90);
    listener.onStopTrackingTouch(seekBar);
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    assertEquals(90000, view.getCurrentPosition());
  }

  @Test
  public void swipesChangeVolumeAndSeekWithLabels() {
    AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    // An upward swipe raises STREAM_MUSIC by one step, and a downward swipe lowers it by one.
    swipe(0, -250);
    assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    // The level label shows within 600 ms and is hidden again by 1100 ms.
    idleFor(600);
    assertEquals("6", text(R.id.volevel));
    assertEquals(View.VISIBLE, player.findViewById(R.id.volevel).getVisibility());
    idleFor(500);
    assertEquals(View.GONE, player.findViewById(R.id.volevel).getVisibility());
    swipe(0, 250);
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    view.seekTo(20000);
    // A right swipe adds 5 s and a left swipe subtracts 5 s. From 20000 ms the labels read +5 and
    // 0:00:25, then -5 and 0:00:20.
    swipe(250, 0);
    idleFor(600);
    assertEquals("[ +5 ]", text(R.id.prog));
    assertEquals("0:00:25", text(R.id.currprog));
    swipe(-250, 0);
    idleFor(600);
    assertEquals("[ -5 ]", text(R.id.prog));
    assertEquals("0:00:20", text(R.id.currprog));
  }

  @Test
  public void lockHidesControlsAndRotateToggles() {
    // Lock hides the seek and rotate controls and shows the pressed icon; a second tap restores
    // both.
    player.findViewById(R.id.locks).performClick();
    assertEquals(View.GONE, player.findViewById(R.id.seeks).getVisibility());
    assertEquals(View.GONE, player.findViewById(R.id.rotations).getVisibility());
    assertEquals(R.drawable.lock_press, icon(R.id.locks));
    player.findViewById(R.id.locks).performClick();
    assertEquals(View.VISIBLE, player.findViewById(R.id.seeks).getVisibility());
    assertEquals(View.VISIBLE, player.findViewById(R.id.rotations).getVisibility());
    assertEquals(R.drawable.lock_unpress, icon(R.id.locks));

    // With no prepare yet, the first rotate asks for portrait and the second for sensor landscape.
    player.findViewById(R.id.rotations).performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    player.findViewById(R.id.rotations).performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
  }

  @Test
  public void shareSendsTheVideoAndToastsForMissingApps() {
    player.findViewById(R.id.share).performClick();
    Intent chooser = shadowOf(player).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("video/*", send.getType());
    assertEquals(Uri.parse("file://" + b.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

    int[] buttons = {R.id.whatsapp, R.id.facebook, R.id.insta};
    String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
    String[] toasts = {"Whatsapp have not been installed.", "Facebook have not been installed.",
        "Instagram have not been installed."};
    for (int i = 0; i < buttons.length; i++) {
      // Each app button sends the same stream straight to that app's package.
      player.findViewById(buttons[i]).performClick();
      Intent sent = shadowOf(player).getNextStartedActivity();
      assertEquals(packages[i], sent.getPackage());
      assertEquals(Uri.parse("file://" + b.getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
    // Once started intents must resolve, no app is installed, so each button shows its own toast
    // instead.
    shadowOf(player.getApplication()).checkActivities(true);
    for (int i = 0; i < buttons.length; i++) {
      player.findViewById(buttons[i]).performClick();
      assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void closingSavesRecentPathsMergedWithSavedOnes() {
    // Saved recents form a JSON array that already holds b.
    PreferenceManager.getDefaultSharedPreferences(player).edit()
        .putString("recent", "[\"/sdcard/old.mp4\",\"" + b.getPath() + "\"]").commit();
    player.findViewById(R.id.next).performClick();
    video.getOnPreparedListener().onPrepared(preparedOfHeight(360));
    assertTrue(player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    assertTrue(player.isFinishing());
    // Destroy removes the posted update runnable from the handler. It writes the session's paths,
    // b then c, ahead of the saved ones not already listed, so b appears once.
    controller.pause().stop().destroy();
    assertFalse(player.han.hasCallbacks(player.run));
    assertEquals("[\"" + b.getPath() + "\",\"" + c.getPath() + "\",\"/sdcard/old.mp4\"]",
        PreferenceManager.getDefaultSharedPreferences(player).getString("recent", null));

    PreferenceManager.getDefaultSharedPreferences(player).edit().clear().commit();
    // With nothing saved, a fresh player on b writes the session list as it is, and the expected
    // string holds b twice.
    setUp();
    controller.pause().stop().destroy();
    assertEquals("[\"" + b.getPath() + "\",\"" + b.getPath() + "\"]",
        PreferenceManager.getDefaultSharedPreferences(player).getString("recent", null));
  }
}

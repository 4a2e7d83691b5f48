/*
 * Runs the video list screen under Robolectric against empty files written to emulated external
 * storage. It checks which files are listed, the sort and layout choices and how they persist, and
 * where row taps and back lead. Helpers make a file with optional duration metadata, open the
 * screen and idle the main looper, and read each row as name and duration text. setUp makes load
 * work run inline, so each open leaves the rows ready.
 */
package com.valdavio.nxallformatevideoplayer;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class COM_VALDAVIO_FirstActTest {

  @Before
  public void setUp() {
    // The load's background work runs in place; its result still comes back through the main looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The mode is static and outlives each test, so every test starts in all-videos mode unless it
    // sets another.
    COM_VALDAVIO_Utils.switchforlist = 0;
  }

  /**
   * Writes size zero bytes at name under external storage, creating its folders, and sets its
   * modified time so the date and size sorts can be told apart. A non-null durationMs becomes the
   * file's duration metadata.
   */
  static File video(String name, int size, long modified, String durationMs) throws IOException {
    File file = new File(Environment.getExternalStorageDirectory(), name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), new byte[size]);
    file.setLastModified(modified);
    if (durationMs != null) {
      ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, durationMs);
    }
    return file;
  }

  /**
   * setup() takes the screen through create, start and resume; idling the main looper then
   * delivers the load's result to the list.
   */
  static COM_VALDAVIO_FirstAct open() {
    COM_VALDAVIO_FirstAct act = Robolectric.buildActivity(COM_VALDAVIO_FirstAct.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return act;
  }

  /**
   * Reads each row as its name, a space and its duration text; with no adapter yet, the result is
   * empty.
   */
  static List<String> rows(COM_VALDAVIO_FirstAct act) {
    GridView list = act.findViewById(R.id.listView1);
    ListAdapter adapter = list.getAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      rows.add(((TextView) row.findViewById(R.id.name)).getText() + " "
          + ((TextView) row.findViewById(R.id.duration)).getText());
    }
    return rows;
  }

  static void select(COM_VALDAVIO_FirstAct act, int position) {
    ((Spinner) act.findViewById(R.id.spinner)).setSelection(position);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void allVideosWalksStorageForVideoFiles() throws IOException {
    // Queues the background work instead of running it, so the test can run it, drop the metadata,
    // and only then let the result reach the list.
    List<Runnable> loads = new ArrayList<>();
    ShadowPausedAsyncTask.overrideExecutor(loads::add);
    video("b.mp4", 1, 0, "125000");
    video("Movies/a.mkv", 1, 0, "3725000");
    video("c.3gp", 1, 0, null);
    video("Android/data/skip.mp4", 1, 0, null);
    video(".hidden/skip.mp4", 1, 0, null);
    video("notes.txt", 1, 0, null);

    COM_VALDAVIO_FirstAct act = open();
    loads.forEach(Runnable::run);
    // Metadata is gone once the background work ends: the durations must have been read there.
    ShadowMediaMetadataRetriever.reset();
    shadowOf(Looper.getMainLooper()).idle();
    // Android/data, the hidden folder and the text file are left out, and rows come in name order.
    // 125000 ms shows as 02:05 and 3725000 ms as 62:05, so minutes are not folded into hours.
    assertEquals(asList("a.mkv 62:05", "b.mp4 02:05", "c.3gp 02:23"), rows(act));
  }

  @Test
  public void noVideoShowsToast() {
    // An empty result gives no rows and a toast.
    assertEquals(0, rows(open()).size());
    assertEquals("Video is not found", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void folderModeListsTheChosenFolder() throws IOException {
    File one = video("Camera/one.mp4", 1, 0, "61000");
    File two = video("Other/two.mp4", 1, 0, "1000");
    COM_VALDAVIO_Model_images folder = new COM_VALDAVIO_Model_images();
    folder.setAl_imagepath(new ArrayList<>(asList(one.getPath())));
    COM_VALDAVIO_Model_images other = new COM_VALDAVIO_Model_images();
    other.setAl_imagepath(new ArrayList<>(asList(two.getPath())));
    // foldypos 1 picks the second folder, so only one.mp4 is listed; 61000 ms shows as 01:01.
    COM_VALDAVIO_GalleryMain.al_images = new ArrayList<>(asList(other, folder));
    COM_VALDAVIO_Utils.switchforlist = 1;
    COM_VALDAVIO_Utils.foldypos = 1;

    assertEquals(asList("one.mp4 01:01"), rows(open()));
  }

  @Test
  public void sortChoicesReorderAndAreRestored() throws IOException {
    // Names, sizes and dates are each in a different order, so each sort choice gives its own row
    // order.
    video("a.mp4", 20, 1_000_000L, "1000");
    video("b.mp4", 30, 3_000_000L, "2000");
    video("c.mp4", 10, 2_000_000L, "3000");
    COM_VALDAVIO_FirstAct act = open();
    assertEquals(asList("a.mp4 00:01", "b.mp4 00:02", "c.mp4 00:03"), rows(act));
    // Choice 1 reverses name order. Choice 2 puts the newest first (3, 2, then 1 million ms).
    // Choice 3 puts the smallest first (10, 20, then 30 bytes).
    select(act, 1);
    assertEquals(asList("c.mp4 00:03", "b.mp4 00:02", "a.mp4 00:01"), rows(act));
    select(act, 2);
    assertEquals(asList("b.mp4 00:02", "c.mp4 00:03", "a.mp4 00:01"), rows(act));
    select(act, 3);
    assertEquals(asList("c.mp4 00:03", "a.mp4 00:01", "b.mp4 00:02"), rows(act));
    // The choice is saved as a string under sort_key and reapplied when the screen opens again.
    assertEquals("3", act.get_STRING("sort_key", "0"));

    COM_VALDAVIO_FirstAct again = open();
    assertEquals(3, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    assertEquals(asList("c.mp4 00:03", "a.mp4 00:01", "b.mp4 00:02"), rows(again));
  }

  @Test
  public void modesSwapsListAndGridAndIsRestored() throws IOException {
    video("a.mp4", 1, 0, null);
    COM_VALDAVIO_FirstAct act = open();
    GridView list = act.findViewById(R.id.listView1);
    ImageView modes = act.findViewById(R.id.modes);
    assertEquals(1, list.getNumColumns());
    // Each tap flips between one column with the lists icon and three columns with the grids icon.
    // The state is saved under advance and ends as 0 after the second tap.
    modes.performClick();
    shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    assertEquals(3, list.getNumColumns());
    assertEquals(R.drawable.grids, shadowOf(modes.getDrawable()).getCreatedFromResId());

    COM_VALDAVIO_FirstAct again = open();
    assertEquals(3, ((GridView) again.findViewById(R.id.listView1)).getNumColumns());
    ImageView againModes = again.findViewById(R.id.modes);
    assertEquals(R.drawable.grids, shadowOf(againModes.getDrawable()).getCreatedFromResId());
    againModes.performClick();
    shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    assertEquals(1, ((GridView) again.findViewById(R.id.listView1)).getNumColumns());
    assertEquals(R.drawable.lists, shadowOf(againModes.getDrawable()).getCreatedFromResId());
    assertEquals("0", again.get_STRING("advance", "1"));
  }

  @Test
  public void tappingARowOpensThePlayerOnIt() throws IOException {
    video("a.mp4", 1, 0, null);
    File b = video("b.mp4", 1, 0, null);
    COM_VALDAVIO_FirstAct act = open();
    GridView list = act.findViewById(R.id.listView1);
    // Tapping the second row hands the player the full file list, index 1 and that file through
    // the shared state.
    list.performItemClick(null, 1, 1);

    Intent started = shadowOf(act).getNextStartedActivity();
    assertEquals(COM_VALDAVIO_PlayActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(COM_VALDAVIO_FirstAct.photofiles, COM_VALDAVIO_Utils.NEWLIST);
    assertEquals(1, COM_VALDAVIO_Utils.live);
    assertEquals(b, COM_VALDAVIO_Utils.myplayerfile);
  }

  @Test
  public void backGoesToTheScreenThatOpenedTheList() {
    COM_VALDAVIO_FirstAct act = open();
    // From all videos, back starts the start screen and finishes the list.
    act.findViewById(R.id.back).performClick();
    assertEquals(COM_VALDAVIO_MainActivity.class.getName(),
        shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    assertTrue(act.isFinishing());

    // One empty folder is enough to open the list in folder mode, where back leads to the gallery
    // instead.
    COM_VALDAVIO_GalleryMain.al_images = new ArrayList<>(asList(new COM_VALDAVIO_Model_images()));
    COM_VALDAVIO_GalleryMain.al_images.get(0).setAl_imagepath(new ArrayList<>());
    COM_VALDAVIO_Utils.switchforlist = 1;
    COM_VALDAVIO_Utils.foldypos = 0;
    COM_VALDAVIO_FirstAct folder = open();
    folder.findViewById(R.id.back).performClick();
    assertEquals(COM_VALDAVIO_GalleryMain.class.getName(),
        shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
  }
}

/*
 * Scans for video files, sorts them by the saved key and shows them in a list or grid that opens
 * the tapped file in the player. Every spinner selection, including the first one from onCreate,
 * saves its index as "sort_key" and then starts a loadvideos task. That task fills the static
 * photofiles list, with durations held in a map by path, on a background thread. On the UI thread
 * it reorders photofiles and rebuilds totaltimes to match before binding the adapter. The static
 * lists are shared with the adapter and the tap handler, so they are cleared and refilled on every
 * load.
 */
package com.valdavio.nxallformatevideoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Lists video files and plays the one tapped. When COM_VALDAVIO_Utils.switchforlist is 0 it scans all
 * of external storage; otherwise it shows one folder from COM_VALDAVIO_GalleryMain.al_images. The
 * spinner choice sets the sort order, and the list or grid choice is kept in the "sp" preferences.
 */
public class COM_VALDAVIO_FirstAct extends Activity {
  /**
   * Static list filled by getallphoto or the folder loop, reordered in onPostExecute, and read by
   * the adapter and the tap handler; onPreExecute clears it before each load.
   */
  public static ArrayList<File> photofiles = new ArrayList<>();
  public static File pFile;
  public static ArrayList<String> timepass = new ArrayList<>();
  GridView list;
  ImageView modes, drops;
  String v_flg;
  Bitmap thumb;
  int duration;
  MediaPlayer mp;
  private MediaMetadataRetriever metaRetriever;
  Spinner spinner;
  String s_flag;
  ProgressDialog pDialog;
  /**
   * After onPostExecute, entry i holds the mm:ss duration of photofiles entry i, because both
   * lists are rebuilt in the same order.
   */
  public static ArrayList<String> totaltimes = new ArrayList<>();
  TextView tv_selectedText;
  public static ArrayList<Bitmap> nawab = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.com_valdavio_acti_first);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    list = findViewById(R.id.listView1);
    RelativeLayout tools = findViewById(R.id.tools);
    ImageButton back = findViewById(R.id.back);
    spinner = findViewById(R.id.spinner);
    modes = findViewById(R.id.modes);
    drops = findViewById(R.id.drops);

    ArrayList<String> spinnerArray = new ArrayList<>();
    spinnerArray.add(" Name (A-z)");
    spinnerArray.add(" Name (z-A)");
    spinnerArray.add(" Date");
    spinnerArray.add(" Size");

    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(COM_VALDAVIO_FirstAct.this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);

    spinner.setAdapter(spinnerArrayAdapter);
    spinner.setOnItemSelectedListener(sortListener);
    drops.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        spinner.performClick();
      }
    });

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // Sizes scale from a 1080x1920 reference by integer division, e.g. on a 720x1280 screen the
    // bar is 1280*160/1920 = 106 px tall and the back button is 36x36 px.
    tools.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920));
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 55 / 1080, getResources().getDisplayMetrics().heightPixels * 55 / 1920);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams.leftMargin = 25;
    back.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080, getResources().getDisplayMetrics().heightPixels * 80 / 1920);
    layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams2.rightMargin = 25;
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    modes.setLayoutParams(layoutParams2);

    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().heightPixels * 70 / 1920);
    layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
    drops.setLayoutParams(layoutParams3);

    // "0" means one column with the list icon and "1" means three columns with the grid icon; each
    // click flips the value and saves it so onResume can restore it.
    v_flg = get_STRING("advance", "0");
    modes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (v_flg.equals("0")) {
          modes.setImageResource(R.drawable.grids);
          list.setNumColumns(3);
          save_STRING("advance", "1");
          v_flg = "1";
        } else {
          modes.setImageResource(R.drawable.lists);
          save_STRING("advance", "0");
          list.setNumColumns(1);
          v_flg = "0";
        }
      }
    });
    // The spinner reports its selected item once laid out, so this selection starts the first load
    // through sortListener. parseInt only ever sees the "0" to "3" strings that sortListener saves.
    spinner.setSelection(Integer.parseInt(get_STRING("sort_key", "0")));
  }

  /**
   * Stores a string in the private "sp" preferences; commit writes before returning and reports
   * whether it succeeded.
   */
  public boolean save_STRING(String itemName, String value) {
    SharedPreferences prefs = COM_VALDAVIO_FirstAct.this.getSharedPreferences("sp", MODE_PRIVATE);
    SharedPreferences.Editor mSharedPreferencesEditor = prefs.edit();
    mSharedPreferencesEditor.putString(itemName, value);
    return mSharedPreferencesEditor.commit();
  }

  public String get_STRING(String itemName, String defaultValue) {
    SharedPreferences prefs = COM_VALDAVIO_FirstAct.this.getSharedPreferences("sp", MODE_PRIVATE);
    return prefs.getString(itemName, defaultValue);
  }

  /**
   * Applies the saved layout again on every return to this screen, since the mode may have been
   * changed and saved while the activity was paused.
   */
  @Override
  protected void onResume() {
    super.onResume();
    v_flg = get_STRING("advance", "0");
    if (v_flg.equals("0")) {
      modes.setImageResource(R.drawable.lists);
      list.setNumColumns(1);
    } else {
      modes.setImageResource(R.drawable.grids);
      list.setNumColumns(3);
    }
  }

  /**
   * Created anew by sortListener on each selection, because an AsyncTask can be executed only
   * once.
   */
  class loadvideos extends AsyncTask<String, String, Boolean> {
    /** Durations read in doInBackground, by path, so that onPostExecute only looks them up. */
    final HashMap<String, String> durations = new HashMap<>();

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Held in a field so onDestroy can dismiss it; it cannot be cancelled and so blocks the
      // screen until onPostExecute.
      pDialog = new ProgressDialog(COM_VALDAVIO_FirstAct.this);
      pDialog.setMessage("Please wait...");
      pDialog.setIndeterminate(false);
      pDialog.setCancelable(false);
      pDialog.show();
      // Cleared on the UI thread before the background step so the adapter never sees a
      // half-filled list from an earlier load.
      photofiles.clear();
      totaltimes.clear();
    }

    @Override
    protected Boolean doInBackground(String... params) {
      // Folder mode reads paths from the entry chosen in COM_VALDAVIO_GalleryMain. That entry must
      // still be at index foldypos in al_images.
      if (COM_VALDAVIO_Utils.switchforlist == 0) {
        findallvideo();
        // Durations are keyed by path rather than position, so they still match after
        // onPostExecute reorders photofiles.
        for (File file : photofiles) {
          durations.put(file.getPath(), getduration(file.getPath()));
        }
      } else {
        // This loop also fills totaltimes in folder order, but each of the keys "0" to "3"
        // rebuilds totaltimes from durations after sorting.
        photofiles.clear();
        COM_VALDAVIO_Model_images modelimages = COM_VALDAVIO_GalleryMain.al_images.get(COM_VALDAVIO_Utils.foldypos);
        for (int i = 0; i < modelimages.getAl_imagepath().size(); i++) {
          photofiles.add(new File(modelimages.getAl_imagepath().get(i)));
          final String timesec = getduration(modelimages.getAl_imagepath().get(i));
          totaltimes.add(timesec);
          durations.put(photofiles.get(i).getPath(), timesec);
        }
      }
      // The result is not read by onPostExecute.
      return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

      if (pDialog.isShowing()) {
        pDialog.dismiss();
      }

      // Key "0" uses File's natural order, which compares whole paths and not names: /a/z.mp4
      // comes before /b/a.mp4. Every branch rebuilds totaltimes from durations so that it follows
      // the new order.
      if (get_STRING("sort_key", "0").equals("0")) {

        totaltimes.clear();
        Collections.sort(photofiles);
        for (int i = 0; i < photofiles.size(); i++) {
          String selectedFilePath = photofiles.get(i).getPath();
          final String timesec1 = durations.get(selectedFilePath);
          totaltimes.add(timesec1);
        }

      } else if (get_STRING("sort_key", "0").equals("1")) {

        totaltimes.clear();
        // The reverse of key "0": path order, last first.
        Collections.sort(photofiles, Collections.reverseOrder());
        for (int i = 0; i < photofiles.size(); i++) {
          String selectedFilePath = photofiles.get(i).getPath();
          final String timesec1 = durations.get(selectedFilePath);
          totaltimes.add(timesec1);
        }

      } else if (get_STRING("sort_key", "0").equals("2")) {

        // Key "2" puts the newest first: a file modified at 2000 ms comes before one modified at
        // 1000 ms, and equal times keep their order because Arrays.sort on objects is stable.
        File[] srt = photofiles.toArray(new File[photofiles.size()]);
        Arrays.sort(srt, new Comparator<File>() {
          @Override
          public int compare(File f1, File f2) {
            if (f1.lastModified() > f2.lastModified()) {
              return -1;
            } else if (f1.lastModified() < f2.lastModified()) {
              return 1;
            } else {
              return 0;
            }
          }
        });
        photofiles.clear();
        totaltimes.clear();
        photofiles.addAll(Arrays.asList(srt));
        for (int i = 0; i < photofiles.size(); i++) {
          String selectedFilePath = photofiles.get(i).getPath();
          final String timesec1 = durations.get(selectedFilePath);
          totaltimes.add(timesec1);
        }
      } else if (get_STRING("sort_key", "0").equals("3")) {
        // Key "3" sorts by length, smallest first: a 5 MB file comes before a 20 MB one.
        File[] srt = photofiles.toArray(new File[photofiles.size()]);
        Arrays.sort(srt, new Comparator<File>() {
          @Override
          public int compare(File f1, File f2) {
            return Long.compare(f1.length(), f2.length());
          }
        });

        photofiles.clear();
        totaltimes.clear();
        photofiles.addAll(Arrays.asList(srt));
        for (int i = 0; i < photofiles.size(); i++) {
          String selectedFilePath = photofiles.get(i).getPath();
          final String timesec1 = durations.get(selectedFilePath);
          totaltimes.add(timesec1);
        }
      }
      // The adapter gets the same list objects, so it shows the order just set.
      COM_VALDAVIO_NOTEPAD_GalleryAdapter playeradapter = new COM_VALDAVIO_NOTEPAD_GalleryAdapter(COM_VALDAVIO_FirstAct.this, photofiles, totaltimes);
      list.setAdapter(playeradapter);
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View view, int position, long id) {

          // Gives the player the list in its on-screen order and the tapped index in live; NEWLIST
          // is copied rather than shared, so a later reload here does not change it.
          COM_VALDAVIO_Utils.NEWLIST.clear();
          COM_VALDAVIO_Utils.NEWLIST.addAll(photofiles);
          COM_VALDAVIO_Utils.live = position;
          pFile = photofiles.get(position);
          COM_VALDAVIO_Utils.myplayerfile = photofiles.get(position);
          final Intent i = new Intent(COM_VALDAVIO_FirstAct.this, COM_VALDAVIO_PlayActivity.class);
          startActivity(i);
        }
      });
    }
  }

  /**
   * Runs on the background thread and has no return value. Its result is what getallphoto adds to
   * photofiles, searching from the external storage root with type 2 (video).
   */
  private void findallvideo() {
    photofiles.clear();
    totaltimes.clear();
    // getallphoto returns photofiles itself, so videopath is the same list that the task goes on
    // to read.
    ArrayList<File> videopath = getallphoto(Environment.getExternalStorageDirectory(),2);
    if (videopath.size() > 0) {
      ArrayList<String> videoListStr = new ArrayList<>();
      for (int i = 0; i < videopath.size(); i++) {
        videoListStr.add(videopath.get(i).getPath());
      }
    } else {
      // called from a background thread, so the toast is posted to the UI thread
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(COM_VALDAVIO_FirstAct.this, "Video is not found", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Walks the tree depth first and adds matching files straight into photofiles, which it also
   * returns. Entries in each folder are sorted by name before the visit, so files come in name
   * order folder by folder. Type 0 matches image suffixes, 1 audio and 2 video. A null from
   * listFiles, for an unreadable folder or a plain file, ends that branch.
   */
  public ArrayList<File> getallphoto(File rootfolder,int type) {
    File[] searchpath = rootfolder.listFiles();
    if (searchpath == null) {
      return photofiles;
    }
    if (searchpath.length > 1) {
      Arrays.sort(searchpath, new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
          return (file1.getName().compareTo(file2.getName()));
        }
      });
    }

    for (File filename : searchpath) {

      if (filename.isDirectory()) {
        String path = filename.getPath();
        // The test looks at the whole path, so a hidden folder such as /storage/emulated/0/.thumbs
        // and everything under any "/Android..." folder, such as /sdcard/Android/data, are
        // skipped.
        int androidfolder = path.indexOf("/Android");
        int hiddenfolder = path.indexOf("/.");
        if (androidfolder < 0) {
          if (hiddenfolder < 0) {
            getallphoto(filename,type);
          }
        }
      } else if (filename.isFile() || filename.canRead() || filename.getTotalSpace() > 0) {
        switch (type){
          case 0://image
            if (filename.getName().endsWith(".jpg") || filename.getName().endsWith(".png") || filename.getName().endsWith(".jpeg")) {
              photofiles.add(filename);
            }
            break;
          case 1: //audio
            if (filename.getName().endsWith(".mp3") || filename.getName().endsWith(".m4a") || filename.getName().endsWith(".wav") || filename.getName().endsWith(".acc")) {
              photofiles.add(filename);
            }
            break;

          case 2: //video
            // endsWith is case-sensitive, so "CLIP.MP4" does not match.
            if (filename.getName().endsWith(".mp4") || filename.getName().endsWith(".mkv") || filename.getName().endsWith(".3gp")) {
              photofiles.add(filename);
            }
            break;

        }

      }
    }
    return photofiles;
  }

  /**
   * Saving the key before starting the task is required, because onPostExecute chooses its sort by
   * reading "sort_key" back from preferences.
   */
  AdapterView.OnItemSelectedListener sortListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      // Child 0 is the view that shows the chosen item in the closed spinner; it can be null
      // before layout, which is why it is checked.
      TextView tv_selectedText = (TextView) adapterView.getChildAt(0);
      if (tv_selectedText != null) {
        tv_selectedText.setTextColor(Color.WHITE);
      }
      save_STRING("sort_key", i + "");
      new loadvideos().execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
  };

  /**
   * Goes back to the screen that matches the mode: the main screen after a full scan, or the
   * folder list after folder mode.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (COM_VALDAVIO_Utils.switchforlist == 0) {
      startActivity(new Intent(this, COM_VALDAVIO_MainActivity.class));
      finish();
    } else {
      startActivity(new Intent(this, COM_VALDAVIO_GalleryMain.class));
      finish();
    }
  }

  /**
   * Returns minutes and seconds, with minutes not capped at 60: 3725000 ms gives 62 minutes and
   * 3725 - 3720 = 5 seconds, so "62:05". If the metadata cannot be read or parsed, it returns the
   * preset "02:23".
   */
  public String getduration(String file) {
    String timeInMinutes = "02:23";
    try {
      metaRetriever = new MediaMetadataRetriever();
      metaRetriever.setDataSource(file);
      // If the duration key is missing, extractMetadata gives null and parseLong throws
      // NumberFormatException, which the RuntimeException catch handles.
      long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      timeInMinutes = String.format("%02d:%02d",
          TimeUnit.MILLISECONDS.toMinutes(duration),
          TimeUnit.MILLISECONDS.toSeconds(duration) -
              TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
      );
      metaRetriever.release();
      return timeInMinutes;
    } catch (final RuntimeException | IOException ex) {
      try {
        // The retriever is a field that is replaced on every call, so this frees the instance that
        // failed.
        metaRetriever.release();
      } catch (RuntimeException | IOException ignored) {
        // Nothing more to free.
      }
      return timeInMinutes;
    }
  }

  /**
   * Dismissing a dialog that is still showing keeps it from outliving the activity's window when
   * the screen closes during a load.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (pDialog != null && pDialog.isShowing()) {
      pDialog.dismiss();
    }
  }

}

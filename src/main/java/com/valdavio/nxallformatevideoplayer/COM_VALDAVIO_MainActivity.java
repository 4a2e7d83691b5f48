/*
 * Inflates the start layout and wires its two buttons to launch the list screen and the folder
 * gallery. Neither click finishes this activity.
 */
package com.valdavio.nxallformatevideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: "All videos" opens the video list over all of storage, "Folders" the folder
 * gallery.
 */
public class COM_VALDAVIO_MainActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.com_valdavio_activity_main);
    findViewById(R.id.all_videos).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Resets the shared mode before the list starts, so it scans all of storage even if a
        // folder was picked earlier.
        COM_VALDAVIO_Utils.switchforlist = 0;
        startActivity(new Intent(COM_VALDAVIO_MainActivity.this, COM_VALDAVIO_FirstAct.class));
      }
    });
    findViewById(R.id.folders).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Leaves the mode alone; the gallery sets it to 1 when a folder is tapped.
        startActivity(new Intent(COM_VALDAVIO_MainActivity.this, COM_VALDAVIO_GalleryMain.class));
      }
    });
  }
}

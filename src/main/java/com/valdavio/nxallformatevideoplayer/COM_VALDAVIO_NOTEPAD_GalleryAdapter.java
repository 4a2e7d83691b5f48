package com.valdavio.nxallformatevideoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the video list: row i shows the name of file i and its duration text totaltimes[i]. It keeps
 * copies, because the list screen clears and refills its shared lists while the next load runs.
 */
public class COM_VALDAVIO_NOTEPAD_GalleryAdapter extends ArrayAdapter<File> {
  ArrayList<String> totaltimes;

  public COM_VALDAVIO_NOTEPAD_GalleryAdapter(Context context, ArrayList<File> files, ArrayList<String> totaltimes) {
    // The base class fills R.id.name with File.toString(), the full path, and getView overwrites
    // it with the bare name.
    super(context, R.layout.com_valdavio_row_video, R.id.name, new ArrayList<>(files));
    this.totaltimes = new ArrayList<>(totaltimes);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // totaltimes needs at least as many entries as files, or the later rows throw.
    View row = super.getView(position, convertView, parent);
    ((TextView) row.findViewById(R.id.name)).setText(getItem(position).getName());
    ((TextView) row.findViewById(R.id.duration)).setText(totaltimes.get(position));
    return row;
  }
}

package com.valdavio.nxallformatevideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the video list: row i shows the name of file i and its duration text totaltimes[i]. It keeps
 * copies, because the list screen clears and refills its shared lists while the next load runs.
 */
public class COM_VALDAVIO_NOTEPAD_GalleryAdapter extends BaseAdapter {
  Context context;
  ArrayList<File> files;
  ArrayList<String> totaltimes;

  public COM_VALDAVIO_NOTEPAD_GalleryAdapter(Context context, ArrayList<File> files, ArrayList<String> totaltimes) {
    this.context = context;
    this.files = new ArrayList<>(files);
    this.totaltimes = new ArrayList<>(totaltimes);
  }

  @Override
  public int getCount() {
    return files.size();
  }

  @Override
  public Object getItem(int position) {
    return files.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.com_valdavio_row_video, parent, false);
    }
    ((TextView) convertView.findViewById(R.id.name)).setText(files.get(position).getName());
    ((TextView) convertView.findViewById(R.id.duration)).setText(totaltimes.get(position));
    return convertView;
  }
}

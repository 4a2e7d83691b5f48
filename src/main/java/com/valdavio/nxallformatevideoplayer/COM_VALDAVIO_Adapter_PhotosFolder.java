package com.valdavio.nxallformatevideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Cells of the folder gallery: cell i shows the name of folder i.
 */
public class COM_VALDAVIO_Adapter_PhotosFolder extends BaseAdapter {
  Context context;
  ArrayList<COM_VALDAVIO_Model_images> al_menu;

  public COM_VALDAVIO_Adapter_PhotosFolder(Context context, ArrayList<COM_VALDAVIO_Model_images> al_menu) {
    this.context = context;
    this.al_menu = al_menu;
  }

  @Override
  public int getCount() {
    return al_menu.size();
  }

  @Override
  public Object getItem(int position) {
    return al_menu.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.com_valdavio_row_folder, parent, false);
    }
    ((TextView) convertView).setText(al_menu.get(position).getStr_folder());
    return convertView;
  }
}

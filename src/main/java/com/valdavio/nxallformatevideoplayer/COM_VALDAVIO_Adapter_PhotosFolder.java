/*
 * Turns each folder model into a grid cell: ArrayAdapter inflates or recycles the row layout, then
 * the cell's default text is replaced by the bucket name.
 */
package com.valdavio.nxallformatevideoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Cells of the folder gallery: cell i shows the name of folder i.
 */
public class COM_VALDAVIO_Adapter_PhotosFolder extends ArrayAdapter<COM_VALDAVIO_Model_images> {

  public COM_VALDAVIO_Adapter_PhotosFolder(Context context, ArrayList<COM_VALDAVIO_Model_images> al_menu) {
    super(context, R.layout.com_valdavio_row_folder, al_menu);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // ArrayAdapter is given no text-view id here, so it needs the row layout's root to be a
    // TextView.
    TextView cell = (TextView) super.getView(position, convertView, parent);
    cell.setText(getItem(position).getStr_folder());
    return cell;
  }
}

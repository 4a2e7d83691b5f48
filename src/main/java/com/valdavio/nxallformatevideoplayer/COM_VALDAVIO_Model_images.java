package com.valdavio.nxallformatevideoplayer;

import java.util.ArrayList;

/**
 * One video folder: its bucket name and the paths of its videos.
 */
public class COM_VALDAVIO_Model_images {
  private String str_folder;
  private ArrayList<String> al_imagepath;

  public String getStr_folder() {
    return str_folder;
  }

  public void setStr_folder(String str_folder) {
    this.str_folder = str_folder;
  }

  public ArrayList<String> getAl_imagepath() {
    return al_imagepath;
  }

  /**
   * The list is stored as given, not copied, so later changes by the caller show here too.
   */
  public void setAl_imagepath(ArrayList<String> al_imagepath) {
    this.al_imagepath = al_imagepath;
  }
}

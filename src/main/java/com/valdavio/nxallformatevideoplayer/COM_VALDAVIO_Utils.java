package com.valdavio.nxallformatevideoplayer;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens. switchforlist is 0 for all videos and 1 for the folder at foldypos;
 * the player plays NEWLIST[live], and myRecentlist gathers the paths it played.
 */
public class COM_VALDAVIO_Utils {
  /**
   * These statics outlive every screen and are never reset here, so each test sets the ones it
   * reads.
   */
  public static int switchforlist;
  public static int foldypos;
  public static int live;
  public static ArrayList<File> NEWLIST = new ArrayList<>();
  public static File myplayerfile;
  public static ArrayList<String> myRecentlist = new ArrayList<>();
}

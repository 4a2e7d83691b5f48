package com.valdavio.nxallformatevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The player's video view, inflated from its layout. The player uses only VideoView's own members.
 */
public class COM_VALDAVIO_CustomVideoView extends VideoView {

  /**
   * Layout inflation calls this two-argument constructor; without it the view cannot be inflated
   * from XML.
   */
  public COM_VALDAVIO_CustomVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

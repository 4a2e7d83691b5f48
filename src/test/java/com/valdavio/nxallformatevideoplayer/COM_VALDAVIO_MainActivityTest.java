/*
 * Finds the app's launcher activity through the package manager instead of naming it. It then
 * checks that the two buttons open the list and the gallery.
 */
package com.valdavio.nxallformatevideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class COM_VALDAVIO_MainActivityTest {

  @Test
  public void launcherOpensAllVideosAndFolders() throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launcher, 0);
    // Exactly one activity may declare the launcher entry.
    assertEquals(1, found.size());
    // Loaded by name from the manifest entry, so the test holds for whatever class is declared
    // there.
    Class<? extends Activity> start =
        Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    Activity main = Robolectric.buildActivity(start).setup().get();

    // Folder mode beforehand, so the reset to 0 by the all-videos button can be seen.
    COM_VALDAVIO_Utils.switchforlist = 1;
    main.findViewById(R.id.all_videos).performClick();
    assertEquals(COM_VALDAVIO_FirstAct.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    assertEquals(0, COM_VALDAVIO_Utils.switchforlist);

    main.findViewById(R.id.folders).performClick();
    assertEquals(COM_VALDAVIO_GalleryMain.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}

/*
 * Tests the folder gallery with a fake MediaStore provider whose every query yields five video
 * rows: four in two named buckets and two with no bucket. It checks the storage permission request
 * and its outcomes, how rows are grouped into the static folder list, and where a folder tap and
 * back lead. open() clears that list first, since as a static it outlives each activity.
 */
package com.valdavio.nxallformatevideoplayer;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class COM_VALDAVIO_GalleryMainTest {
  /**
   * Same order as the gallery's request; the results passed to onRequestPermissionsResult follow
   * it.
   */
  static final String[] PERMISSIONS =
      {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  /** The device's MediaStore: each query gets a fresh cursor over the same video rows. */
  public static class MediaStoreRows extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Columns follow the caller's projection, so these values assume path first and bucket name
      // second.
      MatrixCursor rows = new MatrixCursor(projection);
      rows.addRow(new Object[] {"/sdcard/Camera/one.mp4", "Camera"});
      rows.addRow(new Object[] {"/sdcard/Movies/two.mp4", "Movies"});
      rows.addRow(new Object[] {"/sdcard/Camera/three.mp4", "Camera"});
      // Two rows without a bucket name; the grouping test expects them gathered into one third
      // folder.
      rows.addRow(new Object[] {"/sdcard/root.mp4", null});
      rows.addRow(new Object[] {"/sdcard/top.mp4", null});
      return rows;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  static COM_VALDAVIO_GalleryMain open() {
    COM_VALDAVIO_GalleryMain.al_images.clear();
    // Registered on each open so the gallery's MediaStore query resolves to these rows.
    Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    return Robolectric.buildActivity(COM_VALDAVIO_GalleryMain.class).setup().get();
  }

  static String folderCell(COM_VALDAVIO_GalleryMain gallery, int position) {
    GridView grid = gallery.findViewById(R.id.gv_folder);
    return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
  }

  @Test
  public void asksForStorageAndLoadsOnEachGrant() {
    COM_VALDAVIO_GalleryMain gallery = open();
    // With nothing granted, the gallery asks for both permissions with code 100 and loads nothing
    // yet.
    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    assertEquals(100, request.requestCode);
    assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    assertEquals(0, COM_VALDAVIO_GalleryMain.al_images.size());

    // Two denials leave two toasts and no folders. A later grant loads the three folders without
    // another toast.
    gallery.onRequestPermissionsResult(100, PERMISSIONS, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals(0, COM_VALDAVIO_GalleryMain.al_images.size());

    gallery.onRequestPermissionsResult(100, PERMISSIONS, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
    assertEquals(3, COM_VALDAVIO_GalleryMain.al_images.size());
    assertEquals(2, ShadowToast.shownToastCount());

    // Both refused before: a word on why, then the same request.
    for (String permission : PERMISSIONS) {
      shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }
    COM_VALDAVIO_GalleryMain again = open();
    assertArrayEquals(PERMISSIONS, shadowOf(again).getLastRequestedPermission().requestedPermissions);
    assertEquals("The app needs to read your storage to list your video folders.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void groupsVideoRowsByFolder() {
    // Read permission is already held, so opening alone loads the folders.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    COM_VALDAVIO_GalleryMain gallery = open();

    // Folders come in first-seen order: Camera, then Movies, then one folder for the rows with no
    // bucket. Each folder holds its paths in row order.
    assertEquals(3, COM_VALDAVIO_GalleryMain.al_images.size());
    assertEquals("Camera", folderCell(gallery, 0));
    assertEquals("Movies", folderCell(gallery, 1));
    assertEquals(asList("/sdcard/Camera/one.mp4", "/sdcard/Camera/three.mp4"),
        COM_VALDAVIO_GalleryMain.al_images.get(0).getAl_imagepath());
    assertEquals(asList("/sdcard/Movies/two.mp4"), COM_VALDAVIO_GalleryMain.al_images.get(1).getAl_imagepath());
    assertEquals(asList("/sdcard/root.mp4", "/sdcard/top.mp4"),
        COM_VALDAVIO_GalleryMain.al_images.get(2).getAl_imagepath());
  }

  @Test
  public void tappingAFolderListsItsVideosAndBackGoesToMain() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    COM_VALDAVIO_GalleryMain gallery = open();
    // Set to 0 first, so the test shows that the tap switches the mode to folder.
    COM_VALDAVIO_Utils.switchforlist = 0;
    GridView grid = gallery.findViewById(R.id.gv_folder);
    // Position 1 is Movies, and its index goes to foldypos.
    grid.performItemClick(null, 1, 1);

    assertEquals(COM_VALDAVIO_FirstAct.class.getName(),
        shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    assertEquals(1, COM_VALDAVIO_Utils.switchforlist);
    assertEquals(1, COM_VALDAVIO_Utils.foldypos);
    // This class has no setUp that runs load work inline, so it is set here before opening the
    // list, which then shows only Movies' one file.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    COM_VALDAVIO_FirstAct list = COM_VALDAVIO_FirstActTest.open();
    assertEquals(asList("two.mp4 02:23"), COM_VALDAVIO_FirstActTest.rows(list));

    // The gallery's own back button leads to the start screen.
    gallery.findViewById(R.id.btnback).performClick();
    assertEquals(COM_VALDAVIO_MainActivity.class.getName(),
        shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
  }
}

/*
 * Builds a grid of video folders from the MediaStore video table and opens the tapped folder in
 * COM_VALDAVIO_FirstAct. fn_imagespath reads every video row, newest DATE_TAKEN first, and groups
 * the paths by bucket display name into the static al_images, which it clears first. A tap saves
 * the folder name, sets switchforlist to 1 and stores the index in foldypos before starting the
 * list screen. Loading runs from onCreate when storage access already passes the check, or from
 * onRequestPermissionsResult after the user grants access.
 */
package com.valdavio.nxallformatevideoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Shows video folders taken from MediaStore. Tapping a folder opens COM_VALDAVIO_FirstAct in folder
 * mode.
 */
public class COM_VALDAVIO_GalleryMain extends Activity {

    GridView gv_folder;
    /**
     * Per-row flag set by the search in fn_imagespath; true when the row's bucket already has an
     * entry, whose index is then in int_position.
     */
    boolean boolean_folder;
    public static String selectedFolder;
    /**
     * Static so that COM_VALDAVIO_FirstAct can read the tapped folder by index.
     */
    public static ArrayList<COM_VALDAVIO_Model_images> al_images = new ArrayList<>();
    ImageView btnback;
    private static final int REQUEST_PERMISSIONS = 100;
    COM_VALDAVIO_Adapter_PhotosFolder obj_adapter;
    RelativeLayout tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_valdavio_gallery_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        btnback = findViewById(R.id.btnback);
        tools = findViewById(R.id.tools);

        // Same 1080x1920 scaling as COM_VALDAVIO_FirstAct, e.g. a bar 106 px tall on a 1280 px
        // high screen.
        tools.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 55 / 1080, getResources().getDisplayMetrics().heightPixels * 55 / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = 25;
        btnback.setLayoutParams(layoutParams);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        gv_folder = findViewById(R.id.gv_folder);
        gv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFolder = al_images.get(position).getStr_folder();
                // A value of 1 makes COM_VALDAVIO_FirstAct load from al_images and return here on
                // back.
                COM_VALDAVIO_Utils.switchforlist = 1;
                COM_VALDAVIO_Utils.foldypos = position;
                Intent intent = new Intent(getApplicationContext(), COM_VALDAVIO_FirstAct.class);
                intent.putExtra("value", position);
                startActivity(intent);
            }
        });
        // The request is made only when both permissions are denied, after a word on why when both
        // were refused before. If either one is granted, loading starts immediately.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "The app needs to read your storage to list your video folders.", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS);
        } else {
            Log.e("Else", "Else");
            fn_imagespath();
        }
    }

    /**
     * Always opens the main screen and closes this one, whichever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(this, COM_VALDAVIO_MainActivity.class));
        finish();
    }

    /**
     * Runs on the UI thread. Each row is matched against the existing folders by a linear search,
     * so folders appear in the order they are first seen. Because rows come newest first, the
     * folder with the newest video is first, and each folder's paths are newest first too.
     */
    public ArrayList<COM_VALDAVIO_Model_images> fn_imagespath() {
        al_images.clear();

        int int_position = 0;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;


        String absolutePathOfVideo = null;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

        final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, orderBy);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            // Each row starts as a new folder until the search below finds its bucket.
            boolean_folder = false;
            absolutePathOfVideo = cursor.getString(column_index_data);

            Log.e("Column", absolutePathOfVideo);
            Log.e("Folder", "" + cursor.getString(column_index_folder_name));

            // Folders match on display name alone, so /a/Camera and /b/Camera share one entry.
            // TextUtils.equals treats two nulls as equal, so rows with no bucket name are grouped
            // together.
            for (int i = 0; i < al_images.size(); i++) {
                if (TextUtils.equals(al_images.get(i).getStr_folder(), cursor.getString(column_index_folder_name))) {
                    boolean_folder = true;
                    int_position = i;
                    break;
                } else {
                    boolean_folder = false;
                }
            }


            if (boolean_folder) {

                // Copies the stored path list, appends the new path and sets the copy back on the
                // model.
                ArrayList<String> al_path = new ArrayList<>();
                al_path.addAll(al_images.get(int_position).getAl_imagepath());
                al_path.add(absolutePathOfVideo);
                al_images.get(int_position).setAl_imagepath(al_path);

            } else {
                ArrayList<String> al_path = new ArrayList<>();
                al_path.add(absolutePathOfVideo);
                COM_VALDAVIO_Model_images obj_model = new COM_VALDAVIO_Model_images();
                obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                obj_model.setAl_imagepath(al_path);

                al_images.add(obj_model);

            }
        }
        cursor.close();


        // Logs each folder followed by its paths, for debugging.
        for (int i = 0; i < al_images.size(); i++) {
            Log.e("FOLDER", "" + al_images.get(i).getStr_folder());
            for (int j = 0; j < al_images.get(i).getAl_imagepath().size(); j++) {
                Log.e("FILE", al_images.get(i).getAl_imagepath().get(j));
            }
        }


        // The adapter gets the same static list that COM_VALDAVIO_FirstAct later reads by
        // foldypos.
        obj_adapter = new COM_VALDAVIO_Adapter_PhotosFolder(getApplicationContext(),al_images);
        gv_folder.setAdapter(obj_adapter);
        return al_images;
    }

    /**
     * Each granted entry triggers a full load and each denied entry shows the toast, so granting
     * both runs fn_imagespath twice. Each run clears al_images first, so the second run rebuilds
     * the same list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {

            for (int i = 0; i < grantResults.length; i++) {
                if ((grantResults.length > 0) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    fn_imagespath();
                } else {
                    Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}

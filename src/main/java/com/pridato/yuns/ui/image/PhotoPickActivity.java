/*
 * Shows the gallery's images in a grid, lets the user pick some of them up to a limit and hands
 * the picks back. onCreate builds the grid and asks for read access; once access is granted,
 * loadImages fills mPaths and the adapter draws one cell per path. Taps go through togglePicked,
 * which edits mPicked and refreshes both the grid and the done button. done turns mPicked into the
 * result.
 */
package com.pridato.yuns.ui.image;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import zenlebex.ui.Toasts;

/**
 * Picks up to EXTRA_MAX images from the device's gallery, newest first. "Done" returns RESULT_OK
 * with the picked images, in the order they were picked, as the extra "data"
 * (ArrayList&lt;ImageInfo&gt;); Back returns RESULT_CANCELED.
 */
public class PhotoPickActivity extends BaseActivity {
    /**
     * Intent extra carrying the pick limit; onCreate falls back to 9 when the caller leaves it
     * out.
     */
    public static final String EXTRA_MAX = "EXTRA_MAX";
    private static final int REQUEST_READ_IMAGES = 1;

    /**
     * A picked image. path is a file:// uri string of the image file.
     */
    public static class ImageInfo implements Serializable {
        public String path;

        public ImageInfo(String path) {
            this.path = path;
        }
    }

    GridView mGridView;
    Button mDoneButton;
    /**
     * With 0 or a negative value every pick is refused and the done button stays disabled.
     */
    int mMax;
    /**
     * Local file paths of the gallery images, and of those picked, in picking order.
     */
    final ArrayList<String> mPaths = new ArrayList<String>();
    final ArrayList<String> mPicked = new ArrayList<String>();
    LayoutInflater mInflater;

    /**
     * The adapter reads the activity's mPaths, mPicked and mInflater directly, so these must be
     * set before the grid asks for views. onCreate sets mInflater before attaching this adapter.
     */
    final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.photo_pick_item, parent, false);
            }
            ImageView image = (ImageView) view.findViewById(R.id.photo_image);
            CheckBox check = (CheckBox) view.findViewById(R.id.photo_check);
            String path = mPaths.get(position);
            // Cells are recycled, so the check state is set on every bind; otherwise a reused cell
            // would keep the previous image's mark.
            check.setChecked(mPicked.contains(path));
            // fit() makes Picasso wait until the cell is measured and decode the file at that
            // size, and centerCrop fills the cell by cutting off the overflow.
            TimeTableApp.picasso().load(new File(path)).fit().centerCrop().into(image);
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_activity);
        setTitle("选择图片");
        enableHomeAsUp();
        mMax = getIntent().getIntExtra(EXTRA_MAX, 9);
        mInflater = LayoutInflater.from(this);
        mGridView = (GridView) findViewById(R.id.photo_grid);
        mDoneButton = (Button) findViewById(R.id.photo_done);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePicked(mPaths.get(position));
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        updateDoneButton();

        // API 33 and above read gallery images through READ_MEDIA_IMAGES; older releases need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Until the answer arrives the grid stays empty.
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_IMAGES) {
            // grantResults is empty when the request is cancelled, so the length check sends a
            // cancel down the refused path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toasts.showShort("没有读取图片的权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads the paths of all images in the media store, newest first.
     */
    void loadImages() {
        // Cleared first so that a second load replaces the list rather than appending to it;
        // mPicked is left alone, so picks survive a reload.
        mPaths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query gives null when there is no media store to ask.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        mPaths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks or unpicks an image. Past mMax picked images a further pick is refused.
     */
    void togglePicked(String path) {
        // A path is added only when it is absent, so mPicked never holds duplicates, and removing
        // one keeps the others in order. Picking A, B and C and then unpicking B leaves A, C.
        if (mPicked.contains(path)) {
            mPicked.remove(path);
        } else if (mPicked.size() < mMax) {
            mPicked.add(path);
        } else {
            Toasts.showShort("最多选择" + mMax + "张图片");
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateDoneButton();
    }

    void updateDoneButton() {
        // With 2 picked and mMax at 9, the label ends in (2/9).
        mDoneButton.setText("完成(" + mPicked.size() + "/" + mMax + ")");
        // Disabled while nothing is picked, so done is never reached with an empty result.
        mDoneButton.setEnabled(!mPicked.isEmpty());
    }

    void done() {
        ArrayList<ImageInfo> result = new ArrayList<ImageInfo>();
        for (String path : mPicked) {
            result.add(new ImageInfo(Uri.fromFile(new File(path)).toString()));
        }
        Intent data = new Intent();
        data.putExtra("data", result);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Lists device images newest first in a multi-pick grid and returns the ticked paths. findView
 * builds the GalleryAdapter and fills it from a MediaStore query. A grid tap toggles the tapped
 * item, and the OK button packs the selection into the result before closing. Any other registered
 * click, such as the back bar, closes without setting a result.
 */
package com.welnovo.dlmsite.home.promote;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;

import java.util.ArrayList;

/**
 * 说明 ：多选图片（Action.ACTION_MULTIPLE_PICK）：列出手机里的图片，确定后以 String[] "all_path" 返回所选路径
 */
public class GalleryPickActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pick);
    }

    @Override
    public void findView() {
        findViewById(R.id.acbar_Back).setOnClickListener(this);
        ((TextView) findViewById(R.id.acbar_title)).setText("选择图片");
        findViewById(R.id.gallery_pick_ok).setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.gallery_pick_grid);
        adapter = new GalleryAdapter(getApplicationContext());
        // Turned on before addAll so the first bind already shows the ticks.
        adapter.setMultiplePick(true);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        adapter.addAll(getGalleryPhotos());
    }

    //手机里的图片，新的在前
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> list = new ArrayList<>();
        // Only the file path column is fetched.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // view is the grid cell, whose tag the adapter casts to its Holder.
        adapter.changeSelection(view, position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gallery_pick_ok) {
            ArrayList<CustomGallery> selected = adapter.getSelected();
            String[] all_path = new String[selected.size()];
            // Paths keep grid order: ticking the third image and then the first puts the first
            // one's path at index 0.
            for (int i = 0; i < all_path.length; i++) {
                all_path[i] = selected.get(i).sdcardPath;
            }
            setResult(RESULT_OK, new Intent().putExtra("all_path", all_path));
        }
        // When OK was not pressed, no result is set, so the caller sees RESULT_CANCELED.
        finish();
    }
}

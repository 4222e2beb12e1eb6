/*
 * Backs a picture grid with its own list of CustomGallery items, each loaded by Glide from its
 * file path and centre-cropped. addAll swaps in a new list and refreshes through the overridden
 * notifyDataSetChanged. changeSelection flips an item's flag and its cell's tick directly, and
 * getSelected gathers the flagged items.
 */
package com.welnovo.dlmsite.home.promote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnovo.dlmsite.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of local images (CustomGallery.sdcardPath). With multiple pick on, each cell shows a tick
 * for isSeleted. Items whose isShow the caller clears are dropped at the next
 * notifyDataSetChanged.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CustomGallery> data = new ArrayList<>();
    /**
     * False until setMultiplePick(true), so ticks stay hidden by default.
     */
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not refresh the grid; set it before addAll so the first bind already shows or hides the
     * ticks.
     */
    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    /**
     * Replaces the shown images with these.
     */
    public void addAll(ArrayList<CustomGallery> files) {
        data.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not show, though the CustomGallery objects themselves are shared.
        data.addAll(files);
        notifyDataSetChanged();
    }

    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> selected = new ArrayList<>();
        // The result follows grid order, not the order of taps.
        for (CustomGallery item : data) {
            if (item.isSeleted) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Toggles the item's isSeleted and the tick of its cell v.
     */
    public void changeSelection(View v, int position) {
        // v must be a cell made by getView, since its tag is cast to Holder; updating the box here
        // avoids a full refresh.
        CustomGallery item = data.get(position);
        item.isSeleted = !item.isSeleted;
        ((Holder) v.getTag()).check.setChecked(item.isSeleted);
    }

    @Override
    public void notifyDataSetChanged() {
        // Walks backwards so a removal cannot shift an unchecked item into the current index.
        // Going forward with hidden items at 1 and 2, removing 1 moves the other to 1, and the
        // loop would step past it.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (!data.get(i).isShow) {
                data.remove(i);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            holder.check = (CheckBox) convertView.findViewById(R.id.gallery_item_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CustomGallery item = data.get(position);
        Glide.with(context).load(new File(item.sdcardPath)).centerCrop().into(holder.img);
        if (isActionMultiplePick) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setChecked(item.isSeleted);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView img;
        CheckBox check;
    }
}

/*
 * Backs a plain image grid with one cell per entry of urls, and no add or delete cells. Each entry
 * is passed to the image loader as it is, with no FoodImageUtils.imageUrl prefix.
 */
package com.seltarix.tateinbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.utils.FoodImageUtils;

import java.util.List;

/**
 * Image grid over full image addresses. Item clicks are handled by the grid's caller.
 */
public class GvAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;

    public GvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_img, parent, false);
        }
        // Only the image is set for each item, so a recycled cell carries nothing else over from
        // its last item.
        ImageView ivImg = convertView.findViewById(R.id.ivImg);
        FoodImageUtils.setGoodsImage(ivImg, urls.get(position));
        return convertView;
    }
}

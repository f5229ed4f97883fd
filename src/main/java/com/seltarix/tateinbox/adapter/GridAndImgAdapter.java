/*
 * Backs a grid of upload thumbnails from a list of relative image paths shared with the caller,
 * plus one trailing "add" cell while the list holds fewer than max paths. A delete removes the
 * path from that same list in place, refreshes the grid and hands the shortened list to
 * AddImgListener.removeImage. Tapping the add cell only calls addImg, so adding a path and
 * refreshing the grid is left to the caller.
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
 * 上传图片的网格: one thumbnail per uploaded image, each with a delete mark, plus an "add" cell
 * at the end while fewer than max images are shown. The urls are the server's relative paths.
 */
public class GridAndImgAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor stores the caller's list itself, not a copy, so a delete made here also
     * shrinks the caller's list.
     */
    private List<String> urls;
    private int max;
    private AddImgListener addImgListener;

    public GridAndImgAdapter(Context context, List<String> urls, int max) {
        this.context = context;
        this.urls = urls;
        this.max = max;
    }

    public void setAddImgListener(AddImgListener addImgListener) {
        this.addImgListener = addImgListener;
    }

    @Override
    public int getCount() {
        // Example: with max 3 and 2 urls there are 3 cells, the last being the add cell; with 3
        // urls there are still 3 cells and no add cell.
        return urls.size() < max ? urls.size() + 1 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it yields null.
        return position < urls.size() ? urls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView ivImg = convertView.findViewById(R.id.ivImg);
        View tvAdd = convertView.findViewById(R.id.tvAdd);
        View tvDelete = convertView.findViewById(R.id.tvDelete);

        if (position < urls.size()) {
            ivImg.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            FoodImageUtils.setGoodsImage(ivImg, FoodImageUtils.imageUrl(urls.get(position)));
            // A recycled view may have been the add cell, so its click listener is cleared here;
            // otherwise tapping an image would call addImg.
            convertView.setOnClickListener(null);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when this cell was bound; notifyDataSetChanged rebinds
                    // every cell, so the cells after it get their new positions.
                    urls.remove(position);
                    notifyDataSetChanged();
                    if (addImgListener != null) {
                        addImgListener.removeImage(urls);
                    }
                }
            });
        } else {
            ivImg.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImgListener != null) {
                        addImgListener.addImg();
                    }
                }
            });
        }
        return convertView;
    }

    public interface AddImgListener {
        /** The "add" cell was tapped. */
        void addImg();

        /** An image was deleted; imageS holds the ones left. */
        void removeImage(List<String> imageS);
    }
}

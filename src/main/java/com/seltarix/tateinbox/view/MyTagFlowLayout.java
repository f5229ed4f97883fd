package com.seltarix.tateinbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tag layout whose tags can be selected by tapping them. A tap toggles the tag; when the maximum
 * is reached further tags are not selected. Selected tags are set selected, so their background
 * shows it.
 */
public class MyTagFlowLayout extends TagFlowLayout {

    private int maxSelectCount;
    private Set<Integer> selectedList = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;

    public MyTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Positions of the selected tags, in the order they were selected.
     */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selectedList);
    }

    @Override
    public void setAdapter(TagAdapter adapter) {
        super.setAdapter(adapter);
        selectedList.clear();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                    onTagClickListener.onTagClick(v, position, MyTagFlowLayout.this);
                }
            });
        }
    }

    private void doSelect(View child, int position) {
        if (child.isSelected()) {
            child.setSelected(false);
            selectedList.remove(position);
        } else if (selectedList.size() >= maxSelectCount) {
            return;
        } else {
            child.setSelected(true);
            selectedList.add(position);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}

/* Stand-in for the flowlayout library (com.zhy.view.flowlayout) TagAdapter (not served). */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies one tag view per element of the list it is given. */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}

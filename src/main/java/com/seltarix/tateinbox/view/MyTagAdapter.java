package com.seltarix.tateinbox.view;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Tag data source for MyTagFlowLayout; getView receives each element of the list as an Object.
 */
public abstract class MyTagAdapter extends TagAdapter<Object> {

    @SuppressWarnings("unchecked")
    public MyTagAdapter(List<?> datas) {
        super((List<Object>) datas);
    }
}

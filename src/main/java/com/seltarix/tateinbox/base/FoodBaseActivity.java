package com.seltarix.tateinbox.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.me.commlib.base.BasePermissionActivity;
import com.seltarix.tateinbox.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds the ButterKnife views and
 * then calls init(). Layouts that show a title include layout_title_bar (title_back, title_text,
 * title_right); the title bar helpers do nothing when those views are absent.
 */
public abstract class FoodBaseActivity extends BasePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    /**
     * Subclasses that use the title bar call super first, so the back button closes the screen.
     */
    public void init(Bundle savedInstanceState) {
        View back = findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public Context getContext() {
        return this;
    }

    public void setTitleText(String title) {
        TextView tvTitle = findViewById(R.id.title_text);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Shows a text action on the right of the title bar, e.g. "保存" or "删除".
     */
    public void setRightText(String text, View.OnClickListener listener) {
        TextView tvRight = findViewById(R.id.title_right);
        if (tvRight != null) {
            tvRight.setText(text);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(listener);
        }
    }
}

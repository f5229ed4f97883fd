/* Stand-in for the maker's private common library com.me.commlib (not served): BaseBottomDialog. */
package com.me.commlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog at the bottom of the screen. The constructor sets the subclass layout and
 * then calls initView, so views are bound before show().
 */
public abstract class BaseBottomDialog extends Dialog {

    protected OnSureClickInterface onSureClickInterface;

    public BaseBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(context);
    }

    public abstract int getLayout();

    public abstract void initView(Context context);

    public void setOnSureClickInterface(OnSureClickInterface onSureClickInterface) {
        this.onSureClickInterface = onSureClickInterface;
    }

    public interface OnSureClickInterface<T> {
        void onSureListener(T dataBean);
    }
}

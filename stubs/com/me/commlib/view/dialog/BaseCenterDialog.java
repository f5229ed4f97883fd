/* Stand-in for the maker's private common library com.me.commlib (not served): BaseCenterDialog. */
package com.me.commlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog in the middle of the screen. The constructor sets the subclass layout and then calls
 * initView.
 */
public abstract class BaseCenterDialog extends Dialog {

    public BaseCenterDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        initView(context);
    }

    public abstract int getLayout();

    public abstract void initView(Context context);
}

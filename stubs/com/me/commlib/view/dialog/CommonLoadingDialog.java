/* Stand-in for the maker's private common library com.me.commlib (not served): CommonLoadingDialog. */
package com.me.commlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.me.commlib.http.ILoadingView;

/**
 * A spinner shown while a request runs.
 */
public class CommonLoadingDialog extends Dialog implements ILoadingView {

    public CommonLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
        setCanceledOnTouchOutside(false);
    }
}

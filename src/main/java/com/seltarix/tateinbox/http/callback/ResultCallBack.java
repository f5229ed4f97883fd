/*
 * Base callback that binds an optional loading view to a request: onStart shows the view unless it
 * is already showing, onFailure toasts the error message and dismisses the view, and onFinish
 * dismisses it.
 */
package com.seltarix.tateinbox.http.callback;

import android.content.Context;

import com.me.commlib.http.BaseResultCallBack;
import com.me.commlib.http.ILoadingView;
import com.me.commlib.utils.MyToastUtils;

public abstract class ResultCallBack<T> extends BaseResultCallBack<T> {

    private Context context;
    private ILoadingView view;

    public ResultCallBack(){}

    public ResultCallBack(Context context){
        this.context = context;
    }

    public ResultCallBack(Context context, ILoadingView view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void onStart() {
        if (null != view && !view.isShowing()){
            view.show();
        }
    }

    @Override
    public void onFinish() {
        if (null != view){
            view.dismiss();
            // Cleared so that a later onStart on this instance shows nothing; each instance drives
            // the view for one request only.
            this.view = null;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        MyToastUtils.showErrorToast(msg);
        if (null != view){
            view.dismiss();
        }
    }
}

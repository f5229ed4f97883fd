/* Stand-in for the maker's private common library com.me.commlib (not served): BaseResultCallBack. */
package com.me.commlib.http;

/**
 * Callback of HttpManager.execute, called on the main thread: onStart, then onSuccess or
 * onFailure, then onFinish.
 */
public abstract class BaseResultCallBack<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public abstract void onSuccess(T t);
}

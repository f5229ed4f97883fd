/* Stand-in for the maker's private common library com.me.commlib (not served): ILoadingView. */
package com.me.commlib.http;

/**
 * A loading indicator shown while a request runs.
 */
public interface ILoadingView {
    boolean isShowing();

    void show();

    void dismiss();
}

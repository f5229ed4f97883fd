/* Stand-in for the maker's private common library com.me.commlib (not served): IGlobalCallback. */
package com.me.commlib.view.camera.callback;

public interface IGlobalCallback<T> {
    void executeCallback(T args);
}

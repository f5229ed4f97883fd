/* Stand-in for the maker's private common library com.me.commlib (not served): CallbackType. */
package com.me.commlib.view.camera.callback;

/**
 * Keys of the global callbacks in CallbackManager.
 */
public enum CallbackType {
    ON_CROP
}

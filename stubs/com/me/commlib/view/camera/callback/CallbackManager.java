/* Stand-in for the maker's private common library com.me.commlib (not served): CallbackManager. */
package com.me.commlib.view.camera.callback;

/**
 * Global callbacks registered by type. The app registers none, so none is ever found.
 */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback registered for the type: always null, as nothing registers one.
     */
    public <T> IGlobalCallback<T> getCallback(CallbackType type) {
        return null;
    }
}

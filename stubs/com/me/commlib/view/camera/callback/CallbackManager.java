/* Stand-in for the maker's private common library com.me.commlib (not served): CallbackManager. */
package com.me.commlib.view.camera.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Global callbacks registered by type.
 */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<CallbackType, IGlobalCallback> callbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public CallbackManager addCallback(CallbackType type, IGlobalCallback callback) {
        callbacks.put(type, callback);
        return this;
    }

    /**
     * The callback registered for the type, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> IGlobalCallback<T> getCallback(CallbackType type) {
        return callbacks.get(type);
    }
}

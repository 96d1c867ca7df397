// Stand-in for the semantic layer SDK: the context that gives the services.
package com.sap.sl.sdk.framework;

import java.util.HashMap;
import java.util.Map;

public class SlContext {

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static SlContext create() {
        return new SlContext();
    }

    /** One service of each class per context, created with its constructor taking the context. */
    public <T> T getService(Class<T> type) {
        return type.cast(this.services.computeIfAbsent(type, k -> {
            try {
                return k.getConstructor(SlContext.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new SlException("No service " + k.getName(), e);
            }
        }));
    }

    public void close() {
        this.services.clear();
    }
}

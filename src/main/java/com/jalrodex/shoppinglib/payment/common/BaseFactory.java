/*
 * Generic string-keyed registry. Registering a non-null value under a key replaces any earlier
 * one, and resolving an unknown key returns null.
 */
package com.jalrodex.shoppinglib.payment.common;

import java.util.HashMap;

/**
 * type factory
 *
 */
public class BaseFactory<T> {
    private HashMap<String, T> mProcessors = new HashMap<>();

    /**
     * A null processor is ignored without notice, so it cannot clear an existing entry.
     */
    public void register(String type, T processor) {
        if (processor == null)
            return;
        if (!mProcessors.containsKey(type)) {
            mProcessors.put(type, processor);
        }
        else {
            mProcessors.remove(type);
            mProcessors.put(type, processor);
        }
    }

    public T resolve(String type) {
        if (mProcessors.containsKey(type)) {
            return mProcessors.get(type);
        }

        return null;
    }
}

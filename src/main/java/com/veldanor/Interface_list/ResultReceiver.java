package com.veldanor.Interface_list;

/**
 * Pass data from a functional worker back to client {@link android.app.Fragment}
 * @param <T> object type
 */
public interface ResultReceiver<T> {

    /**
     * Delivers the worker's result of type T to the receiver.
     */
    void response(T t);
}

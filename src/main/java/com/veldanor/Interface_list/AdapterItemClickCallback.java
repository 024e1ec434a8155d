package com.veldanor.Interface_list;

/**
 * A caller can pass this to adapter, so that the clicks in the individual items
 * until callback to client fragment
 *
 * @param <T> item type
 */
public interface AdapterItemClickCallback<T> {

    void response(T t, int position);
}

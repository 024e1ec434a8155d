/*
 * Generic callback that passes an item of type T, its position and a string.
 */
package com.veldanor.Interface_list;

public interface PortfolioAssessment<T> {
    void response(T t, int position, String bitmap);
}

/*
 * Callback that hands one result of type T to its receiver.
 */
package com.games.gp.sdks;

public interface Action<T> {
    void onResult(T value);
}

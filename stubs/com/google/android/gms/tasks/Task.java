package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' Task: completed once by the stand-in that made it, then calls its
 * listeners.
 */
public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete, successful;
    private T result;

    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized void complete(boolean successful, T result) {
        this.complete = true;
        this.successful = successful;
        this.result = result;
        for (OnCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Returns the field even for a failed or unfinished task, where Play services' getResult
     * throws instead.
     */
    public T getResult() {
        return result;
    }
}

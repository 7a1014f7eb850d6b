package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook's callback manager (no network): it prints and keeps the request code of
 * each activity result it is handed.
 */
public class CallbackManager {
    public final List<Integer> requestCodes = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Always returns false and hands the result to no callback, whereas Facebook's manager
     * forwards it to registered callbacks and returns true when one handled it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Facebook activity result " + requestCode + " " + resultCode);
        requestCodes.add(requestCode);
        return false;
    }

    public static class Factory {
        public static CallbackManager last;

        public static CallbackManager create() {
            last = new CallbackManager();
            return last;
        }
    }
}

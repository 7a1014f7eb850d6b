package com.vungle.warren.error;

/**
 * Stand-in for Vungle's error.
 */
public class VungleException extends Exception {

    /**
     * Vungle's own takes an int error code.
     */
    public VungleException(String message) {
        super(message);
    }
}

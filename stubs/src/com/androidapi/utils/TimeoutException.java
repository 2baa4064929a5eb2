// Stand-in for the video platform's client SDK: the exception a TimeoutChecker throws.
package com.androidapi.utils;

public class TimeoutException extends RuntimeException {
    public TimeoutException(String message) {
        super(message);
    }
}

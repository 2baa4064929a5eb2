// Stand-in for the video platform's client SDK: a thread that throws its exception after a time
// unless it was canceled first (so its uncaught-exception handler reports the timeout).
package com.androidapi.utils;

public class TimeoutChecker extends Thread {
    private static final long STEP_MS = 50;

    private final long timeoutMs;
    private final TimeoutException exception;
    private volatile boolean canceled;

    public TimeoutChecker(long timeoutMs, TimeoutException exception) {
        this.timeoutMs = timeoutMs;
        this.exception = exception;
        setDaemon(true);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!canceled && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(Math.min(STEP_MS, Math.max(1, end - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                return;
            }
        }
        if (!canceled) {
            throw exception;
        }
    }
}

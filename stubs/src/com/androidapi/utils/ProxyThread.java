// Stand-in for the video platform's client SDK: runs a piece of work off the caller's thread.
package com.androidapi.utils;

public class ProxyThread {
    public void start(Runnable work) {
        new Thread(work).start();
    }
}

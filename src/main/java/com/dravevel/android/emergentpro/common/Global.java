package com.dravevel.android.emergentpro.common;

import com.androidapi.client.SimpleAndroidClient;

/**
 * App-wide state: the video client that MainActivity creates and logs in, and VideoActivity plays
 * through.
 */
public class Global {
    public static SimpleAndroidClient androidClient;
}

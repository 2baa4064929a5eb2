// Stand-in for the video platform's client SDK: a stream taken through the video server's client,
// available only while that client is logged in.
package com.androidapi.player;

import com.androidapi.client.SimpleAndroidClient;

public class UniversalDataProvider implements IDataProvider {
    private final SimpleAndroidClient client;

    public UniversalDataProvider(SimpleAndroidClient client) {
        this.client = client;
    }

    /** The stand-in buffers no frames, so there are none to drop. */
    public void resetFrames() {
    }

    boolean canOpen() {
        return client != null && client.isLoggedIn();
    }
}

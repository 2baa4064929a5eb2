// Stand-in for the video platform's client SDK: a stream taken directly from the media address,
// needing no login.
package com.androidapi.player;

public class MtsDataProvider implements IDataProvider {
    /** The stand-in buffers no frames, so there are none to drop. */
    public void resetFrames() {
    }
}

// Stand-in for the video platform's client SDK: where a player's stream comes from.
package com.androidapi.player;

public interface IDataProvider {
    void resetFrames();
}

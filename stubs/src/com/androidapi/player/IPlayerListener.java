// Stand-in for the video platform's client SDK: the listener that receives a player's reports.
package com.androidapi.player;

public interface IPlayerListener {
    void onStatus(PlayerStatusz status, Object arg);
}

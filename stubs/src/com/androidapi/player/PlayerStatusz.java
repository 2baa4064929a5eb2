// Stand-in for the video platform's client SDK: the kinds of report a player sends its listener.
package com.androidapi.player;

public enum PlayerStatusz {
    Connected, Fps, ReqSuccessed, Msg, DisConnected, Timeout, ReqFailed
}

// Stand-in for the video platform's client SDK: the stream kinds a player can ask for.
package com.androidapi.player;

public enum StreamTypez {
    Auto
}

// Stand-in for the video platform's client SDK: the player view bound to a stream provider and a listener.
package com.androidapi.player;

import android.content.Context;

public class VideoView extends Player {
    public VideoView(Context context, IDataProvider provider, IPlayerListener listener, int width, int height) {
        super(context);
        this.provider = provider;
        this.listener = listener;
        setShowSize(width, height);
    }
}

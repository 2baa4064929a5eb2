// Stand-in for the video platform's client SDK: the stream player view. It decodes nothing: while a
// stream is open it draws a black frame with the stream's address.
package com.androidapi.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class Player extends View {
    /** About one request round trip: how long a refused play takes to answer. */
    private static final long REFUSED_MS = 1000;

    IDataProvider provider;
    IPlayerListener listener;
    private volatile String playingUrl;
    private volatile boolean stopped;
    private int showWidth, showHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Player(Context context) {
        super(context);
        paint.setTextSize(28);
    }

    /**
     * Returns whether the stream opened. Without a provider that can serve (a server stream with
     * no login) it answers false after a round trip; a stopped player plays nothing and answers true.
     */
    public boolean play(String url, int width, int height, StreamTypez type) {
        if (stopped) {
            return true;
        }
        boolean canOpen = provider instanceof MtsDataProvider
                || (provider instanceof UniversalDataProvider && ((UniversalDataProvider) provider).canOpen());
        if (!canOpen) {
            try {
                Thread.sleep(REFUSED_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return stopped;
        }
        playingUrl = url;
        if (listener != null) {
            listener.onStatus(PlayerStatusz.Connected, null);
            listener.onStatus(PlayerStatusz.ReqSuccessed, null);
        }
        postInvalidate();
        return true;
    }

    public void stop() {
        stopped = true;
        playingUrl = null;
        postInvalidate();
    }

    /** The stand-in has no camera to turn. */
    public void ptz(String command) {
    }

    public void setShowSize(int width, int height) {
        showWidth = width;
        showHeight = height;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String url = playingUrl;
        if (url == null) {
            return;
        }
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, showWidth, showHeight, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(url, 16, 16 + paint.getTextSize(), paint);
    }
}

// Stand-in for the map SDK: the map view (a plain renderer, no tiles). It draws a background and its
// overlays in order, places child views at a GeoPoint, and offers a tap to the overlays, topmost first.
package com.tianditu.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 10;
    private boolean satellite;
    private float downX = Float.NaN, downY = Float.NaN;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Only the background colour tells satellite from plain: the stand-in draws no tiles. */
    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
        invalidate();
    }

    /** The stand-in has no zoom animation (zoom changes at once), so overlays are always drawn. */
    public void setDrawOverlayWhenZooming(boolean draw) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0, y = 0, gravity = Gravity.TOP | Gravity.LEFT;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                gravity = lp.alignment;
                if (lp.point != null) {
                    Point p = projection.toPixels(lp.point, null);
                    x = p.x;
                    y = p.y;
                }
            }
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= w / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= w;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= h / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(satellite ? Color.rgb(60, 80, 60) : Color.rgb(242, 239, 233));
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** A click taps the last touched point (the view's centre before any touch). */
    @Override
    public boolean performClick() {
        int x = Float.isNaN(downX) ? getWidth() / 2 : Math.round(downX);
        int y = Float.isNaN(downY) ? getHeight() / 2 : Math.round(downY);
        GeoPoint point = projection.fromPixels(x, y);
        boolean taken = false;
        for (int i = overlays.size() - 1; i >= 0 && !taken; i--) {
            taken = overlays.get(i).onTap(point, this);
        }
        return super.performClick() || taken;
    }

    /** Places a child view at a point: gravity 51 (TOP|LEFT) puts its top-left there, 81
     * (BOTTOM|CENTER_HORIZONTAL) its bottom centre; a null point is the view's top-left corner. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        final GeoPoint point;
        final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}

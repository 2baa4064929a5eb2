/*
 * Draws a bus route as a green line through its points, with a start icon at the first point and
 * an end icon at the last. Every draw call projects the geo points to screen pixels again, so the
 * line follows panning and zooming. The constructor only loads the icons and sets up the paint.
 */
package com.dravevel.android.emergentpro.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.dravevel.android.emergentyk.R;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.Projection;

import java.util.ArrayList;

/**
 * @des 地图层绘制
 */
public class DrivingOverlay extends Overlay {

    /**
     * Screen positions from the latest draw, in the same order as mPoints.
     */
    private Point[] pointScrs;

    private Drawable mDrawableStart = null;
    private Drawable mDrawableEnd = null;
    private Drawable mDrawableMid = null;
    /**
     * Holds the caller's list by reference, so later changes to it show on the next draw.
     */
    private ArrayList<GeoPoint> mPoints = null;
    Paint paint = new Paint();
    private Path path = new Path();

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param routePoints 线路点
     */
    public DrivingOverlay(Context context, ArrayList<GeoPoint> routePoints) {
        if (mDrawableStart == null) {
            mDrawableStart = context.getResources().getDrawable(
                    R.drawable.icon_route_start);
        }
        if (mDrawableEnd == null) {
            mDrawableEnd = context.getResources().getDrawable(
                    R.drawable.icon_route_end);
        }
        if (mDrawableMid == null) {
            mDrawableMid = context.getResources().getDrawable(
                    R.drawable.icon_route_mid);
        }
        mPoints = routePoints;
        paint.setAntiAlias(true);

        // A 10-pixel stroke; the STROKE style set below draws only the line, with no fill.
        paint.setStrokeWidth(10);
        // 颜色
        paint.setColor(Color.parseColor("#059445"));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
        // With no points, nothing beyond the base overlay is drawn.
        if (mPoints == null || mPoints.size() < 1) {
            return;
        }
        pointScrs = convertPoints(mapView.getProjection(), mPoints);
        // 按屏幕坐标连接各轨迹点
        path.moveTo(pointScrs[0].x, pointScrs[0].y);
        for (int i = 1; i < pointScrs.length; i++) {
            path.lineTo(pointScrs[i].x, pointScrs[i].y);
        }
        canvas.drawPath(path, paint);
        // Reset after drawing, so the next frame starts from an empty path instead of adding to
        // the old one.
        path.reset();

        // 起点
        int wid = mDrawableStart.getIntrinsicWidth();
        int height = mDrawableStart.getIntrinsicHeight();
        // The bounds put the icon's bottom centre on the point: a 40×60 icon at (100, 200) gets
        // (80, 140, 120, 200).
        mDrawableStart.setBounds(pointScrs[0].x - wid / 2,
                pointScrs[0].y - height, pointScrs[0].x + wid / 2,
                pointScrs[0].y);
        mDrawableStart.draw(canvas);
        // 终点
        Point point = pointScrs[pointScrs.length - 1];
        wid = mDrawableEnd.getIntrinsicWidth();
        height = mDrawableEnd.getIntrinsicHeight();
        mDrawableEnd.setBounds(point.x - wid / 2, point.y - height, point.x + wid / 2, point.y);
        mDrawableEnd.draw(canvas);
    }

    private Point[] convertPoints(Projection projection,
                                  ArrayList<GeoPoint> geoPntLst) {
        // One screen point per geo point, in the same order, using the projection in effect for
        // this draw.
        Point pntRet[] = new Point[geoPntLst.size()];
        for (int i = 0; i < pntRet.length; i++) {
            pntRet[i] = projection.toPixels(geoPntLst.get(i), null);
        }
        return pntRet;
    }
}

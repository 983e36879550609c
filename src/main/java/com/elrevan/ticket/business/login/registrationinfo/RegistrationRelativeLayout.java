/*
 * A RelativeLayout that, after the leaf animation, draws four dotted connectors from each leaf
 * circle toward a center circle. The controller sets the five ImageInfo circles and then calls
 * play. play computes four points per connector and runs a one-second animation whose progress
 * sets how many points are visible. draw paints the points on top of the children once the paths
 * are ready.
 */
package com.elrevan.ticket.business.login.registrationinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.elrevan.ticket.R;

public class RegistrationRelativeLayout extends RelativeLayout {

    /**
     * Dot sizes by point index, growing toward the center circle.
     */
    private static final int strokeWidths [] = new int [] {
            10, 14, 18 , 22
    };

    private int [][] path1 = new int [4][2];
    private int [][] path2 = new int [4][2];
    private int [][] path3 = new int [4][2];
    private int [][] path4 = new int [4][2];

    /**
     * How many of the last points in each path are drawn; setStep moves it from 0 to 4 during
     * play.
     */
    private int visibleCount = 4;

    private ImageInfo centerPoint;
    private ImageInfo point1;
    private ImageInfo point2;
    private ImageInfo point3;
    private ImageInfo point4;

    Paint paint;

    /**
     * Stays false until preparePaths, so nothing is drawn before the circles are known.
     */
    private boolean pathsReady = false;

    public RegistrationRelativeLayout(Context context) {
        super(context);
        initPaint ();
    }

    public RegistrationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint ();
    }

    public RegistrationRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint ();
    }

    /**
     * Changes and returns the single shared Paint, so each dot must be drawn before the next call.
     */
    private Paint paintForIndex (int i)
    {
        paint.setStrokeWidth(strokeWidths[i] );

        return paint;
    }

    /**
     * Draws only indices at or above length minus visibleCount: with 1 visible only index 3, the
     * point nearest the center, appears. Dots therefore grow outward from the center.
     */
    private void drawPath (Canvas g, int [][] path)
    {
        int length = path.length;
        for (int i = 0; i < length; i++)
        {
            if (i >= length - visibleCount)
                g.drawPoint(path[i][0], path[i][1], paintForIndex(i));
        }
    }

    /**
     * Points from the center toward the leaf. start is the edge of the leaf circle that faces the
     * center, and end is the edge of the center circle that faces the leaf.
     */
    private void computePath (int [][] path, ImageInfo pic1, ImageInfo centerInfo)
    {
        double angle = Math.atan2(pic1.center[1] - centerInfo.center[1], pic1.center[0] - centerInfo.center[0]);
        int [] start = new int [2];
        int [] end = new int [2];
        start[0] = (int) (pic1.center[0] - Math.cos(angle) * pic1.radius);
        start[1] = (int) (pic1.center[1] - Math.sin(angle) * pic1.radius);
        end[0] = (int)(centerInfo.center[0] + Math.cos(angle) * centerInfo.radius);
        end[1] = (int)(centerInfo.center[1] + Math.sin(angle) * centerInfo.radius);

        interpolatePoints(path, start, end);
    }

    /**
     * Spaces four points at one to four fifths of the way from start to end, using integer steps.
     * Example: start (0,100) and end (100,0) give (20,80), (40,60), (60,40), (80,20).
     */
    private void interpolatePoints(int [][] path, int [] start, int [] end)
    {
        int x_dis = (end[0] - start[0]) / 5;
        int y_dis = (start[1] - end[1]) / 5;

        path[0][0] = start[0] + x_dis;
        path[0][1] = end[1] + y_dis*4;

        int length = path.length;
        for (int i = 1; i < length; i++)
        {
            path [i][0] = path[i-1][0] + x_dis;
            path [i][1] = path[i-1][1] - y_dis;
        }
    }

    private void initPaint ()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(getResources().getColor(R.color.registration_info_leaf_stroke));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12);
    }

    private class CustomAnimation extends Animation
    {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Maps progress to a visible count: 0 at the start, 2 at 0.5 and 4 at 1.0.
            int step = (int)(interpolatedTime / 0.25f);
            setStep(step);
            super.applyTransformation(interpolatedTime, t);
        }
    }


    /**
     * setPCenter and setP1 through setP4 must all have been called, since preparePaths reads every
     * circle.
     */
    public void play () {
        preparePaths ();
        CustomAnimation animation = new CustomAnimation ();
        animation.setDuration(1000);
        startAnimation(animation);
    }

    public void preparePaths () {
        pathsReady = true;
        computePath(path1, point1, centerPoint);
        computePath(path2, point2, centerPoint);
        computePath(path3, point3, centerPoint);
        computePath(path4, point4, centerPoint);
    }

    /**
     * Dots are drawn after super.draw, so they appear above the child views.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (pathsReady)
        {
            drawPath (canvas, path1);
            drawPath (canvas, path2);
            drawPath (canvas, path3);
            drawPath (canvas, path4);
        }
    }

    public void setP1 (ImageInfo i)
    {
        point1 = i;
    }

    public void setP2 (ImageInfo i)
    {
        point2 = i;
    }

    public void setP3 (ImageInfo i)
    {
        point3 = i;
    }

    public void setP4 (ImageInfo i)
    {
        point4 = i;
    }

    public void setPCenter (ImageInfo i)
    {
        centerPoint = i;
    }

    /**
     * Invalidates only on a change, so frames inside the same quarter of progress do not redraw.
     */
    public void setStep (int s)
    {
        if (visibleCount != s) {
            visibleCount = s;
            invalidate();
        }
    }

}

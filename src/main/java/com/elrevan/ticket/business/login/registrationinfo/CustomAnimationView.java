/*
 * Animates one view from a saved starting transform toward a target, driven by a progress value
 * from 0 to 1. withDeltaX, withDeltaY and withEndScale each set a target and a bit in changeFlags.
 * saveStartState must run before applyProgress, which changes only the flagged properties. After a
 * run, getImageInfo reports the view's center and a radius for the final scale.
 */
package com.elrevan.ticket.business.login.registrationinfo;

import android.view.View;

public class CustomAnimationView {
    private View view;
    private float startX, startY;
    private float endScale = 1f, endAlpha = 1f;

    //开始状态
    private float startAlpha = 1;
    private float startScale = 1;

    public CustomAnimationView (View view) {
        this.view = view;
    }

    private float deltaX, deltaY;

    //标记位
    private int changeFlags = 0;//倒叙0001 1X 方向 2Y方向 3尺寸 4透明度

    public CustomAnimationView withDeltaX (float x)
    {
        changeFlags |= 1;//第0位标记为true
        deltaX = x;
        return this;
    }

    /**
     * The center is half the size plus the current translation: width 100 with translationX 40
     * gives x 90. The radius is half the shorter side times endScale, so 100 by 80 at 1.3 gives 52
     * once the compound assignment truncates to int.
     */
    public ImageInfo getImageInfo ()
    {
        int [] x = new int [2];
        x[ 0] = view.getWidth() / 2 + (int) view.getTranslationX();
        x[1] = view.getHeight() / 2 + (int) view.getTranslationY();

        int radius = 0;
        if (view.getWidth() > view.getHeight())
        {
            radius = view.getHeight() / 2;
        } else {
            radius = view.getWidth() / 2;
        }
        radius *= endScale;

        return new ImageInfo ( x , radius);
    }

    public CustomAnimationView withEndScale (float i)
    {
        changeFlags |= 4;
        endScale = i;
        return this;
    }


    public void saveStartState()
    {
        startX = view.getTranslationX();
        startY = view.getTranslationY();
        startScale = view.getScaleX();
        startAlpha = view.getAlpha();
    }

    public CustomAnimationView withDeltaY (float y)
    {
        changeFlags |= 2;//第1位标记为true
        deltaY = y;
        return this;
    }

    public void applyProgress (float progress)
    {
        if ((changeFlags & 1) != 0) view.setTranslationX(startX + deltaX*progress);
        if ((changeFlags & 2) != 0) view.setTranslationY(startY + deltaY*progress);
        if ((changeFlags & 4) != 0) {
            // Linear from startScale to endScale: start 1, end 1.3 and progress 0.5 give 1.15.
            float s = startScale - (startScale - endScale) * progress;
            view.setScaleX(s);
            view.setScaleY(s);
        }
        if ((changeFlags & (1<<3)) != 0) view.setAlpha(endAlpha - (startAlpha - endAlpha) * progress );
    }
}

/*
 * Builds and plays the leaf-gathering animation for the registration layout. The constructor
 * replaces btn_now and the four leaf views with floating copies added to the layout, hiding the
 * originals, and gives each copy target offsets. playAnimation drives all five copies from one
 * inner Animation. On its end it forwards the event to the user listener, passes each copy's final
 * circle to the layout and starts the connector dots. Because it reads view sizes, it must be
 * constructed after layout.
 */
package com.elrevan.ticket.business.login.registrationinfo;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevan.ticket.R;

public class RegistrationInfoAnimController {
    RegistrationRelativeLayout layout;
    CustomAnimationView centerAnim,anim1,anim2,anim3,anim4;
    Animation.AnimationListener userListener;
    private Context context;

    /**
     * btn_now moves down by the registration_input_y dimension plus its own height and grows to
     * 1.3. With a middle leaf 200 by 120: betw = 20, betwall = 260 and r = 30. The middle and
     * bottom leaves shift 20 left and right, while the right and top leaves drop 260 and shift 30
     * left and right.
     */
    public RegistrationInfoAnimController (Context context, RegistrationRelativeLayout layout)
    {
        this.layout = layout;
        this.context = context;
        int height = context.getResources().getDimensionPixelSize(R.dimen.registration_input_y);
        int windowY = layout.findViewById(R.id.btn_now).getHeight();

        int h = height + windowY;
        centerAnim = createAnimView(R.id.btn_now).withEndScale(1.3f).withDeltaY(h);

        View v = layout.findViewById(R.id.img_leaf_middle);
        int betw = (v.getWidth() - v.getHeight()) / 4;
        int betwall = betw * 3 + v.getWidth();
        int r = betwall/2 - v.getWidth()/2;
        anim1 = createAnimView(R.id.img_leaf_middle).withDeltaX(-betw);
        anim2 = createAnimView(R.id.img_leaf_right).withDeltaY(betwall).withDeltaX(-r);
        anim3 = createAnimView(R.id.img_leaf_top).withDeltaY(betwall).withDeltaX(r);
        anim4 = createAnimView(R.id.img_leaf_bottom).withDeltaX(betw);

    }

    /**
     * -1 marks the layout's screen top as not yet measured; it is read once and cached.
     */
    private int layoutTop = -1;

    /**
     * Makes an unattached view of the same size at the source's on-screen position. y is made
     * relative to the layout by subtracting the cached layout top. Only ImageView sources get
     * their drawable copied.
     */
    private View createFloatingCopy (Context context, View source)
    {
        View result = null;
        int width = source.getWidth();
        int height = source.getHeight();
        int [] location_in_window = new int [2];
        if (layoutTop == -1){
            layout.getLocationOnScreen(location_in_window);
            layoutTop = location_in_window[1];
        }

        source.getLocationOnScreen(location_in_window);
        float  left = location_in_window[0];
        float  top = location_in_window[1];

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (source instanceof ImageView)
        {
            result = new ImageView(context);
            ((ImageView)result).setImageDrawable(((ImageView) source).getDrawable());
        }
        if (source instanceof TextView)
        {
            result = new TextView(context);
        }


        result.setLayoutParams(params);

        result.setX(left);
        result.setY(top - layoutTop);

        return result;
    }

    /**
     * Adds the copy to the layout and hides the original, which keeps its space, so only the copy
     * is seen moving.
     */
    private CustomAnimationView createAnimView (int source)
    {
        View oldView = layout.findViewById(source);
        View view = createFloatingCopy(context, oldView);
        layout.addView(view);

        oldView.setVisibility(View.INVISIBLE);

        return new CustomAnimationView(view);
    }

    /**
     * Transforms nothing itself; each frame applies the interpolated time to the five copies, so
     * its target only paces the frames.
     */
    private class CustomAnimation extends Animation
    {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            centerAnim.applyProgress(interpolatedTime);
            anim1.applyProgress(interpolatedTime);
            anim2.applyProgress(interpolatedTime);
            anim3.applyProgress(interpolatedTime);
            anim4.applyProgress(interpolatedTime);
            super.applyTransformation(interpolatedTime, t);
        }

        /**
         * Captures each copy's current transform whenever the animation resets, so frames
         * interpolate from the values present at that moment.
         */
        @Override
        public void reset() {

            centerAnim.saveStartState();
            anim1.saveStartState();
            anim2.saveStartState();
            anim3.saveStartState();
            anim4.saveStartState();
            super.reset();
        }
    }

    public void playAnimation (View target) {
        CustomAnimation animation = new CustomAnimation ();
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The user listener's end runs first; the final circles are then handed to the
                // layout before layout.play draws the connectors.
                if (userListener != null)
                    userListener.onAnimationEnd(animation);
                // prepare params for paths
                layout.setPCenter(centerAnim.getImageInfo());

                layout.setP1(anim1.getImageInfo());
                layout.setP2(anim2.getImageInfo());
                layout.setP3(anim3.getImageInfo());
                layout.setP4(anim4.getImageInfo());

                layout.play();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (userListener != null)
                    userListener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (userListener != null)
                    userListener.onAnimationStart(animation);
            }
        });
        target.startAnimation(animation);
    }

    public void setUserListener (Animation.AnimationListener listener)
    {
        userListener = listener;
    }
}

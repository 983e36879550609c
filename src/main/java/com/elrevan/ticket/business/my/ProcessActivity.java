/*
 * Plays a frame animation on a titled screen with its left button hidden, then closes itself
 * through AnimaUtils once the animation has run. onCreate posts animationStarter after 500 ms.
 * That runnable starts the animation and posts finisher after the sum of all frame durations plus
 * 1000 ms. onDestroy removes both callbacks so neither runs after the activity is gone.
 */
package com.elrevan.ticket.business.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;

public class ProcessActivity extends WYBaseTitleActivity {
    // 播放动画类
    AnimationDrawable frameAnimation;
    // 播放动画的视图
    ImageView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_process));
        setTitle(R.string.confirm_order);
        animationView = (ImageView) findViewById(R.id.process_at_machine_animation);
        setLeftButtonVisibility(View.INVISIBLE);
        // 加载播放动画资源
        frameAnimation = (AnimationDrawable) animationView.getDrawable();
        // Keeps the animation idle until animationStarter starts it.
        frameAnimation.stop();
        // 播放动画
        animationView.postDelayed(animationStarter, 500);
    }

    /**
     * 动画播放完后执行
     */
    Runnable finisher = new Runnable() {
        public void run() {
            AnimaUtils.finishActivity(ProcessActivity.this);
        }
    };
    /**
     *  启动动画
     */
    private Runnable animationStarter = new Runnable() {
        @Override
        public void run() {
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
            // For example, 10 frames of 100 ms each give 1000 + 1000 = 2000 ms before finisher
            // runs.
            long duration = 1000L;
            for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                duration += frameAnimation.getDuration(i);
            }
            animationView.postDelayed(finisher, duration);
        }
    };

    @Override
    protected void onDestroy() {
        // Both runnables are posted on animationView, so removing them there cancels whichever is
        // still pending.
        animationView.removeCallbacks(animationStarter);
        animationView.removeCallbacks(finisher);
        super.onDestroy();
    }
}

package com.dalbevio.order.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class AnimationUtils {

    /**
     * Moves by absolute pixel offsets from the view's own position.
     */
    public static TranslateAnimation buildTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration) {
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * With fillAfter the view stays where the animation ends.
     */
    public static TranslateAnimation buildTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration, boolean fillAfter) {
        TranslateAnimation animation = buildTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, duration);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    /**
     * Scales about the view's centre.
     */
    public static ScaleAnimation buildScaleAnimation(float fromX, float toX, float fromY, float toY, long duration) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    public static AlphaAnimation buildAlphaAnimation(float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * The animations run together, in the order given.
     */
    public static AnimationSet buildAnimationSet(boolean shareInterpolator, Animation... animations) {
        AnimationSet animationSet = new AnimationSet(shareInterpolator);
        for (Animation animation : animations) {
            animationSet.addAnimation(animation);
        }
        return animationSet;
    }

    /**
     * Places view, which has no parent yet, on top of its activity's window at startLocation
     * (x, y in window pixels), moves it to endLocation over duration while animationSet also runs,
     * then removes it again. view must have been inflated with the activity's context (a wrapper of
     * it is fine).
     */
    public static void runTrackAnimationOnTempView(final View view, int[] startLocation, int[] endLocation, long duration, AnimationSet animationSet) {
        final ViewGroup decorView = (ViewGroup) findActivity(view.getContext()).getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = startLocation[0];
        params.topMargin = startLocation[1];
        decorView.addView(view, params);

        animationSet.addAnimation(buildTranslateAnimation(0, endLocation[0] - startLocation[0],
                0, endLocation[1] - startLocation[1], duration));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the view is not detached while its own end callback is running.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.startAnimation(animationSet);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}

/*
 * Runs one animator from 0 to 1 over ten seconds, reversing forever, and maps each value to a
 * scale of up to 1.2 and a rightward shift of up to 5% of the width; at 0.5 the picture is scaled
 * 1.1 and, on a 1000 px wide view, shifted 25 px.
 */
package com.ixmera.android.itntsalontoday.view.kbv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture slowly zooms in and pans sideways, then back again.
 */
public class KenBurnsView extends ImageView {

    private static final float MAX_ZOOM = 0.2f, MAX_PAN = 0.05f;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                setScaleX(1f + MAX_ZOOM * fraction);
                setScaleY(1f + MAX_ZOOM * fraction);
                setTranslationX(getWidth() * MAX_PAN * fraction);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so update callbacks stop while the view is off screen;
        // attaching again starts it from the beginning.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}

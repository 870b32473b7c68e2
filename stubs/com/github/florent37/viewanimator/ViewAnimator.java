// Stand-in for florent37's ViewAnimator: only the shake chain, a sideways back-and-forth of
// translationX that ends at 0.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimator {
    private final View view;
    private ObjectAnimator animator;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    // Swings a few times either way, each swing smaller, and comes back to rest.
    public ViewAnimator shake() {
        float d = view.getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0, 20 * d, -20 * d, 14 * d, -14 * d, 7 * d, -7 * d, 0);
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
        return this;
    }

    public ViewAnimator duration(long duration) {
        if (animator != null) {
            animator.setDuration(duration);
        }
        return this;
    }

    public ViewAnimator start() {
        if (animator != null) {
            animator.start();
        }
        return this;
    }
}

// Stand-in for the maker's animation listener adapter: empty callbacks to override.
package com.bytedance.article.common.ui;

import android.view.animation.Animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

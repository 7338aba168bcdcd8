/*
 * Every callback is empty, so an anonymous subclass can override only onAnimationEnd, for example,
 * and ignore start and repeat.
 */
package com.obvetor.general.utils;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，只需覆盖用到的方法
 */
public class AnimationImpl implements Animation.AnimationListener {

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

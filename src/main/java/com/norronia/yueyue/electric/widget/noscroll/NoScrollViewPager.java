/*
 * A ViewPager whose swiping can be switched off with setScroll, and whose one-argument
 * setCurrentItem follows the animate-or-jump flag stored by setAnimation.
 */
package com.norronia.yueyue.electric.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

	private boolean scrollEnabled = true;
	private boolean animationEnabled = true;
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NoScrollViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (scrollEnabled) {
			return super.onInterceptTouchEvent(arg0);
		} else {
			// Never intercepting while disabled lets child views still receive their touches.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (scrollEnabled) {
			return super.onTouchEvent(arg0);
		} else {
			// Returning true consumes the event, so the pager neither pages nor passes the event
			// up to its parent.
			return true;
		}
	}
	/**是否使用切换动画*/
	public void setAnimation(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}
	@Override
	public void setCurrentItem(final int position, final boolean smoothScroll) {
		// An explicit smoothScroll argument is passed through unchanged and ignores the
		// setAnimation flag.
		super.setCurrentItem(position, smoothScroll);
	}
	/**是否允许滑动*/
	public void setScroll(boolean scroll) {
		scrollEnabled = scroll;
	}
	/**按设定的切换动画跳转到指定页面*/
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item,animationEnabled);
	}
}

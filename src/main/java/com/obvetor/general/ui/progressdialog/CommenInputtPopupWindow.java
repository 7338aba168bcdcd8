/*
 * Shows a caller-supplied view in a full-width popup and dims the screen behind it with a
 * full-size overlay view added to the parent. The constructor attaches that overlay hidden. start
 * fades the overlay in over 300 ms and anchors the popup at the bottom, showpp shows it centred
 * without a fade, and close fades the overlay out and hides it again.
 */
package com.obvetor.general.ui.progressdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obvetor.xvrong.R;

/**
 * 弹窗
 * 
 */
@SuppressLint("NewApi") 
public class CommenInputtPopupWindow extends PopupWindow {
	private Context context;
	private ViewGroup parent;
	private View layout;
	public CommenInputtPopupWindow(Context context,View parent, View view){
		this.context=context;
		// The cast requires parent to be a ViewGroup, because the overlay is added to it as a
		// child.
		this.parent=(ViewGroup) parent;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.popupwindow_animation);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A blank view sized to match the parent. It stays in the parent for the popup's lifetime
		// and is only switched between GONE and VISIBLE.
		layout=new View(context);
		LayoutParams  layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setVisibility(View.GONE);
		layout.setLayoutParams(layoutParams);
		this.parent.addView(layout);
		this.setContentView(view);
		// Every dismissal, including outside touches, goes through close, so the overlay is faded
		// out and hidden as well.
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				close();
			}
		});
	}
	/**
	 * 从下往上显示
	 */
	public void start(){
		layout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(layout, "alpha", 0,1).setDuration(300).start();
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
	}
	/**
	 * 在中间显示
	 */
	public void showpp(){
		layout.setVisibility(View.VISIBLE);
		// No alpha animation runs here, so the overlay keeps whatever alpha the last animation
		// left; after a close that is 0.
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	/**
	 * 关闭弹窗
	 */
	public void close() {
		this.dismiss();
		ObjectAnimator anima = ObjectAnimator.ofFloat(layout, "alpha", 1, 0).setDuration(300);
		anima.start();
		// The listener is added after start but still gets the end callback, which fires once the
		// 300 ms fade completes.
		anima.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				layout.setVisibility(View.GONE);
			}
		});
	}
	
	
}

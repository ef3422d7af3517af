// Stand-in for the SlidingMenu library (no package registry serves it): only the members the app
// calls. The menus are plain overlays over the content; there is no sliding or touch handling.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	// The app passes some of these as literals (setTouchModeAbove(2), attachToActivity(this, 1)).
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private FrameLayout menu;
	private FrameLayout secondaryMenu;
	private OnOpenListener openListener;
	private int touchModeAbove;
	private float fadeDegree;
	private int mode = LEFT;

	public SlidingMenu(Context context) {
		super(context);
		menu = addContainer(context, Gravity.LEFT);
		secondaryMenu = addContainer(context, Gravity.RIGHT);
	}

	/**
	 * A hidden, full-height container on one side, above the content.
	 */
	private FrameLayout addContainer(Context context, int gravity) {
		FrameLayout container = new FrameLayout(context);
		container.setVisibility(View.GONE);
		// taps on a shown menu stay in it
		container.setClickable(true);
		addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		return container;
	}

	/**
	 * Moves the activity's content into this view, under the menus, and puts this view in its
	 * place. slideStyle is stored nowhere: the content is always what moves here.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		int i = 0;
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, i++, child.getLayoutParams());
		}
		content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, menu, true);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondaryMenu, true);
	}

	/**
	 * Width of both menus in pixels.
	 */
	public void setBehindWidth(int width) {
		menu.getLayoutParams().width = width;
		secondaryMenu.getLayoutParams().width = width;
		requestLayout();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	/**
	 * Hides a shown menu, otherwise shows the left one.
	 */
	public void toggle() {
		if (menu.getVisibility() == View.VISIBLE || secondaryMenu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			secondaryMenu.setVisibility(View.GONE);
		} else {
			show(menu, secondaryMenu);
		}
	}

	public void showSecondaryMenu() {
		show(secondaryMenu, menu);
	}

	private void show(View shown, View other) {
		other.setVisibility(View.GONE);
		shown.setVisibility(View.VISIBLE);
		if (openListener != null)
			openListener.onOpen();
	}

	// Kept only: no dragging and no fade here.
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}

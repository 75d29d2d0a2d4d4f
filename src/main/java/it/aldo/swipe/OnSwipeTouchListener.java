package it.aldo.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns what SwipeDetector judges on ACTION_UP into a call: a left to right swipe is
 * onSwipeRight, right to left onSwipeLeft. The handlers do nothing until overridden.
 */
public class OnSwipeTouchListener extends SwipeDetector {

	public OnSwipeTouchListener(Context context) {
		super(context instanceof Activity ? (Activity) context : null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = super.onTouch(v, event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (getAction()) {
			case LR: onSwipeRight(); break;
			case RL: onSwipeLeft(); break;
			case TB: onSwipeBottom(); break;
			case BT: onSwipeTop(); break;
			default: break;
			}
		}
		return ret;
	}

	public void onSwipeTop() {
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeBottom() {
	}
}

/*
 * Turns a touch gesture into a swipe result: ACTION_DOWN stores the start point and clears the
 * result, and ACTION_UP measures the horizontal travel, then either moves an Activity__Menu host
 * one day forward or back or records a click. Other event types change nothing, and callers read
 * the outcome through swipeDetected and getAction.
 */
package it.aldo.swipe;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import it.aldo.Activity__Menu;

public class SwipeDetector implements View.OnTouchListener {
 
        public static enum Action {
                LR, // Left to Right
                RL, // Right to Left
                TB, // Top to bottom
                BT, // Bottom to Top
                None, // when no action was detected
                Click
        }
        private static final String logTag = "SwipeDetector";
        /**
         * Horizontal travel must exceed this strictly to count as a swipe, so exactly 100 is a
         * click.
         */
        private static final int MIN_DISTANCE = 100;
        private float downX, downY, upX, upY;
        private Action mSwipeDetected = Action.None;
        private Activity _activity;
        public SwipeDetector(Activity activity){
        	super();
        	this._activity=activity;            
        }
 
        public boolean swipeDetected() {
                return mSwipeDetected != Action.None;
        }
 
        public Action getAction() {
                return mSwipeDetected;
        }
 
        public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        mSwipeDetected = Action.None;
                        break; 
                }
                case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // Positive deltaX means the finger moved left: down at x 300 and up at x
                        // 150 gives 150, over 100, so RL and one day subtracted.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;
     
                        // swipe horizontal?                        
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                                // Each break leaves the switch, so Click is set only when no
                                // horizontal swipe was found.
                                if (deltaX < 0) { mSwipeDetected = Action.LR;   
						if (_activity instanceof Activity__Menu) ((Activity__Menu) _activity).addDays(1);
                                 // Action on left to right swipe
                                     break;
                                 }
                                if (deltaX > 0) { 
                                	if (_activity instanceof Activity__Menu) ((Activity__Menu) _activity).subDays(1);
                                	mSwipeDetected = Action.RL;
                                	// Action on right to left swipe
                                      break;
                                    }
                                }

                        mSwipeDetected=Action.Click;
                      break;
                    }
                }
                // Returning false leaves the event unconsumed.
                return false;
    }
}

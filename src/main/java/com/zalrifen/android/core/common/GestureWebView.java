/*
 * A WebView that passes each touch through a GestureDetector first. It turns horizontal flings at
 * the page edges into next or previous callbacks on a GestureViewListener, and long presses into a
 * long-press callback. A right-to-left fling counts only when the view is already scrolled to its
 * right edge; other flings leave the page to scroll normally. setGestureWebViewListener has to be
 * called before the user touches the view, because the callbacks use the listener without a null
 * check.
 */
package com.zalrifen.android.core.common;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.ArrayList;

public class GestureWebView extends WebView {

	private static final String TAG = GestureWebView.class.getName();
	private GestureDetector gd;
	private ArrayList<Point> onLongPressArea;
	private GestureViewListener gestureWebViewListener = null;
	private Context context;


	public GestureWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		gd = new GestureDetector(context, sogl);
	}

	public GestureWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context=context;
		gd = new GestureDetector(context, sogl);
	}

	public GestureWebView(Context context) {
		super(context);
		this.context=context;
		gd = new GestureDetector(context, sogl);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// If the detector consumed the event, WebView never sees it; otherwise scrolling and
		// clicks go to WebView as usual.
		boolean result = gd.onTouchEvent(event);
		if (result) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	GestureDetector.SimpleOnGestureListener sogl = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent event) {
			// Sends the down event to WebView directly and returns WebView's answer, so when
			// WebView handles it, onTouchEvent does not pass the same event on a second time.
			return GestureWebView.super.onTouchEvent(event);
		}

		@Override
		public void onLongPress(MotionEvent event){
			ZalriFenLogger.debug(TAG, "GestureWebView onLongPress...............");
			gestureWebViewListener.doOnLongPress();
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {
			ZalriFenLogger.debug(TAG, "GestureWebView onFling...............");
			ZalriFenLogger.debug(TAG, "ScrollX()=["+getScrollX()+"}"+" ScrollOffset=["+computeHorizontalScrollOffset()+"] ScrollExtent=["+computeHorizontalScrollExtent()+"] ScrollRange=["+computeHorizontalScrollRange()+"]");
			buildDrawingCache(true);
			destroyDrawingCache();
			setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

			// event1 is where the fling started and event2 where it ended, so a larger starting X
			// means a right-to-left swipe. Example: scrollX 520 plus extent 480 reaches range
			// 1000, so next fires.
			if((event1.getRawX() > event2.getRawX() )) {
				if( getScrollX() + computeHorizontalScrollExtent() >= computeHorizontalScrollRange() ){
					ZalriFenLogger.debug(TAG, "swipe next...............");
					gestureWebViewListener.doOnFlingNext();
					  //refresh
			        onScrollChanged(0, 0, 100, 100);
					return false;
				}
			}else if( getScrollX() == 0){
				ZalriFenLogger.debug(TAG, "swipe pre...............");
				gestureWebViewListener.doOnFlingPre();
				//refresh
		        onScrollChanged(0, 0, 100, 100);
				return false;
			}
				// Every branch returns false, so the up event that ended the fling is still passed
				// to WebView by onTouchEvent.
				return false;
		}
	};
	
	public void setGestureWebViewListener(GestureViewListener gestureWebViewListener){
		this.gestureWebViewListener = gestureWebViewListener;
	}
}

/*
 * Callbacks for swipe next, swipe back and long press, plus action results passed as an int or a
 * Serializable.
 */
package com.zalrifen.android.core.common;

import java.io.Serializable;

public interface GestureViewListener {
	
	public void doOnFlingNext();
	public void doOnFlingPre();
	public void doOnLongPress();
	public void doActionCallBack(int functionResult);
	public void doActionCallBack(Serializable aResponseVO);

}

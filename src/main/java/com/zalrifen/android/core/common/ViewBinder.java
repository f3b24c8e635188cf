package com.zalrifen.android.core.common;

import android.view.View;

/**
 * A class that can bind data to views.
 * 
 */
public interface ViewBinder {
	/**
	 * Binds the specified data to the specified view.
	 * 
	 * @param view
	 *            the view to bind the data to
	 * @param data
	 *            the data to bind to the view
	 */
	boolean setViewValue(int index, String fromName, View view, Object data);
}

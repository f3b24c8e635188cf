/*
 * Fills the views of a list row from its data values, where negative Integer sentinels ask for an
 * empty image, text or check box and for checked, unchecked or disabled boxes. Empty sentinels
 * shrink the view to zero size and save its old layout params in collapsedParams. The next
 * setViewValue on the same view puts those params back before anything else, so recycled row views
 * regain their size. Checked and unchecked boxes carry a listener that writes each change back
 * into the row map at their position in dataMap, the list passed to the constructor.
 */
package com.zalrifen.android.core.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrifen.android.core.common.ZalriFenListAdapter;
import com.zalrifen.android.core.common.ViewBinder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ZalriFenViewBinder implements ViewBinder {

	private int loadingImg = android.R.drawable.stat_sys_download;
	/**
	 * Each element is cast to a Map keyed by field name when a check box changes, so it must be a
	 * Map.
	 */
	private List dataMap;
	private ZalriFenListAdapter adapter;
	// the layout params a view had before an empty sentinel collapsed it
	private Map<View, ViewGroup.LayoutParams> collapsedParams = new WeakHashMap<View, ViewGroup.LayoutParams>();
	private static final String TAG = ZalriFenViewBinder.class.getName();
	public static final int CHECK_BOX_CHECKED = -1;
	public static final int CHECK_BOX_UN_CHECKED = -2;
	public static final int EMPTY_CHECK_BOX = -6;
	public static final int CHECK_BOX_DISABLED = -3;
	public static final int EMPTY_IMAGE = -4;
	public static final int EMPTY_STRING = -5;

	public ZalriFenViewBinder(ZalriFenListAdapter adapter,List dataMap) {
		super();
		this.dataMap = dataMap;
		this.adapter = adapter;
	}

	/**
	 * CheckBox is a TextView subclass, so its branch must come before the TextView one or boxes
	 * would be bound as text.
	 */
	@Override
	public boolean setViewValue(int postion, String fromName, View view, Object data) {
		// A recycled view that an empty sentinel collapsed gets its own params back first.
		ViewGroup.LayoutParams collapsed = collapsedParams.remove(view);
		if (collapsed != null) {
			view.setLayoutParams(collapsed);
		}
		if (view instanceof ImageView) {
			if (data instanceof Integer) {
				if (EMPTY_IMAGE == ((Integer) data).intValue()) {
					setViewImage((ImageView) view, android.R.drawable.list_selector_background);
					// The old params are saved even when the parent type is none of the three
					// below; the view then keeps its size and is restored to the same params.
					collapsedParams.put(view, view.getLayoutParams());
					if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						view.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
					}
					else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams){
						view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					}
					else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams){
						view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
					}
				}
				else{
					// Any other Integer is used as a drawable resource id. Data of any other type,
					// null included, leaves the image as it was but still counts as handled.
					setViewImage((ImageView) view, ((Integer) data).intValue());
				}				
			}else if(data instanceof Bitmap){
				setViewImage((ImageView) view, (Bitmap)data);
			}
			return true;
		} else if (view instanceof CheckBox) {
			// Integer data is matched after going through
			// StringUtils.getIntValue(data.toString()). A value matching no sentinel leaves the
			// box, its listener and its tag untouched, and Boolean data sets only the checked
			// state.
			if (data instanceof Integer) {
				// Only checked and unchecked boxes get the listener and the "position_fromName"
				// tag that onCheckChanged parses. The listener is removed before setChecked, so a
				// recycled box does not write into the row it showed before; disabled boxes keep
				// no listener.
				if (CHECK_BOX_CHECKED == StringUtils.getIntValue(data.toString())) {
					((CheckBox) view).setOnCheckedChangeListener(null);
					((CheckBox) view).setEnabled(true);
					((CheckBox) view).setChecked(true);
					((CheckBox) view).setOnCheckedChangeListener(onCheckChanged);
					((CheckBox) view).setTag(String.valueOf(postion) + "_" + fromName);
				} else if (EMPTY_CHECK_BOX == StringUtils.getIntValue(data.toString())) {
					// Any other parent gets RelativeLayout params here.
					collapsedParams.put(view, view.getLayoutParams());
					if(view.getLayoutParams() instanceof LinearLayout.LayoutParams)
						view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
						view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
					else
						view.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				} else if (CHECK_BOX_UN_CHECKED == StringUtils.getIntValue(data.toString())) {
					((CheckBox) view).setOnCheckedChangeListener(null);
					((CheckBox) view).setEnabled(true);
					((CheckBox) view).setChecked(false);
					((CheckBox) view).setOnCheckedChangeListener(onCheckChanged);
					((CheckBox) view).setTag(String.valueOf(postion) + "_" + fromName);
				} else if (CHECK_BOX_DISABLED == StringUtils.getIntValue(data.toString())) {
					((CheckBox) view).setOnCheckedChangeListener(null);
					((CheckBox) view).setEnabled(false);
					((CheckBox) view).setChecked(false);
				}

			} else if (data instanceof Boolean) {
				((Checkable) view).setChecked((Boolean) data);
			}
			return true;
		} else if (view instanceof TextView) {
			if (data instanceof Integer) {
				if (EMPTY_STRING == ((Integer) data).intValue()) {
					setViewText((TextView) view, "");
					collapsedParams.put(view, view.getLayoutParams());
					if(view.getLayoutParams() instanceof LinearLayout.LayoutParams)
						view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
						view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
					else
						view.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				} else {
					// Integers other than EMPTY_STRING show as numbers, so EMPTY_IMAGE (-4) sent
					// to a TextView displays "-4".
					setViewText((TextView) view, data.toString());
				}
			} else {
				if (null != data) {
					setViewText((TextView) view, data.toString());
				} else {
					// null shows as empty text without collapsing the view.
					setViewText((TextView) view, "");
				}
			}
			return true;
		}

		// Any other view type is reported as not bound.
		return false;
	}

	// tag holds "<position>_<fromName>"; writes the new state back into the row map
	private CompoundButton.OnCheckedChangeListener onCheckChanged = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// For tag "3_checked" the index is "3" and the key is "checked"; only the text between
			// the first and second underscore becomes the key.
			String index = buttonView.getTag().toString().split("_")[0];
			String keyObjecty = buttonView.getTag().toString().split("_")[1];
			((Map) dataMap.get(StringUtils.getIntValue(index))).put(keyObjecty, isChecked);
		}
	};

	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	/**
	 * Numeric text is used as a resource id; anything that fails Integer.parseInt is loaded as a
	 * URI.
	 */
	public void setViewImage(ImageView v, String value) {
		try {
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}
	
	public void setViewText(TextView v, String text) {
		v.setText(text);
	}

	public void setViewImage(ImageView v, Bitmap value) {
		v.setImageBitmap(value);
	}

	public void setLoadingImg(int loadingImg) {
		this.loadingImg = loadingImg;
	}

}

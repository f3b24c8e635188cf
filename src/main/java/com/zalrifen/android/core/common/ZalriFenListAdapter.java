/*
 * Adapter that shows a list of row maps. Each getView inflates the row layout unless a view is
 * being reused. It then hands every key, view and value to a ZalriFenViewBinder built with this
 * adapter and the same list, so the binder decides how each value is shown.
 */
package com.zalrifen.android.core.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrifen.android.core.util.ZalriFenViewBinder;

import java.util.List;
import java.util.Map;

/**
 * Shows a List of Maps in rows of the given layout: the value under from[i] goes to the view with
 * id to[i], through a ZalriFenViewBinder.
 */
public class ZalriFenListAdapter extends BaseAdapter {

	private List<? extends Map<String, ?>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private LayoutInflater inflater;
	private ViewBinder viewBinder;

	public ZalriFenListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.inflater = LayoutInflater.from(context);
		this.viewBinder = new ZalriFenViewBinder(this, data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Passing false attaches nothing to parent; the list adds the row itself.
			view = inflater.inflate(resource, parent, false);
		}
		Map<String, ?> row = data.get(position);
		for (int i = 0; i < to.length; i++) {
			// findViewById gives null when the layout lacks that id, and that null is passed to
			// the binder as it is.
			viewBinder.setViewValue(position, from[i], view.findViewById(to[i]), row.get(from[i]));
		}
		return view;
	}
}

/*
 * Base for the list adapters here. It keeps the backing list and the context, answers count, item
 * and id from that list, and routes getView to the subclass's getItemView.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

	public List<T> items = new ArrayList<T>();
	public Context context;
	
	public GenericListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return getItemView(position, view, parent);
	}
	
	public abstract View getItemView(int position, View view, ViewGroup parent);
}

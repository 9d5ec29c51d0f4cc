/*
 * Lists the screen size names from Constants.screenSizeNames, one text row per name. The array
 * reference is taken at construction, and the count, items and row text all read from it. Rows are
 * inflated once and reused through a cached ScreenSizeViewHolder.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.util.Constants;

public class ScreenSizeAdapter extends BaseAdapter {
	
	private	Context	context;
	private String [] screenSizes = Constants.screenSizeNames;

	public ScreenSizeAdapter(Context context) {		
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return screenSizes.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the name string itself; the id below is just the position.
		return screenSizes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ScreenSizeViewHolder holder;
        if (convertView == null) {
        	
        	holder = new ScreenSizeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_screen_size, null);
            
            holder.screenSizeText = (TextView) convertView.findViewById(R.id.screen_size_tv);
            
            convertView.setTag(holder);
        } else {
        	holder = (ScreenSizeViewHolder)convertView.getTag();
        }

        // The text comes straight from the array at this position, so row order matches the array
        // order.
        holder.screenSizeText.setText(screenSizes[position]);
        
        return convertView;
	}
	
	
	
	class ScreenSizeViewHolder {
		TextView screenSizeText;
	}

}

/*
 * Feeds a grid of ImageItems in which each cell shows a thumbnail and a selection mark; tapping
 * the thumbnail toggles the selection through ItemClickListener. Selection is held in three places
 * that the listener keeps in step: the static ImageUtils.names list, this adapter's selectedPaths
 * map and each item's selected flag. getView reads only ImageUtils.names to choose the mark. The
 * Handler passed in gets a message when a tap is refused, and the optional OnSelectListener is
 * called after every tap.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
	
	final String tag = getClass().getSimpleName();
	Handler handler;
	Activity activity;
	List<ImageItem> items;
    BitmapCache bitmapCache;
	BitmapCache.ImageCallback imageCallback;
	
	/**
	 * Key and value are both the image path, so the map works as a set of selected paths.
	 */
	public Map<String, String> selectedPaths  = new HashMap<String, String>();

    OnSelectListener listener = null;

    /**
     * ItemClickListener calls this with 0 after every tap, so the argument does not carry the real
     * count.
     */
    public interface OnSelectListener {
        void onSelect(int size);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler) {

        this.imageCallback = new GridImageCallback(this);
        this.activity = activity;
        this.items = items;
        this.bitmapCache = new BitmapCache();
        this.handler = handler;
    }
    
    @Override
    public int getCount() {
        if (items != null) return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return position; }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	GridViewHolder holder;
        if (convertView == null) {
        	holder = new GridViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.image);
            holder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
        	holder = (GridViewHolder) convertView.getTag();
        }
        
        ImageItem item = items.get(position);
        holder.thumbView.setTag(item.imagePath); // 防止因View复用造成的异步加载错乱

        bitmapCache.display(holder.thumbView, item.thumbnailPath, item.imagePath, imageCallback);

        // A linear scan of ImageUtils.names by path for each bound cell; a match sets
        // item.selected to true, a miss leaves the flag as it was.
        boolean isSelected = false;
        for (int i = 0; i< ImageUtils.names.size(); i++) {
            if (item.imagePath.equals(ImageUtils.names.get(i))) {
                item.selected = true;
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
        	holder.checkView.setImageResource(R.drawable.icon_data_select);
        	holder.titleView.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.checkView.setImageResource(-1);
            holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.transparent)); //解決快速滑動選擇錯亂
        }
        
        // A new listener is attached on every bind and captures this position, item and holder, so
        // a recycled cell always acts on the item it now shows.
        holder.thumbView.setOnClickListener(new ItemClickListener(this,position, item, holder));

        return convertView;
    }
    
    class GridViewHolder {
        private ImageView thumbView;
        ImageView checkView;
        TextView titleView;
    }


}

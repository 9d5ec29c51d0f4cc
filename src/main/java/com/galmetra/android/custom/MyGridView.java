/*
 * Wraps the caller's adapter in HeaderFooterAdapter, which lays cells out as whole header rows,
 * then the items, then filler cells, then whole footer rows. A header or footer, wrapped in
 * FullWidthLayout, sits in column 0 and is measured across the full width, while FillerView cells
 * take the rest of its row. itemAt converts a grid position back to an item position, and both the
 * click wrapper and the adapter's item queries rely on it.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header and footer views, each a full-width row above or below the items. Item
 * clicks report the item's position in the adapter, not counting the header rows.
 */
public class MyGridView extends GridView {

	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	private ListAdapter itemAdapter;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		addHeaderView(view, null, true);
	}

	public void addHeaderView(View view, Object data, boolean isSelectable) {
		headers.add(new FullWidthLayout(view));
	}

	public void addFooterView(View view, Object data, boolean isSelectable) {
		footers.add(new FullWidthLayout(view));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		itemAdapter = adapter;
		// itemAdapter is assigned first because the wrapper's constructor registers an observer on
		// it; passing null clears the grid.
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter());
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on header, footer or filler cells are dropped; an item tap reports the
				// item's position together with the wrapper's id.
				int item = itemAt(position);
				if (item >= 0)
					listener.onItemClick(parent, view, item, id);
			}
		});
	}

	private int columns() {
		// getNumColumns can return AUTO_FIT (-1) before the grid has worked out its columns, so
		// the value is clamped to at least 1 to keep the row arithmetic positive.
		return Math.max(1, getNumColumns());
	}

	/**
	 * The item's position in the adapter for a grid position, or -1 on a header, footer or filler
	 * cell.
	 */
	private int itemAt(int position) {
		// Example: one header with 3 columns takes cells 0 to 2, so grid position 4 is item 1;
		// positions past the item count, which are fillers and footers, give -1.
		int item = position - headers.size() * columns();
		return item >= 0 && item < itemAdapter.getCount() ? item : -1;
	}

	/**
	 * Measures its view to the grid's full width, so the view spans the row from the first column.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(View view) {
			super(view.getContext());
			addView(view);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MyGridView.this.getMeasuredWidth() - MyGridView.this.getPaddingLeft()
					- MyGridView.this.getPaddingRight();
			// An exact width overrides the column width the grid passes in, so the wrapped view
			// spreads from its cell across the row.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Fills the other cells of a header or footer row, or the end of the last item row, as tall as
	 * the row's first view.
	 */
	private static class FillerView extends View {
		private final View rowView;

		FillerView(Context context, View rowView) {
			super(context);
			this.rowView = rowView;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// A null row view, as when no item view has been handed out yet, gives height 0.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowView == null ? 0 : rowView.getMeasuredHeight());
		}
	}

	/**
	 * The items between one row per header and one row per footer. With footers the last item row
	 * is filled up, so the footers start in the first column.
	 */
	private class HeaderFooterAdapter extends BaseAdapter {

		/**
		 * The item view handed out last; the cells that fill up the last item row take its height,
		 * since a grid row is as tall as its last cell.
		 */
		private View lastItemView;

		HeaderFooterAdapter() {
			// Forwards the item adapter's change and invalidate events, so the grid re-reads the
			// wrapper's counts and views.
			itemAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int itemCells() {
			int count = itemAdapter.getCount();
			int columns = columns();
			// Items are rounded up to full rows only when footers follow: 7 items in 3 columns
			// take 9 cells, two of them fillers.
			return footers.isEmpty() ? count : (count + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 1 footer, 3 columns and 7 items give 2 × 3 + 9 = 15 cells.
			return (headers.size() + footers.size()) * columns() + itemCells();
		}

		@Override
		public Object getItem(int position) {
			int item = itemAt(position);
			return item >= 0 ? itemAdapter.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = itemAt(position);
			return item >= 0 ? itemAdapter.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False, so the grid consults isEnabled, which turns off every non-item cell.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = itemAt(position);
			return item >= 0 && itemAdapter.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			return itemAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int item = itemAt(position);
			// Header, footer and filler cells opt out of recycling, so the single header views and
			// the throwaway fillers never come back as convertView to the item adapter.
			return item >= 0 ? itemAdapter.getItemViewType(item) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int columns = columns();
			int headerCells = headers.size() * columns;
			if (position < headerCells)
				return rowView(headers.get(position / columns), position % columns);
			int item = position - headerCells;
			if (item < itemAdapter.getCount())
				return lastItemView = itemAdapter.getView(item, convertView, parent);
			if (item < itemCells())
				return new FillerView(getContext(), lastItemView);
			int footer = item - itemCells();
			return rowView(footers.get(footer / columns), footer % columns);
		}

		private View rowView(View row, int column) {
			return column == 0 ? row : new FillerView(getContext(), row);
		}
	}
}

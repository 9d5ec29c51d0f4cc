/*
 * Adds one selected position to HorizontalListView. Key presses, taps and direct calls all go
 * through setSelection, which checks the position against the adapter, centres the cover by
 * scrolling and notifies the item-selected listener. Scrolling is mirrored into the peer row by
 * writing its nextX and asking it to lay out again.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.galmetra.android.video.HorizontalListView;

/**
 * Cover row of the VR browser, one per eye. The gamepad's left and right keys move the selection,
 * a tap selects and clicks; the selected cover is scrolled to the middle. The two eyes' rows are
 * linked with setMyHListview, so a scroll of one moves the other with it.
 */
public class VideoCoverGallery extends HorizontalListView {

	/**
	 * Stays INVALID_POSITION until setSelection succeeds or getSelectedItemPosition finds a
	 * non-empty adapter.
	 */
	private int selectedPosition = INVALID_POSITION;
	private VideoCoverGallery peer;

	public VideoCoverGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyHListview(VideoCoverGallery peer) {
		this.peer = peer;
	}

	@Override
	public int getSelectedItemPosition() {
		// as in Gallery: with items and nothing chosen yet, the first item is the selected one
		if (selectedPosition == INVALID_POSITION && adapter != null && adapter.getCount() > 0)
			selectedPosition = 0;
		return selectedPosition;
	}

	@Override
	public Object getSelectedItem() {
		// getSelectedItemPosition runs first in the condition, so a lazily chosen 0 is stored in
		// selectedPosition before getItem reads it.
		return adapter == null || getSelectedItemPosition() < 0 ? null : adapter.getItem(selectedPosition);
	}

	/**
	 * Selects the position and reports it to the selection listener when it changes.
	 */
	@Override
	public void setSelection(int position) {
		// Out-of-range positions and a missing adapter are ignored, leaving the selection, the
		// scroll and the listener untouched.
		if (adapter == null || position < 0 || position >= adapter.getCount())
			return;
		boolean changed = position != selectedPosition;
		selectedPosition = position;
		View first = getChildAt(0);
		// Before the first layout there is no child, or its width is 0, so the position is stored
		// but no scroll happens.
		if (first != null && first.getWidth() > 0)
			scrollToX(position * first.getWidth() - (getWidth() - first.getWidth()) / 2);
		if (changed && getOnItemSelectedListener() != null)
			getOnItemSelectedListener().onItemSelected(this, null, position, adapter.getItemId(position));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && adapter != null) {
			// At either end the key is not consumed and goes on to the superclass.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition > 0) {
				setSelection(selectedPosition - 1);
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && selectedPosition < adapter.getCount() - 1) {
				setSelection(selectedPosition + 1);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onChildTapped(int index) {
		// index counts visible children, so the first visible position is added to turn it into an
		// adapter position.
		setSelection(getFirstVisiblePosition() + index);
		super.onChildTapped(index);
	}

	/**
	 * Moves the peer to the same place; its layout runs after this one's.
	 */
	@Override
	protected void onListScrolled(int x) {
		// Writes only a different x, so a scroll that already matches the peer posts nothing.
		if (peer != null && peer.nextX != x) {
			peer.nextX = x;
			peer.post(new Runnable() {
				@Override
				public void run() {
					peer.requestLayout();
				}
			});
		}
	}
}

/*
 * Contract for asking a listener to switch to a given position.
 */
package com.galmetra.android.interfaced;

public interface IChangeView {
	public void changeView(int position);
}

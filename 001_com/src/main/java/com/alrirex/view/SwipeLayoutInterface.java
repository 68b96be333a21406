/*
 * Declares the calls for opening, closing and reading the SwipeLayout.Status of a swipeable
 * layout.
 */
package com.alrirex.view;

public interface SwipeLayoutInterface {
	void		close();

	void		open();

	SwipeLayout.Status		getCurrentStatus();
}

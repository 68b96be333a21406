/*
 * Callback that receives a title string through Title.
 */
package com.alrirex.view;

public interface titleInterface {
	public void Title(String s);
}

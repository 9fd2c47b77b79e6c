/*
 * Callback that receives the x and y values reported as a scroll view moves.
 */
package com.norbelia.zixun.welcome;

public interface ScrollViewListener {
	public void scrollViewlistener(int x, int y);

}

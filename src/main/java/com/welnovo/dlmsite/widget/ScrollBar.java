/*
 * Contract for a sliding view tied to tabs: it sizes itself from a tab's height and width, follows
 * page scrolling and reports its placement.
 */
package com.welnovo.dlmsite.widget;

import android.view.View;

public interface ScrollBar 
{
	public enum Gravity{
		TOP,
		TOP_FLOAT,
		BOTTOM,
		BOTTOM_FLOAT, 
		CENTENT,
		CENTENT_BACKGROUND
	}
	
	public View getSlideView();
	
	public int getHeight(int tabHeight);
	
	public int getWidth(int tabWidth);
	
	public void onPageScrolled(int position, float rate, int scrollValue);
	
	public Gravity getGravity();

}

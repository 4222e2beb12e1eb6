/*
 * A mutable record of one item's storage path, with a selected flag (default false) and a shown
 * flag (default true).
 */
package com.welnovo.dlmsite.home.promote;

public class CustomGallery { 
	public String sdcardPath;
	public boolean isSeleted = false;
	public boolean isShow = true;
}

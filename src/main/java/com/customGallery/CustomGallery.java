package com.customGallery;

/** One image of the device in the picker. */
public class CustomGallery {
	public String sdcardPath;
	public boolean isSelected;
}

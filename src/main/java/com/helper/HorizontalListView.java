package com.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's submenu list: the adapter's items in one row that scrolls sideways, each item
 * click handed to the listener set with setOnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery
{
	/**
	 * Only the attribute-set constructor is provided, which is the one layout inflation calls.
	 */
	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

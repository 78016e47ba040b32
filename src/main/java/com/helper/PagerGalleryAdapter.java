/*
 * Supplies the template pages of a ViewPager. Each page is a three-column GridView of thumbnails
 * from ListAdapter. A tapped item's position within the page is passed to Main.openGallery.
 */
package com.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Welsatra.Girl.Collage.Editor.ListAdapter;
import com.Welsatra.Girl.Collage.Editor.Main;

/**
 * The start screen's pages: 12 template thumbnails a page, named templates{page}_{n}. Tapping
 * the n-th thumbnail of a page hands n to Main.openGallery, which adds the page's offset.
 */
public class PagerGalleryAdapter extends PagerAdapter
{
	private static final int NUM_TEMPLATES = 45;
	private static final int TEMPLATES_PER_PAGE = 12;
	private Context mContext;

	public PagerGalleryAdapter(Context context)
	{
		mContext = context;
	}

	@Override
	public int getCount()
	{
		// Rounds up to whole pages: (45 + 11) / 12 = 4.
		return (NUM_TEMPLATES + TEMPLATES_PER_PAGE - 1) / TEMPLATES_PER_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page)
	{
		GridView grid = new GridView(mContext);
		grid.setNumColumns(3);
		// The last page holds only the leftover templates: page 3 gets min(12, 45 - 36) = 9.
		grid.setAdapter(new ListAdapter(mContext, Math.min(TEMPLATES_PER_PAGE,
				NUM_TEMPLATES - page * TEMPLATES_PER_PAGE), "templates" + page + "_"));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position counts from 0 within this page, and the page number is not passed
				// along.
				Main.openGallery(mContext, position);
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int page, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page object is the GridView itself, so matching is by identity.
		return view == object;
	}
}

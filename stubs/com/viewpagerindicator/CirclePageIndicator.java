/*
 * Replacement of the outside page indicator library, as this app changed it: one circle a page
 * under a ViewPager, the current page filled, and the page number handed to a PageNumEvent.
 * Written from its callers in Main.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View
{
	public interface PageNumEvent
	{
		void onPagerSelectedPage(int position);
	}

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius = 5;
	private ViewPager mViewPager;
	private int mCurrentPage;
	private PageNumEvent mEvent;

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaintStroke.setStyle(Paint.Style.STROKE);
	}

	public void setActivity(PageNumEvent event)
	{
		mEvent = event;
	}

	public void setRadius(float radius)
	{
		mRadius = radius;
		requestLayout();
	}

	public void setFillColor(int color)
	{
		mPaintFill.setColor(color);
	}

	public void setPageColor(int color)
	{
		mPaintPage.setColor(color);
	}

	public void setStrokeColor(int color)
	{
		mPaintStroke.setColor(color);
	}

	public void setStrokeWidth(float width)
	{
		mPaintStroke.setStrokeWidth(width);
	}

	public int getCurrentPage()
	{
		return mCurrentPage;
	}

	/**
	 * Takes any pager without checking it, while the library's indicator throws
	 * IllegalStateException when the pager has no adapter.
	 */
	public void setViewPager(ViewPager pager)
	{
		mViewPager = pager;
		mCurrentPage = pager.getCurrentItem();
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				mCurrentPage = position;
				if (mEvent != null)
					mEvent.onPagerSelectedPage(position);
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float diameter = 2 * mRadius + mPaintStroke.getStrokeWidth();
		// Width is always the spec's size, whereas the library sizes an unspecified or at-most
		// width from the page count.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) Math.ceil(diameter + getPaddingTop() + getPaddingBottom()));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
		float step = 3 * mRadius;
		float x = (getWidth() - step * (count - 1)) / 2;
		float y = getPaddingTop() + mRadius + mPaintStroke.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++, x += step)
		{
			canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
			canvas.drawCircle(x, y, mRadius, mPaintStroke);
		}
	}
}

/*
 * Tests the launcher activity Main under Robolectric. The template thumbnails are paged 12 to a
 * grid, and the circle indicator must follow the current page. Tapping a thumbnail must record the
 * template number and start the photo picker for result.
 */
package com.Welsatra.Girl.Collage.Editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	/** The circles along the indicator's middle row: which of them is filled, or -1. */
	static String circles(View indicator)
	{
		// Scans the indicator's middle row. A circle starts where alpha turns from 0 to above 0,
		// and a white pixel 3 px inside marks the filled circle.
		int y = (indicator.getHeight() - indicator.getPaddingBottom()) / 2, count = 0, filled = -1;
		android.graphics.Bitmap picture = EditorTest.draw(indicator);
		for (int x = 1; x < picture.getWidth(); x++)
			if (Color.alpha(picture.getPixel(x, y)) > 0 && Color.alpha(picture.getPixel(x - 1, y)) == 0)
			{
				count++;
				if (picture.getPixel(x + 3, y) == Color.WHITE)
					filled = count;
			}
		return count + " circles, filled " + filled;
	}

	@Test
	public void pagingAndTappingAThumbnailOpensThePickerForThatTemplate()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View indicator = main.findViewById(R.id.circle);
		assertEquals("4 circles, filled 1", circles(indicator));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(12, ((GridView) pager.getChildAt(0)).getChildCount());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Page 2 starts at template 24, which is 2 pages of 12.
		assertEquals(24, Main.collageTemplate);
		assertEquals("4 circles, filled 3", circles(indicator));
		// Picks the grid whose left edge is at page 2's offset, since the pager's child order need
		// not follow page order.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == 2 * pager.getWidth())
				((GridView) pager.getChildAt(i)).performItemClick(null, 3, 3);
		// Position 3 on page 2 gives template 24 + 3 = 27.
		assertEquals(27, Main.selectedTemplate);
		IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("luminous.ACTION_MULTIPLE_PICK", picker.intent.getAction());
		assertEquals(200, picker.requestCode);
	}

	@Test
	public void backFinishesMain()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}

/*
 * Runs the Editor's filters over a small gradient picture and checks the result of each one. Entry
 * 0 must return the same bitmap; entries 1 to 35 must return a new 16x16 picture whose pixels
 * differ, with the source left unchanged.
 */
package com.helper;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.Welsatra.Girl.Collage.Editor.Editor;
import com.Welsatra.Girl.Collage.Editor.EditorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest
{
	@Test
	public void everyFilterOfTheEditorGivesANewChangedPictureOfTheSameSize() throws Exception
	{
		Bitmap src = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				src.setPixel(x, y, Color.rgb(x * 16, y * 16, x * y * 37 & 255));
		// primeniFilter is an instance method, so an Editor is started with template 0 and one
		// photo.
		Editor editor = EditorTest.start(0, 1);

		int[] before = pixels(src);
		assertSame(src, editor.primeniFilter(0, src));
		for (int k = 1; k <= 35; k++)
		{
			Bitmap b = editor.primeniFilter(k, src);
			assertNotNull("filter " + k, b);
			assertEquals("width of filter " + k, 16, b.getWidth());
			assertEquals("height of filter " + k, 16, b.getHeight());
			assertFalse("filter " + k + " left the pixels as they were", Arrays.equals(before, pixels(b)));
			// Comparing the source with its first snapshot after every filter catches a filter
			// that writes into its input.
			assertArrayEquals("filter " + k + " changed its input", before, pixels(src));
		}
	}

	private static int[] pixels(Bitmap b)
	{
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}
}

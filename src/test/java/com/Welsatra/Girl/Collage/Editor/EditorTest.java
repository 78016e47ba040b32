package com.Welsatra.Girl.Collage.Editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class EditorTest
{
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW,
			0xFF804000, 0xFF008080, 0xFF800080 };

	/** A 300x100 photo: black, then its colour in the middle third, then white. */
	static String photo(int color) throws Exception
	{
		Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		for (int x = 100; x < 300; x++)
			for (int y = 0; y < 100; y++)
				bitmap.setPixel(x, y, x < 200 ? color : Color.WHITE);
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	static Editor start(int template, int photos) throws Exception
	{
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < photos; i++)
			paths.add(photo(COLORS[i]));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class)
				.putStringArrayListExtra("arrayOfStrings", paths).putExtra("collageTemplate", template);
		return Robolectric.buildActivity(Editor.class, intent).setup().get();
	}

	static Bitmap draw(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int centre(View view)
	{
		return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	static void assertNear(int expected, int actual)
	{
		assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
						+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
	}

	static void touch(View view, int action, float x, float y)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void tap(View view)
	{
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
	}

	/** Clicks a toolbar or submenu view, then entry position of the list it opens. */
	static void choose(Editor editor, int menu, int position)
	{
		editor.findViewById(menu).performClick();
		if (position >= 0)
		{
			AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.FilterListView);
			list.performItemClick(null, position, position);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(Editor editor, int imageView)
	{
		return ((BitmapDrawable) ((ImageView) editor.findViewById(imageView)).getDrawable()).getBitmap();
	}

	@Test
	public void templatesLayEachPhotoIntoItsOwnCell() throws Exception
	{
		int[] templates = { 0, 5, 11, 40, 44 }, cells = { 1, 2, 4, 6, 9 };
		HashSet<String> arrangements = new HashSet<String>();
		for (int t = 0; t < templates.length; t++)
		{
			Editor editor = start(templates[t], cells[t]);
			assertEquals(cells[t], Editor._PhotosArray.size());
			assertEquals(cells[t], editor.get_MasksArray().size());
			Bitmap collage = draw(editor.findViewById(R.id.mainPictureRelativeLayout));
			String arrangement = "";
			for (int i = 0; i < cells[t]; i++)
			{
				PhotoImage photo = Editor._PhotosArray.get(i);
				assertNear(COLORS[i], collage.getPixel((photo.getLeft() + photo.getRight()) / 2,
						(photo.getTop() + photo.getBottom()) / 2));
				arrangement += photo.getLeft() + "," + photo.getTop() + "," + photo.getWidth() + "," + photo.getHeight() + ";";
			}
			arrangements.add(arrangement);
		}
		assertEquals(templates.length, arrangements.size());
	}

	@Test
	public void everyTemplateLaysOutAsManySeparateCellsAsItsName() throws Exception
	{
		int[] cells = { 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 4, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4,
				5, 4, 4, 5, 5, 5, 5, 5, 5, 6, 6, 5, 5, 9 };
		Editor editor = start(0, 9);
		int side = editor.get_Scrwidth();
		for (int t = 0; t < cells.length; t++)
		{
			editor.set_MasksArray(new ArrayList<CollageObject>());
			Editor.StickersLayout.removeAllViews();
			Editor.openTemplate(t);
			assertEquals("template " + t, cells[t], Editor._PhotosArray.size());
			assertEquals("template " + t, cells[t], editor.get_MasksArray().size());
			Editor.StickersLayout.measure(0, 0);
			Editor.StickersLayout.layout(0, 0, side, side);
			ArrayList<Rect> placed = new ArrayList<Rect>();
			for (CollageObject cell : editor.get_MasksArray())
			{
				View view = cell.getMaskImageView();
				Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				assertTrue("template " + t, new Rect(0, 0, side, side).contains(rect));
				for (Rect other : placed)
					assertFalse("template " + t + " overlaps", Rect.intersects(rect, other));
				placed.add(rect);
			}
		}
	}
}

/*
 * Runs the whole pick path under Robolectric: Main opens the picker, CustomGalleryActivity lists
 * the photos served by a test media provider, the chosen cells are tapped and OK is clicked. The
 * gallery's result is then fed back to Main. The test checks the Editor intent that Main starts:
 * the paths in tap order and the template number, or no Editor at all when nothing was picked.
 */
package com.customGallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import com.Welsatra.Girl.Collage.Editor.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
	/**
	 * Filled with the temp photo paths before the provider is registered; the anonymous provider
	 * reads this field on each query.
	 */
	final String[] paths = new String[3];

	@Test
	public void chosenPhotosGoToTheEditorWithTheTappedTemplate() throws Exception {
		for (int i = 0; i < 3; i++)
			paths[i] = EditorTest.photo(EditorTest.COLORS[i]);
		// No media store runs under Robolectric: this provider answers for it.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			// Ignores the projection, selection and order, and returns every path as a DATA row,
			// in array order.
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				for (String path : paths)
					c.addRow(new Object[] { path });
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		Main.openGallery(main, 2);
		pick(main, 0, 2);
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
		// Cells 0 and 2 were tapped, so the Editor gets the first and third paths, in that order,
		// and the template given to openGallery.
		assertEquals(Arrays.asList(paths[0], paths[2]), editor.getStringArrayListExtra("arrayOfStrings"));
		assertEquals(2, editor.getIntExtra("collageTemplate", -1));

		Main.openGallery(main, 1);
		pick(main);
		// Nothing was picked, so no Editor is started and Main keeps running.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());

		Main.openGallery(main, 1);
		pick(main, 1);
		editor = shadowOf(main).getNextStartedActivity();
		assertEquals(Arrays.asList(paths[1]), editor.getStringArrayListExtra("arrayOfStrings"));
		// A single pick also travels as arrayOfUris, made by Uri.parse of the path.
		assertEquals(Arrays.asList(Uri.parse(paths[1])), editor.getSerializableExtra("arrayOfUris"));
	}

	private void pick(Main main, int... cells) {
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// Clearing the started activities lets the caller's getNextStartedActivity see only what
		// Main starts after the result.
		shadowOf(main).clearNextStartedActivities();
		// The pick intent must resolve to CustomGalleryActivity through the package manager, not
		// just name it.
		assertEquals(CustomGalleryActivity.class.getName(), main.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(pick)).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
		for (int c : cells)
			grid.performItemClick(grid.getChildAt(c), c, c);
		gallery.findViewById(R.id.btnGalleryOk).performClick();
		assertTrue(gallery.isFinishing());
		// receiveResult hands the gallery's result code and data to Main as the reply to the pick
		// request.
		shadowOf(main).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}
}

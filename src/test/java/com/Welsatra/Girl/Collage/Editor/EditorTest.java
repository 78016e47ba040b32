/*
 * Tests the Editor activity under Robolectric. Each test writes test photos as temp JPEG files and
 * starts the Editor with their paths and a template number. It then clicks toolbar views and list
 * entries or sends touch events, and checks the result by drawing views into bitmaps and comparing
 * pixel colours. The Editor's state is read through its static members (_PhotosArray,
 * _IdOfSelectedView, swapModeOn, StickersLayout, bgColorMode). The helpers idle the main looper
 * after each action, so posted work has run before the asserts.
 */
package com.Welsatra.Girl.Collage.Editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class EditorTest
{
	/**
	 * Photo i gets colour i, so a cell can be identified by its middle pixel; nine colours cover
	 * the largest cell count used (9). Any two differ by far more than assertNear's tolerance: red
	 * against 0xFF804000 differs by 127+64 = 191.
	 */
	public static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW,
			0xFF804000, 0xFF008080, 0xFF800080 };

	/** A 300x100 photo: black, then its colour in the middle third, then white. */
	public static String photo(int color) throws Exception
	{
		// The middle third carries the colour and the sides are black and white, so if a picture's
		// content shifts sideways, its centre shows black or white instead of the colour.
		Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		// eraseColor already made every pixel black, so only x from 100 up is painted: 100..199
		// get the colour and 200..299 white.
		for (int x = 100; x < 300; x++)
			for (int y = 0; y < 100; y++)
				bitmap.setPixel(x, y, x < 200 ? color : Color.WHITE);
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// JPEG is lossy even at quality 100, which is one reason colours are compared with
		// assertNear rather than exactly.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/**
	 * photos may be at most 9, the length of COLORS; more throws ArrayIndexOutOfBoundsException.
	 * The extras use the same keys PickerTest expects Main to send, and setup() takes the activity
	 * through create, start and resume.
	 */
	public static Editor start(int template, int photos) throws Exception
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
		// The view must already be laid out: a zero width or height makes createBitmap throw
		// IllegalArgumentException.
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
		// Sums the channel differences and ignores alpha; the sum must stay under 60. For example,
		// 0xFFFF0000 against 0xFFF01408 gives 15+20+8 = 43 and passes. This absorbs JPEG loss and
		// scaling blur.
		assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
						+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
	}

	static void touch(View view, int action, float x, float y)
	{
		// The event goes straight to the view, so x and y are in that view's own coordinates. The
		// down time is 0 and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void tap(View view)
	{
		// Down and up are sent with no looper time between them, so this stays a short tap and
		// never becomes a long press.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
	}

	/** Clicks a toolbar or submenu view, then entry position of the list it opens. */
	static void choose(Editor editor, int menu, int position)
	{
		editor.findViewById(menu).performClick();
		// A negative position only clicks the view; this is used for views that open a submenu or
		// act at once.
		if (position >= 0)
		{
			// Every menu's entries are looked up in the same FilterListView. The list's position
			// is also passed as the item id.
			AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.FilterListView);
			list.performItemClick(null, position, position);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(Editor editor, int imageView)
	{
		// Throws ClassCastException if the ImageView's drawable is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(imageView)).getDrawable()).getBitmap();
	}

	@Test
	public void templatesLayEachPhotoIntoItsOwnCell() throws Exception
	{
		// Pairs each template with its cell count, the same counts as the table in the next test
		// (template 40 has 6 cells, 44 has 9).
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
				// Records each cell's position and size; five different strings in the set show
				// that the five templates place their cells differently.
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
		// A single Editor with 9 photos is reused for all 45 templates, since no template needs
		// more.
		Editor editor = start(0, 9);
		int side = editor.get_Scrwidth();
		for (int t = 0; t < cells.length; t++)
		{
			// The mask list and StickersLayout are emptied before each template, so the previous
			// template's cells are not counted or laid out again.
			editor.set_MasksArray(new ArrayList<CollageObject>());
			Editor.StickersLayout.removeAllViews();
			Editor.openTemplate(t);
			assertEquals("template " + t, cells[t], Editor._PhotosArray.size());
			assertEquals("template " + t, cells[t], editor.get_MasksArray().size());
			// measure(0,0) measures with UNSPECIFIED in both directions; layout then fixes a
			// square of the screen width, so the children's bounds become valid.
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

	@Test
	public void tapSelectsDragMovesOnlyThatPictureAndLongPressThenTapSwaps() throws Exception
	{
		start(5, 2);
		PhotoImage first = Editor._PhotosArray.get(0), second = Editor._PhotosArray.get(1);
		tap(second);
		assertEquals(1, Editor._IdOfSelectedView);
		float x = second.getWidth() / 2, y = second.getHeight() / 2;
		// Drags the selected picture 200 px to the right. Afterwards its centre shows black, from
		// the photo's left third, while the first picture keeps its colour.
		touch(second, MotionEvent.ACTION_DOWN, x, y);
		touch(second, MotionEvent.ACTION_MOVE, x + 200, y);
		touch(second, MotionEvent.ACTION_UP, x + 200, y);
		assertNear(Color.BLACK, centre(second));
		assertNear(COLORS[0], centre(first));

		touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		// Holding the finger down for a second of looper time lets the long-press timeout fire
		// before the up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(first, MotionEvent.ACTION_UP, 10, 10);
		assertTrue(Editor.swapModeOn);
		tap(second);
		assertFalse(Editor.swapModeOn);
		assertNear(COLORS[1], centre(first));
		assertNear(COLORS[0], centre(second));
	}

	static void filter(Editor editor, int position) throws Exception
	{
		choose(editor, R.id.imagefiltersImageView, position);
		// Polls while pDialog is set, idling the looper every 10 ms for at most 500 rounds, about
		// 5 seconds. It gives up without failing, so the caller's asserts decide the result.
		for (int i = 0; editor.pDialog != null && i < 500; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void filterChangesTheSelectedPhotoFromItsOriginalAndEntryZeroRemovesIt() throws Exception
	{
		Editor editor = start(5, 2);
		PhotoImage second = Editor._PhotosArray.get(1);
		tap(second);
		filter(editor, 7);
		assertNear(Color.MAGENTA, centre(second));
		assertNear(COLORS[0], centre(Editor._PhotosArray.get(0)));
		// Applying entry 7 a second time still gives magenta, not a second pass over the already
		// filtered picture.
		filter(editor, 7);
		assertNear(Color.MAGENTA, centre(second));
		filter(editor, 0);
		assertNear(COLORS[1], centre(second));
	}

	@Test
	public void frameEntryLaysItsFrameOverTheCollageAndEntryZeroRemovesIt() throws Exception
	{
		Editor editor = start(5, 2);
		choose(editor, R.id.framesImageView, 2);
		View collage = editor.findViewById(R.id.mainPictureRelativeLayout);
		int frame = shown(editor, R.id.FrameImageView).getPixel(1, 1);
		assertEquals(255, Color.alpha(frame));
		// The frame's corner pixel is opaque, and the drawn collage shows that same pixel, so the
		// frame lies over the collage at that corner.
		assertEquals(frame, draw(collage).getPixel(1, 1));
		choose(editor, R.id.framesImageView, 0);
		assertEquals(View.GONE, editor.findViewById(R.id.FrameImageView).getVisibility());
		assertNotEquals(frame, draw(collage).getPixel(1, 1));
	}

	@Test
	public void paletteColourFillsEveryCellsMask() throws Exception
	{
		Editor editor = start(11, 4);
		// The backgrounds view is clicked first to open the submenu, then the palette view, whose
		// entry is chosen from the list.
		choose(editor, R.id.backgroundsImageView, -1);
		choose(editor, R.id.paletteImageView, 5);
		for (CollageObject cell : editor.get_MasksArray())
			assertEquals(0xFF0000FF, ((BitmapDrawable) cell.getMaskImageView().getDrawable()).getBitmap().getPixel(1, 1));
	}

	@Test
	public void patternFillsTheTemplatesFrameShapeOverTheCollage() throws Exception
	{
		Editor editor = start(5, 2);
		choose(editor, R.id.backgroundsImageView, -1);
		choose(editor, R.id.patternImageView, 2);
		Bitmap pattern = shown(editor, R.id.frameWithPatternImageView);
		int colour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.pattern2).getPixel(0, 0);
		assertNear(colour, pattern.getPixel(1, 1));
		// The pattern frame's centre must be fully transparent, so the photos stay visible through
		// it.
		assertEquals(0, Color.alpha(pattern.getPixel(pattern.getWidth() / 2, pattern.getHeight() / 2)));
		assertNear(colour, draw(editor.findViewById(R.id.mainPictureRelativeLayout)).getPixel(1, 1));
	}

	@Test
	public void noneThenColourColoursTheCollagesBackground() throws Exception
	{
		Editor editor = start(5, 2);
		choose(editor, R.id.backgroundsImageView, -1);
		choose(editor, R.id.noneImageView, 3);
		// The colour must show on the collage behind the cells while cell 0's mask stays a
		// different colour, unlike the palette test, where the masks take it.
		assertEquals(Color.GREEN, draw(editor.findViewById(R.id.mainPictureRelativeLayout)).getPixel(0, 0));
		assertNotEquals(Color.GREEN, ((BitmapDrawable) editor.get_MasksArray().get(0).getMaskImageView().getDrawable())
				.getBitmap().getPixel(1, 1));
		choose(editor, R.id.backImageView, -1);
		assertFalse(Editor.bgColorMode);
	}

	static File[] saved()
	{
		// listFiles gives null if the folder does not exist, and then .length in the caller throws
		// NullPointerException.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CollageEditor").listFiles();
	}

	@Test
	public void saveWritesANewJpegOfTheCollageEachTime() throws Exception
	{
		Editor editor = start(5, 2);
		choose(editor, R.id.saveImageView, -1);
		assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		choose(editor, R.id.saveImageView, -1);
		// Two saves must leave two files, so the second save writes a new file instead of
		// replacing the first.
		assertEquals(2, saved().length);
		Bitmap picture = BitmapFactory.decodeFile(saved()[0].getPath());
		assertEquals(editor.get_Scrwidth(), picture.getWidth());
		assertEquals(editor.get_Scrwidth(), picture.getHeight());
		PhotoImage photo = Editor._PhotosArray.get(1);
		// Uses the cell's x midpoint from the layout as the x in the saved picture; this holds
		// only if the picture keeps the layout's scale, which the width check above supports.
		assertNear(COLORS[1], picture.getPixel((photo.getLeft() + photo.getRight()) / 2, picture.getHeight() / 2));
	}

	static void install(Editor editor, String packageName)
	{
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		// The package is registered, and a ResolveInfo answers ACTION_SEND for image/jpeg, so the
		// Editor's lookup of share targets finds this app. The activity name is made up.
		shadowOf(editor.getPackageManager()).installPackage(app);
		ResolveInfo sender = new ResolveInfo();
		sender.activityInfo = new ActivityInfo();
		sender.activityInfo.packageName = packageName;
		sender.activityInfo.name = packageName + ".ShareActivity";
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), sender);
	}

	static void share(Editor editor, int app)
	{
		choose(editor, R.id.sahreImageView, -1);
		// app is the position of the item in the share list of the latest AlertDialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(app);
	}

	@Test
	public void shareToTwitterSavesACopyAndSendsItToTwitterOnly() throws Exception
	{
		Editor editor = start(5, 2);
		install(editor, "com.twitter.android");
		install(editor, "com.facebook.katana");
		share(editor, 1);
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", sent.getPackage());
		assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
		// An empty EXTRA_INITIAL_INTENTS means the chooser offers no other app, such as the
		// Facebook package installed above.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}

	@Test
	public void shareToMissingInstagramSaysSoWithOk() throws Exception
	{
		Editor editor = start(5, 2);
		share(editor, 2);
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.instagram_not_installed),
				((TextView) message.findViewById(R.id.dialogMessage)).getText().toString());
		message.findViewById(R.id.dialogYes).performClick();
		assertFalse(message.isShowing());
		// Clicking Yes only closes the message: no activity is started.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void backWithUnsavedChangesAsksNoKeepsEditingYesLeaves() throws Exception
	{
		Editor editor = start(5, 2);
		choose(editor, R.id.backgroundsImageView, -1);
		choose(editor, R.id.paletteImageView, 3);
		editor.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogNo).performClick();
		assertFalse(editor.isFinishing());
		assertEquals(2, Editor._PhotosArray.size());
		editor.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
		assertTrue(editor.isFinishing());
		// Leaving empties the static _PhotosArray, while answering No left both photos in it.
		assertTrue(Editor._PhotosArray.isEmpty());
	}

	@Test
	public void backAfterSaveLeavesAtOnce() throws Exception
	{
		Editor editor = start(5, 2);
		filter(editor, 7);
		choose(editor, R.id.saveImageView, -1);
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		// The latest dialog is not a CustomDialog, so no confirmation question was shown before
		// leaving.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}
}

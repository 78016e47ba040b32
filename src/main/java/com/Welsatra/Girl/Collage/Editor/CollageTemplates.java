/*
 * Builds the collage for a chosen template. Each public template method passes a mask name and a
 * flat list of cells to layout. layout sizes the sticker layout to a screen-wide square. For each
 * cell it adds two views: a masked, filled ImageView that is recorded in the editor's masks list,
 * and a PhotoImage inset inside it that is recorded in Editor._PhotosArray. setMaskAndBg and
 * setMaskAndPattern both go through fillMask, which clips a drawable to the mask's opaque pixels.
 */
package com.Welsatra.Girl.Collage.Editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Lays the picked photos into the chosen template. A template is a list of cells in the
 * screen-wide square, each given as left, top, width and height in twelfths of its side. Every
 * cell shows its mask, filled with a colour, and the photo of its index inset inside it; the
 * collage's background shows in the gaps between the cells.
 */
public class CollageTemplates
{
	/**
	 * Cells are given in twelfths so halves, thirds and quarters of the side all come out as whole
	 * numbers.
	 */
	private static final int GRID = 12;
	/**
	 * Indexed by the argument of template1_1, so its valid range is 0 to 4.
	 */
	private static final String[] SINGLE_MASKS = { "mask_square", "mask_circle", "mask_rounded",
			"mask_diamond", "mask_ellipse" };
	private static final String CELL_MASK = "mask_square";
	/**
	 * Resolved by name at each cell, so every cell's frame starts with this drawable.
	 */
	private static final String FIRST_BACKGROUND = "color1";

	private Context mContext;
	private Editor mEditor;
	private RelativeLayout mStickers;
	private int mScreenWidth;

	public CollageTemplates(Context context, Editor editor, RelativeLayout stickers, int screenHeight, int screenWidth)
	{
		mContext = context;
		mEditor = editor;
		mStickers = stickers;
		mScreenWidth = screenWidth;
	}

	/**
	 * Resolves a drawable by its resource name in this app's package; getIdentifier returns 0 when
	 * no such drawable exists.
	 */
	private int drawableId(String name)
	{
		return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
	}

	/**
	 * cells holds four numbers per cell (left, top, width, height in twelfths), and any leftover
	 * numbers past a multiple of four are ignored. Photos are laid out in cell order, so cell i
	 * gets photo index i. For example, with side 1080, gap is 13 and inset is 27.
	 */
	private void layout(String mask, int... cells)
	{
		int side = mScreenWidth;
		int gap = side / 80, inset = side / 40;
		mStickers.getLayoutParams().width = side;
		mStickers.getLayoutParams().height = side;
		// Only the photo list is emptied here, so the photo ids handed out below start again at 0
		// and match their positions in the list.
		Editor._PhotosArray.clear();
		for (int i = 0; i < cells.length / 4; i++)
		{
			// Multiplying before dividing keeps the precision. For example, the cell 6, 0, 6, 12
			// at side 1080 gives x = 540 + 13 = 553, y = 13, w = 540 - 26 = 514 and h = 1080 - 26
			// = 1054, which leaves a 26-pixel strip between neighbouring cells.
			int x = cells[4 * i] * side / GRID + gap, y = cells[4 * i + 1] * side / GRID + gap;
			int w = cells[4 * i + 2] * side / GRID - 2 * gap, h = cells[4 * i + 3] * side / GRID - 2 * gap;

			ImageView maskView = new ImageView(mContext);
			// setMaskAndBg takes height before width, which is why h comes first here.
			maskView.setImageBitmap(setMaskAndBg(drawableId(FIRST_BACKGROUND), mask, h, w));
			mStickers.addView(maskView, params(x, y, w, h));
			mEditor.get_MasksArray().add(new CollageObject(mContext, maskView, mask, h, w));

			// With fewer photos than cells, the photos repeat: with 2 photos, cell 2 shows photo 0
			// again. An empty path list makes the modulo throw ArithmeticException, so at least
			// one path must be selected.
			String path = Editor.get_SelectedImagePaths().get(i % Editor.get_SelectedImagePaths().size());
			// The photo is shrunk by inset on every side, so the masked frame shows around it. At
			// side 1080 the 514 by 1054 cell holds a 460 by 1000 photo.
			PhotoImage photo = new PhotoImage(mContext, path, i, w - 2 * inset, h - 2 * inset);
			mStickers.addView(photo, params(x + inset, y + inset, w - 2 * inset, h - 2 * inset));
			Editor._PhotosArray.add(photo);
		}
	}

	/**
	 * Places a view of size w by h at (x, y) from the top-left of the RelativeLayout, using
	 * margins.
	 */
	private static RelativeLayout.LayoutParams params(int x, int y, int w, int h)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}

	/** The mask drawable with the background drawable painted into its opaque part. */
	public Bitmap setMaskAndBg(int bgResource, String maskName, int height, int width)
	{
		// Passes width and height on to fillMask in that order, which is the reverse of this
		// method's own parameter order.
		return fillMask(mContext.getResources().getDrawable(bgResource), drawableId(maskName), width, height);
	}

	/** The mask drawable with pattern number patternNumber painted into its opaque part. */
	public Bitmap setMaskAndPattern(int maskResource, int patternNumber, int width, int height)
	{
		// The pattern is looked up by the name "pattern" followed by the number, so patternNumber
		// must match an existing drawable.
		return fillMask(mContext.getResources().getDrawable(drawableId("pattern" + patternNumber)),
				maskResource, width, height);
	}

	/**
	 * First paints the background over the whole bitmap. DST_IN then keeps each painted pixel only
	 * as far as the scaled mask is opaque at that point, so transparent mask areas become
	 * transparent in the result.
	 */
	private Bitmap fillMask(Drawable background, int maskResource, int width, int height)
	{
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		Bitmap mask = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(mContext.getResources(), maskResource), width, height, true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}

	/** One photo over the whole square; num (0 to 4) picks the mask. */
	public void template1_1(int num)
	{
		// A num outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		layout(SINGLE_MASKS[num], 0, 0, 12, 12);
	}

	/**
	 * The first number in each template name is its cell count, and the numbers passed to layout
	 * are the cells in the order their photos are assigned.
	 */
	public void template2_1()
	{
		layout(CELL_MASK, 0, 0, 6, 12, 6, 0, 6, 12);
	}

	public void template2_2()
	{
		layout(CELL_MASK, 0, 0, 12, 6, 0, 6, 12, 6);
	}

	public void template3_1()
	{
		layout(CELL_MASK, 0, 0, 4, 12, 4, 0, 4, 12, 8, 0, 4, 12);
	}

	public void template3_2()
	{
		layout(CELL_MASK, 0, 0, 12, 4, 0, 4, 12, 4, 0, 8, 12, 4);
	}

	public void template3_3()
	{
		layout(CELL_MASK, 0, 0, 6, 12, 6, 0, 6, 6, 6, 6, 6, 6);
	}

	public void template3_4()
	{
		layout(CELL_MASK, 0, 0, 6, 6, 0, 6, 6, 6, 6, 0, 6, 12);
	}

	public void template3_5()
	{
		layout(CELL_MASK, 0, 0, 12, 6, 0, 6, 6, 6, 6, 6, 6, 6);
	}

	public void template3_6()
	{
		layout(CELL_MASK, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 12, 6);
	}

	public void template4_1()
	{
		layout(CELL_MASK, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 6, 6, 6, 6, 6, 6);
	}

	public void template4_2()
	{
		layout(CELL_MASK, 0, 0, 3, 12, 3, 0, 3, 12, 6, 0, 3, 12, 9, 0, 3, 12);
	}

	public void template4_3()
	{
		layout(CELL_MASK, 0, 0, 12, 3, 0, 3, 12, 3, 0, 6, 12, 3, 0, 9, 12, 3);
	}

	public void template4_4()
	{
		layout(CELL_MASK, 0, 0, 12, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4, 6);
	}

	public void template4_5()
	{
		layout(CELL_MASK, 0, 0, 4, 6, 4, 0, 4, 6, 8, 0, 4, 6, 0, 6, 12, 6);
	}

	public void template4_6()
	{
		layout(CELL_MASK, 0, 0, 6, 12, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4);
	}

	public void template4_7()
	{
		layout(CELL_MASK, 0, 0, 6, 4, 0, 4, 6, 4, 0, 8, 6, 4, 6, 0, 6, 12);
	}

	public void template4_8()
	{
		layout(CELL_MASK, 0, 0, 12, 4, 0, 4, 6, 4, 6, 4, 6, 4, 0, 8, 12, 4);
	}

	public void template4_9()
	{
		layout(CELL_MASK, 0, 0, 4, 12, 4, 0, 4, 6, 4, 6, 4, 6, 8, 0, 4, 12);
	}

	public void template4_10()
	{
		// One 8-by-8 cell at the top left, an 8-tall strip to its right, an 8-wide strip below it
		// and a 4-by-4 corner cell.
		layout(CELL_MASK, 0, 0, 8, 8, 8, 0, 4, 8, 0, 8, 8, 4, 8, 8, 4, 4);
	}

	public void template4_11()
	{
		layout(CELL_MASK, 0, 0, 4, 8, 4, 0, 8, 8, 0, 8, 4, 4, 4, 8, 8, 4);
	}

	public void template4_12()
	{
		layout(CELL_MASK, 0, 0, 4, 6, 4, 0, 8, 6, 0, 6, 8, 6, 8, 6, 4, 6);
	}

	public void template4_13()
	{
		layout(CELL_MASK, 0, 0, 8, 6, 8, 0, 4, 6, 0, 6, 4, 6, 4, 6, 8, 6);
	}

	public void template4_14()
	{
		layout(CELL_MASK, 0, 0, 6, 4, 0, 4, 6, 8, 6, 0, 6, 8, 6, 8, 6, 4);
	}

	public void template4_15()
	{
		layout(CELL_MASK, 0, 0, 6, 8, 0, 8, 6, 4, 6, 0, 6, 4, 6, 4, 6, 8);
	}

	public void template4_16()
	{
		layout(CELL_MASK, 0, 0, 4, 8, 4, 0, 4, 8, 8, 0, 4, 8, 0, 8, 12, 4);
	}

	public void template4_17()
	{
		layout(CELL_MASK, 0, 0, 12, 4, 0, 4, 4, 8, 4, 4, 4, 8, 8, 4, 4, 8);
	}

	public void template4_18()
	{
		layout(CELL_MASK, 0, 0, 4, 12, 4, 0, 8, 4, 4, 4, 8, 4, 4, 8, 8, 4);
	}

	public void template4_19()
	{
		layout(CELL_MASK, 0, 0, 8, 4, 0, 4, 8, 4, 0, 8, 8, 4, 8, 0, 4, 12);
	}

	public void template5_1()
	{
		layout(CELL_MASK, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4, 6);
	}

	public void template5_2()
	{
		layout(CELL_MASK, 0, 0, 4, 6, 4, 0, 4, 6, 8, 0, 4, 6, 0, 6, 6, 6, 6, 6, 6, 6);
	}

	public void template5_3()
	{
		layout(CELL_MASK, 0, 0, 6, 6, 0, 6, 6, 6, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4);
	}

	public void template5_4()
	{
		layout(CELL_MASK, 0, 0, 6, 4, 0, 4, 6, 4, 0, 8, 6, 4, 6, 0, 6, 6, 6, 6, 6, 6);
	}

	public void template5_5()
	{
		layout(CELL_MASK, 0, 0, 8, 4, 8, 0, 4, 8, 4, 4, 4, 4, 0, 4, 4, 8, 4, 8, 8, 4);
	}

	public void template5_6()
	{
		// One full-width top half over four bottom cells, each a quarter of the width.
		layout(CELL_MASK, 0, 0, 12, 6, 0, 6, 3, 6, 3, 6, 3, 6, 6, 6, 3, 6, 9, 6, 3, 6);
	}

	public void template5_7()
	{
		layout(CELL_MASK, 0, 0, 3, 6, 3, 0, 3, 6, 6, 0, 3, 6, 9, 0, 3, 6, 0, 6, 12, 6);
	}

	public void template5_8()
	{
		layout(CELL_MASK, 0, 0, 6, 12, 6, 0, 6, 3, 6, 3, 6, 3, 6, 6, 6, 3, 6, 9, 6, 3);
	}

	public void template5_9()
	{
		layout(CELL_MASK, 0, 0, 3, 6, 0, 6, 3, 6, 3, 0, 6, 12, 9, 0, 3, 6, 9, 6, 3, 6);
	}

	public void template5_10()
	{
		layout(CELL_MASK, 0, 0, 6, 3, 6, 0, 6, 3, 0, 3, 12, 6, 0, 9, 6, 3, 6, 9, 6, 3);
	}

	public void template6_1()
	{
		layout(CELL_MASK, 0, 0, 4, 6, 4, 0, 4, 6, 8, 0, 4, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4, 6);
	}

	public void template6_2()
	{
		layout(CELL_MASK, 0, 0, 6, 4, 6, 0, 6, 4, 0, 4, 6, 4, 6, 4, 6, 4, 0, 8, 6, 4, 6, 8, 6, 4);
	}

	public void template9_1()
	{
		// A 3-by-3 grid, filled row by row, of cells a third of the side each.
		layout(CELL_MASK, 0, 0, 4, 4, 4, 0, 4, 4, 8, 0, 4, 4, 0, 4, 4, 4, 4, 4, 4, 4, 8, 4, 4, 4,
				0, 8, 4, 4, 4, 8, 4, 4, 8, 8, 4, 4);
	}
}

/*
 * A touchable view that draws one photo scaled to cover its cell, so it is cropped rather than
 * letterboxed. It shares state with Editor through statics: the selected id, swap mode and the
 * photos list. A long press saves the photos, stores this id on the application and turns swap
 * mode on. A later tap on a different photo looks the stored id up in the application's saved list
 * and trades bitmaps with that photo. Filters replace _Bitmap while _BitmapOriginal keeps the
 * decoded picture.
 */
package com.Welsatra.Girl.Collage.Editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One photo of the collage, shown cropped to its cell. A touch selects it, a drag moves the
 * picture inside the cell, a long press marks it for a swap and a tap on another photo then
 * swaps the two pictures.
 */
public class PhotoImage extends View
{
	private final int _Id; // index in Editor._PhotosArray
	private Bitmap _Bitmap; // the picture shown, with its last filter
	private Bitmap _BitmapOriginal; // the picture as decoded, which each filter starts from
	private float _OffsetX, _OffsetY; // how far the picture is dragged from the cell's centre
	/**
	 * Touch position of the previous event, used to turn each move into a drag delta.
	 */
	private float _LastX, _LastY;
	private boolean _Selected, _Enabled = true, _MarkerOn, _filter;
	/**
	 * Only stored here; nothing in this view reads it.
	 */
	private int _FilterId;
	private final Paint _Paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint _Border = new Paint();
	private final GestureDetector _Gestures;

	public PhotoImage(Context context, String path, int id, int width, int height)
	{
		super(context);
		_Id = id;
		_Border.setStyle(Paint.Style.STROKE);
		_Border.setStrokeWidth(4);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The smaller of the two ratios keeps both decoded sides at least as large as the cell.
		// For example, a 4000 by 3000 picture in a 500 by 400 cell gives min(8, 7) = 7. max(1, …)
		// stops a picture smaller than the cell from getting a sample size of 0.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		_Bitmap = _BitmapOriginal = BitmapFactory.decodeFile(path, options);
		_Gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public void onLongPress(MotionEvent e)
			{
				// A second long press during swap mode is ignored, so the first marked photo stays
				// the one to swap.
				if (Editor.swapModeOn)
					return;
				// Saving the photos first lets onSingleTapUp find the marked photo by its id in
				// app._PhotosArrayOld.
				Editor.savePhotosToList();
				((CollageApplication) getContext().getApplicationContext()).photoToSwitch = _Id;
				Editor.swapModeOn = true;
				_MarkerOn = true;
				Editor.removeMarkerAllOtherPhotos(_Id);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				CollageApplication app = (CollageApplication) getContext().getApplicationContext();
				// A tap on the marked photo itself does nothing, and swap mode stays on.
				if (Editor.swapModeOn && app.photoToSwitch != _Id)
					swapWith(app._PhotosArrayOld.get(app.photoToSwitch));
				return true;
			}
		});
	}

	/**
	 * Exchanges both the shown and the original bitmaps, so later filters start from the new
	 * picture. Offsets are reset because they were clamped to the old picture's size. Swap mode
	 * ends here.
	 */
	private void swapWith(PhotoImage other)
	{
		Bitmap bitmap = other._Bitmap, original = other._BitmapOriginal;
		other._Bitmap = _Bitmap;
		other._BitmapOriginal = _BitmapOriginal;
		_Bitmap = bitmap;
		_BitmapOriginal = original;
		other._OffsetX = other._OffsetY = _OffsetX = _OffsetY = 0;
		other._MarkerOn = false;
		Editor.swapModeOn = false;
		other.invalidate();
		invalidate();
	}

	/** The scale that makes the picture cover the whole cell. */
	private float scale()
	{
		// Takes the larger ratio so the picture covers the cell. For example, a 400 by 300 cell
		// with an 800 by 400 bitmap gives max(0.5, 0.75) = 0.75, so the picture is drawn at 600 by
		// 300.
		return Math.max((float) getWidth() / _Bitmap.getWidth(), (float) getHeight() / _Bitmap.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!_Enabled)
			return false;
		// The gesture detector sees every event first, so long presses and taps are found while
		// dragging still works.
		_Gestures.onTouchEvent(event);
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			Editor.invalidateOtherStickers(Editor._PhotosArray.size() - 1);
			Editor._IdOfSelectedView = _Id;
			_Selected = true;
			Editor.setClickableOnlyOnePhoto(_Id);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!Editor.swapModeOn)
			{
				float s = scale();
				// Half the overhang on each axis. In the example above, maxX = (600 - 400) / 2 =
				// 100 and maxY = 0, so the picture moves only sideways, within ±100.
				float maxX = (_Bitmap.getWidth() * s - getWidth()) / 2, maxY = (_Bitmap.getHeight() * s - getHeight()) / 2;
				_OffsetX = Math.max(-maxX, Math.min(maxX, _OffsetX + event.getX() - _LastX));
				_OffsetY = Math.max(-maxY, Math.min(maxY, _OffsetY + event.getY() - _LastY));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Editor.setClickableAllPhotos();
			break;
		}
		// Updated after every event, including DOWN, so the first MOVE measures from where the
		// finger landed.
		_LastX = event.getX();
		_LastY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float s = scale();
		float w = _Bitmap.getWidth() * s, h = _Bitmap.getHeight() * s;
		// Centres the covering picture in the view, then shifts it by the drag offset.
		float left = (getWidth() - w) / 2 + _OffsetX, top = (getHeight() - h) / 2 + _OffsetY;
		canvas.drawBitmap(_Bitmap, null, new RectF(left, top, left + w, top + h), _Paint);
		if (_Selected || _MarkerOn)
		{
			// A swap marker draws red, taking priority over the yellow selection border.
			_Border.setColor(_MarkerOn ? Color.RED : Color.YELLOW);
			canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, _Border);
		}
	}

	public void set_Selected(boolean selected)
	{
		_Selected = selected;
	}

	public void set_Enabled(boolean enabled)
	{
		_Enabled = enabled;
	}

	public void set_MarkerOn(boolean markerOn)
	{
		_MarkerOn = markerOn;
	}

	public void set_filter(boolean filter)
	{
		_filter = filter;
	}

	public void set_FilterId(int filterId)
	{
		_FilterId = filterId;
	}

	public void setNewBitmapWithFilter(Bitmap bitmap)
	{
		_Bitmap = bitmap;
		invalidate();
	}

	/** The filtered picture is the one shown. */
	public void setBitmapFiltered(Bitmap bitmap)
	{
		_Bitmap = bitmap;
	}

	public Bitmap getBitmapOriginal()
	{
		return _BitmapOriginal;
	}
}

/*
 * A replacement of the BitmapFilter library, which can't be had, written from its callers
 * (Editor.primeniFilter): only the two styles the app uses are made.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class BitmapFilter
{
	public static final int OLD_TV_STYLE = 7;
	public static final int SKETCH_STYLE = 17;

	/** Old TV: noise and dark scan lines. Sketch: grey dodged by its blurred inverse. Other styles return src. */
	public static Bitmap changeStyle(Bitmap src, int style)
	{
		// Unlike the library, which filters every style, any other style returns src unchanged.
		if (style != OLD_TV_STYLE && style != SKETCH_STYLE)
			return src;
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h], g = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		Random rnd = new Random();
		for (int i = 0; i < p.length; i++)
		{
			int c = p[i];
			g[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			if (style == OLD_TV_STYLE)
			{
				int n = rnd.nextInt(61) - 30, d = (i / w) % 2 == 0 ? 100 : 60;
				p[i] = Color.argb(Color.alpha(c), clamp((Color.red(c) + n) * d / 100),
						clamp((Color.green(c) + n) * d / 100), clamp((Color.blue(c) + n) * d / 100));
			}
		}
		if (style == SKETCH_STYLE)
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int s = 0; // the inverted grey blurred over 5x5
					for (int j = 0; j < 25; j++)
						s += 255 - g[Math.min(Math.max(y + j / 5 - 2, 0), h - 1) * w + Math.min(Math.max(x + j % 5 - 2, 0), w - 1)];
					int i = y * w + x, v = clamp(g[i] * 255 / Math.max(1, 255 - s / 25));
					p[i] = Color.argb(Color.alpha(p[i]), v, v, v);
				}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(p, 0, w, 0, 0, w, h);
		return b;
	}

	private static int clamp(int v)
	{
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}
}

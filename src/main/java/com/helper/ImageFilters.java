package com.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The picture filters of the editor. Each works on a copy of the pixels and returns a new bitmap
 * of the same size, leaving the source as it was.
 */
public class ImageFilters
{
	private static final Random RANDOM = new Random();
	/**
	 * These weights sum to 1, so a grey value stays within 0 to 255.
	 */
	private static final double LR = 0.299, LG = 0.587, LB = 0.114; // weights of the grey value

	private static int[] pixels(Bitmap src)
	{
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	private static Bitmap result(Bitmap src, int[] p)
	{
		int w = src.getWidth(), h = src.getHeight();
		// The result is always ARGB_8888, whatever the source's config.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(p, 0, w, 0, 0, w, h);
		return b;
	}

	private static int clamp(double v)
	{
		// Values are rounded to the nearest integer. For example, 127.5 becomes 128.
		return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5);
	}

	// m holds three rows (new red, green, blue), each the weights of r, g, b and an offset.
	private static Bitmap matrix(Bitmap src, double... m)
	{
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++)
		{
			int c = p[i], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			p[i] = Color.argb(Color.alpha(c), clamp(m[0] * r + m[1] * g + m[2] * b + m[3]),
					clamp(m[4] * r + m[5] * g + m[6] * b + m[7]), clamp(m[8] * r + m[9] * g + m[10] * b + m[11]));
		}
		return result(src, p);
	}

	// t[0], t[1], t[2]: the new value of each old value of red, green and blue.
	private static Bitmap table(Bitmap src, int[]... t)
	{
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++)
		{
			int c = p[i];
			p[i] = Color.argb(Color.alpha(c), t[0][Color.red(c)], t[1][Color.green(c)], t[2][Color.blue(c)]);
		}
		return result(src, p);
	}

	// A 3x3 kernel (rows of k), the sum divided by factor plus offset; edges repeat the border pixels.
	private static Bitmap convolve(Bitmap src, double factor, double offset, double... k)
	{
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src), o = new int[p.length];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				double r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++)
				{
					// j / 3 - 1 is the row step and j % 3 - 1 the column step, both from -1 to 1.
					// Clamping the index repeats the edge pixels.
					int c = p[Math.min(Math.max(y + j / 3 - 1, 0), h - 1) * w + Math.min(Math.max(x + j % 3 - 1, 0), w - 1)];
					r += k[j] * Color.red(c);
					g += k[j] * Color.green(c);
					b += k[j] * Color.blue(c);
				}
				o[y * w + x] = Color.argb(Color.alpha(p[y * w + x]), clamp(r / factor + offset),
						clamp(g / factor + offset), clamp(b / factor + offset));
			}
		return result(src, o);
	}

	// About one pixel in ten, at random, takes the given colour.
	private static Bitmap specks(Bitmap src, int colour)
	{
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++)
			if (RANDOM.nextInt(10) == 0)
				p[i] = (p[i] & 0xff000000) | (colour & 0xffffff);
		return result(src, p);
	}

	public static Bitmap changeToOld(Bitmap src)
	{
		// Each row sums to more than 1 (red's row is 1.351), so bright colours clip at 255.
		return matrix(src, .393, .769, .189, 0, .349, .686, .168, 0, .272, .534, .131, 0);
	}

	public static Bitmap changeToGray(Bitmap src)
	{
		return matrix(src, LR, LG, LB, 0, LR, LG, LB, 0, LR, LG, LB, 0);
	}

	public static Bitmap applyFleaEffect(Bitmap src)
	{
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++)
		{
			int c = p[i];
			// nextInt(129) - 64 adds noise from -64 to 64 to each channel.
			p[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) + RANDOM.nextInt(129) - 64),
					clamp(Color.green(c) + RANDOM.nextInt(129) - 64), clamp(Color.blue(c) + RANDOM.nextInt(129) - 64));
		}
		return result(src, p);
	}

	// Grey plus a tone; depth 0 adds half the given channel values, depth 1 all of them.
	public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue)
	{
		// k is 0.5 for depth 0, 1.0 for depth 1 and 1.5 for depth 2.
		double k = (depth + 1) / 2.0;
		return matrix(src, LR, LG, LB, red * k, LR, LG, LB, green * k, LR, LG, LB, blue * k);
	}

	public static Bitmap doInvert(Bitmap src)
	{
		// Each channel becomes 255 minus its value.
		return matrix(src, -1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255);
	}

	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue)
	{
		return matrix(src, red, 0, 0, 0, 0, green, 0, 0, 0, 0, blue, 0);
	}

	public static Bitmap doGamma(Bitmap src, double red, double green, double blue)
	{
		int[][] t = new int[3][256];
		double[] gamma = { red, green, blue };
		for (int c = 0; c < 3; c++)
			for (int i = 0; i < 256; i++)
				t[c][i] = clamp(255 * Math.pow(i / 255.0, 1 / gamma[c]));
		return table(src, t);
	}

	// Each value falls to the middle of its step of size offset.
	public static Bitmap decreaseColorDepth(Bitmap src, int offset)
	{
		int[] t = new int[256];
		for (int i = 0; i < 256; i++)
			t[i] = Math.min(255, i / offset * offset + offset / 2);
		return table(src, t, t, t);
	}

	public static Bitmap createContrast(Bitmap src, double value)
	{
		// Value -100 gives c = 0, making everything 128; value 100 gives c = 4. The offset o keeps
		// 128 fixed at every c.
		double c = Math.pow((100 + value) / 100, 2), o = 128 * (1 - c);
		return matrix(src, c, 0, 0, o, 0, c, 0, o, 0, 0, c, o);
	}

	public static Bitmap smooth(Bitmap src, double value)
	{
		// The divisor equals the kernel's sum, so flat areas are left unchanged.
		return convolve(src, value + 8, 0, 1, 1, 1, 1, value, 1, 1, 1, 1);
	}

	public static Bitmap emboss(Bitmap src)
	{
		// The kernel sums to 0, so flat areas become grey 127.
		return convolve(src, 1, 127, -1, 0, -1, 0, 4, 0, -1, 0, -1);
	}

	public static Bitmap engrave(Bitmap src)
	{
		// The kernel sums to 0, so flat areas become 95.
		return convolve(src, 1, 95, -2, 0, 0, 0, 2, 0, 0, 0, 0);
	}

	// channel 1, 2 or 3 (red, green, blue) is multiplied by percent.
	public static Bitmap boost(Bitmap src, int channel, float percent)
	{
		// Any other channel number leaves the picture unchanged.
		return matrix(src, channel == 1 ? percent : 1, 0, 0, 0, 0, channel == 2 ? percent : 1, 0, 0, 0, 0,
				channel == 3 ? percent : 1, 0);
	}

	// Turns the hue by degree degrees.
	public static Bitmap tintImage(Bitmap src, int degree)
	{
		double c = Math.cos(Math.toRadians(degree)), s = Math.sin(Math.toRadians(degree));
		// At degree 0, c = 1 and s = 0, which makes this the identity.
		return matrix(src, .213 + c * .787 - s * .213, .715 - c * .715 - s * .715, .072 - c * .072 + s * .928, 0,
				.213 - c * .213 + s * .143, .715 + c * .285 + s * .140, .072 - c * .072 - s * .283, 0,
				.213 - c * .213 - s * .787, .715 - c * .715 + s * .715, .072 + c * .928 + s * .072, 0);
	}

	public static Bitmap applySnowEffect(Bitmap src)
	{
		return specks(src, Color.WHITE);
	}

	public static Bitmap applyBlackFilter(Bitmap src)
	{
		return specks(src, Color.BLACK);
	}

	// Multiplies the picture by the colour.
	public static Bitmap applyShadingFilter(Bitmap src, int colour)
	{
		return matrix(src, Color.red(colour) / 255.0, 0, 0, 0, 0, Color.green(colour) / 255.0, 0, 0, 0, 0,
				Color.blue(colour) / 255.0, 0);
	}

	// A box blur of the given radius, across and then down.
	public static Bitmap fastblur(Bitmap src, int radius)
	{
		int w = src.getWidth(), h = src.getHeight(), n = 2 * radius + 1;
		int[] p = pixels(src);
		for (int pass = 0; pass < 2; pass++)
		{
			int[] o = new int[p.length];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int a = 0, r = 0, g = 0, b = 0;
					for (int i = -radius; i <= radius; i++)
					{
						int c = pass == 0 ? p[y * w + Math.min(Math.max(x + i, 0), w - 1)]
								: p[Math.min(Math.max(y + i, 0), h - 1) * w + x];
						a += Color.alpha(c);
						r += Color.red(c);
						g += Color.green(c);
						b += Color.blue(c);
					}
					// Alpha is averaged too. Integer division truncates, and edges repeat the
					// border pixels. Radius 0 gives a plain copy.
					o[y * w + x] = Color.argb(a / n, r / n, g / n, b / n);
				}
			p = o;
		}
		return result(src, p);
	}

	public static Bitmap blurWithFilter(Bitmap src)
	{
		// The weights sum to 16, so brightness is kept.
		return convolve(src, 16, 0, 1, 2, 1, 2, 4, 2, 1, 2, 1);
	}

	// Each square block takes the colour of its top left pixel.
	public static Bitmap changeToPixelate(Bitmap src)
	{
		// The block size is the longer side over 50, at least 2; 1000x800 gives 20. Working in
		// place is fine because each block's top-left pixel is read before any other pixel in the
		// block is written.
		int w = src.getWidth(), h = src.getHeight(), s = Math.max(2, Math.max(w, h) / 50);
		int[] p = pixels(src);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				p[y * w + x] = p[y / s * s * w + x / s * s];
		return result(src, p);
	}

	public static Bitmap changeToRelief(Bitmap src)
	{
		// The kernel sums to 1, so brightness is kept.
		return convolve(src, 1, 0, -2, -1, 0, -1, 1, 1, 0, 1, 2);
	}

	public static Bitmap changeToSharpen(Bitmap src)
	{
		// The kernel sums to 3, which the factor of 3 cancels.
		return convolve(src, 3, 0, 0, -2, 0, -2, 11, -2, 0, -2, 0);
	}

	public static Bitmap applyMeanRemoval(Bitmap src)
	{
		// The kernel sums to 1, so flat areas keep their value.
		return convolve(src, 1, 0, -1, -1, -1, -1, 9, -1, -1, -1, -1);
	}
}

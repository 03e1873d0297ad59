package com.bt.psm.utils;

import android.graphics.Bitmap;

/**
 * Fast blur of a bitmap: three box-blur passes in each direction, which comes close to a
 * Gaussian blur.
 */
public class Blur {

	private static final int PASSES = 3;

	/**
	 * Returns a blurred copy of src; src itself is left as it is. A radius below 1 returns an
	 * unblurred copy.
	 */
	public static Bitmap fastblur(Bitmap src, int radius) {
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		// Each box pass gets part of the radius, so the three passes together blur about as far
		// as the radius asked for.
		int boxRadius = Math.max(1, (radius + 1) / 2);
		for (int pass = 0; pass < PASSES; pass++) {
			boxBlur(pixels, tmp, w, h, boxRadius, true);
			boxBlur(tmp, pixels, w, h, boxRadius, false);
		}

		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One box-blur pass along rows (horizontal) or columns, from in to out. Pixels beyond the
	 * edge repeat the edge pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = 2 * r + 1;

		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[start + clamp(i, length) * step];
				sumA += p >>> 24;
				sumR += (p >> 16) & 0xff;
				sumG += (p >> 8) & 0xff;
				sumB += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((sumA / div) << 24) | ((sumR / div) << 16)
						| ((sumG / div) << 8) | (sumB / div);
				int leaving = in[start + clamp(i - r, length) * step];
				int entering = in[start + clamp(i + r + 1, length) * step];
				sumA += (entering >>> 24) - (leaving >>> 24);
				sumR += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				sumG += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				sumB += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}

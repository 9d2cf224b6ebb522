package com.vallelin.lianzi.monitor;

import android.graphics.Bitmap;

/**
 * The picture of the screen the remote was opened from; the remote shows it blurred behind its
 * keys.
 */
public class TempPicture {
	private static Bitmap bitmap;

	public static void setBitmap(Bitmap picture) {
		bitmap = picture;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * A blurred copy: each pixel becomes the mean of the (2 radius + 1) square around it, by a box
	 * filter run over the rows, then over the columns.
	 */
	public static Bitmap fastblur(Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] pass = new int[w * h];
		boxBlur(pixels, pass, w, h, 1, w, radius);
		boxBlur(pass, pixels, h, w, w, 1, radius);
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/**
	 * Blurs lines of length n (count of them), a pixel's neighbour on its line being step away and
	 * the next line starting lineStep further; the edges repeat the line's end pixels.
	 */
	private static void boxBlur(int[] in, int[] out, int n, int count, int step, int lineStep, int radius) {
		int size = 2 * radius + 1;
		for (int line = 0; line < count; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + Math.min(Math.max(i, 0), n - 1) * step];
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
			}
			for (int i = 0; i < n; i++) {
				out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int add = in[start + Math.min(i + radius + 1, n - 1) * step];
				int drop = in[start + Math.max(i - radius, 0) * step];
				a += (add >>> 24) - (drop >>> 24);
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}
}

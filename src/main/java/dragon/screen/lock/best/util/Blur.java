package dragon.screen.lock.best.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java on the bitmap's pixels: one pass along the rows, one along the columns.
 */
public class Blur {

	/**
	 * Returns a blurred copy of the bitmap; the bitmap itself is left as it is.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		// The copy leaves sentBitmap unchanged and gives a mutable ARGB_8888 bitmap that setPixels
		// can write.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = pass(pixels, w, h, 1, w, radius);
		pixels = pass(pixels, h, w, w, 1, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with the radius pixels on either side of it along one direction, the
	 * edge pixel standing in for those beyond the edge. step goes along a line, lineStep from one
	 * line to the next.
	 */
	private static int[] pass(int[] in, int length, int lines, int step, int lineStep, int radius) {
		int[] out = new int[in.length];
		// E.g. radius 5 averages 11 pixels. At a red-to-blue edge, 5 red and 6 blue pixels give
		// red 115 and blue 139.
		int window = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			long[] sum = new long[4];
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[start + clamp(i, length) * step], 1);
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = (int) (sum[0] / window) << 24 | (int) (sum[1] / window) << 16
						| (int) (sum[2] / window) << 8 | (int) (sum[3] / window);
				// Slides the window one pixel: drop its left end and add the pixel just past its
				// right end.
				add(sum, in[start + clamp(i - radius, length) * step], -1);
				add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
			}
		}
		return out;
	}

	private static void add(long[] sum, int pixel, int sign) {
		for (int c = 0; c < 4; c++) {
			// c 0 to 3 are alpha, red, green and blue, in the order the shifts in pass put them
			// back.
			sum[c] += sign * ((pixel >>> (24 - 8 * c)) & 0xFF);
		}
	}

	private static int clamp(int i, int length) {
		return Math.max(0, Math.min(length - 1, i));
	}
}

/*
 * Wraps an Android Bitmap with its own logical width and height, and builds scaled or horizontally
 * mirrored copies into a caller-supplied output, recycling any bitmap that output already held.
 */
package ddd.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapEx {
	public Bitmap bit;
	int w, h;

	public void SetSize(int ww, int hh) {
		w = ww;
		h = hh;
	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	public static void alloc(BitmapEx bx[]) {
		for (int i = 0; i < bx.length; i++) {
			bx[i] = new BitmapEx();
		}
	}

	public static void createScaledBitmapEx(BitmapEx out, BitmapEx in,
			float ww, float hh) {
		// Logical size scales from the stored w and h, but the pixels below scale from the
		// bitmap's own size, so the two can differ.
		out.SetSize(Math.round(in.getWidth() * ww), Math.round(in.getHeight()
				* hh));

		if (out.bit != null)
			out.bit.recycle();

		out.bit = Bitmap.createScaledBitmap(in.bit, Math.round(in.bit
				.getWidth() * ww), Math.round(in.bit.getHeight() * hh), true);

	}

	public static void createMirrorBitmapEx(BitmapEx out, BitmapEx in) {
		Matrix met = new Matrix();
		// A negative x scale flips the image left to right.
		met.preScale(-1f, 1f);
		if (out.bit != null)
			out.bit.recycle();
		out.SetSize(in.getWidth(), in.getHeight());
		out.bit = Bitmap.createBitmap(in.bit, 0, 0, in.bit.getWidth(),
				in.bit.getHeight(), met, false);
	}

}

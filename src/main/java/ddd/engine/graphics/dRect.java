/*
 * Integer rectangle storing left and top in x and y, right and bottom edges in w and h, and width
 * and height in ww and hh; it converts to and from Android Rect and shifts or mirrors itself.
 */
package ddd.engine.graphics;

import android.graphics.Rect;

public class dRect {
	public int x, y;
	public int w, h;
	public int ww, hh;

	/**
	 * Leaves ww and hh unchanged.
	 */
	public void set(Rect r) {
		x = r.left;
		y = r.top;
		w = r.right;
		h = r.bottom;
	}

	public Rect toRect() {
		Rect ret = new Rect();
		ret.left = x;
		ret.top = y;
		ret.right = w;
		ret.bottom = h;
		return ret;
	}

	/**
	 * Each part is rounded separately: xx 10 and ww 15 at rate 0.5 give x 5, ww 8 and right edge
	 * 13.
	 */
	public void setRate(int xx, int yy, int ww, int hh, float rate) {
		x = Math.round(xx * rate);
		y = Math.round(yy * rate);
		w = x + Math.round(ww * rate);
		h = y + Math.round(hh * rate);
		this.ww = Math.round(ww * rate);
		this.hh = Math.round(hh * rate);
	}

	public void set(int xx, int yy, int ww, int hh) {
		x = xx;
		y = yy;
		w = x + ww;
		h = y + hh;
		this.ww = ww;
		this.hh = hh;
	}

	public void set(float xx, float yy, float ww, float hh) {
		x = (int) xx;
		y = (int) yy;
		w = x + (int) ww;
		h = y + (int) hh;
		this.ww = (int) ww;
		this.hh = (int) hh;
	}

	public void minusValue(int xx, int yy) {
		x -= xx;
		y -= yy;
		w -= xx;
		h -= yy;
	}

	public void minusValue(float xx, float yy) {
		x -= (int) xx;
		y -= (int) yy;
		w -= (int) xx;
		h -= (int) yy;
	}

	public void plusValue(int xx, int yy) {
		x += xx;
		y += yy;
		w += xx;
		h += yy;
	}

	public void plusValue(float xx, float yy) {
		x += (int) xx;
		y += (int) yy;
		w += (int) xx;
		h += (int) yy;
	}

	/**
	 * Mirrors within MaxWidth: x 10 and w 30 with MaxWidth 100 give x 70 and right edge 90.
	 */
	public void ReverseWidth(int MaxWidth) {
		int xx = MaxWidth - w;
		int ww = xx + (w - x);
		x = xx;
		w = ww;
	}

	public static void copy(dRect out, dRect in) {
		out.x = in.x;
		out.y = in.y;
		out.w = in.w;
		out.h = in.h;
		out.ww = in.ww;
		out.hh = in.hh;
	}
}

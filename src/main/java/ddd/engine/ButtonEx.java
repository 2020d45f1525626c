/*
 * Stores a button's texture, position, gap and size. setButton copies the texture's width and
 * height into the button. CheckComplete always returns false, and DrawButton and setClick have
 * empty bodies.
 */
package ddd.engine;

import ddd.engine.graphics.TextureEx;

public class ButtonEx
{
	static final int NONE = 0;
	static final int TOUCH = 1;
	static final int CLICK = 2;
	
	public static final int ZOOM_IN = 0;
	public static final int ZOOM_OUT = 1;
	TextureEx tex;
 	int mh = 0;
	int mw = 0;
	
	int my = 0;
	int mx = 0;
	
	int gap = 0;
	int mAlign;
	int mFrame = 0;
	int status;
	
	public void setButton( TextureEx mTexture, int x, int y, int gap )
	{
		this.tex = mTexture;
		this.mx = x;
		this.my = y;
		this.gap = gap;

		// The texture's size is cast to int, so setButton needs a non-null texture.
		this.mw = (int) mTexture.w;
		this.mh = (int) mTexture.h;
	}

	public boolean CheckComplete()
	{
		return false;
	}

	public void DrawButton()
	{

	}

	public void setClick(int effectCategory, int align, int frame)
	{
		
	}
	
	
}

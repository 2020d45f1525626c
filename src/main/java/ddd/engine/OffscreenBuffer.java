/*
 * Groups a texture with one framebuffer id and one renderbuffer id, each starting at -1 until
 * assigned, plus a width and height.
 */
package ddd.engine;

import ddd.engine.graphics.TextureEx;

public class OffscreenBuffer
{
	public TextureEx Tex;

	public int[] FrameBuffID;
	public int[] RendBuffID;

	public int wid, hei;

	public OffscreenBuffer()
	{
		Tex = new TextureEx();

		FrameBuffID = new int[1];
		FrameBuffID[0] = -1;

		RendBuffID = new int[1];
		RendBuffID[0] = -1;
	}

}

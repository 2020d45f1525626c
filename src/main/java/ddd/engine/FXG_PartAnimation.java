/*
 * Holds one part's picture number and float and double transform values, plus an alloc helper that
 * fills arrays.
 */
package ddd.engine;

public class FXG_PartAnimation {
	public int   pic_no;

	public float x, y;

	public double rotaion, sx, sy;

	public float w, h;
	public float dx, dy;

	public static void alloc( FXG_PartAnimation[] exArray )
	{
		int i;
		for( i = 0; i < exArray.length; i++ )
			exArray[i] = new FXG_PartAnimation();
	}
}

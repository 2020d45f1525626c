/*
 * Holds one animation instance's state: category and index values, position, frame counter,
 * maximum frame and per-axis deltas. alloc fills every slot of a caller-sized array with a new
 * object.
 */
package ddd.engine;

public class BasicAnimation
{
	public int category;
	public int idxCategory;
	public int idx;
	public int dstIdx;
	public boolean check;
	public float x,y;
	public int frame;
	public int maxFrame;
	public float mx,my;
	
	public static void alloc( BasicAnimation[] exArray )
	{
		int i;
		for( i = 0; i < exArray.length; i++ )
			exArray[i] = new BasicAnimation();
	}
}

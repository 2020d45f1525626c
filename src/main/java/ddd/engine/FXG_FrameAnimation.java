/*
 * Holds the parts of one animation frame. Create allocates part_cnt parts and fills each slot, so
 * the array has no null entries.
 */
package ddd.engine;

public class FXG_FrameAnimation {
	public int part_cnt;
	public FXG_PartAnimation part[];

	public static void alloc( FXG_FrameAnimation[] exArray )
	{
		int i;
		for( i = 0; i < exArray.length; i++ )
			exArray[i] = new FXG_FrameAnimation();
	}
	
	public void Create(int part_cnt) {
		part = new FXG_PartAnimation[part_cnt];
		FXG_PartAnimation.alloc(part);
		this.part_cnt = part_cnt;
	}

}

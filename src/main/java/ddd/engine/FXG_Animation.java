/*
 * Describes one animation as an array of frames plus an offset, a hotspot and a reverse flag.
 * Create allocates and fills the frame array and keeps frame_cnt equal to its length. The parts
 * inside each frame still need FXG_FrameAnimation.Create.
 */
package ddd.engine;

public class FXG_Animation {
	public int frame_cnt;
	public FXG_FrameAnimation frame[];

	public float offset_x = 0;
	public float offset_y = 0;

	public float hotspot_x = 0;
	public float hotspot_y = 0;

	public boolean bReverse = false;
	
	public void SetOffset(float x, float y) {
		offset_x = x;
		offset_y = y;
	}

	public void SetHotspot(float x, float y) {
		hotspot_x = x;
		hotspot_y = y;
	}

	public static void alloc( FXG_Animation[] exArray )
	{
		int i;
		for( i = 0; i < exArray.length; i++ )
			exArray[i] = new FXG_Animation();
	}
	
	public void Create(int frame_cnt) {
		frame = new FXG_FrameAnimation[frame_cnt];
		FXG_FrameAnimation.alloc(frame);
		this.frame_cnt = frame_cnt;
	}
}

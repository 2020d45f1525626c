/*
 * Manages a pool of reusable effect slots in a caller-owned array. alloc creates the objects, init
 * marks them all free, and SetEffect claims a free slot. A slot is in use while check is true. set
 * and use restart its frame at 0, and kill frees the slot again.
 */
package ddd.engine;

import java.io.Serializable;

public class EffectAnimation implements Serializable {
	private static final long serialVersionUID = 1018405193113064427L;

	public float x, y;
	public float angle;
	public int frame;
	public boolean check;
	public int v1, v2, v3, v4;
	
	public EffectAnimation()
	{
		
	}
	
	public void use( int _v1 )
	{
		v1 = _v1;
		frame = 0;
		check = true;
	}

	public void set(float _x, float _y, float _angle )
	{
		x = _x;
		y = _y;
		angle = _angle;

		frame = 0;
		check = true;
	}	
	
	public void kill(){
		check = false;
	}
	
	public static void init( EffectAnimation[] exArray )
	{
		int i;
		
		for( i = 0; i < exArray.length; i++ )
			exArray[i].kill();
	}
	
	/**
	 * Scans from index 0 and takes the first free slot, or returns -1 when all are busy. For
	 * example, with slots 0 and 1 busy and slot 2 free, it returns 2.
	 */
	public static int SetEffect( EffectAnimation[] exArray, float x, float y, float a )
	{
		int i;
		
		for( i = 0; i < exArray.length; i++ )
		{
			if( exArray[i].check == false )
			{
				exArray[i].set( x, y, a);
				return i;
			}
		}
		
		return -1;
	}
	
	public static void alloc( EffectAnimation[] exArray )
	{
		int i;
		for( i = 0; i < exArray.length; i++ ) exArray[i] = new EffectAnimation();
	}
};

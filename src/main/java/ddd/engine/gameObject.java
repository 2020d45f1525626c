/*
 * Runs a frame-counter animation with optional timing. Both set overloads reset the frame to 0 and
 * mark the object alive. play advances one frame per call, or once per delayTime milliseconds, and
 * wraps past mMaxFrame back to 0. It ends the object's life once aliveTime milliseconds have
 * passed since startTime. playNoLoop instead stops the object after its last frame.
 */
package ddd.engine;

public class gameObject
{
	int dx, dy;
	int mFrame;
	int mType;

	int mMaxFrame;
	boolean mAlive;
	long aliveTime, agoFrameTime, startTime, delayTime, elspedTime;
	
	public static void alloc( gameObject[] exArray )
	{
		int i;
		for( i = 0; i < exArray.length; i++ )
			exArray[i] = new gameObject();
	}
	
	public void set( int _dx, int _dy, int _MaxFrame )
	{
		dx = _dx;
		dy = _dy;
		mType = 0;
		mFrame = 0;
		// -1 turns both timers off, because play only checks delay and lifetime when they are
		// above 0.
		aliveTime = -1;
		delayTime = -1;
		mAlive = true;
		mMaxFrame = _MaxFrame;
		agoFrameTime = 0;
		elspedTime = 0;
	}

	public void setTime( long mTime, long mAliveTime )
	{
		aliveTime = mAliveTime;
		delayTime = mTime;
		elspedTime = 0;
		startTime = System.currentTimeMillis();
		agoFrameTime = 0;
	}

	public void set(int _dx, int _dy, int _MaxFrame, int _Type, long mTime,
					long mAliveTime)
	{
		dx = _dx;
		dy = _dy;
		mType = _Type;
		mFrame = 0;
		aliveTime = mAliveTime;
		delayTime = mTime;
		mAlive = true;
		mMaxFrame = _MaxFrame;

		elspedTime = 0;
		startTime = System.currentTimeMillis();
		agoFrameTime = 0;
	}

	public int getFrame()
	{
		return mFrame;
	}

	public boolean isAlive()
	{
		return mAlive;
	}

	public void raise()
	{
		mAlive = true;
	}

	public void kill()
	{
		mAlive = false;
	}
	
	public void playNoLoop()
	{
		if( mAlive == false ) return;

		if( agoFrameTime == 0 )
		{
			//	frame하나씩 증가
			mFrame++;

			// 마지막 프레임에 도달하면 alive = false;
			if( mFrame > mMaxFrame ) { mAlive = false; return; }
		}
	}

	public void play()
	{
		long tempTime = System.currentTimeMillis();

		if( mAlive == false) return;

		// The first call only records the time. For example, with delayTime 100, a call 150 ms
		// later steps the frame and moves the mark to that call.
		if( agoFrameTime == 0 ) agoFrameTime = tempTime;

		if( delayTime > 0 )
		{
			if( tempTime - agoFrameTime > delayTime )
			{
				mFrame++;
				if( mFrame > mMaxFrame ) mFrame = 0;
				agoFrameTime = tempTime;
			}
		}
		else
		{
			mFrame++;
			if( mFrame > mMaxFrame ) mFrame = 0;
		}

		if( aliveTime > 0 )
		{
			elspedTime = tempTime - startTime;
			if( elspedTime > aliveTime ) mAlive =false;
		}
	}

}

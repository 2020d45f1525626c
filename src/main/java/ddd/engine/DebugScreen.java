/*
 * Provides an onDraw(Canvas) hook whose body draws nothing.
 */
package ddd.engine;

import android.graphics.Canvas;

public class DebugScreen {
	public void onDraw(Canvas c) {
	}
}

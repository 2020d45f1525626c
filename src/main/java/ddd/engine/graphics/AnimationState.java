/*
 * Holds per-state start and end frame arrays, the current state and frame, and constants for wait,
 * attack and defense.
 */
package ddd.engine.graphics;

public class AnimationState {
	public int[] startFrame;
	public int[] endFrame;
	public final int WAIT = 0;
	public final int ATTACK = 1;
	public final int DEFENSE = 2;
	public int now_state;
	public int now_frame;

	public void setState(int state) {

	}
}

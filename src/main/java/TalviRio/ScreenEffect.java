package TalviRio;

import android.opengl.GLES10;

public class ScreenEffect {

    public static final int FADE_IN = 0;
    public static final int FADE_OUT = 1;
	
	int mKind;
	int mFrame;
	float stepPerFrame;
	
	/**
	 * The step is computed from mFrame as it is at this call.
	 */
	public void setAnimation(int kind) {
		mKind = kind;
		stepPerFrame = (1.0f / (float)mFrame);
	}

	public boolean getComplete() {
		return false;
	}
	
	public void Draw(ImgProcess im) {
		switch (mKind) {
		case FADE_IN:
	        // On the first Draw after setAnimation, step times mFrame is 1, giving alpha 0
	        // here and 1 for fade-out.
	        GLES10.glColor4f(0.0f, 0.0f, 0.0f, 1.0f - (stepPerFrame * mFrame));
			break;
		case FADE_OUT:
	        GLES10.glColor4f(0.0f, 0.0f, 0.0f, stepPerFrame * mFrame);
			break;
		}
		if (mFrame > 0) {
			mFrame--;
		}
	}
}

package TalviRio;

import android.opengl.GLES10;

import ddd.engine.EffectAnimation;

/**
 * Reinforcement minigame: five soldiers follow the finger from the left edge to the flag on the
 * right while three patrols walk up and down across the way. A patrol that touches the column
 * takes one soldier and sends the rest back. Reaching the flag in time is a success.
 */
public class MINIGAME_ESCAPE {
	private static final int PHASE_READY = 0;
	private static final int PHASE_PLAY = 1;
	private static final int PHASE_RESULT = 2;
	private static final float GAME_TIME_FRAME = 700;
	private static final float START_X = 150;
	private static final float START_Y = 260;
	private static final float FLAG_X = 700;
	private static final float TOP = 180;
	private static final float BOTTOM = 340;

	/**
	 * Sway of a walking figure, in degrees, one step per frame over a 30-frame cycle. The map's
	 * thief and spy events use it too.
	 */
	public static final float[] move_angle = { 0, 2, 4, 6, 7, 9, 10, 10, 10, 10, 9, 7, 6, 4, 2, 0,
			-2, -4, -6, -7, -9, -10, -10, -10, -10, -9, -7, -6, -4, -2 };

	boolean end;
	boolean createText;
	int WIDTH;
	int HEIGHT;
	MainClass main;
	ImgProcess im;
	float frame;
	int phase;

	int[] troop = new int[5];
	int troopNum;
	float tx, ty;
	float fingerX, fingerY;
	boolean moving;
	int walkFrame;
	// Patrols stand at x 290, 430 and 570 and walk between TOP and BOTTOM.
	float[] patrolY = new float[3];
	float[] patrolSpeed = new float[3];
	int shownSec;
	int shownTroop;

	boolean err = false;
	int errFrame;
	EffectAnimation effTimer;
	EffectAnimation effResult;
	boolean result;
	String[] MGEStr = new String[10];

	public MINIGAME_ESCAPE(MainClass mMain) {
		super();
		main = mMain;
		im = mMain.im;
		WIDTH = main.WIDTH;
		HEIGHT = main.HEIGHT;

		effTimer = new EffectAnimation();
		effResult = new EffectAnimation();
	}

	/**
	 * Must run before Play. The soldiers are drawn from the owned soldier kinds (unit 0 if none).
	 */
	public void init() {
		int[] owned = new int[25];
		int cnt = 0;
		for (int i = 0; i < 25; i++) {
			if (main.ud.unit[i] >= 3)
				owned[cnt++] = i;
		}
		for (int i = 0; i < 5; i++) {
			troop[i] = owned[staticValue.getRand(cnt)];
		}
		troopNum = 5;
		tx = START_X;
		ty = START_Y;
		moving = false;
		walkFrame = 0;
		for (int i = 0; i < 3; i++) {
			patrolY[i] = TOP + staticValue.getRand((int) (BOTTOM - TOP));
			patrolSpeed[i] = (2 + i * 0.5f) * (staticValue.getRand(2) == 0 ? 1 : -1);
		}
		frame = GAME_TIME_FRAME;
		effTimer.set(0f, 0f, 1f);
		phase = PHASE_READY;
		createText = true;
		err = false;
		end = false;
		// 0 title, 1 tap to start, 2/3 success/failure, 4 time, 5 troops, 6-8 rules, 9 tap to
		// continue.
		for (int i = 0; i < 10; i++) {
			MGEStr[i] = main.mContext.getString(R.string.mgestr_00 + i);
		}
	}

	public boolean Play(float x, float y) {

		if (createText) {
			createText = false;
			im.setTextSize(22);
			im.CreateTextOutLine(main.game.textTexture[1], MGEStr[0]);
			im.setTextSize(20);
			im.CreateTextOutLine(main.game.textTexture[2], MGEStr[6] + "$nn" + MGEStr[7] + "$nn"
					+ MGEStr[8] + "$nn" + MGEStr[1]);
		}

		// The status line is rebuilt only when the seconds left or the soldier count change.
		if (phase == PHASE_PLAY && ((int) frame / 60 != shownSec || troopNum != shownTroop)) {
			shownSec = (int) frame / 60;
			shownTroop = troopNum;
			im.setTextSize(20);
			im.CreateTextOutLine(main.game.textTexture[2], MGEStr[4] + " " + (shownSec + 1) + "   "
					+ MGEStr[5] + " " + troopNum);
		}

		im.DrawRateXY(main.game.gameImg[66], WIDTH / 2 + x, HEIGHT / 2 + y, 1f, 0.85f, 51);

		im.Draw(main.game.etcImg[48], 3 + 13 + x, 71 + 3 + y, 0);
		im.Draw(main.game.textTexture[1], 219 + 3 + x, 95 + 3 + y, 0);

		im.Draw(main.game.etcImg[7], FLAG_X + x, BOTTOM + y, 35);

		for (int i = 0; i < 3; i++) {
			im.DrawRotate(main.game.etcImg[6], 290 + i * 140 + x, patrolY[i] + 20 + y,
					move_angle[(walkFrame + i * 10) % 30], 35);
		}

		// The column trails the leader by 16 px per soldier, short enough to wait between two patrols.
		for (int i = 0; i < troopNum; i++) {
			float angle = moving ? move_angle[(walkFrame + i * 6) % 30] : 0;
			if (err) {
				GLES10.glColor4f(1.0f, 0, 0, 1.0f);
				im.DrawRotate(main.game.iconImg[troop[i]], tx - i * 16 + x + staticValue.getRand(4) - 2,
						ty + 20 + y, angle, 35);
			} else {
				im.DrawRotate(main.game.iconImg[troop[i]], tx - i * 16 + x, ty + 20 + y, angle, 35);
			}
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}

		if (phase == PHASE_RESULT) {
			if (effResult.frame == 29 && (effTimer.frame / 15) % 2 == 0) {
				im.Draw(main.game.textTexture[2], WIDTH / 2 + x, 330 + y, 19);
			}
		} else {
			im.Draw(main.game.textTexture[2], WIDTH / 2 + x, 130 + y, 19);
		}

		im.SetColor(0.0f, 0.0f, 0.0f);
		im.FillRectAlpha(0 + x, 361 + 2 + y, 800, 16, 1.0f);
		im.SetColor(0.168627451f, 0.168627451f, 0.168627451f);
		im.FillRectAlpha(0 + x, 361 + 4 + y, 800, 12, 1.0f);
		im.DrawForcePos(main.game.vsImg[1], 0 + x, 365 + y, 800f / 700f * frame, 12, 0);
		im.DrawRate(main.game.etcImg[53], 800f / 700f * frame + x, 371 + y, effTimer.angle, 51);

		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		if (phase == PHASE_PLAY) {
			if (effTimer.frame < 59) {
				if (effTimer.frame < 30) {
					effTimer.angle = 1.0f + 0.016f * effTimer.frame;
				} else {
					effTimer.angle = 1.48f - 0.016f * (effTimer.frame - 30);
				}
				effTimer.frame++;
			} else {
				effTimer.frame = 0;
			}
			frame -= 1;
			walkFrame++;

			for (int i = 0; i < 3; i++) {
				patrolY[i] += patrolSpeed[i];
				if (patrolY[i] < TOP || patrolY[i] > BOTTOM) {
					patrolSpeed[i] = -patrolSpeed[i];
				}
			}

			// The leader walks toward the finger at up to 3 px a frame.
			if (moving) {
				float dx = fingerX - tx;
				float dy = Math.max(TOP, Math.min(BOTTOM, fingerY)) - ty;
				float len = (float) Math.sqrt(dx * dx + dy * dy);
				if (len > 3) {
					tx += dx * 3 / len;
					ty += dy * 3 / len;
				} else {
					tx += dx;
					ty += dy;
				}
				tx = Math.max(START_X, tx);
			}

			// A patrol within 30 px of any soldier takes the last one and sends the column back.
			boolean caught = false;
			for (int i = 0; i < 3 && !caught; i++) {
				for (int j = 0; j < troopNum; j++) {
					if (Math.abs(tx - j * 16 - (290 + i * 140)) < 30 && Math.abs(ty - patrolY[i]) < 30) {
						caught = true;
						break;
					}
				}
			}
			if (caught) {
				main.PlaySnd(63, false);
				troopNum--;
				tx = START_X;
				ty = START_Y;
				moving = false;
				err = true;
				errFrame = 0;
			}

			if (tx >= FLAG_X || troopNum == 0 || frame <= 0) {
				result = tx >= FLAG_X;
				phase = PHASE_RESULT;
				effResult.set(10f, 0f, 0f);
				im.setTextSize(22);
				im.CreateTextOutLine(main.game.textTexture[1], result ? MGEStr[2] : MGEStr[3]);
			}

			if (err) {
				errFrame++;
				if (errFrame > 30) {
					err = false;
				}
			}
		}

		if (phase == PHASE_RESULT) {
			im.SetBlend(2);
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, (1.0f / 30f) * effResult.frame);

			if (result) {
				im.DrawRotateRate(main.game.skillImg[16], WIDTH / 2, HEIGHT / 2, effResult.angle, effResult.x, 51);
			} else {
				im.DrawRotateRate(main.game.skillImg[15], WIDTH / 2, HEIGHT / 2, effResult.angle, effResult.x, 51);
			}
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			if (effResult.frame == 10) {
				if (result) {
					main.PlaySnd(58, false);
				} else {
					main.PlaySnd(59, false);
				}
			}
			if (effResult.frame < 29) {
				effResult.x -= 0.3f;
				effResult.angle += 24f;
				effResult.frame++;
				if (effResult.frame == 29) {
					im.setTextSize(20);
					im.CreateTextOutLine(main.game.textTexture[2], MGEStr[9]);
				}
			} else {
				effResult.angle = 0f;
				effResult.x = 1f;
				effTimer.frame++;
			}

			im.RestoreBlend();
		}

		return end;
	}

	/**
	 * A press starts the game in the ready phase. While playing, a press or drag sets where the
	 * column walks, and lifting the finger stops it. After the result animation a press ends the
	 * game.
	 */
	public void Touch(int Act, int x, int y) {
		switch (phase) {
		case PHASE_READY:
			if (Act == 0) {
				phase = PHASE_PLAY;
				shownSec = -1;
			}
			break;

		case PHASE_PLAY:
			if (Act == 0 || Act == 2) {
				moving = true;
				fingerX = x;
				fingerY = y;
			} else if (Act == 1) {
				moving = false;
			}
			break;

		case PHASE_RESULT:
			moving = false;
			if (Act == 0 && effResult.frame == 29) {
				end = true;
			}
			break;
		}
	}

}

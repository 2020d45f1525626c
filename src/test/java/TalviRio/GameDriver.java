package TalviRio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.R;
import com.daldavel.threekingdomdefense2.normal.freefull.google.global.android.common.TalviRioActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Does the device's part for the game under Robolectric: starts the real activity, calls the renderer as
 * the GL thread would, and turns touches (800x480 screen space) and the back key into the view's events.
 */
public class GameDriver {
    public final ActivityController<TalviRioActivity> controller;
    public final TalviRioActivity activity;
    public final MainClass main;
    /** Milliseconds between frames: 0 runs them at once; the start command paces them as a device would. */
    public long frameMillis;

    public GameDriver() {
        // the game server is never the one the code names: this machine, unless a test started a stand-in
        if (System.getProperty("talvirio.server.host") == null) System.setProperty("talvirio.server.host", "127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE, Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(TalviRioActivity.class).setup();
        activity = controller.get();
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.surfaceframe);
        MainClass found = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v instanceof MainClass) found = (MainClass) v;
        }
        main = found;
        main.onSurfaceCreated(null, null);
        main.onSurfaceChanged(null, 800, 480);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            try {
                Thread.sleep(frameMillis);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            main.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs frames until the scene is the given one, at most max frames; returns whether it got there. */
    public boolean framesUntilScene(int scene, int max) {
        for (int i = 0; i < max && main.GameState != scene; i++) frames(1);
        return main.GameState == scene;
    }

    /** Runs frames until the 33 loading steps are done and the title runs. */
    public GameDriver loaded() {
        for (int i = 0; i < 1000 && (main.GameState != 2 || main.load_game); i++) frames(1);
        if (main.GameState != 2 || main.load_game) throw new IllegalStateException(status());
        return this;
    }

    /** From a fresh start to the menu: OK on each page of the agreement, a tap to skip the intro. */
    public GameDriver toMenu() {
        loaded();
        for (int i = 0; i < 3 && main.title.phase < SCENE_Title.PHASE_TITLE; i++) tap(main.title.ui[0]);
        tap(400, 240);
        if (!framesUntilScene(3, 200)) throw new IllegalStateException(status());
        frames(1);
        return this;
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        main.onTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** Taps the centre of one of the game's touch rects, which keep width and height in right and bottom. */
    public void tap(Rect r) {
        tap(r.left + r.right / 2f, r.top + r.bottom / 2f);
    }

    /** The back key: a showing dialog takes it first, as on a device; else the activity. */
    public boolean back() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            return false;
        }
        boolean r = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    static final String[] SCENES = {"start", "logo", "title", "menu", "battle", "map", "upgrade", "pause", "hero", "rank"};

    /** One line of what the player sees. */
    public String status() {
        int s = main.GameState;
        StringBuilder b = new StringBuilder();
        b.append("scene ").append(s).append(' ').append(s >= 0 && s < SCENES.length ? SCENES[s] : "?");
        if (s == 2) b.append(" phase ").append(main.title.phase);
        if (s == 3) b.append(" phase ").append(main.menu.phase).append(" mini ").append(main.menu.miniScene);
        if (s == 4) b.append(" mini ").append(main.game.miniScene);
        if (s == 9) for (int i = 0; i < Math.min(3, main.rank.rankCnt); i++)
            b.append(i == 0 ? " list:" : ",").append(' ').append(main.rank.rankName[main.rank.nowMode][i])
                    .append(' ').append(main.rank.rankScore[main.rank.nowMode][i]);
        if (main.load_game) b.append(" loading ").append(main.load_game_phase).append("/33");
        b.append(" | gold ").append(main.ud.getGold()).append(" stars ").append(main.ud.totalStar)
                .append(" stage ").append(main.game.m.idx).append(" arrows ").append(main.ud.arrowNum);
        if (main.popup.check) b.append(" | popup ").append(main.popup.idx);
        if (main.popupsmall.check) b.append(" | small popup ").append(main.popupsmall.idx);
        if (main.talk.check) b.append(" | talk ").append(main.talk.idx);
        if (main.cache.check) b.append(" | cash shop");
        if (main.nameBox.getVisibility() == View.VISIBLE) b.append(" | name box \"").append(main.nameBox.getText()).append('"');
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            b.append(" | dialog \"").append(((TextView) dialog.findViewById(android.R.id.message)).getText()).append('"');
        return b.toString();
    }
}

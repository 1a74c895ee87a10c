/*
 * Bridges Android to the game: lifecycle callbacks start and stop a Handler-posted frame loop, and
 * key and touch callbacks queue events instead of delivering them at once. Each runFrame drains
 * that queue in arrival order, then calls logicUpdate and the licence timer, and invalidates the
 * view; onDraw then scales the canvas to the logical screen and calls doDraw and the soft keys. A
 * subclass supplies the abstract game methods, and other classes reach the activity through the
 * static instance.
 */
package com.drateno.TowerBloxxNY;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's activity: runs the game loop on the main thread, one frame about every 40 ms, and
 * hands the game its input in the logical 320x480 screen.
 */
public abstract class DChocMIDlet extends Activity {
	/**
	 * The next frame is posted this long after the current one starts, so the frame's own work
	 * falls inside the interval; a frame longer than this makes the next one run as soon as
	 * possible.
	 */
	private static final int FRAME_TIME = 40;

	/**
	 * Tag at index 0 of each queued array: pointer events are {tag, x, y, type} and key events
	 * {tag, code, type}.
	 */
	private static final int EVENT_POINTER = 0;
	private static final int EVENT_KEY = 1;

	/**
	 * Set by both the constructor and onCreate; getInstance and openBrowser rely on it being set.
	 */
	private static DChocMIDlet instance;
	/**
	 * Static so skipTimer can be called from anywhere during logicUpdate; runFrame clears it
	 * before each logicUpdate.
	 */
	private static boolean timerSkipped;

	/**
	 * Checked only after logicUpdate, so a request made during a frame finishes the activity at
	 * the end of that frame, with no redraw.
	 */
	public boolean exitRequested;

	private final Handler loopHandler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			runFrame();
		}
	};
	/**
	 * Stops a frame already posted from running and keeps onResume from starting a second chain of
	 * frames.
	 */
	private boolean running;
	private long lastFrameTime;
	private final Vector<int[]> events = new Vector<int[]>();
	/**
	 * True while the current touch began on a soft key, so its moves and release are not passed on
	 * as pointer events.
	 */
	private boolean softKeyTouch;
	private GameView view;

	public DChocMIDlet() {
		instance = this;
	}

	public static DChocMIDlet getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Toolkit.init(this);
		view = new GameView(this);
		setContentView(view);
		view.setKeepScreenOn(true);
		view.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game hears about the pause before the loop stops.
		appEventOccurred(1);
		running = false;
		loopHandler.removeCallbacks(frame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without this, the time spent paused would reach the game as one huge elapsed value.
		resetTimer();
		if (!running && !isFinishing()) {
			running = true;
			loopHandler.post(frame);
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		loopHandler.removeCallbacks(frame);
		super.onDestroy();
	}

	private void runFrame() {
		if (!running) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		loopHandler.postAtTime(frame, now + FRAME_TIME);
		int elapsed = (int) (now - lastFrameTime);
		// Clamped so the game never gets zero, e.g. when resetTimer ran in the same millisecond.
		if (elapsed < 1) {
			elapsed = 1;
		}
		lastFrameTime = now;

		while (!events.isEmpty()) {
			int[] event = events.remove(0);
			if (event[0] == EVENT_POINTER) {
				pointerEventOccurred(event[1], event[2], event[3]);
			} else {
				keyEventOccurred(event[1], event[2]);
			}
		}
		timerSkipped = false;
		logicUpdate(elapsed);
		if (!timerSkipped) {
			// A frame where the game called skipTimer does not advance the licence timer.
			Toolkit.getLicenseManager().updateTimer(elapsed);
		}
		if (exitRequested) {
			exitApplication();
			return;
		}
		view.invalidate();
	}

	/** The next frame does not count the time before this call. */
	public void resetTimer() {
		lastFrameTime = SystemClock.uptimeMillis();
	}

	/** This frame does not count towards the licence manager's timer. */
	public static void skipTimer() {
		timerSkipped = true;
	}

	public void exitApplication() {
		running = false;
		loopHandler.removeCallbacks(frame);
		finish();
	}

	/**
	 * The argument is ignored; every call exits.
	 */
	public void quit(boolean unconditional) {
		exitApplication();
	}

	/**
	 * Always returns false; startActivity can throw when no activity handles the URL, which
	 * openBrowser catches.
	 */
	public boolean platformRequest(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	public static boolean openBrowser(String url) {
		try {
			instance.platformRequest(url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public IMenu getNewMenuObject() {
		return new MenuObject();
	}

	// ---------------------------------------------------------------- input

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to the system so the volume still works.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACK presses the soft key in the right (negative) slot
			int softKey = Toolkit.getSoftKey(1);
			// Only the first press is queued, as type 3; BACK queues no release, since onKeyUp
			// drops it.
			if (softKey != -1 && event.getRepeatCount() == 0) {
				events.addElement(new int[] { EVENT_KEY, softKey, 3 });
			}
			return true;
		}
		// Repeats are dropped, so a held key gives one press (type 0) and one release (type 1).
		if (event.getRepeatCount() == 0) {
			events.addElement(new int[] { EVENT_KEY, keyCode, 0 });
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyUp(keyCode, event);
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			events.addElement(new int[] { EVENT_KEY, keyCode, 1 });
		}
		return true;
	}

	/** Queues a touch in logical coordinates; a press on a placed soft key becomes that key. */
	private void touch(MotionEvent event, int index, int type) {
		// View pixels become logical units, e.g. on a 640-wide view with a 320-wide logical
		// screen, x 400 becomes 200.
		int x = (int) (event.getX(index) * Toolkit.getScreenWidth() / view.getWidth());
		int y = (int) (event.getY(index) * Toolkit.getScreenHeight() / view.getHeight());
		if (type == 0) {
			int softKey = Toolkit.getSoftKeyAt(x, y);
			softKeyTouch = softKey != -1;
			if (softKeyTouch) {
				events.addElement(new int[] { EVENT_KEY, softKey, 3 });
			}
		}
		if (!softKeyTouch) {
			events.addElement(new int[] { EVENT_POINTER, x, y, type });
		}
		// Cleared after the forwarding decision, so the release of a soft-key press is still
		// swallowed.
		if (type == 1) {
			softKeyTouch = false;
		}
	}

	private final class GameView extends View {
		GameView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touch(event, event.getActionIndex(), 0);
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves report only the first pointer.
				touch(event, 0, 2);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				touch(event, event.getActionIndex(), 1);
				break;
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();
			canvas.scale((float) getWidth() / Toolkit.getScreenWidth(),
					(float) getHeight() / Toolkit.getScreenHeight());
			// The clip is in logical units because it is set after scaling, so drawing past the
			// logical screen is cut off.
			canvas.clipRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			Graphics g = new Graphics(canvas);
			Toolkit.getRenderingPlatform().setGraphicsContext(g);
			doDraw(g);
			// Drawn after the game so the soft keys are on top.
			Toolkit.drawSoftKeys(g);
			canvas.restore();
		}
	}

	// ---------------------------------------------------------------- the game's side

	public abstract void appEventOccurred(int uid);

	/**
	 * Never called by this class.
	 */
	public abstract void controllerEventOccurred(int virtualKeyCode, int documentAction,
			int documentDevice, int eventTime, int keyData);

	public abstract void doDraw(Graphics g);

	public abstract void doPostDraw(Graphics g);

	public abstract void drawLetterBox(Graphics g, int padding, int frameColor, int bgColor);

	public abstract String getFormattedScore(int modeID, int levelID, int score);

	public abstract String[][] getHighscoreTables();

	/**
	 * type is 0 for press, 1 for release and 3 for a soft key.
	 */
	public abstract void keyEventOccurred(int keyCode, int type);

	/**
	 * Called once per frame with the milliseconds since the previous frame, at least 1.
	 */
	public abstract void logicUpdate(int elapsedTimeMillis);

	/**
	 * x and y are logical coordinates; type is 0 for down, 1 for up and 2 for move.
	 */
	public abstract void pointerEventOccurred(int x, int y, int type);
}

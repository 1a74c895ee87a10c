package com.drateno.TowerBloxxNY;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.drateno.sdk.SDKManager;
import com.drateno.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts the program inside Robolectric, its Android host, and does the host's part: creates
 * DCGotham, runs the frames by advancing the main looper's clock, starts the activities and the
 * service the game asks for and hands their results back, and plays a short input script.
 * Its name is outside surefire's includes, so only an explicit -Dtest=Launcher runs it:
 * <pre>
 * mvn -B -Dwith.game test -Dtest=Launcher -Dlauncher.script="wait 8000; tap 160 400; shot title"
 * </pre>
 * Script steps, split by ';' or new lines ('#' starts a comment); launcher.script may also name a
 * file holding them. Coordinates are logical (320x480):
 * tap X Y | drag X1 Y1 X2 Y2 | key CODE (number or name: BACK, DPAD_CENTER...) | wait MS | shot NAME
 * Each shot is written to launcher.shots (default: shots/ beside the build's tmp folder) as NAME.png.
 * The tests drive the program through the same methods.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
public class Launcher {
	/**
	 * One frame is 40 ms of the main looper's clock. waitMs rounds every wait up to whole frames.
	 */
	static final int FRAME = 40;

	ApiServer api;
	DCGotham game;
	/** Running activities, DCGotham first; the last one is on top. */
	final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Per running activity above DCGotham: the intent that started it for a result, else null. */
	final ArrayList<Intent> requests = new ArrayList<Intent>();
	final ArrayList<Service> services = new ArrayList<Service>();
	/** Simple names of the activities and services started so far. */
	final ArrayList<String> started = new ArrayList<String>();
	/**
	 * Only run() sets this. The tests leave it false, so their frames run as fast as the looper
	 * allows.
	 */
	boolean realTime;
	private long wallStart;
	private long clockStart;
	private Bitmap screen;

	@Test
	public void run() throws Exception {
		String script = System.getProperty("launcher.script", "wait 5000; shot start");
		// If launcher.script names an existing file, that file's text is the script; otherwise the
		// property's text is.
		if (new File(script).isFile()) {
			script = new String(Files.readAllBytes(new File(script).toPath()), "UTF-8");
		}
		File dir = new File(System.getProperty("launcher.shots",
				new File(System.getProperty("java.io.tmpdir")).getParent() + "/shots"));
		dir.mkdirs();
		realTime = true;
		start();
		for (String line : script.split("[;\n]")) {
			// A blank or comment-only step splits to a single empty word, which the final branch
			// skips without error.
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			// Checked before every step, so once DCGotham finishes the remaining steps are dropped
			// and stop() still runs.
			if (game.isFinishing()) {
				System.out.println("launcher: the program has ended");
				break;
			}
			if (w[0].equals("tap")) {
				tap(i(w[1]), i(w[2]));
			} else if (w[0].equals("drag")) {
				drag(i(w[1]), i(w[2]), i(w[3]), i(w[4]));
			} else if (w[0].equals("key")) {
				// A number is taken as the raw key code; a name gets the KEYCODE_ prefix, so BACK
				// becomes KEYCODE_BACK.
				key(w[1].matches("\\d+") ? i(w[1]) : KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
			} else if (w[0].equals("wait")) {
				waitMs(i(w[1]));
			} else if (w[0].equals("shot")) {
				File f = new File(dir, w[1] + ".png");
				// shot() hands back a bitmap reused on every frame, so it is written out before
				// any further frame redraws it.
				FileOutputStream out = new FileOutputStream(f);
				shot().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("shot: " + f.getAbsolutePath() + " (state " + state() + ")");
			} else if (w[0].length() > 0) {
				throw new IllegalArgumentException("launcher: unknown step '" + line.trim() + "'");
			}
		}
		stop();
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	/** Starts the stand-in API server, points the SDK at it and creates DCGotham as Android would. */
	public DCGotham start() throws Exception {
		api = new ApiServer(0);
		// The SDK's base is set before setup(), which runs DCGotham's create, start and resume.
		SDKManager.apiBase = api.base();
		ActivityController<DCGotham> c = Robolectric.buildActivity(DCGotham.class).setup();
		stack.add(c);
		game = c.get();
		// Both clocks are read together so frame() can compare how far the looper moved with how
		// much real time passed.
		wallStart = System.currentTimeMillis();
		clockStart = SystemClock.uptimeMillis();
		return game;
	}

	public void stop() {
		// Activities are destroyed top first; those already destroyed, such as DCGotham after it
		// ends itself, are skipped.
		for (int k = stack.size() - 1; k >= 0; k--) {
			if (!stack.get(k).get().isDestroyed()) {
				stack.get(k).pause().stop().destroy();
			}
		}
		api.stop();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs one frame: the main looper's clock moves on FRAME ms, then the host draws the screen. */
	public void frame() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
		host();
		// The window is drawn every frame, so the program's drawing runs as it would on a display.
		shot();
		if (realTime) {
			// Looper time minus wall time: after 25 frames the looper is at 1000 ms, so with 700
			// ms really passed it sleeps 300 ms.
			long ahead = (SystemClock.uptimeMillis() - clockStart) - (System.currentTimeMillis() - wallStart);
			if (ahead > 0) {
				Thread.sleep(ahead);
			}
		}
	}

	public void frames(int n) throws Exception {
		for (int k = 0; k < n; k++) {
			frame();
		}
	}

	public void waitMs(int ms) throws Exception {
		// 100 ms rounds up to 3 frames (120 ms); 0 ms runs no frame.
		frames((ms + FRAME - 1) / FRAME);
	}

	/** Starts what the game asked for and returns finished activities' results to their callers. */
	private void host() throws Exception {
		Intent s;
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(s.getComponent().getClassName()).asSubclass(Service.class);
			// The start id counts up from 1, one per service started.
			Service service = Robolectric.buildService(type, s).create().startCommand(0, services.size() + 1).get();
			services.add(service);
			started.add(type.getSimpleName());
			System.out.println("launcher: started service " + type.getSimpleName());
		}
		IntentForResult r;
		while ((r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			// An intent without a component names no class to build, so it is logged and dropped.
			if (r.intent.getComponent() == null) {
				System.out.println("launcher: no activity here for " + r.intent);
				continue;
			}
			Class<? extends Activity> type = Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The caller is paused before the new activity is set up, in Android's order.
			stack.get(stack.size() - 1).pause();
			stack.add(Robolectric.buildActivity(type, r.intent).setup());
			// A plain start carries a negative request code, so nothing is returned for it.
			// requests stays one entry shorter than stack.
			requests.add(r.requestCode >= 0 ? r.intent : null);
			started.add(type.getSimpleName());
			System.out.println("launcher: started activity " + type.getSimpleName());
		}
		// Index 0, DCGotham, is never popped here; its finishing ends run() through the
		// isFinishing check.
		while (stack.size() > 1 && top().isFinishing()) {
			Activity done = top();
			stack.remove(stack.size() - 1).pause().stop().destroy();
			Intent request = requests.remove(requests.size() - 1);
			if (request != null) {
				// The result reaches the caller before it resumes, as onActivityResult precedes
				// onResume.
				shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			stack.get(stack.size() - 1).resume();
			System.out.println("launcher: " + done.getClass().getSimpleName() + " finished");
		}
	}

	/** The game flow's current state, as the console and the tests name the screens. */
	public int state() throws Exception {
		return (Integer) field(field(game, "gameFlow"), "currentState");
	}

	/** The game (DCGotham's flow handler). */
	public Game handler() throws Exception {
		return (Game) field(field(game, "gameFlow"), "handler");
	}

	/** A field of the running program, for the tests to read what a job left behind. */
	public static Object field(Object o, String name) throws Exception {
		// A Class reads a static field with a null receiver. A name found in no class ends in a
		// NullPointerException once getSuperclass returns null.
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		while (true) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/** Draws the top activity's window, as the display would, and returns it. */
	public Bitmap shot() {
		View v = top().getWindow().getDecorView();
		// The bitmap is only rebuilt when the view's size changes. A view not yet laid out gets
		// 1x1, as createBitmap rejects a zero size.
		if (screen == null || screen.getWidth() != v.getWidth() || screen.getHeight() != v.getHeight()) {
			screen = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		}
		v.draw(new Canvas(screen));
		return screen;
	}

	private void touch(int action, int x, int y) {
		View v = top().getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// Scales logical 320x480 to the view: on a 640x960 view, tap 160 240 lands at 320, 480.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * v.getWidth() / 320f, y * v.getHeight() / 480f, 0);
		top().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger down for two frames, then up. */
	public void tap(int x, int y) throws Exception {
		// Two frames between down and up let the game's loop see the press before the release.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void drag(int x1, int y1, int x2, int y2) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int k = 1; k <= 8; k++) {
			// Eight equal moves with integer steps: 0 to 100 passes 12, 25, 37, 50 ... and the
			// last lands on 100 exactly.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 8, y1 + (y2 - y1) * k / 8);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	public void key(int code) throws Exception {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(2);
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	// ---------------------------------------------------------------- a player's moves, for the tests

	/** Starts the program and plays through the start-up screens to the main menu. */
	public void toMainMenu() throws Exception {
		start();
		waitMs(5000);
		tap(160, 240); // the splash video ends on a tap
		waitMs(3000);
		tap(160, 240); // title
		waitMs(2500);
		tap(50, 463); // free trial: OK
		waitMs(3000);
		tap(264, 28); // the more-games screen shown on the first arrival: close
		waitMs(1500);
	}

	public Object menus() throws Exception {
		return field(handler(), "mainMenus");
	}

	/** Taps the middle of a button of the screen on show. */
	public void press(Object screen, int button) throws Exception {
		Object b = ((Object[]) field(screen, "buttons"))[button];
		// The button's centre goes through tap, so it is read as a logical coordinate.
		tap((Integer) field(b, "centerX"), (Integer) field(b, "centerY"));
		waitMs(1500);
	}

	public GameEngine engine() throws Exception {
		return (GameEngine) field(handler(), "gameEngine");
	}

	public TowerLogic tower() throws Exception {
		return (TowerLogic) field(engine(), "towerLogic");
	}

	/**
	 * Watches the swinging block of a tower (TowerLogic, or TowerLogicMultiPlayer in co-op) and taps
	 * at height y when it hangs within near of the tower's top (near < 0: at the far end of its swing,
	 * or farther off than -near).
	 */
	public void drop(Object logic, int near, int y) throws Exception {
		boolean coop = logic instanceof TowerLogicMultiPlayer;
		// Co-op's class keeps the same blocks under other field names.
		TowerBlock b = ((TowerBlock[]) field(logic, coop ? "mCraneBlocks" : "activeBlocks"))[0];
		TowerBlock[] stack = (TowerBlock[]) field(logic, coop ? "mTowerBlocks" : "stackBlocks");
		int last = 0;
		// At most 150 frames (6 s) of watching; the tap comes anyway after that.
		for (int k = 0; k < 150; k++) {
			int height = (Integer) field(logic, "mTowerHeight");
			// Distance from the top floor, index clamped to the array's end; 0 while the tower is
			// empty.
			int dx = height == 0 ? 0 : Math.abs(b.getX() - stack[Math.min(stack.length - 1, height - 1)].getX());
			// Negative near also fires when dx starts shrinking after passing 1000, at the swing's
			// turn. last is reset whenever the block is not in state 1.
			if (b.getState() == 1 && (near > 0 ? dx < near : dx > -near || dx < last && last > 1000)) {
				break;
			}
			last = b.getState() == 1 ? dx : 0;
			frame();
		}
		tap(160, y);
		waitMs(1500);
	}

	/** Plays a quick game from the main menu: one floor, then misses until the game is over. */
	public void playQuickGame() throws Exception {
		press(menus(), 0); // Play
		press(menus(), 3); // Quick game
		waitMs(4000);
		tap(160, 300); // the opening character screen closes
		waitMs(1000);
		drop(tower(), 600, 300);
		// Stops when the lives run out, when the flow leaves state 21, or after 20 drops.
		for (int k = 0; k < 20 && tower().getLives() > 0 && state() == 21; k++) {
			drop(tower(), -2100, 300);
		}
		waitMs(3000);
	}
}

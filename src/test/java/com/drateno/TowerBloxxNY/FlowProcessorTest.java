/*
 * Checks the menu flow's state machine in two ways: two tests run the real game from launch and
 * log each flow state it enters, and one drives a bare FlowProcessor whose handler is a proxy that
 * scripts events. frames() reads gameFlow and its currentState by reflection after each 40 ms
 * frame and appends a state only when it differs from the last one logged, so the list holds the
 * order of states entered rather than one entry per frame. Buttons are tapped at their centre
 * through pointerEventOccurred, with a press (0) followed by a release (1).
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GameRunner.class)
public class FlowProcessorTest {
	private DCGotham game;
	private final List<Integer> states = new ArrayList<Integer>();

	/**
	 * Uses the runtime class's own declared fields, so a field inherited from a superclass is not
	 * found.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private Object handler() throws Exception {
		return field(field(game, "gameFlow"), "handler");
	}

	/** Runs frames and notes each flow state entered. */
	private void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			Object flow = field(game, "gameFlow");
			// -1 stands for a game whose flow has not been built yet and is never logged.
			int state = flow == null ? -1 : ((Integer) field(flow, "currentState")).intValue();
			if (state != -1 && (states.isEmpty() || states.get(states.size() - 1).intValue() != state)) {
				states.add(Integer.valueOf(state));
			}
		}
	}

	private void tap(Object button) throws Exception {
		// The tap point is the button centre: left 20 and width 100 give x 70.
		int x = ((Integer) field(button, "left")).intValue() + ((Integer) field(button, "width")).intValue() / 2;
		int y = ((Integer) field(button, "top")).intValue() + ((Integer) field(button, "height")).intValue() / 2;
		game.pointerEventOccurred(x, y, 0);
		frames(2);
		// The release comes two frames after the press, then 40 frames let the screen change.
		game.pointerEventOccurred(x, y, 1);
		frames(40);
	}

	private void tapMainMenu(int button) throws Exception {
		tap(((Object[]) field(field(handler(), "mainMenus"), "buttons"))[button]);
	}

	/** From the start through the update check, splash, title and free-trial screen. */
	private void startToMainMenu() throws Exception {
		game = Robolectric.buildActivity(DCGotham.class).setup().get();
		frames(60);
		ShadowActivity shadow = shadowOf((Activity) game);
		// The update check is answered as cancelled with no data.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		frames(5);
		// the splash video screen reports its end
		game.videoPlayFinish = true;
		frames(60);
		game.pointerEventOccurred(160, 240, 0);
		game.pointerEventOccurred(160, 240, 1);
		frames(20);
		// Sends whatever key code the game currently assigns to soft key 0, so the step does not
		// depend on a fixed key.
		game.keyEventOccurred(Toolkit.getSoftKey(0), 3);
		frames(200);
	}

	@Test
	public void startReachesMainMenuThroughBranchesGameDecidesAndQuickGameStartsTheGame() throws Exception {
		startToMainMenu();
		// Game has the licence ready (19 shown) and no high-score screen (straight to 30).
		assertEquals(Arrays.asList(17, 33, 18, 19, 30), states);

		tapMainMenu(0);
		tapMainMenu(3);
		frames(100);
		assertEquals(Arrays.asList(17, 33, 18, 19, 30, 21), states);
	}

	@Test
	public void buildCityOpensTheMapWhosePlayButtonOpensTheDistrict() throws Exception {
		startToMainMenu();
		tapMainMenu(0);
		tapMainMenu(4);
		frames(100);
		tap(field(field(handler(), "mapView"), "playButton"));
		frames(200);
		assertEquals(Arrays.asList(17, 33, 18, 19, 30, 28, 29), states);
	}

	@Test
	public void backEventReturnsThroughTheHistory() throws Exception {
		// An activity is set up only so the game's statics and resources exist; its own flow is
		// not used here.
		Robolectric.buildActivity(DCGotham.class).setup();
		final int[] event = { -1 };
		final List<Integer> entered = new ArrayList<Integer>();
		// A handler that gives each scripted event once and keeps every state in the history.
		FlowHandler handler = (FlowHandler) Proxy.newProxyInstance(FlowHandler.class.getClassLoader(), new Class[] { FlowHandler.class },
				new InvocationHandler() {
					// switchState logs the state entered (its second argument); logicUpdate hands
					// out the scripted event once and then resets it to -1; every other boolean
					// method answers true only for shouldStoreStateToHistory, so each state is
					// kept in the history.
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("switchState")) {
							entered.add((Integer) args[1]);
						}
						if (method.getName().equals("logicUpdate")) {
							int next = event[0];
							event[0] = -1;
							return Integer.valueOf(next);
						}
						if (method.getReturnType() == boolean.class) {
							return Boolean.valueOf(method.getName().equals("shouldStoreStateToHistory"));
						}
						// Other int methods answer 0, and void or object methods get null.
						return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
					}
				});
		FlowProcessor flow = new FlowProcessor(ResourceIDs.RID_MENU_FLOW, handler);
		// The three final -3 events match the last three entries expected, 28, 30 and 18, which
		// retrace the earlier states in reverse order.
		int[] events = { -2, -2, -2, 17, -2, -3, -3, -3 };
		// The first update runs before any event so the flow enters its start state.
		flow.logicUpdate(40);
		for (int i = 0; i < events.length; i++) {
			// frames go on until the handler has given the event, after any loading
			event[0] = events[i];
			while (event[0] != -1) {
				flow.logicUpdate(40);
			}
		}
		// One more update lets the flow apply the last event, so its state is logged before the
		// check.
		flow.logicUpdate(40);
		assertEquals(Arrays.asList(17, 33, 18, 30, 28, 29, 28, 30, 18), entered);
	}
}

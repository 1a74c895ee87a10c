package com.drateno.TowerBloxxNY;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Runs the state flow read from a flow resource and drives a FlowHandler through it: one loading
 * step per frame, menus for menu states, branch states resolved through the handler and a history
 * for BACK_EVENT.
 * <p>
 * Flow resource (big-endian): int initialState, short stateCount, then per state: int id, byte
 * kind (0 custom, 1 menu, 2 branch), byte group (-1 none), int default or true target (-1 none),
 * int false target, byte transitionCount and that many (int event, int target). A menu state goes
 * on with byte style, byte screenType, byte itemCapacity, byte alignFlags, int titleTextId (-1
 * none), byte titleFlags, byte itemCount and that many (byte itemId, int textId, int event, byte
 * initialState), byte softkeyCount and that many (byte softkeyId, byte position, int event, where
 * -100 stands for the event of the chosen item). After the states: short globalCount and that many
 * (int event, int target), valid in every state.
 */
public class FlowProcessor {
	private static final int KIND_MENU = 1;
	private static final int KIND_BRANCH = 2;
	private static final int EVENT_OF_ITEM = -100;

	private static final int STEP_UNLOAD_GROUP = 0;
	private static final int STEP_LOAD_GROUP = 1;
	private static final int STEP_LOAD_STATE = 2;

	private FlowHandler handler;

	private int[] stateIds;
	private byte[] kinds;
	private byte[] groups;
	private int[] trueTargets;
	private int[] falseTargets;
	private int[][] transitions;
	private int[][] menuHeaders;
	private int[][][] menuItems;
	private int[][][] menuSoftkeys;
	private int[] globalTransitions;

	private int currentState = -1;
	/**
	 * The flow's initial state, waiting for the first logicUpdate; -1 once it has been taken.
	 */
	private int pendingState;
	private MenuObject menu;

	/**
	 * Earlier states for BACK_EVENT, oldest first.
	 */
	private int[] history;
	private int historySize;

	/**
	 * Loaded groups in load order, outermost first; at most 8 can be loaded at once.
	 */
	private int[] groupStack = new int[8];
	private int groupCount;

	private boolean loading;
	private int loadingTarget;
	private int loadingGroup;
	/**
	 * The plan built by begin, run one step per frame: unloads first, then group loads, then state
	 * loads.
	 */
	private int[] stepKinds;
	private int[] stepArgs;
	private int[] stepIndexes;
	private int stepCount;
	private int stepsDone;

	public FlowProcessor(int flowResourceId, FlowHandler handler) {
		this.handler = handler;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Toolkit.getResourceBytes(flowResourceId)));
		try {
			pendingState = in.readInt();
			int count = in.readShort();
			stateIds = new int[count];
			kinds = new byte[count];
			groups = new byte[count];
			trueTargets = new int[count];
			falseTargets = new int[count];
			transitions = new int[count][];
			menuHeaders = new int[count][];
			menuItems = new int[count][][];
			menuSoftkeys = new int[count][][];
			for (int i = 0; i < count; i++) {
				stateIds[i] = in.readInt();
				kinds[i] = in.readByte();
				groups[i] = in.readByte();
				trueTargets[i] = in.readInt();
				falseTargets[i] = in.readInt();
				transitions[i] = readPairs(in, in.readByte());
				if (kinds[i] == KIND_MENU) {
					// style, screenType, itemCapacity, alignFlags, titleTextId, titleFlags.
					menuHeaders[i] = new int[] { in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readInt(), in.readByte() };
					menuItems[i] = new int[in.readByte()][];
					for (int j = 0; j < menuItems[i].length; j++) {
						// itemId, textId, event, initialState.
						menuItems[i][j] = new int[] { in.readByte(), in.readInt(), in.readInt(), in.readByte() };
					}
					menuSoftkeys[i] = new int[in.readByte()][];
					for (int j = 0; j < menuSoftkeys[i].length; j++) {
						// softkeyId, position, event.
						menuSoftkeys[i][j] = new int[] { in.readByte(), in.readByte(), in.readInt() };
					}
				}
			}
			globalTransitions = readPairs(in, in.readShort());
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("flow resource " + flowResourceId + ": " + e);
		}
		// Every history entry is a different state, so the history never holds more than all of
		// them.
		history = new int[stateIds.length];
	}

	private static int[] readPairs(DataInputStream in, int count) throws IOException {
		// Flat pairs: an event at each even index, its target at the odd index after it.
		int[] pairs = new int[count * 2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = in.readInt();
		}
		return pairs;
	}

	/**
	 * Reads a 4-byte big-endian int; FF FF FF FF gives -1, meaning none.
	 */
	public static int loadResourceID(byte[] data, int offset) {
		// Masking each byte stops sign extension: bytes 00 00 01 2C give 300.
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}

	private int indexOf(int state) {
		for (int i = 0; i < stateIds.length; i++) {
			if (stateIds[i] == state) {
				return i;
			}
		}
		return -1;
	}

	private static int lookup(int[] pairs, int event) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i] == event) {
				return pairs[i + 1];
			}
		}
		// No match gives -1, and a target of -1 in the data reads the same.
		return -1;
	}

	public void logicUpdate(int elapsedMs) {
		// The initial state is not taken while a load is running.
		if (pendingState != -1 && !loading) {
			int target = pendingState;
			pendingState = -1;
			begin(resolve(target));
		}
		if (loading) {
			runStep();
			// A frame that runs a loading step runs no state logic.
			return;
		}
		if (currentState == -1) {
			return;
		}
		int event = handler.logicUpdate(currentState, elapsedMs);
		if (menu != null) {
			int[] result = menu.logicUpdate(elapsedMs);
			// The handler's event wins; the menu's choice is used only when the handler returned
			// none.
			if (event == FlowHandler.NO_EVENT && result != null) {
				event = menuEvent(result);
			}
		}
		if (event != FlowHandler.NO_EVENT) {
			fire(event);
		}
	}

	/**
	 * The pressed soft key's event, or the chosen item's event when the key stands for the item
	 * or is not one of the menu's own.
	 */
	private int menuEvent(int[] result) {
		// result[0] is the chosen item's id and result[1] the pressed soft key's id.
		int index = indexOf(currentState);
		int event = EVENT_OF_ITEM;
		int[][] softkeys = menuSoftkeys[index];
		for (int i = 0; i < softkeys.length; i++) {
			// No break, so when ids repeat the last match wins.
			if (softkeys[i][0] == result[1]) {
				event = softkeys[i][2];
			}
		}
		if (event == EVENT_OF_ITEM) {
			event = FlowHandler.NO_EVENT;
			int[][] items = menuItems[index];
			for (int i = 0; i < items.length; i++) {
				if (items[i][0] == result[0]) {
					event = items[i][2];
				}
			}
		}
		return event;
	}

	private void fire(int event) {
		// The handler hears every event, even one that leads nowhere.
		handler.eventOccurred(currentState, event);
		int index = indexOf(currentState);
		// The state's own transitions come before the global ones. DEFAULT_EVENT and BACK_EVENT
		// fall back only when neither matches.
		int target = lookup(transitions[index], event);
		if (target == -1) {
			target = lookup(globalTransitions, event);
		}
		boolean back = false;
		if (target == -1) {
			if (event == FlowHandler.DEFAULT_EVENT) {
				target = trueTargets[index];
			} else if (event == FlowHandler.BACK_EVENT) {
				// Pops entries until one differs from the current state. An empty history leaves
				// BACK with no target.
				while (historySize > 0 && target == -1) {
					historySize--;
					if (history[historySize] != currentState) {
						target = history[historySize];
					}
				}
				// Going back pushes nothing onto the history.
				back = true;
			}
		}
		if (target != -1) {
			target = resolve(target);
			if (!back) {
				if (handler.shouldStoreStateToHistory(currentState)) {
					history[historySize++] = currentState;
				}
				// Trims the history back to the target's first earlier visit, e.g. history A B,
				// current C, target B leaves A.
				for (int i = 0; i < historySize; i++) {
					if (history[i] == target) {
						historySize = i;
					}
				}
			}
			begin(target);
		}
	}

	/**
	 * Follows branch states and menu states that are not needed until a state to enter is found.
	 */
	private int resolve(int target) {
		while (true) {
			int index = indexOf(target);
			if (kinds[index] == KIND_BRANCH) {
				// Branch and skipped menu states are never entered. The data must not chain them
				// in a cycle, or this loop never returns.
				target = handler.evaluateBranchCondition(target) ? trueTargets[index] : falseTargets[index];
			} else if (kinds[index] == KIND_MENU && !handler.isMenuNeeded(target)) {
				target = trueTargets[index];
			} else {
				return target;
			}
		}
	}

	private void begin(int target) {
		if (menu != null) {
			menu.releaseScreen();
			menu = null;
		}
		if (currentState != -1) {
			// The old state is unloaded at once, before any loading step runs.
			handler.unloadState(currentState, 0);
		}
		int group = groups[indexOf(target)];
		int keep = groupCount;
		boolean groupLoaded = true;
		// A state with no group keeps every loaded group and loads none.
		if (group != -1) {
			// Groups below the new one stay loaded only while the new one is their child.
			keep = 0;
			groupLoaded = false;
			// Walks from the outermost group. It stops after the new group itself, keeping it, or
			// at the first group the new one is not a child of; that group and all above it are
			// unloaded.
			while (keep < groupCount && !groupLoaded) {
				if (groupStack[keep] == group) {
					groupLoaded = true;
				} else if (!handler.isChildGroup(groupStack[keep], group)) {
					break;
				}
				keep++;
			}
		}
		int groupSteps = groupLoaded ? 0 : handler.getStateGroupLoadingCount(group);
		int stateSteps = handler.getStateLoadingCount(target);
		// E.g. stack [1, 2, 3] and new group 2, a child of 1: 3 is unloaded, and 2's loading steps
		// are skipped.
		stepCount = groupCount - keep + groupSteps + stateSteps;
		stepKinds = new int[stepCount];
		stepArgs = new int[stepCount];
		stepIndexes = new int[stepCount];
		int n = 0;
		while (groupCount > keep) {
			stepKinds[n] = STEP_UNLOAD_GROUP;
			// Innermost first, popping the stack.
			stepArgs[n++] = groupStack[--groupCount];
		}
		for (int i = 0; i < groupSteps; i++) {
			stepKinds[n] = STEP_LOAD_GROUP;
			stepArgs[n] = group;
			stepIndexes[n++] = i;
		}
		for (int i = 0; i < stateSteps; i++) {
			stepKinds[n] = STEP_LOAD_STATE;
			stepArgs[n] = target;
			stepIndexes[n++] = i;
		}
		if (!groupLoaded) {
			// Pushed now, although its loading steps run over the next frames.
			groupStack[groupCount++] = group;
		}
		loadingTarget = target;
		loadingGroup = group;
		stepsDone = 0;
		// With no steps the state is entered at once, in this same frame.
		if (stepCount > 0) {
			loading = true;
			handler.setLoading(target, true);
		} else {
			enter(target);
		}
	}

	private void runStep() {
		int kind = stepKinds[stepsDone];
		if (kind == STEP_UNLOAD_GROUP) {
			handler.unloadStateGroup(stepArgs[stepsDone], 0);
		} else if (kind == STEP_LOAD_GROUP) {
			handler.loadStateGroup(stepArgs[stepsDone], stepIndexes[stepsDone]);
		} else {
			handler.loadState(stepArgs[stepsDone], stepIndexes[stepsDone]);
		}
		stepsDone++;
		if (stepsDone == stepCount) {
			handler.setLoading(loadingTarget, false);
			loading = false;
			enter(loadingTarget);
		}
	}

	private void enter(int target) {
		int index = indexOf(target);
		if (kinds[index] == KIND_MENU) {
			menu = buildMenu(target, index);
		}
		// The previous state is -1 the first time; a menu is already built and visible by now.
		handler.switchState(currentState, target, menu);
		currentState = target;
	}

	private MenuObject buildMenu(int state, int index) {
		int[] header = menuHeaders[index];
		MenuObject newMenu = new MenuObject();
		// The handler is called at each phase in this fixed order: newly created, content added,
		// bring visible, brought visible.
		handler.processMenu(state, newMenu, FlowHandler.PROCESS_MENU_NEWLY_CREATED);
		handler.menuSetStyle(state, newMenu, header[0]);
		handler.menuSetScreen(state, newMenu, header[1], header[2], header[3]);
		if (header[4] != -1) {
			handler.menuSetTitleBar(state, newMenu, handler.processText(state, header[4], -1), null, header[5]);
		}
		int[][] items = menuItems[index];
		for (int i = 0; i < items.length; i++) {
			// Item texts get their item id; the title text gets -1.
			String text = handler.processText(state, items[i][1], items[i][0]);
			handler.menuSetItem(state, newMenu, items[i][0], items[i][2], text, null, null, items[i][3]);
		}
		int[][] softkeys = menuSoftkeys[index];
		for (int i = 0; i < softkeys.length; i++) {
			handler.menuSetSoftkey(state, newMenu, softkeys[i][0], softkeys[i][1]);
		}
		handler.processMenu(state, newMenu, FlowHandler.PROCESS_MENU_CONTENT_ADDED);
		handler.menuSetSize(state, newMenu);
		handler.processMenu(state, newMenu, FlowHandler.PROCESS_MENU_BRING_VISIBLE);
		newMenu.setVisible();
		handler.processMenu(state, newMenu, FlowHandler.PROCESS_MENU_BROUGHT_VISIBLE);
		return newMenu;
	}

	/**
	 * 0..100 while a load is running, -1 when none is.
	 */
	public int getLoadingPercentage() {
		if (loading || pendingState != -1) {
			// E.g. 3 of 8 steps done gives 37; 0 while only the initial state is waiting.
			return stepCount == 0 ? 0 : stepsDone * 100 / stepCount;
		}
		return -1;
	}

	public void doDraw(Graphics g) {
		if (loading) {
			handler.drawLoadingScreen(g, getLoadingPercentage(), loadingGroup, loadingTarget);
		} else if (currentState == -1) {
			return;
		} else if (menu != null) {
			handler.drawMenu(currentState, g, menu);
		} else {
			handler.doDraw(currentState, g);
		}
	}

	/**
	 * Draws over a running state or loading-screen transition. No transition phases are run, so
	 * there is nothing to draw here.
	 */
	public void doPostDraw(Graphics g) {
	}

	public void keyEventOccurred(int keyCode, int type) {
		// Input is dropped while loading and before the first state is entered.
		if (loading || currentState == -1) {
			return;
		}
		if (menu != null) {
			// The menu sees the input before the handler does.
			menu.keyEventOccurred(keyCode, type);
		}
		handler.keyEventOccurred(currentState, keyCode, type);
	}

	public void pointerEventOccurred(int x, int y, int type) {
		if (loading || currentState == -1) {
			return;
		}
		if (menu != null) {
			menu.pointerEventOccurred(x, y, type);
		}
		handler.pointerEventOccurred(currentState, x, y, type);
	}

	public void pause() {
		handler.pauseGame();
	}

	public void licenseManagerActivated() {
		handler.licenseManagerActivated();
	}

	public void screenSizeChanged() {
		handler.screenSizeChanged();
		if (menu != null) {
			handler.menuSetSize(currentState, menu);
		}
	}

	public void controllerEventOccurred(int controller, int frontH, int frontV, int backH, int backV) {
		handler.controllerEventOccurred(controller, frontH, frontV, backH, backV);
	}
}

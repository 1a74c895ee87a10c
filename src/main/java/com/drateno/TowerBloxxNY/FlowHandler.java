package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public interface FlowHandler {

	/**
	 * Detailed event codes are negative so they cannot clash with event ids of zero and above.
	 */
	public static final int BACK_EVENT = -3;
	public static final int DEFAULT_EVENT = -2;
	public static final int NO_EVENT = -1;
	public static final int EVENT_LITE_VERSION_COMPLETED = -4;

	/**
	 * These are the transition phases passed as aType to the transition callbacks.
	 */
	public static final int TRANSITION_STATE_OUT = 0;
	public static final int TRANSITION_STATE_IN = 1;
	public static final int TRANSITION_LOADING_SCREEN_BETWEEN = 2;

	/**
	 * These are the processMenu stages, in the order a menu is built and shown.
	 */
	public static final int PROCESS_MENU_NEWLY_CREATED = 0;
	public static final int PROCESS_MENU_CONTENT_ADDED = 1;
	public static final int PROCESS_MENU_BRING_VISIBLE = 2;
	public static final int PROCESS_MENU_BROUGHT_VISIBLE = 3;	

	public void licenseManagerActivated();	
	public void controllerActivated();	
	/** Used to handle a controller event. */
	public void controllerEventOccurred(int aType, int aStart, int aCount, int aXOffset, int aYOffset);

	/** This method is called to load the main library that is needed for the game states to be initialized. */
	public void loadStateGroup(int aStateGroup, int aLoadingSubMode);	

	/** This method is called to unload the main library that is needed for the game states to be initialized. */
	public void unloadStateGroup(int aStateGroup, int aLoadingSubMode);	
	
	/** This method should be implemented to draw a loading screen */
	public void drawLoadingScreen(Graphics aGraph, int aScreenWidth, int aScreenHeight, int aCompletionPercentage);
	
	/** 
	 * This method is called when loading a state.
	 */
	public void loadState(int aState, int aLoadingMode);	

	/** 
	 * This method is called when unloading a state.
	 */
	public void unloadState(int aState, int aLoadingMode);	
	
	/** This method is called each frame to update the game logic. */
	public int logicUpdate(int aState, int aDeltaTime);

	/** This method is called each frame to draw the game. */
	public void doDraw(int aState, Graphics aGraph);
	
	/** This method is called when any kind of event happens, in some cases a detailed event type e.g. BACK_EVENT is given as well. */
	public void eventOccurred(int aState, int aDetailedEventType);	
	
	/**
	 * The argument order differs from IController, with the type first and the device last.
	 */
	public void keyEventOccurred(int aType, int aKey, int aDeviceType); 
	public void pointerEventOccurred(int aType, int aPointerX, int aPointerY, int aDeviceType);
	
	/**
	 * Reports how many loading steps a state needs, which presumably drives the completion
	 * percentage.
	 */
	public int getStateLoadingCount(int aState);

	public int getStateGroupLoadingCount(int aStateGroup);	

	public void drawMenu(int aState, Graphics aGraph, MenuObject aMenu);

	/**
	 * aTime is the elapsed time within the duration from getLoadingScreenTransitionDuration.
	 */
	public void drawPostLoadingScreenTransition(int aType, int aFromState, int aToState, int aTime, Graphics aGraph);

	/**
	 * aTime runs within getStateTransitionDuration for the same type and states.
	 */
	public void drawPostStateTransition(int aType, int aFromState, int aToState, int aTime, Graphics aGraph, MenuObject aMenu);

	public boolean evaluateBranchCondition(int aCondition);

	public int getDavinciLoadingPercentage(int aState);

	public int getLoadingScreenTransitionDuration(int aType, int aFromState, int aToState);

	public int getStateTransitionDuration(int aType, int aFromState, int aToState);

	public boolean isChildGroup(int aParentGroup, int aChildGroup);

	public boolean isMenuNeeded(int aState);

	public void menuSetInputItem(int aState, MenuObject aMenu, int aItemId, int aEvent, String aText, String aInputText, SpriteObject aIcon, Image[] aImages, int aMaxLength, int aFlags);

	public void menuSetItem(int aState, MenuObject aMenu, int aItemId, int aEvent, String aText, SpriteObject aIcon, Image[] aImages, int aFlags);

	public void menuSetScreen(int aState, MenuObject aMenu, int aScreen, int aX, int aY);

	public void menuSetSize(int aState, MenuObject aMenu);

	public void menuSetSliderItem(int aState, MenuObject aMenu, int aItemId, String aText, SpriteObject aIcon, Image[] aImages, int aMinValue, int aMaxValue, int aValue);

	public void menuSetSoftkey(int aState, MenuObject aMenu, int aSoftkey, int aEvent);

	public void menuSetStyle(int aState, MenuObject aMenu, int aStyle);

	public void menuSetSwitchItem(int aState, MenuObject aMenu, int aItemId, String aText, SpriteObject aIcon, Image[] aImages, String[] aOptions, SpriteObject aOptionIcon, Image[] aOptionImages, int aSelected);

	public void menuSetTitleBar(int aState, MenuObject aMenu, String aTitle, Image aImage, int aFlags);

	public void menuSetTitleBarDvc(int aState, MenuObject aMenu, String aTitle, SpriteObject aSprite, int aFlags);

	public void pauseGame();

	public void processMenu(int aState, MenuObject aMenu, int aProcessType);

	public String processText(int aTextId, int aState, int aItemId);

	public void screenSizeChanged();

	public void setLoading(int aState, boolean aLoading);

	public void setLoadingScreenTransition(int aType, boolean aActive);

	public void setStateTransition(int aType, boolean aActive);

	/**
	 * Decides whether aState is kept for BACK_EVENT navigation.
	 */
	public boolean shouldStoreStateToHistory(int aState);

	public void switchState(int aFromState, int aToState, MenuObject aMenu);

	public void updateLoadingScreenTransition(int aType, int aFromState, int aToState, int aTime);

	public void updateStateTransition(int aType, int aFromState, int aToState, int aTime, MenuObject aMenu);

}

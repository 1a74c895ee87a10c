/*
 * Models one on-screen button as a small state machine driven by pointer input and a per-frame
 * update. pointerEventOccurred and setButtonState only queue a state in pendingState. logicUpdate
 * applies that state through changeButtonState on the next tick, and changeButtonState also picks
 * the sprite frame. Once the button reaches the selected state, logicUpdate returns its event code
 * array and queues a return to idle. A button is drawn either from one animation or, when it has
 * no animation, from left and right edge sprites with an optional tiled middle, plus a clipped
 * label. Switch buttons advance their value and label each time they fire.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Lightweight touch-sensitive button.
 */

public class Button {

	/* button code - used for event dispatching (event id, event type, switch value) */
	private int[] buttonCode = new int[3];

	/**
	 * Current state, one of the BUTTON_* values; it only changes inside changeButtonState.
	 */
	private int buttonState;
	private boolean active;
	/**
	 * State queued by setButtonState and applied at the start of the next logicUpdate; STATE_NONE
	 * means nothing is queued.
	 */
	private int pendingState = STATE_NONE;
	/**
	 * When true, a selection is turned back into idle, and edge-drawn buttons show lockedImage
	 * instead of their edges.
	 */
	private boolean locked = false;

	/**
	 * Frame recorded by setButtonFrame while idle; drawChallengeButton forces the animation back
	 * to it on every draw.
	 */
	private int idleFrame;

	/**
	 * When true, the label is drawn turned, with centerY used as x and the negated centerX as y.
	 */
	private boolean landscapeRotation;

	/**
	 * When non-null, setSwitchValue bounds the value by this sprite's animation count and leaves
	 * the label unchanged.
	 */
	private SpriteObject switchSprite;

	private CollisionBox collisionBox = null;
	/* switchable labels */
	private String[] switchLabels;
	/**
	 * Number of switch labels; zero means logicUpdate never cycles the switch value.
	 */
	private int switchCount;

	/* graphics */
	private SpriteObject animation;
	/**
	 * Used only when animation is null, except for challenge buttons, where drawChallengeButton
	 * uses them as highlight and edge overlays.
	 */
	private SpriteObject leftEdge;
	private SpriteObject rightEdge;
	private SpriteObject lockedImage;

	/**
	 * Optional tiled middle, set only by the three-part constructor; when present, the edges are
	 * drawn at the vertical center instead of at top.
	 */
	private SpriteObject middleFill;

	/**
	 * UPDATE_CONSTANTLY makes logicUpdate advance the animation on every non-selected tick, ahead
	 * of any transition handling.
	 */
	private byte graphicUpdateLogic;

	/* button center */
	private int centerX;
	private int centerY;

	/**
	 * Indices into buttonCode, which is also the array logicUpdate returns as the event.
	 */
	public static final int EVENT_DATA_EVENT_ID = 0;
	public static final int EVENT_DATA_EVENT_TYPE = 1;
	public static final int EVENT_DATA_EVENT_SWITCH = 2;

	public static final int EVENT_TYPE_SOFTKEY = 0;

	public static final int EVENT_TYPE_ALACARTE = 1;
	public static final int EVENT_TYPE_MIDP_KEY = 2;
	public static final int EVENT_TYPE_CUSTOM = 3;
	public static final int EVENT_TYPE_SWITCH = 4;
	public static final int EVENT_TYPE_CHALLENGE = 5;
	public static final int EVENT_TYPE_FIRST_LANGUAGE = 6;

	public static final int EVENT_GOTO_PLAY_MENU = 0;
	public static final int EVENT_GOTO_GMG = 1;
	public static final int EVENT_GOTO_TOOLBOX = 2;

	public static final int EVENT_JOIN_NOW = 3;

	public static final int EVENT_CHANGE_LANGUAGE = 6;
	public static final int EVENT_SAVE_SETTINGS = 7;
	public static final int EVENT_GOTO_PROFILE = 8;
	public static final int EVENT_GOTO_SETTINGS = 10;

	public static final int EVENT_GOTO_INSTRUCTIONS = 9;
	public static final int EVENT_GOTO_ABOUT = 11;
	public static final int EVENT_GOTO_IPOD = 12;
	public static final int EVENT_GOTO_TROPHY_GALLERY = 28;

	public static final int EVENT_INSTRUCTION_1 = 20;
	public static final int EVENT_INSTRUCTION_2 = 21;
	public static final int EVENT_INSTRUCTION_3 = 22;
	public static final int EVENT_INSTRUCTION_4 = 23;
	public static final int EVENT_INSTRUCTION_5 = 24;
	public static final int EVENT_INSTRUCTION_6 = 25;
	public static final int EVENT_INSTRUCTION_7 = 26;
	public static final int EVENT_INSTRUCTION_8 = 27;

	public static final int EVENT_GOTO_HIGHSCORE = 29;
	public static final int EVENT_GOTO_TOWER_COMPARISON = 30;

	public static final int EVENT_RETRY = 31;
	public static final int EVENT_RESET = 32;
	public static final int EVENT_RESET_CONFIRMATION = 33;

	public static final int EVENT_MENU = 34;
	public static final int EVENT_CONTINUE_GAME = 35;
	public static final int EVENT_GOTO_UPSELL = 36;
	public static final int EVENT_GOTO_CHALLENGE_MENU = 37;
	public static final int EVENT_GET_FULL = 38;
	public static final int EVENT_SHORTCUT_TO_QUICKPLAY = 39;
	public static final int EVENT_CONFIRM = 40;
	public static final int EVENT_DISCARD = 41;
	public static final int EVENT_DISCARD_BACK = 42;
	public static final int EVENT_STOP = 43;
	public static final int EVENT_NEXT = 44;
	public static final int EVENT_SKIP = 45;
	public static final int EVENT_GOTO_BOARD_MODE_GALLERY = 46;
	public static final int EVENT_BUILD_CHALLENGES_START = 47;
	public static final int EVENT_GOTO_HEIGHT_SELECT = 48;
	public static final int EVENT_EXIT_GAME = 49;
	public static final int EVENT_GOTO_SHARE = 50;
	public static final int EVENT_GOTO_HELP = 51;

	public static final int EVENT_BACK_TO_THE_GAME = 13;
	public static final int EVENT_SWITCH_SOUND = 14;
	public static final int EVENT_SWITCH_MUSIC = 15;
	public static final int EVENT_BACK = 4;

	public static final int EVENT_SCROLL_UP = 16;
	public static final int EVENT_SCROLL_DOWN = 17;
	public static final int EVENT_SCROLL_LEFT = 18;
	public static final int EVENT_SCROLL_RIGHT = 19;

	/**
	 * Values for buttonState; transitions play the animation's later frames, out forwards and in
	 * backwards.
	 */
	public static final int BUTTON_IDLE = 0;
	public static final int BUTTON_HIGHLIGHTED = 1;
	public static final int BUTTON_SELECTED = 2;
	public static final int BUTTON_TRANSITION_IN = 3;
	public static final int BUTTON_TRANSITION_OUT = 4;

	public static final int BUTTON_LOCKED_IDLE = 5;
	public static final int BUTTON_LOCKED_HIGHLIGHTED = 6;
	public static final int BUTTON_LOCKED_SELECTED = 7;
	public static final int BUTTON_DISPATCH_EVENT = 8;

	/**
	 * Values for setButtonGraphicUpdateLogic.
	 */
	public static final byte UPDATE_NORMAL = 0x00;
	public static final byte UPDATE_CONSTANTLY = 0x01;

	public static final int STATE_NONE = -1;

	/**
	 * Frames of the confirm button's animation; while it shows the red frame, a change to idle or
	 * highlighted leaves the frame as it is.
	 */
	public static final int CONFIRMATION_BUTTON_FRAME_GREEN	= 0;
	public static final int CONFIRMATION_BUTTON_FRAME_RED = 2;

	/**
	 * The constructors that take edge graphic ids replace this with the menus font.
	 */
	private ImageFont font = Game.smTitleFont;
	private String label;
	/**
	 * left and top are the center minus half the size; together with width and height they form
	 * the hit rectangle.
	 */
	private int left;
	private int top;
	private int width;
	private int height;

	public static final int GOTO_LANGUAGE_SELECTION = 5;

	/**
	 * Animation-based button. A label of -1 means no text. A negative graphicID gives an
	 * edge-drawn button with the default edges. Challenge-type buttons also load the overlays used
	 * by drawChallengeButton. Example: centerX 120 and width 81 give left = 120 - 40 = 80.
	 */
	public Button(int centerX, int centerY, int width, int height, int label, int graphicID,
			int eventID, int eventType) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;

		this.left = this.centerX - (this.width >> 1);
		this.top  = this.centerY - (this.height >> 1);

		if (label != -1) this.label = Toolkit.getText(label);
		else this.label = null;

		buttonCode[EVENT_DATA_EVENT_ID] = eventID;
		buttonCode[EVENT_DATA_EVENT_TYPE] = eventType;

		buttonCode[EVENT_DATA_EVENT_SWITCH] = 0;

		switchLabels = null;
		switchCount = 0;

		if (graphicID >= 0) {
			animation = ResourceManager.getAnimation(graphicID);
			if (buttonCode[EVENT_DATA_EVENT_TYPE] == EVENT_TYPE_CHALLENGE) {
				leftEdge = ResourceManager.getAnimation(196631);
				rightEdge = ResourceManager.getAnimation(196632);
				lockedImage = ResourceManager.getAnimation(131365);	
			}
		} else {
			animation = null;
			leftEdge = ResourceManager.getAnimation(131378);
			rightEdge = ResourceManager.getAnimation(131379);
			lockedImage = ResourceManager.getAnimation(131365);			
		}

		// Calls changeButtonState directly, because setButtonState would do nothing here:
		// buttonState already defaults to BUTTON_IDLE (0).
		resetState();

		active = true;
		// -1 means no frame is waiting to be shown on the next return to idle.
		pendingFrame = -1;
	}

	/**
	 * Edge-drawn button with caller-chosen left and right sprites and no animation.
	 */
	public Button(int centerX, int centerY, int width, int height, int label, int leftGraphicID,
			int rightGraphicID, int eventID, int eventType) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;

		this.left = this.centerX - (this.width >> 1);
		this.top  = this.centerY - (this.height >> 1);

		if (label != -1) this.label = Toolkit.getText(label);
		else this.label = null;

		font = Game.smMenusFont;

		buttonCode[EVENT_DATA_EVENT_ID] = eventID;
		buttonCode[EVENT_DATA_EVENT_TYPE] = eventType;

		buttonCode[EVENT_DATA_EVENT_SWITCH] = 0;

		switchLabels = null;
		switchCount = 0;

		animation = null;
		
		leftEdge = ResourceManager.getAnimation(leftGraphicID);
		rightEdge = ResourceManager.getAnimation(rightGraphicID);
		lockedImage = ResourceManager.getAnimation(131365);
		
		resetState();

		active = true;
		pendingFrame = -1;
	}

	/**
	 * Like the two-edge constructor, plus a middle sprite tiled across the width in doDraw.
	 */
	public Button(int centerX, int centerY, int width, int height, int label, int leftGraphicID,
			int middleGraphicID, int rightGraphicID, int eventID, int eventType) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;

		this.left = this.centerX - (this.width >> 1);
		this.top  = this.centerY - (this.height >> 1);

		if (label != -1) this.label = Toolkit.getText(label);
		else this.label = null;

		font = Game.smMenusFont;

		buttonCode[EVENT_DATA_EVENT_ID] = eventID;
		buttonCode[EVENT_DATA_EVENT_TYPE] = eventType;

		buttonCode[EVENT_DATA_EVENT_SWITCH] = 0;

		switchLabels = null;
		switchCount = 0;

		animation = null;
		
		leftEdge = ResourceManager.getAnimation(leftGraphicID);
		rightEdge = ResourceManager.getAnimation(rightGraphicID);
		lockedImage = ResourceManager.getAnimation(131365);

		middleFill = ResourceManager.getAnimation(middleGraphicID);

		resetState();

		active = true;
		pendingFrame = -1;
	}

	/* dynamic label button */
	public Button(int centerX, int centerY, int width, int height, String label,
			int eventID, int eventType) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;

		this.left = this.centerX - (this.width >> 1);
		this.top  = this.centerY - (this.height >> 1);

		this.label = label;

		buttonCode[EVENT_DATA_EVENT_ID] = eventID;
		buttonCode[EVENT_DATA_EVENT_TYPE] = eventType;

		buttonCode[EVENT_DATA_EVENT_SWITCH] = 0;

		switchLabels = null;
		switchCount = 0;

		animation = null;
		leftEdge = ResourceManager.getAnimation(131378);
		rightEdge = ResourceManager.getAnimation(131379);
		lockedImage = ResourceManager.getAnimation(131365);

		resetState();

		active = true;
	}

	/* label switchable (off/on) button */
	public void setSwitchButton(int[] label, int defaultValue) {
		if (this.label != null) {
			switchCount = label.length;

			switchLabels = new String[switchCount];

			for (byte i = 0; i < switchCount; i++) {
				String[] params = new String[1];
				params[0] = Toolkit.getText(label[i]);
				switchLabels[i] = Toolkit.replaceParameters(this.label, params);
			}

			this.label = switchLabels[defaultValue];

			buttonCode[EVENT_DATA_EVENT_SWITCH] = defaultValue;
		}
	}

	/**
	 * Applies a state at once and picks its frame. Idle shows pendingFrame if one is set, else
	 * frame 0. Highlighted shows frame 1 when there is more than one frame. Transition in shows
	 * the last frame. Transition out shows frame 3 for confirm, else frame 2 when there are more
	 * than two frames. Selected keeps the current frame.
	 */
	public void changeButtonState(int buttonState) {

		this.buttonState = buttonState;

		if(this.buttonState == BUTTON_IDLE) {
			if (animation != null
					&& (buttonCode[EVENT_DATA_EVENT_ID] != EVENT_CONFIRM || animation
							.getCurrentFrameIndex() != CONFIRMATION_BUTTON_FRAME_RED)) {
				if (pendingFrame != -1) {
					animation.setAnimationFrame(pendingFrame);
					pendingFrame = -1;
				} else animation.setAnimationFrame(0);
			}
		} else if(this.buttonState == BUTTON_HIGHLIGHTED) {
			if (animation != null
					&& (buttonCode[EVENT_DATA_EVENT_ID] != EVENT_CONFIRM || animation
							.getCurrentFrameIndex() != CONFIRMATION_BUTTON_FRAME_RED) && animation.getFrameCount() > 1) {
				animation.setAnimationFrame(1);
			}
		} else if(this.buttonState == BUTTON_TRANSITION_IN) {
			if (animation != null) {
				animation.setAnimationFrame(animation.getFrameCount() - 1);
			}
		} else if(this.buttonState == BUTTON_TRANSITION_OUT) {
			if (animation != null) {
				if (buttonCode[EVENT_DATA_EVENT_ID] == EVENT_CONFIRM) {
					animation.setAnimationFrame(3);
				} else if (animation.getFrameCount() > 2) {
					animation.setAnimationFrame(2);
				}
			}
		}
		// Clearing here means a direct call also cancels any state queued earlier.
		pendingState = STATE_NONE;
	}

	/**
	 * Frees only the animation and switch sprite; the edge, middle and locked sprites are only
	 * dropped by unload.
	 */
	public void destroy() {
		if(animation != null) {
			animation.freeResources();
		}
		animation = null;

		if (switchSprite != null) {
			switchSprite.freeResources();
			switchSprite = null;
		}
	}

	/**
	 * Animation buttons draw centered; edge buttons show frame 0 when idle and frame 1 when
	 * highlighted, and keep their last frame in other states.
	 */
	public void doDraw(Graphics g) {

		if(animation != null) {
			animation.draw(g, this.centerX, this.centerY);
		} else {
			if (locked) {
				if (buttonState == BUTTON_IDLE) lockedImage.setAnimationFrame(0);
				else if (buttonState == BUTTON_HIGHLIGHTED) lockedImage.setAnimationFrame(1);
			} else {
				if (buttonState == BUTTON_IDLE) {
					leftEdge.setAnimationFrame(0);
					rightEdge.setAnimationFrame(0);
				}
				else if (buttonState == BUTTON_HIGHLIGHTED) {
					leftEdge.setAnimationFrame(1);
					rightEdge.setAnimationFrame(1);
				}
			}

			// Stays at top unless a middle fill exists, so two-part buttons draw their edges at
			// top. Example: top 100 and height 40 give 120 with a middle.
			int centerY = top;
			int frame;

			if (null != middleFill) {
				centerY += height >> 1;

				if(buttonState == BUTTON_IDLE) frame = 0;
				else frame = 1;

				middleFill.setAnimationFrame(frame);	

				for (int k = 0; k < width - middleFill.getWidth(); k += middleFill.getWidth()) {
					middleFill.draw(g, left + k, centerY);	
				}

				middleFill.draw(g, left + width - middleFill.getWidth(), centerY);		
			}

			if (locked) lockedImage.draw(g, left, centerY);
			else {
				leftEdge.draw(g, left, centerY);
				rightEdge.draw(g, left + width, centerY);		
			}
		}

		if (label != null) {

			// Top of the text, chosen so the glyphs sit vertically centered on centerY.
			int labelCenterY = this.centerY - (font.getHeight() >> 1);

			if(landscapeRotation) {

				// When turned, the button's height is the clip width for the text.
				font.drawStringClippedAndTurned(g, label, this.centerY,
						-this.centerX - (font.getHeight() >> 1) - 2, Graphics.HCENTER | Graphics.TOP, height);
			} else {
				// Edge-drawn and challenge buttons center their text at left + 60; other buttons
				// center it 20 pixels left of centerX.
				if (null != leftEdge) {
					font.drawStringClipped(g, label, left + 60, labelCenterY, Graphics.HCENTER | Graphics.TOP, width);
				} else {
					font.drawStringClipped(g, label, this.centerX - 20, labelCenterY,
							Graphics.HCENTER | Graphics.TOP, width);
				}
			}
		}
	}

	/**
	 * Needs an animation, plus leftEdge when highlighted and rightEdge when edge is true. leftEdge
	 * is drawn under the button and rightEdge over it, all at the center.
	 */
	public void drawChallengeButton(Graphics g, boolean edge) {
		if (animation.getCurrentFrameIndex() != idleFrame) animation.setAnimationFrame(idleFrame);

		if (buttonState == BUTTON_HIGHLIGHTED) {
			leftEdge.draw(g, centerX, centerY);
		}
		animation.draw(g, this.centerX, this.centerY);
		if (edge) {
			rightEdge.draw(g, centerX, centerY);
		}
	}

	/**
	 * Frame shown on the next change to idle, or -1 for none; setButtonFrame sets it.
	 */
	private int pendingFrame;

	/**
	 * -1 when the button has no animation.
	 */
	public int getButtonFrame() {
		return (animation != null) ? animation.getCurrentFrameIndex() : -1;
	}

	public int getButtonState() {
		return buttonState;
	}

	/**
	 * Built on first use from the layout at that moment and then cached, so a later setLayout does
	 * not move it.
	 */
	public CollisionBox getCollisionBox() {
		if (collisionBox == null) collisionBox = new CollisionBox(left, top, width, height, 0);
		return collisionBox;
	}

	public int getSwitchValue() {
		return buttonCode[EVENT_DATA_EVENT_SWITCH];
	}

	/**
	 * Confirm buttons need more than 3 frames, event ids from EVENT_BUILD_CHALLENGES_START (47) up
	 * never count, and other buttons need more than 2. Example: a 3-frame menu button counts, a
	 * 2-frame one does not.
	 */
	public boolean hasTransitionImages() {
		if (animation == null) return false;
		else {
			if (buttonCode[EVENT_DATA_EVENT_ID] == EVENT_CONFIRM) return animation.getFrameCount() > 3;
			else if (buttonCode[EVENT_DATA_EVENT_ID] >= EVENT_BUILD_CHALLENGES_START) return false;
			else return animation.getFrameCount() > 2;
		}
	}

	public boolean isButtonActive() {
		return active;
	}

	/**
	 * Applies any queued state first. When selected, it returns buttonCode itself and queues idle.
	 * The switch value is advanced after the array is taken, so the caller sees the new value.
	 * Example: switchCount 2 and value 1 give 2, which wraps to 0.
	 */
	public int[] logicUpdate(int iDeltaTime) {
		int[] event = null;

		if (pendingState != STATE_NONE) changeButtonState(pendingState);

		if(buttonState == BUTTON_SELECTED) {
			event = buttonCode;
			pendingState = BUTTON_IDLE;

			if(switchCount > 0) {
				buttonCode[EVENT_DATA_EVENT_SWITCH]++;

				if(buttonCode[EVENT_DATA_EVENT_SWITCH] >= switchCount)
					buttonCode[EVENT_DATA_EVENT_SWITCH] = 0;

				label = switchLabels[buttonCode[EVENT_DATA_EVENT_SWITCH]];
			}
		} else {
			// This branch comes first, so a constantly updated button never finishes a transition
			// here.
			if (graphicUpdateLogic == UPDATE_CONSTANTLY) {
				if (animation != null) animation.logicUpdate(iDeltaTime);				
			} else if(buttonState == BUTTON_TRANSITION_OUT) {
				if (animation != null && hasTransitionImages()) {
					if (animation.getElapsedTime() + iDeltaTime < animation.getAnimationLength()) {
						animation.logicUpdate(iDeltaTime);		
					} else {
						animation.setAnimationFrame(animation.getFrameCount() - 1);
						setButtonActivity(false);
					}
				} else {
					setButtonState(BUTTON_IDLE);
					setButtonActivity(false);
				}
			} else if(buttonState == BUTTON_TRANSITION_IN) {

				// Plays backwards by taking the delta off the elapsed time until it falls to 150
				// or below (2575 for confirm), then queues idle. Example: elapsed 250 and delta
				// 100 leave 150, which is not above 150, so the button goes idle.
				if (animation != null && hasTransitionImages()) {
					if (!isButtonActive()) {
						setButtonActivity(true);
					}

					int time = animation.getElapsedTime() - iDeltaTime;

					if (time > (buttonCode[EVENT_DATA_EVENT_ID] == EVENT_CONFIRM ? 2575 : 150)) {
						animation.setElapsedTime(time);
					} else {
						setButtonState(BUTTON_IDLE);
					}
				} else {
					setButtonActivity(true);
					setButtonState(BUTTON_IDLE);		
				}
			} else if (buttonCode[EVENT_DATA_EVENT_ID] == EVENT_CONFIRM && buttonState == BUTTON_IDLE && animation != null) {
				int preframe = animation.getCurrentFrameIndex();
				animation.logicUpdate(iDeltaTime);

				if (animation.getCurrentFrameIndex() != preframe) animation.setAnimationFrame(preframe);
			}
		}

		return event;
	}

	/**
	 * Ignored during transitions, where it returns false. Bounds are inclusive, so a width of 80
	 * covers 81 columns. A press inside highlights. A release inside selects only an already
	 * highlighted button and otherwise does nothing. Anything outside returns the button to idle.
	 * All of these changes are only queued.
	 */
	public boolean pointerEventOccurred(int xButtonPos, int yButtonPos, int buttonEventState) {

		boolean pointedWithinButtonArea = false;

		if (buttonState != BUTTON_TRANSITION_IN && buttonState != BUTTON_TRANSITION_OUT) {

			pointedWithinButtonArea = xButtonPos >= left && xButtonPos <= left + width && yButtonPos >= top && yButtonPos <= top + height;

			/* event state 1 = pointer released */
			if(buttonEventState != 1 && pointedWithinButtonArea) {
				if(buttonState != BUTTON_HIGHLIGHTED) setButtonState(BUTTON_HIGHLIGHTED);
			} else if(buttonEventState == 1 && pointedWithinButtonArea) {
				if(buttonState == BUTTON_HIGHLIGHTED) setButtonState(BUTTON_SELECTED);
			} else {
				if(buttonState != BUTTON_IDLE) setButtonState(BUTTON_IDLE);
			}
		}

		return pointedWithinButtonArea;
	}

	public void resetState() {
		changeButtonState(BUTTON_IDLE);
	}

	public void setButtonActivity(boolean flag) {
		this.active = flag;
	}

	/**
	 * Remembers the frame for the next change to idle; if the button is idle now, it also shows
	 * the frame and stores it as idleFrame. Does nothing without an animation.
	 */
	public void setButtonFrame(int frame) {
		if (animation != null) {
			pendingFrame = frame;
			if (buttonState == BUTTON_IDLE) {
				idleFrame = frame;
				animation.setAnimationFrame(frame);
			}
		}
	}

	/**
	 * Leaves state and frame as they are; doDraw uses the animation from then on.
	 */
	public void setButtonGraphic(int imageID) {
		animation = ResourceManager.getAnimation(imageID);
	}

	public void setButtonGraphicUpdateLogic(byte b) {
		graphicUpdateLogic = b;
	}

	public void setButtonLock(boolean b) {
		locked = b;
	}

	/**
	 * Does nothing when the requested state equals the current one; the pending state is not
	 * checked. A locked selection clears the queue, reactivates the button and asks for idle
	 * instead. With transition frames, a transition in is skipped while already idle and active,
	 * and a transition out is skipped while inactive.
	 */
	public void setButtonState(int buttonState) {

		if (this.buttonState != buttonState) {

			if(buttonState == BUTTON_SELECTED && locked) {
				pendingState = STATE_NONE;

				setButtonActivity(true);
				setButtonState(BUTTON_IDLE);
			} else {

				if(hasTransitionImages() == true) {

					if(buttonState == BUTTON_TRANSITION_IN) {
						if(this.buttonState == BUTTON_IDLE && isButtonActive())
							return;		
						pendingState = buttonState;
					} else if(buttonState == BUTTON_TRANSITION_OUT && !isButtonActive()) {
						return;
					} else pendingState = buttonState;
				} else pendingState = buttonState;

			}
		}
	}

	public void setLandscapeRotation(boolean b) {
		landscapeRotation = b;
	}

	/**
	 * Recomputes left and top the same way the constructors do.
	 */
	public void setLayout(int centerX, int centerY, int width, int height) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;

		this.left = this.centerX - (this.width >> 1);
		this.top  = this.centerY - (this.height >> 1);
	}

	/**
	 * Out-of-range values are ignored. With a switch sprite only the value changes; with switch
	 * labels the label changes too.
	 */
	public void setSwitchValue(int value) {

		if(switchSprite != null &&
				(value >= 0 && value < switchSprite.getAnimationCount()))
			buttonCode[EVENT_DATA_EVENT_SWITCH] = value;
		else if(switchSprite == null &&
				(switchLabels != null && (value >= 0 && value < switchLabels.length))) {
			this.label = switchLabels[value];
			buttonCode[EVENT_DATA_EVENT_SWITCH] = value;
		}
	}

	/**
	 * Drops references without freeing them; after this, the button cannot be updated or drawn,
	 * because buttonCode and the sprites are null.
	 */
	public void unload() {
		font = null;
		switchLabels = null;
		if (switchSprite != null) switchSprite = null;
		if (animation != null) animation = null;
		if (leftEdge != null) leftEdge = null;
		if (rightEdge != null) rightEdge = null;
		if (lockedImage != null) lockedImage = null;
		if (middleFill != null) middleFill = null;
		label = null;
		buttonCode = null;
		collisionBox = null;
	}
}

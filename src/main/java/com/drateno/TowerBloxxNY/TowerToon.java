/*
 * Animates one character that flies along a scripted curve toward a floor of the block stack, then
 * either plays a disappear animation, drifts off or, after a crash, simply stops. add or crash
 * starts a run by choosing a path row and resetting the timer. logicUpdate, called each frame with
 * elapsed milliseconds, turns the timer into a Catmull-Rom parameter and writes the screen offsets
 * and facing. doDraw renders the animation chosen by state and facing at those offsets. The static
 * cycleCounter is shared by every instance, so successive add calls on any toon rotate through the
 * four flight paths.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerToon {
	public static final int		TOON_STATE_NOT_ACTIVE			= 0;
	public static final int		TOON_STATE_FLYING				= 1;
	public static final int		TOON_STATE_REPEL				= 2;
	public static final int		TOON_STATE_DISAPPEAR			= 4;
	public static final int		TOON_STATE_CRASHING				= 5;
	public static final int		TOON_STATE_DRATENO				= 6;		// logo toon flying to stack
	public static final int		TOON_STATE_CNT					= 3;
	private static final int	CRASH_TIME						= 3000;
	// regular toon flying times
	private static final int	TOON_FLYING_DURATION_A			= 2000;
	private static final int	TOON_FLYING_DURATION_B			= TOON_FLYING_DURATION_A;
	private static final int	TOON_FLYING_DURATION_C			= 3000;
	private static final int	TOON_FLYING_DURATION_D			= TOON_FLYING_DURATION_C;
	private static int			cycleCounter					= 0;
	private int					offsetX;
	private int					offsetY;
	private int					state;
	/**
	 * Milliseconds since the run began; a negative value set through setTimer keeps doDraw from
	 * drawing until updates bring it back to zero.
	 */
	private int					timer;
	private int					velocityX;
	private int					velocityY;
	private int					targetX;
	private int					targetY;
	private int					landingFloor;
	/**
	 * Row of motionPaths and stateDurations: 0 to 3 for flights, 4 for a crash.
	 */
	private int					durationIndex;
	private int					animIndex;
	private SpriteObject[]		flyAnims;
	private SpriteObject		yodoAnim;
	private boolean				specialEnabled;
	private SpriteObject		disappearAnim;
	private SpriteObject[]		flippedFlyAnims;
	/**
	 * Parallel to flippedBodyAnimIds, so one animIndex selects the right- and left-facing variants
	 * of the same body.
	 */
	private static final int[]	bodyAnimIds			= { 131096, 131170, 131487, 131486 };
	private static final int[]	flippedBodyAnimIds	= { 196637, 196635, 196634, 196636 };
	// indices 0-3 are the flying paths, index 4 is the crash path
	private static final int[]	stateDurations		= { TOON_FLYING_DURATION_A, TOON_FLYING_DURATION_B, TOON_FLYING_DURATION_C, TOON_FLYING_DURATION_D, CRASH_TIME };
	// control points as x, y pairs in thousandths of the screen size
	// first point and last point are for catmullRom estimations
	private static final int[][] motionPaths = { { -1000, -1000, -500, 250, -250, 333, 0, 500, 333, 700 },
			{ 1000, -1000, 500, 250, 250, 333, 0, 500, -333, 700 },
			{ -1000, -166, -500, 0, 250, 333, 0, 500, -333, 700 },
			{ 1000, -166, 500, 0, -250, 333, 0, 500, 333, 700 },
			{ 0, -166, 0, 0, -250, 500, 250, 1000, -250, 1300 } };
	private boolean				facingFlipped;
	private SpriteObject		flippedYodoAnim;

	TowerToon() {
		specialEnabled = true;
		flyAnims = new SpriteObject[bodyAnimIds.length];
		flippedFlyAnims = new SpriteObject[bodyAnimIds.length];

		for (int i = bodyAnimIds.length - 1; i >= 0; i--) {
			flyAnims[i] = ResourceManager.getAnimation(bodyAnimIds[i]);
			flippedFlyAnims[i] = ResourceManager.getAnimation(flippedBodyAnimIds[i]);
		}

		yodoAnim = ResourceManager.getAnimation(131169);
		flippedYodoAnim = ResourceManager.getAnimation(131168);
		disappearAnim = ResourceManager.getAnimation(131179);

		setState(TOON_STATE_NOT_ACTIVE);
	}

	public void add(int floor, int targetX, int deviationPct) {
		facingFlipped = false;
		cycleCounter++;
		if (cycleCounter >= 4) {
			cycleCounter = 0;
		}
		this.targetX = targetX;
		// Fixed point with eight fraction bits: on a 320 pixel tall screen 320*2/3/10 is 21,
		// shifted to 5376, then the deviation is added and 2406 subtracted.
		this.targetY = ((Toolkit.getScreenHeight() * 2 / 3 / 10 << 8) + deviationPct);
		this.targetY -= 2406;

		// logicUpdate repels a plain flight once this value exceeds the stack top level it is
		// given.
		landingFloor = floor + 1;

		if (specialEnabled) {
			// Floors 0, 5, 10 and so on get the logo run, which the repel check in logicUpdate
			// never applies to.
			if (floor % 5 == 0) {
				setState(TOON_STATE_DRATENO);
			} else {
				setState(TOON_STATE_FLYING);
			}
		} else {
			setState(TOON_STATE_FLYING);
		}
		// Cleared here because setState resets the timer only for the disappear state.
		timer = 0;
		durationIndex = cycleCounter;
	}

	public void crash(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
		setState(TOON_STATE_CRASHING);
		timer = 0;
		durationIndex = 4;
	}

	public void doDraw(Graphics g, int x, int y, int blockStartX, int blockStartY) {
		if (getState() != TOON_STATE_NOT_ACTIVE) {
			// Offsets from the block origin are scaled by 10/256 into pixels; y is subtracted so a
			// larger targetY draws higher on screen.
			int targetDrawX = x + offsetX + (((targetX - blockStartX) * 10) >> 8);
			int targetDrawY = y + offsetY - (((targetY - blockStartY) * 10) >> 8);

			// flipped animations are used while moving left
			if (timer >= 0) {
				if (state == TOON_STATE_DISAPPEAR) {
					disappearAnim.draw(g, targetDrawX, targetDrawY, timer);
				} else {
					if (facingFlipped) {
						if (state == TOON_STATE_DRATENO) {
							flippedYodoAnim.draw(g, targetDrawX, targetDrawY, timer);
						} else {
							flippedFlyAnims[animIndex].draw(g, targetDrawX, targetDrawY, timer);
						}
					} else {
						if (state == TOON_STATE_DRATENO) {
							yodoAnim.draw(g, targetDrawX, targetDrawY, timer);
						} else {
							flyAnims[animIndex].draw(g, targetDrawX, targetDrawY, timer);
						}
					}
				}
			}
		}
	}

	public int getState() {
		return state;
	}

	public void logicUpdate(int deltaTime, int stackTopLevel, TowerBlock[] topMostBlocks) {
		if (state == TOON_STATE_NOT_ACTIVE) {
			return;
		}

		timer += deltaTime;
		// Only the right-facing body animation is stepped here; draw receives the timer for every
		// variant.
		flyAnims[animIndex].logicUpdate(deltaTime);

		if (state == TOON_STATE_DISAPPEAR) {
			if (timer >= disappearAnim.getAnimationLength()) {
				setState(TOON_STATE_NOT_ACTIVE);
			}
		} else if (state == TOON_STATE_FLYING || state == TOON_STATE_CRASHING || state == TOON_STATE_DRATENO) {
			int currentDuration = durationIndex;
			int floor = landingFloor;
			// Only plain flights are turned away; logo and crash runs keep following their path.
			if (state == TOON_STATE_FLYING && floor > stackTopLevel) {
				timer = 0; // restart the timer for the repel phase
				setState(TOON_STATE_REPEL);
				return;
			}
			if (timer >= stateDurations[currentDuration]) {
				if (state == TOON_STATE_CRASHING) {
					setState(TOON_STATE_NOT_ACTIVE);
				} else {
					setState(TOON_STATE_DISAPPEAR);
				}
			} else {
				// calculate and set position
				int param = ((timer * (motionPaths[currentDuration].length - 6) / 2) << 8) / stateDurations[currentDuration];
				// Index into topMostBlocks counted from the top entry: stack top 10 and landing
				// floor 9 give min(4, 9) - 1 = 3.
				int relativeFloor = Math.min(4, stackTopLevel - 1) - (stackTopLevel - floor);
				int controlOffset = 0;
				// assign to correct control points - segment
				while (param > 256) {
					controlOffset += 2;
					param -= 256;
				}

				// Falls back to no horizontal shift when the floor has no entry in topMostBlocks.
				int targetBlockX = relativeFloor >= topMostBlocks.length || relativeFloor < 0 ? 0 : topMostBlocks[relativeFloor].getX() * 10;// x value of the desired floor

				// Square and cube of param kept in the same eight-bit fixed point for the spline.
				int x2 = param * param >> 8;
				int x3 = x2 * param >> 8;
				int[] currentPathX = motionPaths[currentDuration];
				int width = Toolkit.getScreenWidth();
				int height = Toolkit.getScreenHeight();
				velocityX = offsetX;
				velocityY = offsetY;

				int prevoffsetx = offsetX;
				offsetX = Utils.catmullRom( (currentPathX[controlOffset] * width) / 1000,
						(currentPathX[controlOffset + 2] * width) / 1000, currentPathX[controlOffset + 4] * width / 1000,
						width * currentPathX[controlOffset + 6] / 1000, param, x2, x3 );
				offsetY = Utils.catmullRom( (currentPathX[controlOffset + 1] * height) / 1000,
						(currentPathX[controlOffset + 3] * height) / 1000,
						currentPathX[controlOffset + 5] * height / 1000,
						currentPathX[controlOffset + 7] * height / 1000, param, x2, x3 );

				// Pixels per second from the spline step alone, taken before the block offset is
				// added; needs a non-zero deltaTime.
				velocityX = ((offsetX - velocityX) * 1000) / deltaTime;
				velocityY = ((offsetY - velocityY) * 1000) / deltaTime;
				// In the second segment the toon slides toward the floor's block x in proportion
				// to param, reaching the full getX()*10 >> 8 at its end.
				if (controlOffset >= 2) {
					// add base x offset to currently calculated position
					offsetX += (targetBlockX * param >> 8) >> 8;
				}

				// set motion direction - (for viewport, flip direction compared to standard mathematical x-axis)
				if (prevoffsetx - offsetX < -1) {
					facingFlipped = false; // right
				} else if (prevoffsetx - offsetX > 1) {
					facingFlipped = true; // left
				}
			}
		} else if (state == TOON_STATE_REPEL) {
			// The timer was already advanced above, so it grows by twice deltaTime per update here
			// and 4000 is reached after about 2000 ms.
			timer += deltaTime;
			// update pos. using velocity
			offsetX += (velocityX * deltaTime) / 1000;
			// The horizontal speed from the last flight step is kept while the vertical drift is
			// fixed at 150 per second.
			velocityY = 150;
			offsetY += (velocityY * deltaTime) / 1000;
			if (timer > 4000) {
				setState(TOON_STATE_NOT_ACTIVE);
			}
		}
	}

	public void setState(int state) {
		// Each flight or crash picks a random body, shared by both facings; repel and inactive
		// leave animations untouched.
		if (state == TOON_STATE_FLYING || state == TOON_STATE_CRASHING) {
			animIndex = Utils.getRandom(bodyAnimIds.length);
			flyAnims[animIndex].setAnimation(0, -1, false);
		} else if (state == TOON_STATE_DRATENO) {
			yodoAnim.setAnimation(0, -1, false);
		} else if (state == TOON_STATE_DISAPPEAR) {
			disappearAnim.setAnimation(0, 1, false);
			timer = 0;
		}
		this.state = state;
	}

	public void setTimer(int time) {
		timer = time;
	}

	public void unload() {
		if (flyAnims != null) {
			for (int i = 0; i < flyAnims.length; ++i) {
				flyAnims[i] = null;
			}
			flyAnims = null;
		}
		if (flyAnims != null) {
			for (int i = 0; i < flyAnims.length; ++i) {
				flyAnims[i] = null;
			}
			flyAnims = null;
		}
		yodoAnim = null;
		flippedYodoAnim = null;

		disappearAnim = null;
	}
}

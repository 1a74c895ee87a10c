/*
 * Draws a horizontal ticker bar at a set y position that animates open, shows one line of text,
 * then animates closed. The state field drives it: negative constants mark opening, closing or
 * inactive, and zero or more counts milliseconds since the text appeared. logicUpdate advances
 * either the bar animation or that clock, and doDraw paints the bar and the text. Text that fits
 * is shown centred for a fixed time; wider text scrolls left. Either path ends in onTextFinished.
 * An open by text id while busy is queued and replayed once closing finishes.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class Tickers
{
	public static final int TICKER_OPENING = -1;
	public static final int TICKER_CLOSING = -2;
	public static final int TICKER_UNACTIVE = -3;

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_LOOP_UNTIL_PRESS_5 = 1;

	public static final int WHOLE_SCREEN = 0;
	public static final int LEFT_SCREEN = 1;
	public static final int RIGHT_SCREEN = 2;

	private String text;
	private int textWidth;
	private SpriteObject tickerAnimation;
	private ImageFont font;
	/**
	 * The >= 0 and < 0 tests elsewhere rely on all three sentinel constants being negative.
	 */
	private int state;
	private int tickerScreen;
	private int pendingType;
	private int pendingTextId;
	private int type;
	private boolean fitsOnScreen;
	private int tickerY;

	public Tickers(int tickerYPosition)
	{		
		tickerAnimation = ResourceManager.getAnimation(131335);
		tickerY = tickerYPosition;
		font = Game.smMenusFont;
		reset();
	}


	/**
	 * A normal ticker closes. Any other type sets the clock back to 0, so a centred text gets
	 * another 4000 ms and a scrolling text restarts from the right edge.
	 */
	private void onTextFinished() {
		if (type == TYPE_NORMAL) {
			close();
		} else {
			state = 0;
		}
	}

	public void close(){
		// Closing replays the opening animation backwards, and logicUpdate waits for it to finish.
		tickerAnimation.setReversedPlayback(true);
		tickerAnimation.setAnimation(0, 1, false);
		state = TICKER_CLOSING;
	}

	public void doDraw(Graphics g){
		// doDraw tickerul
		if (state != TICKER_UNACTIVE) {
			int centerX = Toolkit.getScreenWidth();
			Utils.drawLineWithSprite(g, tickerAnimation, 0, tickerY, centerX);			

			if(state >= 0) {
				if (fitsOnScreen) {
					// centerX holds the full screen width, so the text is centred at half of it.
					// Anchor 17 is HCENTER|TOP and 20 is LEFT|TOP.
					font.drawString(g, text, centerX / 2, tickerY - (font.getHeight() >> 1), 17);
				} else {
					// Scrolls at 45 px per second. For example, 2000 ms into the text on a 240 px
					// screen gives x = 240 - 90 = 150. The text is done once its right end passes
					// x = 0.
					int textTickerX = centerX - state * 45 / 1000;
					font.drawString(g,text,textTickerX, tickerY - (font.getHeight() >> 1), 20);
					if( textTickerX + textWidth < 0) {
						onTextFinished();
					}
				}
			}
		}
	}

	public int getState(){
		return state;
	}
	
	public int getTickerScreen() {
		return tickerScreen;
	}

	public int getType() {
		return type;
	}

	public void logicUpdate(int timeDelta){
		// update tickerul
		if (state != TICKER_UNACTIVE) {
			if(state < 0) {
				tickerAnimation.logicUpdate(timeDelta);
				if (tickerAnimation.isFinishedAnimation()) {
					if (state == TICKER_OPENING)
						state = 0;
					else {
						state = TICKER_UNACTIVE;
						// A value of -3 means nothing is queued. The state is set to inactive
						// first, so open takes its immediate branch.
						if (pendingTextId != -3 && pendingType != -3)
							open(pendingTextId, pendingType);
					}
				}
			}
			else {
				state += timeDelta;
				// Only text that fits ends on this timer. Scrolling text ends from doDraw, so it
				// advances only while it is drawn.
				if (fitsOnScreen && state >= 4000)
					onTextFinished();
			}
		}
	}

	public void open(int textIndex, int tickerType){
		// deschide tickerul
		if (state == TICKER_UNACTIVE) {
			pendingTextId = -3;
			pendingType = -3;
			state = TICKER_OPENING;
			tickerAnimation.setReversedPlayback(false);
			tickerAnimation.setAnimation(0, 1, false);
	
			text = Toolkit.getText(textIndex);
			textWidth = font.stringWidth(text);
			// Text narrower than 95% of the screen is centred. For example, on a 240 px screen the
			// limit is 228 px.
			if (textWidth < Toolkit.getScreenWidth() * 95 / 100)
				fitsOnScreen = true;
			else
				fitsOnScreen = false;
			type = tickerType;
		} else {
			pendingTextId = textIndex;
			pendingType = tickerType;
		}
	}

	/**
	 * Unlike the text-id overload, a call made while the ticker is busy is dropped, not queued.
	 */
	public void open(String text, int tickerType){
		// deschide tickerul
		if (state == TICKER_UNACTIVE) {
			pendingTextId = -3;
			pendingType = -3;
			state = TICKER_OPENING;
			tickerAnimation.setReversedPlayback(false);
			tickerAnimation.setAnimation(0, 1, false);
			this.text = text;
			textWidth = font.stringWidth(this.text);
			if (textWidth < Toolkit.getScreenWidth() * 95 / 100)
				fitsOnScreen = true;
			else
				fitsOnScreen = false;
			type = tickerType;
		}
	}

	public void reset(){
		state = TICKER_UNACTIVE;
		tickerScreen = WHOLE_SCREEN;
	}

	public void setTickerScreen(int screen) {
		tickerScreen = screen;
	}
	
	public void setTickerY(int y) {
		tickerY = y;
	}

	public void unload()
	{
		tickerAnimation = null;
		text = null;
		font = null;
	}
}

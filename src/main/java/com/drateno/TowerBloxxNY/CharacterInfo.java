/*
 * Shows a queue of character speech screens. A character sprite slides in, a framed text panel
 * appears, and the entry ends on a timer, a key or a tap, after which the character slides away
 * and the next entry is taken. Up to ten entries live in the parallel arrays texts, characterIds
 * and timers, with index 0 as the one on screen, and loadResources must run before any entry is
 * queued. logicUpdate drives slideProgress between 300 and 0 and dequeues entries, advanceQueue
 * starts the exit, and doDraw renders whichever stage is current.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class CharacterInfo
{
	private SpriteObject[] characterSprites; // anims

	private SpriteObject[] frameSprites; // anims

	private MenuObject infoMenu; // menus

	/**
	 * Slide position, from 0 (character fully in, panel shown) to 300; both the drawing position
	 * and the fade scale with it.
	 */
	private int slideProgress;

	/**
	 * True while progress falls toward 0 for the entrance, false while it rises to 300 for the
	 * exit.
	 */
	private boolean slidingOut;

	/**
	 * Computed once at class initialization, so it keeps the screen width from that moment.
	 */
	private static final int panelWidth = Toolkit.getScreenWidth() - 2 * 16;

	private int panelHeight;

	private int panelY;

	private static final int lineHeight = Toolkit.getScreenHeight() / 18;

	/**
	 * Text of each queued entry: null marks a free slot, and an empty string marks an entry with
	 * no panel.
	 */
	private String[] texts;

	private int[] characterIds;

	private boolean comingFromLeft;

	/**
	 * Display time of each entry; 0 means the entry waits for input instead of expiring.
	 */
	private int[] timers;

	private boolean hasText;

	private boolean activated;

	private int offsetX;

	private int offsetY;

	private int drawOffsetY;

	/**
	 * Extra downward shift of the character, applied when the space below its pivot is less than
	 * four title-font lines.
	 */
	private int extraOffset;

	private void advanceQueue()
	{
		// Acts only once the head entry is fully shown and untimed or expired, so input during a
		// slide is ignored.
		if (timers[0] == 0 && slideProgress == 0)
		{
			boolean isSameCharacter = characterIds[0] == characterIds[1];
			// If the next entry uses the same character, the queue shifts and the panel is rebuilt
			// in place without a slide. Otherwise, progress 1 starts the exit slide, which
			// logicUpdate finishes.
			if (isSameCharacter)
			{
				for (byte i = 1; i < texts.length; i++)
					moveQueueEntry(i, i - 1);
				initInfoScreen();
			}
			else
			{
				slideProgress = 1;
				slidingOut = false;
			}

			Game.smUpdateMusic = true;
		}
	}

	/**
	 * Moves one entry down and clears the source slot, which keeps the queue packed from index 0.
	 */
	private void moveQueueEntry(int from, int to)
	{
		texts[to] = texts[from];
		characterIds[to] = characterIds[from];
		timers[to] = timers[from];

		texts[from] = null;
		characterIds[from] = -1;
		timers[from] = 0;
	}

	private void initInfoScreen()
	{
		if (infoMenu == null)
		{
			infoMenu = new MenuObject();
		}

		drawOffsetY = 0;
		if (texts[0].equals(""))
		{
			hasText = false;
		}
		else
		{
			hasText = true;
		}

		infoMenu.setScreen(1, 1, 3);
		infoMenu.setImageFonts(Game.smTitleFont, Game.smSmallBlackFont, Game.smSmallBlackFont);
		infoMenu.setStyle(2);
		infoMenu.setItem(0, 1, texts[0], null, -1);

		extraOffset = 0;

		// Space left below the character's pivot. If it is under four title-font lines,
		// extraOffset makes up the difference; for example, 40 px left with 16 px lines gives an
		// offset of 64 - 40 = 24.
		panelHeight = Toolkit.getScreenHeight() - characterSprites[characterIds[0]].getPivotY();
		if (panelHeight < Game.smTitleFont.getHeight() * 4)
		{
			extraOffset = Game.smTitleFont.getHeight() * 4 - panelHeight;
		}

		panelHeight = infoMenu.getPreferredHeight(panelWidth, panelHeight);

		// Places the panel above the character sprite and the bottom frame piece, with a further
		// 120 pixel margin.
		panelY = Toolkit.getScreenHeight() - characterSprites[characterIds[0]].getHeight() - panelHeight - frameSprites[3].getHeight() - 120;

		infoMenu.setBounds(16, panelY, panelWidth, panelHeight);
		infoMenu.setVisible();

		activated = true;

	}

	public void changeCharacterCoordinates(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}

	public void doDraw(Graphics g)
	{

		if (infoMenu == null || isCharacterInfoScreenStackEmpty())
		{
			return;
		}

		int screenWidth = Toolkit.getScreenWidth();
		int screenHeight = Toolkit.getScreenHeight();
		int collisionWidth;

		// The backdrop fade follows the slide through 300 - slideProgress.
		Game.fadeToColor(0, (300 - slideProgress), 900, g);

		// The panel is drawn only when the character is fully in and the entry has text.
		if (slideProgress == 0)
		{
			if (hasText)
			{
				g.setColor(0xFFFFFF);
				collisionWidth = frameSprites[0].getCollisionBox(0).getWidth();

				g.fillRect(16, panelY, panelWidth, panelHeight);

				// Clips the edge tiles to the span between the corner pieces, so the last tile of
				// each loop cannot overdraw a corner.
				g.setClip(16 + collisionWidth, 0, panelWidth - 2 * collisionWidth, Toolkit.getScreenHeight());

				for (int x = 16; x < panelWidth + 16; x += frameSprites[1].getWidth())
				{
					frameSprites[1].draw(g, x, panelY);
					frameSprites[4].draw(g, x, panelY + panelHeight);
				}

				collisionWidth = frameSprites[0].getCollisionBox(0).getHeight();

				g.setClip(0, panelY + collisionWidth, Toolkit.getScreenWidth(), panelHeight + 2 - 2 * collisionWidth);

				for (int y = panelY; y < panelY + panelHeight; y += frameSprites[6].getHeight())
				{
					frameSprites[6].draw(g, 16, y);
					frameSprites[7].draw(g, panelWidth + 16, y);
				}

				g.setClip(0, 0, screenWidth, screenHeight);

				frameSprites[0].draw(g, 16, panelY);
				frameSprites[2].draw(g, panelWidth + 16, panelY);
				frameSprites[3].draw(g, 16, panelY + panelHeight);
				frameSprites[5].draw(g, panelWidth + 16, panelY + panelHeight);

				// The tail piece at the bottom centre is chosen by the side the character comes
				// from.
				if (comingFromLeft)
				{
					frameSprites[8].draw(g, panelWidth / 2 + 16, panelY + panelHeight);
				}
				else
				{
					frameSprites[9].draw(g, panelWidth / 2 + 16, panelY + panelHeight);
				}

				infoMenu.doDraw(g);
			}
		}

		int characterX;
		// With comingFromLeft, x runs from screenWidth at progress 0 to screenWidth plus the
		// sprite width at 300. Otherwise x runs from minus the width at 300 to 0 at progress 0;
		// for a 90 px sprite at progress 150, that gives -90 + 45 = -45.
		if (comingFromLeft)
		{
			characterX = screenWidth + slideProgress * characterSprites[characterIds[0]].getWidth() / 300;
		}
		else
		{

			characterX = -characterSprites[characterIds[0]].getWidth() + (300 - slideProgress) * characterSprites[characterIds[0]].getWidth() / 300;
		}

		characterSprites[characterIds[0]].draw(g, characterX + offsetX, screenHeight + offsetY + drawOffsetY + Tuner.CHARACTERS_OFFSET_Y[characterIds[0]] + extraOffset);
	}

	public boolean isCharacterInfoScreenActivated()
	{
		return activated && infoMenu != null;
	}

	public boolean isCharacterInfoScreenEnded()
	{
		return !isCharacterInfoScreenActivated() && isCharacterInfoScreenStackEmpty();
	}

	public boolean isCharacterInfoScreenStackEmpty()
	{
		return (texts[0] == null);
	}

	public boolean isCurrentCharacteInfoScreenTimerBased()
	{
		return isCharacterInfoScreenActivated() ? (timers[0] > 0) : false;
	}

	public void keyEventOccurred(int id, int state)
	{
		if (isCharacterInfoScreenActivated())
			infoMenu.keyEventOccurred(id, state);
	}

	public void loadResources()
	{
		characterSprites = new SpriteObject[Tuner.CHARACTERS_RID.length];

		for (int i = Tuner.CHARACTERS_RID.length - 1; i >= 0; --i)
		{
			characterSprites[i] = ResourceManager.getAnimation(Tuner.CHARACTERS_RID[i]);
		}

		frameSprites = new SpriteObject[10];

		frameSprites[0] = ResourceManager.getAnimation(131322);
		frameSprites[1] = ResourceManager.getAnimation(131315);
		frameSprites[2] = ResourceManager.getAnimation(131316);
		frameSprites[3] = ResourceManager.getAnimation(131320);
		frameSprites[4] = ResourceManager.getAnimation(131319);
		frameSprites[5] = ResourceManager.getAnimation(131318);
		frameSprites[6] = ResourceManager.getAnimation(131321);
		frameSprites[7] = ResourceManager.getAnimation(131317);
		frameSprites[8] = ResourceManager.getAnimation(131324);
		frameSprites[9] = ResourceManager.getAnimation(131323);

		texts = new String[10];
		characterIds = new int[10];
		timers = new int[10];

		for (byte i = 0; i < texts.length; i++)
		{
			texts[i] = null;
			characterIds[i] = -1;
			timers[i] = 0;
		}
	}

	public int logicUpdate(int timeElapsed)
	{
		if (isCharacterInfoScreenActivated())
		{
			// handles menu logic
			infoMenu.logicUpdate(timeElapsed);

			if (slideProgress > 0)
			{
				// This speed factor runs from -80 % at progress 0 to +20 % at 300 and eases the
				// motion: with 50 ms elapsed, the step is 60 at progress 300 and near 10 close to
				// 0. The max keeps each step at least 1, so every slide finishes.
				int logicDelta = (slideProgress * 100 / 300) - 80;

				if (slidingOut)
				{

					slideProgress -= Math.max(timeElapsed + timeElapsed * logicDelta / 100, 1);

					if (slideProgress <= 0)
					{
						slideProgress = 0;
					}
				}
				else
				{
					slideProgress += Math.max(timeElapsed + timeElapsed * logicDelta / 100, 1);

					// The exit is finished, so the head is dropped and later entries move down.
					// The method returns 2 if the queue is now empty; otherwise it sets the side
					// for the new head, and the next call re-initializes the screen because
					// activated is now false.
					if (slideProgress > 300)
					{
						activated = false;
						slideProgress = 300;

						texts[0] = null;
						characterIds[0] = -1;

						for (byte i = 1; i < texts.length; i++)
						{
							if (texts[i] != null)
							{
								moveQueueEntry(i, i - 1);
							}
							else
							{
								break;
							}

						}

						if (characterIds[0] == -1)
						{
							infoMenu = null;
							return 2;
						}

						if (Tuner.CHARACTERS_COMING_FROM[characterIds[0]] == 1)
						{
							comingFromLeft = true;
						}
						else
						{
							comingFromLeft = false;
						}
					}
				}
			}
			else if (timers[0] > 0)
			{
				// Timed entries count down only while fully shown.
				timers[0] -= timeElapsed;

				if (timers[0] <= 0)
				{
					timers[0] = 0;
					advanceQueue();
				}
			}
		}
		else if (!isCharacterInfoScreenStackEmpty())
		{
			// A queued entry with no active screen starts its entrance from 300.
			slideProgress = 300;
			slidingOut = true;
			initInfoScreen();
		}

		return -1;
	}

	public void pointerEventOccurred(int x, int y, int eventType)
	{
		if (isCharacterInfoScreenActivated())
		{
			if (eventType == 1)
			{
				advanceQueue();
			}

			infoMenu.pointerEventOccurred(x, y, eventType);
		}
	}

	public void setCharacterInfoScreen(String text, int characterId)
	{
		setCharacterInfoScreen(text, characterId, 0);
	}

	/**
	 * Appends the entry to the first free slot, and drops it if all ten slots are taken. A null
	 * text becomes an empty string, giving a character with no panel, and the side is set only for
	 * an entry that lands at the head.
	 */
	public void setCharacterInfoScreen(String text, int characterId, int timer)
	{
		for (int i = 0; i < texts.length; i++)
		{
			if (texts[i] == null)
			{
				if (text == null)
				{
					if (i == 0)
						hasText = false;
					text = "";
				}
				else if (i == 0)
				{
					hasText = true;
				}
				texts[i] = text;
				characterIds[i] = characterId;
				timers[i] = timer;

				if (i == 0)
				{
					if (Tuner.CHARACTERS_COMING_FROM[characterIds[0]] == 1)
					{
						comingFromLeft = true;
					}
					else
					{
						comingFromLeft = false;
					}
				}

				break;
			}
		}
	}

	/**
	 * Clears everything after the head and then calls advanceQueue. Because slot 1 now holds -1,
	 * the head takes the exit slide, but only if it is fully shown and not counting down.
	 */
	public void skipCharacterSession()
	{
		for (byte i = 1; i < texts.length; i++)
		{
			texts[i] = null;
			characterIds[i] = -1;
			timers[i] = 0;
		}

		advanceQueue();
	}

	/**
	 * Unlike unloadResources, this keeps the sprites and does not release the menu's screen; with
	 * infoMenu null, the screen reads as inactive.
	 */
	public void uninstallCharacterInfoScreen()
	{
		infoMenu = null;
		for (byte i = 0; i < texts.length; i++)
		{
			texts[i] = null;
			characterIds[i] = -1;
			timers[i] = 0;
		}
	}

	public void unloadResources()
	{
		if (frameSprites != null)
		{
			for (int i = 0; i < frameSprites.length; ++i)
			{
				frameSprites[i] = null;
			}
			frameSprites = null;
		}

		if (characterSprites != null)
		{
			for (int i = 0; i < characterSprites.length; ++i)
			{
				characterSprites[i] = null;
			}
			characterSprites = null;
		}

		if (infoMenu != null)
		{
			infoMenu.releaseScreen();
			infoMenu = null;
		}

		texts = null;
		characterIds = null;
		timers = null;
	}

	public void updateKeys(
			int keyId, int eventType /* bit flags */)
	{
		// Key 15 or event flag 0x10 advances the queue, and key 14 skips the rest of the session.
		if (keyId == 15 || (eventType & 0x10) != 0)
		{
			advanceQueue();
		}
		else if (keyId == 14)
		{
			skipCharacterSession();
		}

	}
}

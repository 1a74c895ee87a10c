/*
 * Runs one tower-building session: loads sprites and buttons in numbered steps, turns key and
 * pointer input into bit masks or forwards it to the open layer, advances one TowerLogic (or two,
 * in game type 7) each frame, and draws the towers with a HUD, pause panel, tickers and pop-ups.
 * logicUpdate is the hub: it branches on gameState (0 play, 1 game over, 2 pause, 3 tower
 * comparison) and returns an event code, -1 meaning nothing. changeGameState only records
 * nextGameState, and logicUpdate applies it at the end of its pass. The static game type, tower
 * type and challenge are set before loading and handed to the tower logics by
 * resetToLastCheckpoint.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class GameEngine
{
    /**
     * Codes returned by logicUpdate and getScoreCardEvent, which use the bare numbers: -1 nothing,
     * 3 back to menu, 4 back to area, 5 retry and 6 reset.
     */
    public static final int EVENT_NONE = -1;
    public static final int EVENT_PAUSED = 1;
    public static final int EVENT_COMPLETED = 2;
    public static final int EVENT_BACK_TO_MENU = 3;
    public static final int EVENT_BACK_TO_AREA = 4;
    public static final int EVENT_RETRY = 5;
    public static final int EVENT_RESET = 6;
    /**
     * Values for gameState and nextGameState; resetToLastCheckpoint puts -1 in gameState, and -1
     * in nextGameState means no change is waiting.
     */
    public static final int GS_NONE = -1;
    public static final int GS_GAME = 0;
    public static final int GS_GAME_OVER = 1;
    public static final int GS_PAUSE = 2;
    public static final int GS_TOWER_COMPARISON = 3;
    /**
     * Bits of keyMask and keyPressedMask, set in keyEventOccurred from toolkit game actions and
     * consumed in logicUpdate.
     */
    public static final int KEY_RIGHT_MASK = 2;
    public static final int KEY_LEFT_MASK = 1;
    public static final int KEY_UP_MASK = 4;
    public static final int KEY_DOWN_MASK = 8;
    public static final int KEY_ACTION_MASK = 16;
    public static final boolean USE_FPS = true;
    public static final boolean TEST_COOP_MODE_ON_EMU = false;
    public static final int TEST_COOP_MODE_ON_EMU_W = 425;
    public static final int TEST_COOP_MODE_ON_EMU_H = 302;
    /**
     * Session settings are static so they can be chosen before an engine is loaded;
     * resetToLastCheckpoint passes gameType, towerType and challenge to both tower logics.
     */
    private static int gameType;
    private static int towerType;
    private static int challenge;
    private static int renovationTowerH;
    private static int renovationTowerUpgrades;
    private static boolean multiplayerRace;
    /**
     * Sum of background draw times and the number of samples; drawFps shows their average and
     * clears both together with the frame counters.
     */
    public static int smTimeToDrawBackground;
    public static int smTimeToDrawBackgroundNumber;
    /**
     * Localised strings filled by loadTexts from fixed text ids.
     */
    public static String smChallengeFailed;
    public static String smChallengeComplete;
    public static String smStringTowerHeight;
    public static String smStringLongestCombo;
    public static String smStringCheckpoint;
    public static String smStringPopulation;
    public static String smStringResults;
    public static String smPlayer1;
    public static String smPlayer2;
    public static String smBonusHappyness;
    public static String smBonusTime;
    public static SpriteObject smFontClassic;
    /**
     * Pause panel pieces as drawDigits' neighbour drawPauseMenu uses them: 0 below the panel, 1
     * tiled down the middle, 2 at the top, 3 behind the title.
     */
    private static SpriteObject[] scoreCardSprites;
    /**
     * Set when the matching upsell tracker entry is sent, and checked first so the entry is not
     * sent again while the class stays loaded.
     */
    private static boolean quickUpsellShown = false;
    private static boolean coopUpsellShown = false;
    /**
     * Progression keys indexed by tutorial number; checkTutorial reads a key and clears it so each
     * tutorial is queued once.
     */
    public static final int[] TUTORIAL_GAME_PROGRESSION = {11, 9, 12, 10};
    /**
     * Tutorial waiting to open in the top ticker, -1 when none; static, so it survives unload and
     * load.
     */
    private static int pendingTutorial = -1;
    private static int twoPlayerTowerCount = 10;
    /**
     * Text for drawDigits, stored least significant character first; digitCount is the part in use
     * and never exceeds the 10 slots.
     */
    private char[] digitBuffer = new char[10];
    /**
     * The state that was current at the last changeGameState call, so leaving pause can go back to
     * the comparison.
     */
    private int lastGameState;
    private SpriteObject powerUpSprite;
    private SpriteObject baseSprite;
    private SpriteObject groundSprite;
    private SpriteObject[] floorSprites;
    private SpriteObject livesIcon;
    private SpriteObject populationIconLeft;
    private SpriteObject populationIconRight;
    private SpriteObject heightMarker;
    private SpriteObject timerSprite;
    private SpriteObject digitFont;
    /**
     * Milliseconds between 0 and 500: falls while power-ups can be used and rises otherwise;
     * getPowerUpIconX shifts the icon right by that fraction of its width, and it stops being
     * drawn at 500.
     */
    private int powerUpCooldown;
    /**
     * Advance per character in pixels, taken from the collision box of the digit font's first
     * frame.
     */
    private int digitWidth;
    private Button[] buttons;
    private MenuLayout layout;
    private String titleText;
    private Fireworks fireworks;
    /**
     * Where the last press landed that neither a button nor the power-up icon took.
     */
    private boolean pointerPressed;
    private int pressX;
    private int pressY;
    /**
     * keyMask holds keys currently down; keyPressedMask latches presses until logicUpdate consumes
     * them, so a tap that is released before the next frame still counts.
     */
    private int keyMask;
    private int keyPressedMask;
    /**
     * -1 when none; set from soft key events and pop-up state, and used to close the pop-up on an
     * action press.
     */
    private int lastSoftKey;
    private int gameState;
    private int nextGameState;
    /**
     * Time gathered for tickers, character info and the pop-up, which update only once 16 ms has
     * built up.
     */
    private int elapsedMs;
    /**
     * Rises to about 300 ms while paused to drive the fade; leaving pause with a positive value
     * sets it to -300.
     */
    private int fadeTimer;
    private boolean needsRedraw;
    private TowerLogic towerLogic;
    private TowerLogicMultiPlayer towerLogicMultiPlayer;
    /**
     * Off-screen images for the two halves of the two-player screen, each the full screen size,
     * created in load step 1 only for game type 7.
     */
    public DChocImage m2PlayersTempImage;
    public DChocImage m2PlayersTempImage2;
    /**
     * The open pop-up (achievements or score card) or null; while set, key and pointer input go to
     * it instead of the game.
     */
    private MyTextBox popUpBox;
    /**
     * Set when initScoreCard starts the fireworks and builds a score card; getScoreCardEvent uses
     * it to pick an event when the card closes without a button.
     */
    private boolean scoreCardShown;
    /**
     * Milliseconds to wait after game over before the score card opens; resetToLastCheckpoint sets
     * it to 1500.
     */
    private int resetDelay;
    private SpriteObject introSprite;
    private Tickers topTickers;
    private Tickers bottomTickers;
    private CharacterInfo characterInfo;
    private TowerComparison towerComparison;
    /**
     * Passed to TowerComparison.init only during load step 0.
     */
    private int comparisonIndex;
    private String pendingText;
    private int pendingCode;
    /**
     * Vertical shift of the pause button, timer and lives, 70 pixels by default.
     */
    private int hudOffsetY;
    private int fpsTimer;
    private int frameCount;
    private int digitCount = 0;

    /**
     * Only fields whose start value is not zero are set here; logics, sprites and buttons come
     * from load.
     */
    public GameEngine()
    {
        this.lastSoftKey = -1;
        this.pendingCode = -1;
        this.hudOffsetY = 70;
    }

    // Works out the event to return once the score card pop-up has been closed.
    private int getScoreCardEvent()
    {
        int event;
        // The left button restarts the run (back to state 0 and reset, which also clears
        // progression value 1) unless it is a share button, which starts a share thread; both give
        // -1.
        if (popUpBox.LeftPressed())
        {
            if (popUpBox.isShareButton())
            {
                new GameEngineShareThread(this).start();
                event = -1;
            }
            else
            {
                changeGameState(0);
                reset();
                event = -1;
            }
        }
        else if (popUpBox.RightPressed())
        {
            // The right button leaves: 4 for a challenge (type 5) not entered from the main menu,
            // 3 otherwise, and -1 when it is a share button.
            event = popUpBox.isShareButton() ? -1 : getGameType() == 5 && !Game.smComingFromMainMenu ? 4 : 3;
        }
        else
        {
            // Closed with no button, for example by timeout: after a score card, types 0 and 8 go
            // back to the area, type 1 to the menu and type 5 by where it was started; every other
            // case gives -1.
            if (scoreCardShown)
            {
                int currentGameType = getGameType();
                if (currentGameType == 0 || currentGameType == 8)
                {
                    return 4;
                }
                if (currentGameType == 5)
                {
                    return Game.smComingFromMainMenu ? 3 : 4;
                }
                if (currentGameType == 1)
                {
                    return 3;
                }
            }
            event = -1;
        }
        return event;
    }

    private void formatNumber(int value)
    {
        // Always writes at least one digit, so 0 shows as "0"; a negative value is shown as 0.
        digitCount = 0;
        appendDigits(value, 1);
    }

    // Fills the digit buffer with "first<separator>second"; digits are stored in reverse order.
    private void formatNumberPair(int first, char separator, int second)
    {
        digitCount = 0;
        // Second goes in first because the buffer is reversed, padded to two digits. Example:
        // formatNumberPair(1, ':', 5) stores '5','0',':','1', drawn as "1:05".
        appendDigits(second, 2);
        // The separator is dropped if the second number has already filled the buffer.
        if (digitCount < digitBuffer.length)
        {
            digitBuffer[digitCount++] = separator;
        }
        appendDigits(first, 1);
    }

    /**
     * Draws only while paused: fades the screen by fadeTimer, tiles piece 1 down the panel,
     * restores the full-screen clip, then draws the top, bottom and title pieces, the title and
     * the active buttons from index 1, leaving index 0 (the in-game pause button) out.
     */
    private void drawPauseMenu(Graphics graphics)
    {
        if (gameState == 2)
        {
            Game.fadeToColor(0, fadeTimer, 900, graphics);
            // Layout rows give x, y, width and height in columns 0 to 3. The clip starts one
            // top-piece height below the panel top and is two of those heights shorter, so the
            // tiled rows never cover the top and bottom pieces.
            graphics.setClip(layout.getLayoutCoordinate(0, 0), layout.getLayoutCoordinate(0, 1) + scoreCardSprites[2].getHeight(),
                    layout.getLayoutCoordinate(0, 2), layout.getLayoutCoordinate(0, 3) - (scoreCardSprites[2].getHeight() << 1));
            for (int rowY = layout.getLayoutCoordinate(0, 1); rowY
                    < layout.getLayoutCoordinate(0, 1) + layout.getLayoutCoordinate(0, 3); rowY += scoreCardSprites[1].getHeight())
            {
                scoreCardSprites[1].draw(graphics, layout.getLayoutCoordinate(0, 4), rowY);
            }
            graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
            scoreCardSprites[2].draw(graphics, layout.getLayoutCoordinate(0, 4), layout.getLayoutCoordinate(0, 1));
            scoreCardSprites[0].draw(graphics, layout.getLayoutCoordinate(0, 4), layout.getLayoutCoordinate(0, 1) + layout.getLayoutCoordinate(0, 3));
            scoreCardSprites[3].draw(graphics, layout.getLayoutCoordinate(2, 4), layout.getLayoutCoordinate(2, 5));
            Game.smTitleFont.drawStringClipped(graphics, titleText, layout.getLayoutCoordinate(2, 4),
                    layout.getLayoutCoordinate(2, 5) - (Game.smTitleFont.getHeight() >> 1), 17, layout.getLayoutCoordinate(2, 2));
            for (byte index = 1; index < buttons.length; index++)
            {
                if (buttons[index].isButtonActive())
                {
                    buttons[index].doDraw(graphics);
                }
            }
        }
    }

    /**
     * Two-player HUD for one half, drawn into that half's image: player 0 also places and draws
     * the pause button, and both draw the ground with their tower height. Nothing is drawn while
     * paused.
     */
    private void drawPlayerHud(Graphics graphics, int player)
    {
        if (gameState != 2)
        {
            switch (player)
            {
                case 0:
                    {
                        int buttonX;
                        int buttonY;
                        if (getGameType() == 7)
                        {
                            buttonY = Toolkit.getScreenWidth() - 102;
                            buttonX = 30;
                        }
                        else
                        {
                            buttonX = 290;
                            buttonY = 0;
                        }
                        if (buttons[0].isButtonActive())
                        {
                            Button button = buttons[0];
                            // 25 is added after the base is chosen, giving y 25 in one-player
                            // layout and screenWidth - 77 in two-player.
                            buttonY += 25;
                            button.setLayout(buttonX, buttonY, 58, 56);
                            buttons[0].doDraw(graphics);
                        }
                        drawTowerHeight(graphics, -1, towerLogic.getTowerHeight(), 0);
                        break;
                    }
                case 1:
                    drawTowerHeight(graphics, -1, towerLogicMultiPlayer.getTowerHeight(), 0);
                    break;
                default:
                    break;
            }
        }
    }

    // Draws the digit buffer with the sprite font; anchor bits: 0x10 bottom, 8 right, 1 centre.
    private void drawDigits(Graphics graphics, int x, int y, int anchor)
    {
        int step = digitWidth;
        int totalWidth = digitCount * step;
        // Every call in this class sets bit 0x10 (anchors 17, 20 and 24), which moves the text
        // down by one glyph height.
        int drawY = (anchor & 0x10) != 0 ? digitFont.getFrameHeight(0) + y : y;
        if ((anchor & 8) != 0)
        {
            x -= totalWidth;
        }
        // Bit 1 centres on x: the same 30 px text at x 100 starts at 85.
        int drawX = (anchor & 1) != 0 ? x - (totalWidth >> 1) : x;
        // Walks the buffer backwards so the most significant character, stored last, is drawn
        // first.
        for (int index = digitCount - 1; index >= 0; index--)
        {
            SpriteObject font = digitFont;
            char c = digitBuffer[index];
            int frame;
            // '/' uses frame 10, 'x' frame 11, ':' frame 12, a digit its own value; any other
            // character falls back to frame 11.
            switch (c)
            {
                case '/':
                    frame = 10;
                    break;
                case ':':
                    frame = 12;
                    break;
                case 'x':
                    frame = 11;
                    break;
                default:
                    frame = c - 48;
                    if (frame >= 0 && frame <= 9)
                    {
                        break;
                    }
                    frame = 11;
                    break;
            }
            font.setAnimationFrame(frame);
            digitFont.draw(graphics, drawX, drawY);
            drawX += step;
        }
    }

    /**
     * Returns true only for a press (event type 0) whose game action is 12, the action also mapped
     * to the action-key bit, and stores soft key 1 in lastSoftKey when the toolkit reports one.
     */
    private boolean handleSoftKey(int keyCode, int eventType)
    {
        boolean handled;
        if (eventType == 0 && Toolkit.getToolkitGameAction(keyCode) == 12)
        {
            if (Toolkit.getSoftKey(1) != -1)
            {
                lastSoftKey = Toolkit.getSoftKey(1);
            }
            handled = true;
        }
        else
        {
            handled = false;
        }
        return handled;
    }

    /**
     * Drops held, latched and soft keys so input from before a state change does not carry into
     * the new state.
     */
    private void resetKeys()
    {
        lastSoftKey = -1;
        keyMask = 0;
        keyPressedMask = 0;
    }

    /**
     * Appends value least significant digit first, padding with zeros up to minDigits and stopping
     * when the buffer is full. Example: 7 with minDigits 2 appends '7','0'; 0 with minDigits 1
     * appends one '0'; a negative value is treated as 0.
     */
    private void appendDigits(int value, int minDigits)
    {
        int remaining = value < 0 ? 0 : value;
        for (int written = 0; digitCount < digitBuffer.length && (remaining > 0 || written < minDigits); written++)
        {
            digitBuffer[digitCount] = (char) (remaining % 10 + 48);
            remaining /= 10;
            digitCount++;
        }
    }

    /**
     * Draws the ground alone for floorType -1; otherwise the base with height floors stacked
     * upward. Then the height marker is drawn with the height, or "height/target", written on it.
     */
    private void drawTowerHeight(Graphics graphics, int floorType, int height, int target)
    {
        boolean isMultiPlayer = getGameType() == 7;
        if (isMultiPlayer)
        {
            graphics.getClipWidth();
        }
        else
        {
            Toolkit.getScreenWidth();
        }
        // In two-player the bottom is the clip height of the half image being drawn, otherwise the
        // screen height.
        int areaHeight;
        if (isMultiPlayer)
        {
            areaHeight = graphics.getClipHeight();
        }
        else
        {
            areaHeight = Toolkit.getScreenHeight();
        }
        if (floorType == -1)
        {
            groundSprite.draw(graphics, 0, areaHeight);
        }
        else
        {
            baseSprite.draw(graphics, 0, areaHeight);
            baseSprite.getPivotY();
            int floorY = baseSprite.getCollisionBox(0).getY() + areaHeight;
            int floorHeight = floorSprites[floorType].getCollisionBox(0).getHeight();
            int floor = 0;
            // The first floor uses frame 0, the floor at index TOWER_HEIGHTS[floorType] - 1 frame
            // 2 and every other floor frame 1; each floor is drawn floorHeight pixels above the
            // one before.
            while (floor < height)
            {
                if (floor == 0)
                {
                    floorSprites[floorType].setAnimationFrame(0);
                }
                else if (floor == Tuner.TOWER_HEIGHTS[floorType] - 1)
                {
                    floorSprites[floorType].setAnimationFrame(2);
                }
                else
                {
                    floorSprites[floorType].setAnimationFrame(1);
                }
                floorSprites[floorType].draw(graphics, 0, floorY);
                floor++;
                floorY -= floorHeight;
            }
        }
        // A positive target shows "height/target" with the target padded to two digits; zero or
        // less shows the height alone.
        if (target > 0)
        {
            formatNumberPair(height, '/', target);
        }
        else
        {
            formatNumber(height);
        }
        // Pushes the marker right so the text fits: text width plus one glyph, minus the part of
        // the marker right of its pivot, never below 0.
        int markerX = Math.max(0, getDigitsWidth() + digitWidth - (heightMarker.getWidth() - heightMarker.getPivotX()));
        heightMarker.draw(graphics, markerX, areaHeight);
        drawDigits(graphics, markerX + (heightMarker.getWidth() - heightMarker.getPivotX()) >> 1,
                areaHeight - heightMarker.getPivotY() + heightMarker.getHeight() / 2 - Game.smMenusFont.getHeight() / 2 - 2, 17);
    }

    private int getDigitsWidth()
    {
        return digitCount * digitWidth;
    }

    /**
     * Queues a tutorial once: when its progression flag is 1 the flag is cleared and the index
     * stored in pendingTutorial, which logicUpdate opens when no pop-up or character screen is
     * showing. Tutorial 1 is skipped in game type 2, and tutorial must be 0 to 3.
     */
    public static void checkTutorial(int tutorial)
    {
        if ((tutorial != 1 || getGameType() != 2) && GameProgression.getInstance().getValue(TUTORIAL_GAME_PROGRESSION[tutorial]) == 1)
        {
            GameProgression.getInstance().setValue(TUTORIAL_GAME_PROGRESSION[tutorial], 0);
            pendingTutorial = tutorial;
        }
    }

    public static int get2PlayerTowerCount()
    {
        return twoPlayerTowerCount;
    }

    public static int getChallenge()
    {
        return challenge;
    }

    public static int getGameType()
    {
        return gameType;
    }

    public static int getRenovationTowerH()
    {
        return renovationTowerH;
    }

    public static int getRenovationTowerUpgrades()
    {
        return renovationTowerUpgrades;
    }

    public static int getTowerType()
    {
        return towerType;
    }

    public static void set2PlayerTowerCount(int count)
    {
        twoPlayerTowerCount = count;
    }

    /**
     * Also sets the tower type from column 5 of the challenge row; index must be a valid row of
     * CHALLENGE_ARRAY.
     */
    public static void setChallenge(int index)
    {
        Debugger.verbose("*************************************************");
        Debugger.verbose("setChallenge " + index);
        challenge = index;
        setTowerType(Tuner.CHALLENGE_ARRAY[index][5]);
    }

    /**
     * Clears the came-from-main-menu flag and, for every type but 0, sets the tower type back to
     * 0, so setTowerType or setChallenge has to come after this call to keep its value.
     */
    public static void setGameType(int type)
    {
        Game.smComingFromMainMenu = false;
        gameType = type;
        if (type != 0)
        {
            towerType = 0;
        }
    }

    public static void setMultiplayerRace(boolean race)
    {
        multiplayerRace = race;
    }

    public static void setTowerParamsRenovation(int height, int upgrades)
    {
        renovationTowerH = height;
        renovationTowerUpgrades = upgrades;
    }

    public static void setTowerType(int type)
    {
        towerType = type;
    }

    /**
     * Only records the request and flags a music update; logicUpdate applies nextGameState at the
     * end of its pass, so gameState keeps its old value for the rest of the current frame.
     */
    public void changeGameState(int newState)
    {
        // Leaving the pause menu returns to the tower comparison if that was open before it.
        int state = gameState == 2 && newState != 2 && lastGameState == 3 ? 3 : newState;
        // Example: pausing from comparison stores lastGameState 3, so a later request for state 0
        // from pause becomes 3.
        lastGameState = gameState;
        nextGameState = state;
        Game.smUpdateMusic = true;
    }

    /**
     * Used when play resumes: clears key state, forces a redraw and resets the MIDlet timer.
     */
    public void continueGame()
    {
        resetKeys();
        needsRedraw = true;
        DChocMIDlet.getInstance().resetTimer();
    }

    /**
     * Type 7 draws each player's tower, HUD and combo into its own image and then blits both;
     * otherwise one tower is drawn with a HUD chosen by the logic's game type. Overlays follow in
     * order: fireworks, tickers, character info, pop-up, profiler report, pause panel and, when
     * not lite, the comparison.
     */
    public void doDraw(Graphics graphics)
    {
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        boolean isMultiPlayer = getGameType() == 7;
        if (isMultiPlayer)
        {
            Graphics secondGraphics = m2PlayersTempImage2.getGraphics();
            secondGraphics.setColor(16169866);
            towerLogicMultiPlayer.doDraw(secondGraphics, 0);
            drawPlayerHud(secondGraphics, 1);
            towerLogicMultiPlayer.drawComboHud(secondGraphics);
            Graphics firstGraphics = m2PlayersTempImage.getGraphics();
            firstGraphics.setColor(16135562);
            towerLogic.doDraw(firstGraphics, 0);
            drawPlayerHud(firstGraphics, 0);
            towerLogic.drawComboHud(firstGraphics);
            IRenderingPlatform renderingPlatform = Toolkit.getRenderingPlatform();
            renderingPlatform.setGraphicsContext(graphics);
            renderingPlatform.drawImage(m2PlayersTempImage, 0, 0, 4, 20);
            // The second image is placed at the first image's width minus one sixth, for example
            // 300 for a 360 px image.
            renderingPlatform.drawImage(m2PlayersTempImage2, 0,
                    m2PlayersTempImage.getWidth() - m2PlayersTempImage.getWidth() / 6, 4, 20);
        }
        else
        {
            draw1PlayerMode(graphics);
            if (gameState != 2)
            {
                boolean rotated = getGameType() == 7;
                int rightX;
                if (rotated)
                {
                    rightX = Toolkit.getScreenHeight() / 2;
                }
                else
                {
                    rightX = Toolkit.getScreenWidth();
                }
                int bottomY;
                if (rotated)
                {
                    bottomY = Toolkit.getScreenWidth();
                }
                else
                {
                    bottomY = Toolkit.getScreenHeight();
                }
                int currentTowerType = towerLogic.getTowerType();
                int currentHeight = towerLogic.getTowerHeight();
                int logicGameType = towerLogic.getGameType();
                // Pause button at 58 px from the right edge and y 8 + 25 + hudOffsetY, which is
                // 103 with the default offset of 70.
                int buttonX = Toolkit.getScreenWidth() - 58;
                int buttonY;
                if (getGameType() == 7)
                {
                    buttonY = Toolkit.getScreenWidth() - 150;
                    buttonX = 30;
                }
                else
                {
                    buttonY = 8;
                }
                if (buttons[0].isButtonActive())
                {
                    Button button = buttons[0];
                    buttonY += 25;
                    button.setLayout(buttonX, buttonY + hudOffsetY, 58, 56);
                    buttons[0].doDraw(graphics);
                }
                boolean showPopulation;
                boolean showPowerUp;
                boolean showTimer;
                boolean showLives;
                // Logic type 0 shows the stacked floors with lives, power-up and population; types
                // 1 and 6 the ground height with the same three; type 7 the ground height and
                // timer; types 2, 5 and 8 the timer plus challenge values; any other type lives,
                // power-up and population without a height.
                if (logicGameType == 0)
                {
                    drawTowerHeight(graphics, currentTowerType, currentHeight, 0);
                    showPopulation = true;
                    showPowerUp = true;
                    showTimer = false;
                    showLives = true;
                }
                else if (logicGameType != 1 && logicGameType != 6)
                {
                    if (logicGameType == 7)
                    {
                        drawTowerHeight(graphics, -1, currentHeight, 0);
                        showPopulation = false;
                        showPowerUp = false;
                        showLives = false;
                        showTimer = true;
                    }
                    else if (logicGameType != 2 && logicGameType != 5 && logicGameType != 8)
                    {
                        showPopulation = true;
                        showPowerUp = true;
                        showTimer = false;
                        showLives = true;
                    }
                    else
                    {
                        // The height target is challenge value 1. Type 5 shows height only with a
                        // positive target and population only with a positive challenge value 2;
                        // type 8 shows population and no height; type 2 height and no population.
                        int heightTarget = towerLogic.getChallengeValue(1);
                        boolean showHeight;
                        if (logicGameType == 5)
                        {
                            showHeight = heightTarget > 0;
                            showPopulation = towerLogic.getChallengeValue(2) > 0;
                            // Renovation mode swaps population for perfect blocks over the target
                            // plus one: 3 blocks with target 4 show "3/05".
                            if (towerLogic.isRenovationMode())
                            {
                                showPopulation = false;
                                formatNumberPair(towerLogic.renovationGetPerfectBlocks(), '/',
                                        towerLogic.renovationGetChallengeTargetPerfectBlocks() + 1);
                                int digitsWidth = getDigitsWidth();
                                populationIconLeft.draw(graphics, rightX - digitsWidth - 5, bottomY);
                                populationIconRight.draw(graphics, rightX, bottomY);
                                drawDigits(graphics, rightX - 5,
                                        bottomY - populationIconLeft.getPivotY() + populationIconLeft.getHeight() / 2 - digitFont.getFrameHeight(0) / 2 - 2,
                                        24);
                            }
                        }
                        else if (logicGameType == 8)
                        {
                            showPopulation = true;
                            showHeight = false;
                        }
                        else
                        {
                            showPopulation = false;
                            showHeight = true;
                        }
                        if (showHeight)
                        {
                            drawTowerHeight(graphics, -1, currentHeight, heightTarget);
                        }
                        showPowerUp = false;
                        showTimer = true;
                        showLives = false;
                    }
                }
                else
                {
                    drawTowerHeight(graphics, -1, currentHeight, 0);
                    showPopulation = true;
                    showPowerUp = true;
                    showTimer = false;
                    showLives = true;
                }
                if (showTimer)
                {
                    int timeLeft = towerLogic.getTimeLeft();
                    // The timer text is centred vertically using the lives icon's metrics, since
                    // both sit at x 10 and y hudOffsetY.
                    int textY = -livesIcon.getPivotY() + (livesIcon.getHeight() + livesIcon.getPivotY() - digitFont.getFrameHeight(0) >> 1) + hudOffsetY;
                    timerSprite.draw(graphics, 10, hudOffsetY);
                    // Milliseconds become minutes and seconds: 95000 shows "1:35", 65000 shows
                    // "1:05".
                    formatNumberPair(timeLeft / 1000 / 60, ':', timeLeft / 1000 % 60);
                    drawDigits(graphics, 10, textY, 20);
                }
                if (showLives)
                {
                    formatNumber(towerLogic.getLives());
                    int digitsWidth = getDigitsWidth();
                    // Without a lives icon the count is written in the menu font inside a framed
                    // white box at the right edge.
                    if (livesIcon != null)
                    {
                        livesIcon.draw(graphics, 10, hudOffsetY);
                        drawDigits(graphics, digitsWidth + 10,
                                -livesIcon.getPivotY() + (livesIcon.getHeight() + livesIcon.getPivotY() - digitFont.getFrameHeight(0) >> 1) + hudOffsetY, 24);
                    }
                    else
                    {
                        graphics.setColor(1138336);
                        graphics.drawRect(rightX - digitsWidth * 3 / 2, 0, digitsWidth * 3 / 2, Game.smMenusFont.getHeight() * 3 / 2);
                        graphics.setColor(16777215);
                        graphics.fillRect(rightX - digitsWidth * 3 / 2 + 1, 1, digitsWidth * 3 / 2, Game.smMenusFont.getHeight() * 3 / 2 - 1);
                        Game.smMenusFont.drawString(graphics, "" + towerLogic.getLives(), rightX - digitsWidth / 4,
                                Game.smMenusFont.getHeight() / 4, 24);
                    }
                }
                if (showPopulation)
                {
                    int populationTarget = towerLogic.getChallengeValue(2);
                    int textX = rightX - 5;
                    // Outside games entered from the main menu, tower type 2 shows happiness;
                    // otherwise population, as "population/target" when challenge value 2 is
                    // positive.
                    if (!Game.smComingFromMainMenu && towerLogic.getTowerType() == 2)
                    {
                        formatNumber(towerLogic.getHappyness());
                    }
                    else if (populationTarget > 0)
                    {
                        formatNumberPair(towerLogic.getPopulation(), '/', populationTarget);
                    }
                    else
                    {
                        formatNumber(towerLogic.getPopulation());
                    }
                    int digitsWidth = getDigitsWidth();
                    populationIconLeft.draw(graphics, rightX - digitsWidth, bottomY);
                    populationIconRight.draw(graphics, rightX, bottomY);
                    drawDigits(graphics, textX, bottomY - populationIconLeft.getPivotY() + populationIconLeft.getHeight() / 2 - digitFont.getFrameHeight(0) / 2 - 2, 24);
                }
                // The icon keeps being drawn while it slides out, until the cooldown reaches 500.
                if (showPowerUp && (towerLogic.canUsePowerUps() || powerUpCooldown < 500))
                {
                    powerUpSprite.draw(graphics, getPowerUpIconX(), bottomY / 2);
                    // 'x' is stored first, so the reversed drawing puts it after the count: 3
                    // power-ups draw as "3x".
                    digitCount = 0;
                    digitBuffer[digitCount++] = 'x';
                    appendDigits(towerLogic.getPowerUpNumber(), 1);
                    drawDigits(graphics, getPowerUpIconX() - powerUpSprite.getPivotX() / 2, bottomY / 2 - (digitFont.getHeight() >> 1) + 2, 17);
                }
            }
            towerLogic.drawComboHud(graphics);
        }
        // In two-player, fireworks show only at game over, each ticker draws into its player's
        // image, and the pop-up is clipped with the screen width and height swapped.
        if (isMultiPlayer)
        {
            if (gameState == 1 && fireworks != null)
            {
                fireworks.doDraw(graphics);
            }
            topTickers.doDraw(m2PlayersTempImage.getGraphics());
            bottomTickers.doDraw(m2PlayersTempImage2.getGraphics());
            characterInfo.doDraw(m2PlayersTempImage.getGraphics());
            if (popUpBox != null)
            {
                graphics.setClip(0, 0, screenHeight, screenWidth);
                Game.fadeToColor(0, popUpBox.getTime(), 900, graphics);
                popUpBox.doDraw(graphics);
            }
        }
        else
        {
            // The intro sprite is drawn only until its animation ends, centred at the bottom edge.
            if (!introSprite.isFinishedAnimation())
            {
                introSprite.draw(graphics, (screenWidth >> 1) - (introSprite.getWidth() >> 1), screenHeight);
            }
            if (fireworks != null)
            {
                fireworks.doDraw(graphics);
            }
            topTickers.doDraw(graphics);
            characterInfo.doDraw(graphics);
            if (popUpBox != null)
            {
                Game.fadeToColor(0, popUpBox.getTime(), 900, graphics);
                popUpBox.doDraw(graphics);
            }
        }
        // Counts drawn frames for drawFps.
        frameCount++;
        Profiler.drawReport(graphics);
        drawPauseMenu(graphics);
        if (!DCGotham.openLite && gameState == 3)
        {
            towerComparison.doDraw(graphics);
        }
    }

    public void draw1PlayerMode(Graphics graphics)
    {
        towerLogic.doDraw(graphics, 0);
    }

    /**
     * Player 0 draws the first tower logic, any other value the second.
     */
    public void draw2PlayersMode(Graphics graphics, int player)
    {
        if (player == 0)
        {
            towerLogic.doDraw(graphics, 0);
        }
        else
        {
            towerLogicMultiPlayer.doDraw(graphics, 0);
        }
    }

    /**
     * Shows frames * 1000 / elapsed ms, so 60 frames over 2000 ms gives 30. After more than 100
     * frames all counters restart, so the figure follows recent speed.
     */
    public void drawFps(Graphics graphics)
    {
        graphics.setColor(0);
        if (fpsTimer > 0)
        {
            graphics.drawString("fps: " + frameCount * 1000 / fpsTimer, 2, 2, 20);
        }
        if (smTimeToDrawBackgroundNumber > 0)
        {
            graphics.drawString("back: " + smTimeToDrawBackground / smTimeToDrawBackgroundNumber, 2, 15, 20);
        }
        if (frameCount > 100)
        {
            frameCount = 0;
            fpsTimer = 0;
            smTimeToDrawBackground = 0;
            smTimeToDrawBackgroundNumber = 0;
        }
    }

    /**
     * Pop-up width as 80 % of the screen width: 288 on a 360 px screen.
     */
    public int getBoxSize()
    {
        return Toolkit.getScreenWidth() * 80 / 100;
    }

    /**
     * load handles steps 0 and 1 and treats any later step as the last, so three steps cover it.
     */
    public int getLoadingCount()
    {
        return 3;
    }

    /**
     * The icon slides right as the cooldown rises: on a 360 px screen with a 40 px icon, a
     * cooldown of 250 gives x 380, and 500 gives 400.
     */
    public int getPowerUpIconX()
    {
        return Toolkit.getScreenWidth() + powerUpCooldown * powerUpSprite.getWidth() / 500;
    }

    /**
     * True only when no pop-up and no character info screen is open.
     */
    public boolean goToPauseScreen()
    {
        return popUpBox == null && (characterInfo == null || !characterInfo.isCharacterInfoScreenActivated());
    }

    /**
     * Opens the achievements box only when no other pop-up is open and a new achievement has been
     * unlocked.
     */
    public void initAchievements()
    {
        if (popUpBox == null && Statistics.getInstance().newAchievementUnlocked())
        {
            popUpBox = new MyTextBox(getBoxSize(), -1, 1);
            popUpBox.setAchievementsBox();
        }
    }

    /**
     * Called each game-over frame once resetDelay has run out; it does nothing while a comparison
     * is pending, a pop-up exists or a character screen is open. Type 0 first shows board-game
     * tutorial 3 if it has not been seen; otherwise fireworks start and a score card is built for
     * the game type.
     */
    public void initScoreCard()
    {
        if (nextGameState != 3 && popUpBox == null && !characterInfo.isCharacterInfoScreenActivated())
        {
            int currentGameType = getGameType();
            if (currentGameType == 0 && !Game.smBoardGameTutorials[3])
            {
                characterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.BOARD_GAME_TUTORIAL_TIDS[3][1]),
                        Tuner.BOARD_GAME_TUTORIAL_TIDS[3][0]);
                Game.smBoardGameTutorials[3] = true;
            }
            else
            {
                fireworks = new Fireworks();
                fireworks.resetAll();
                fireworks.start(Integer.MAX_VALUE, 0);
                scoreCardShown = true;
                if (currentGameType != 0 && currentGameType != 8)
                {
                    if (currentGameType == 5)
                    {
                        GameProgression.getInstance().setValue(6, towerLogic.getHappyness());
                        // Challenges entered from the area get no timeout (-1); from the main menu
                        // the card times out with 100.
                        int timeout = !Game.smComingFromMainMenu ? -1 : 100;
                        popUpBox = new MyTextBox(getBoxSize(), timeout, 1);
                        popUpBox.setChallengeScoreCardBox(Game.smMenusFont, smStringResults, towerLogic.getHappyness(),
                                !Game.smComingFromMainMenu);
                        if (Game.smComingFromMainMenu)
                        {
                            // A failed challenge (negative happiness) gets button ids 115 and 109
                            // from the main menu, and 115 and 2 from the area.
                            if (towerLogic.getHappyness() < 0)
                            {
                                popUpBox.addButtons(115, 109);
                            }
                        }
                        else if (towerLogic.getHappyness() < 0)
                        {
                            popUpBox.addButtons(115, 2);
                        }
                        else
                        {
                            // Unlock the next challenge.
                            int unlockedChallenges = GameProgression.getInstance().getValue(520);
                            // Progression value 520 counts unlocked challenges and never exceeds
                            // the number of challenge rows.
                            if (unlockedChallenges < Tuner.CHALLENGE_ARRAY.length)
                            {
                                GameProgression progression = GameProgression.getInstance();
                                unlockedChallenges++;
                                progression.setValue(520, unlockedChallenges);
                            }
                        }
                        // A failed challenge stops the fireworks that were started above.
                        if (towerLogic.getHappyness() < 0)
                        {
                            fireworks.stop();
                        }
                    }
                    else if (currentGameType == 2)
                    {
                        // Type 2 card times out with 100 and shows height and checkpoint; type 7
                        // shows both towers' heights.
                        popUpBox = new MyTextBox(Game.smMenusFont, getBoxSize(), 100, smStringResults, towerLogic.getTowerHeight(), -1,
                                -1, towerLogic.getCheckpoint());
                        popUpBox.addButtons(115, 109);
                    }
                    else if (currentGameType == 7)
                    {
                        popUpBox = new MyTextBox(Game.smMenusFont, getBoxSize(), smStringResults, towerLogic.getTowerHeight(),
                                towerLogicMultiPlayer.getTowerHeight(), towerLogic.getCheckpoint());
                        popUpBox.addButtons(115, 109);
                    }
                    else
                    {
                        popUpBox = new MyTextBox(Game.smMenusFont, getBoxSize(), -1, smStringResults, towerLogic.getTowerHeight(),
                                towerLogic.getPopulation(), towerLogic.getHappyness(), towerLogic.getCheckpoint());
                    }
                }
                else
                {
                    int happyness = towerLogic.getHappyness();
                    int bonusHappyness = towerLogic.getBonusHappyness();
                    // A negative bonus is not subtracted from the stored happiness, but the card
                    // itself is still given the raw bonus.
                    if (bonusHappyness < 0)
                    {
                        bonusHappyness = 0;
                    }
                    GameProgression.getInstance().setValue(6, happyness + bonusHappyness);
                    GameProgression.getInstance().setValue(7, towerLogic.getTowerHeight());
                    int population = towerLogic.getPopulation();
                    int towerHeight = towerLogic.getTowerHeight();
                    // Outside type 8, tower type 2 passes population as -1 to the card.
                    if (currentGameType != 8 && towerLogic.getTowerType() == 2)
                    {
                        towerLogic.getHappyness();
                        population = -1;
                    }
                    popUpBox = new MyTextBox(getBoxSize(), -1, 1);
                    popUpBox.setBuildCityScoreCardBox(Game.smMenusFont, smStringResults, towerLogic.getGameType(), towerHeight,
                            population, happyness, towerLogic.getBonusHappyness());
                }
            }
        }
    }

    /**
     * Stores the index and requests state 3; the index reaches the comparison only when load step
     * 0 runs.
     */
    public void initTowerComparison(int index)
    {
        this.comparisonIndex = index;
        changeGameState(3);
    }

    /**
     * True while a pop-up exists or a character info screen is showing.
     */
    public boolean isPopUpActive()
    {
        return popUpBox != null || characterInfo != null && characterInfo.isCharacterInfoScreenActivated();
    }

    /**
     * Input goes to the first open layer: character info, then pop-up, then the game. Before that,
     * an action-12 key closes a type 1 top ticker, and event type 3 stores the key as lastSoftKey.
     */
    public void keyEventOccurred(int keyCode, int eventType)
    {
        if (topTickers.getState() >= 0 && topTickers.getType() == 1 && Toolkit.getToolkitGameAction(keyCode) == 12)
        {
            topTickers.close();
        }
        if (eventType == 3)
        {
            lastSoftKey = keyCode;
        }
        if (characterInfo.isCharacterInfoScreenActivated())
        {
            handleSoftKey(keyCode, eventType);
            characterInfo.keyEventOccurred(keyCode, eventType);
        }
        else if (popUpBox != null)
        {
            // While the build-city card is still running, keys only update lastSoftKey.
            if (gameState == 1 && scoreCardShown && !popUpBox.isBuildCityScoreCardOver())
            {
                handleSoftKey(keyCode, eventType);
            }
            else if (handleSoftKey(keyCode, eventType))
            {
                if (lastSoftKey != -1)
                {
                    popUpBox.close();
                }
            }
            else
            {
                popUpBox.keyEventOccurred(keyCode, eventType);
            }
        }
        else if (eventType == 0 || eventType == 1)
        {
            int mask;
            switch (Toolkit.getToolkitGameAction(keyCode))
            {
                case 9:
                    mask = 4;
                    break;
                case 11:
                    mask = 1;
                    break;
                case 12:
                    mask = 16;
                    break;
                case 13:
                    mask = 2;
                    break;
                case 15:
                    mask = 8;
                    break;
                default:
                    mask = 0;
                    break;
            }
            if (eventType == 0)
            {
                keyMask |= mask;
                keyPressedMask = mask | keyPressedMask;
            }
            else
            {
                keyMask = ~mask & keyMask;
            }
            // Cheat keys.
            switch (keyCode)
            {
                case 8:
                    if (Game.smCheatsEnabled)
                    {
                        towerLogic.addHeight(1);
                    }
                    break;
                case 10:
                    if (Game.smCheatsEnabled && eventType == 0)
                    {
                        towerLogic.setRenovationMode(!towerLogic.isRenovationMode());
                    }
                    break;
                case 14:
                    if (Game.smCheatsEnabled && eventType == 0)
                    {
                        towerLogic.printDebug();
                    }
                    break;
                case 16:
                    if (Game.smCheatsEnabled)
                    {
                        towerLogic.addHappiness(20);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Step 0 builds the logics, digit font, layout, buttons and sprites and resets to the last
     * checkpoint; step 1 loads the intro, tickers, character info and two-player images; any later
     * step only opens the start message for quick (1) or challenge (5) games.
     */
    public void load(int step)
    {
        if (step == 0)
        {
            if (!DCGotham.openLite)
            {
                towerComparison = new TowerComparison();
                towerComparison.init(comparisonIndex);
            }
            towerLogic = new TowerLogic();
            towerLogicMultiPlayer = new TowerLogicMultiPlayer();
            digitFont = ResourceManager.getAnimation(131403);
            // digitWidth must be set before anything is drawn, since drawDigits and getDigitsWidth
            // advance by it.
            digitWidth = digitFont.getCollisionBox(0).getWidth();
            layout = new MenuLayout();
            layout.loadLayout(3);
            int pauseButtonX;
            if (getGameType() == 7)
            {
                pauseButtonX = 30;
            }
            else
            {
                pauseButtonX = 290;
            }
            // logicUpdate reacts to button result ids 40, 15, 31, 34 and 50, the same numbers
            // passed here as the seventh argument; buttons[0] is the in-game pause button and
            // answers with 2.
            if (!Game.smComingFromMainMenu)
            {
                buttons = new Button[6];
                buttons[0] = new Button(pauseButtonX, 25, 58, 56, -1, 131395, 2, 0);
                buttons[1] = new Button(layout.getLayoutCoordinate(1, 4), layout.getLayoutCoordinate(1, 5), layout.getLayoutCoordinate(1, 2),
                        layout.getLayoutCoordinate(1, 3), -1, 131399, 40, 0);
                buttons[2] = new Button(layout.getLayoutCoordinate(4, 4), layout.getLayoutCoordinate(4, 5), layout.getLayoutCoordinate(4, 2),
                        layout.getLayoutCoordinate(4, 3), 113, -1, 15, 4);
                int[] musicStates = {30, 29};
                // The music switch starts in state 1 when music volume is above 0, else 0;
                // logicUpdate reads the new state from result[2].
                buttons[2].setSwitchButton(musicStates, Toolkit.getMusicVolume() > 0 ? 1 : 0);
                buttons[5] = new Button(layout.getLayoutCoordinate(3, 4), layout.getLayoutCoordinate(3, 5), layout.getLayoutCoordinate(3, 2),
                        layout.getLayoutCoordinate(3, 3), 115, -1, 31, 3);
                buttons[3] = new Button(layout.getLayoutCoordinate(5, 4), layout.getLayoutCoordinate(5, 5), layout.getLayoutCoordinate(5, 2),
                        layout.getLayoutCoordinate(5, 3), 109, -1, 34, 3);
                buttons[4] = new Button(layout.getLayoutCoordinate(6, 4), layout.getLayoutCoordinate(6, 5), layout.getLayoutCoordinate(6, 2),
                        layout.getLayoutCoordinate(6, 3), 110, -1, 50, 3);
            }
            else
            {
                boolean isQuickGame = getGameType() == 1;
                buttons = new Button[6];
                buttons[0] = new Button(pauseButtonX, 25, 58, 56, -1, 131395, 2, 0);
                buttons[1] = new Button(layout.getLayoutCoordinate(1, 4), layout.getLayoutCoordinate(1, 5), layout.getLayoutCoordinate(1, 2),
                        layout.getLayoutCoordinate(1, 3), -1, 131399, 40, 0);
                buttons[2] = new Button(layout.getLayoutCoordinate(3, 4), layout.getLayoutCoordinate(3, 5), layout.getLayoutCoordinate(3, 2),
                        layout.getLayoutCoordinate(3, 3), 113, -1, 15, 4);
                int[] musicStates = {30, 29};
                buttons[2].setSwitchButton(musicStates, Toolkit.getMusicVolume() > 0 ? 1 : 0);
                buttons[3] = new Button(layout.getLayoutCoordinate(4, 4), layout.getLayoutCoordinate(4, 5), layout.getLayoutCoordinate(4, 2),
                        layout.getLayoutCoordinate(4, 3), 116, -1, 31, 3);
                int row;
                // Outside quick games the button with id 31 is deactivated, and the buttons with
                // ids 34 and 50 move up one layout row to take its place.
                if (!isQuickGame)
                {
                    buttons[3].setButtonActivity(false);
                    row = 4;
                }
                else
                {
                    row = 5;
                }
                buttons[4] = new Button(layout.getLayoutCoordinate(row, 4), layout.getLayoutCoordinate(row, 5),
                        layout.getLayoutCoordinate(row, 2), layout.getLayoutCoordinate(row, 3), 109, -1, 34, 3);
                buttons[5] = new Button(layout.getLayoutCoordinate(row + 1, 4), layout.getLayoutCoordinate(row + 1, 5),
                        layout.getLayoutCoordinate(row + 1, 2), layout.getLayoutCoordinate(row + 1, 3), 110, -1, 50, 3);
            }
            scoreCardSprites = new SpriteObject[4];
            scoreCardSprites[0] = ResourceManager.getAnimation(131386);
            scoreCardSprites[1] = ResourceManager.getAnimation(131384);
            scoreCardSprites[2] = ResourceManager.getAnimation(131383);
            scoreCardSprites[3] = ResourceManager.getAnimation(131385);
            titleText = Toolkit.getText(128);
            powerUpSprite = ResourceManager.getAnimation(131098);
            baseSprite = ResourceManager.getAnimation(131116);
            groundSprite = ResourceManager.getAnimation(131219);
            floorSprites = new SpriteObject[4];
            floorSprites[0] = ResourceManager.getAnimation(131115);
            floorSprites[1] = ResourceManager.getAnimation(131114);
            floorSprites[3] = ResourceManager.getAnimation(131112);
            floorSprites[2] = ResourceManager.getAnimation(131113);
            livesIcon = ResourceManager.getAnimation(131107);
            populationIconLeft = ResourceManager.getAnimation(131109);
            populationIconRight = ResourceManager.getAnimation(131412);
            heightMarker = ResourceManager.getAnimation(131124);
            timerSprite = ResourceManager.getAnimation(131218);
            // Must stay after the sprites and logics are created, because resetToLastCheckpoint
            // uses towerLogic and timerSprite without null checks.
            resetToLastCheckpoint();
            if (popUpBox != null)
            {
                popUpBox.resetTimer();
            }
        }
        else if (step == 1)
        {
            smFontClassic = ResourceManager.getAnimation(-1);
            introSprite = ResourceManager.getAnimation(131123);
            introSprite.setAnimation(0, 1, false);
            // The intro is set up and advanced by 9999 ms at once; doDraw shows it only while its
            // animation is unfinished, and logicUpdate restarts it when the achievement icon
            // should show.
            introSprite.logicUpdate(9999);
            // Tickers are sized from the screen height: 80 % for the top one and 75 % for the
            // bottom one.
            topTickers = new Tickers(Toolkit.getScreenHeight() * 80 / 100);
            bottomTickers = new Tickers(Toolkit.getScreenHeight() * 75 / 100);
            characterInfo = new CharacterInfo();
            characterInfo.loadResources();
            // Both images are full screen size and made only once, since unload leaves them in
            // place for later loads.
            if (getGameType() == 7 && m2PlayersTempImage == null)
            {
                m2PlayersTempImage = new DChocImage(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                m2PlayersTempImage2 = new DChocImage(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
            }
        }
        else if (getGameType() == 1)
        {
            // A quick game shows text 330 while progression value 1 is 0; reset sets that value
            // back to 0.
            if (GameProgression.getInstance().getValue(1) == 0)
            {
                characterInfo.setCharacterInfoScreen(Toolkit.getText(330), 0);
            }
        }
        else if (getGameType() == 5)
        {
            // The second parameter is column 0; the first is column 9 plus one when that is
            // positive, else column 1 when column 2 is 0, else column 2. The message text id comes
            // from column 6.
            String[] params = {"", "" + Tuner.CHALLENGE_ARRAY[getChallenge()][0]};
            if (Tuner.CHALLENGE_ARRAY[getChallenge()][9] > 0)
            {
                params[0] = "" + (Tuner.CHALLENGE_ARRAY[getChallenge()][9] + 1);
            }
            else if (Tuner.CHALLENGE_ARRAY[getChallenge()][2] == 0)
            {
                params[0] = "" + Tuner.CHALLENGE_ARRAY[getChallenge()][1];
            }
            else
            {
                params[0] = "" + Tuner.CHALLENGE_ARRAY[getChallenge()][2];
            }
            String message = Toolkit.replaceParameters(Toolkit.getText(Tuner.CHALLENGE_ARRAY[getChallenge()][6]), params);
            characterInfo.setCharacterInfoScreen(message, 0);
        }
    }

    /**
     * Reloads every string and, when they exist, the tower logics' own texts.
     */
    public void loadTexts()
    {
        smStringTowerHeight = Toolkit.getText(278);
        smStringPopulation = Toolkit.getText(279);
        smStringLongestCombo = Toolkit.getText(280);
        smStringCheckpoint = Toolkit.getText(275);
        smStringResults = Toolkit.getText(277);
        smChallengeComplete = Toolkit.getText(273);
        smChallengeFailed = Toolkit.getText(274);
        smBonusHappyness = Toolkit.getText(281);
        smBonusTime = Toolkit.getText(282);
        smPlayer1 = Toolkit.getText(79);
        smPlayer2 = Toolkit.getText(80);
        if (towerLogic != null)
        {
            towerLogic.loadTexts();
        }
        if (towerLogicMultiPlayer != null)
        {
            towerLogicMultiPlayer.loadTexts();
        }
    }

    /**
     * Each frame consumes keys, updates the power-up cooldown and fireworks, opens a queued
     * tutorial, then runs the branch for the current state. At the end it either applies a pending
     * state change, which skips the throttled updates for that frame, or runs them for tickers,
     * character info and the pop-up.
     */
    public int logicUpdate(int dt, IHighScore score)
    {
        updateFps(dt);
        needsRedraw = true;
        // The action key drops a block and clears both masks entirely, so up or down held in the
        // same frame is ignored.
        if ((keyMask & 0x10) != 0 || (keyPressedMask & 0x10) != 0)
        {
            keyPressedMask = 0;
            keyMask = 0;
            keyPressedMask &= ~0x10;
            towerLogic.dropBlock();
        }
        // Down and up move the focus by -500 and 500 on every frame the key is held; a latched tap
        // alone gives one step.
        if ((keyMask & 8) != 0 || (keyPressedMask & 8) != 0)
        {
            keyPressedMask &= ~8;
            towerLogic.moveFocusY(0, -500);
        }
        if ((keyMask & 4) != 0 || (keyPressedMask & 4) != 0)
        {
            keyPressedMask &= ~4;
            towerLogic.moveFocusY(0, 500);
        }
        if (towerLogic.canUsePowerUps())
        {
            // Example: dt 40 with cooldown 480 while power-ups are unusable gives min(500, 520) =
            // 500.
            powerUpCooldown = Math.max(0, powerUpCooldown - dt);
        }
        else
        {
            powerUpCooldown = Math.min(500, powerUpCooldown + dt);
        }
        if (fireworks != null)
        {
            fireworks.update(dt);
        }
        // Tutorial 3 opens as ticker type 1, which an action press or a tap closes; the others
        // open as type 0.
        if (pendingTutorial != -1 && popUpBox == null && characterInfo.isCharacterInfoScreenStackEmpty())
        {
            if (pendingTutorial == 3)
            {
                topTickers.open(Tuner.TUTORIAL_TIDS[pendingTutorial], 1);
            }
            else
            {
                topTickers.open(Tuner.TUTORIAL_TIDS[pendingTutorial], 0);
            }
            pendingTutorial = -1;
        }
        int event;
        if (gameState == 2)
        {
            // The fade grows until it reaches 300, overshooting by at most one dt.
            if (fadeTimer < 300)
            {
                fadeTimer += dt;
            }
            if (gameState == 2)
            {
                int[] result = null;
                // Buttons are polled in order and the loop stops at the first active button that
                // returns a result.
                for (byte index = 0; index < buttons.length && result == null; index++)
                {
                    result = buttons[index].logicUpdate(dt);
                    if (!buttons[index].isButtonActive())
                    {
                        result = null;
                    }
                }
                if (result != null)
                {
                    resetButtons();
                    if (result[0] == 50)
                    {
                        ((DCGotham) DCGotham.getInstance()).shareText(0);
                        event = -1;
                    }
                    else if (result[0] == 40)
                    {
                        changeGameState(0);
                        event = -1;
                    }
                    else if (result[0] == 31)
                    {
                        event = 5;
                    }
                    else if (result[0] == 15)
                    {
                        // result[2] is the new switch state: 1 sets music volume 5, 0 mutes;
                        // turning music on stops the external player first, and with music on the
                        // current track restarts.
                        if (result[2] == 1)
                        {
                            ExternalMusicWrapper.stop();
                        }
                        Toolkit.setMusicVolume(result[2] == 1 ? 5 : 0);
                        if (Toolkit.getSoundEffectVolume() > 0)
                        {
                            DCGotham.aMusics[1].PlayMusic(false);
                        }
                        if (Toolkit.getMusicVolume() > 0)
                        {
                            ((DCGotham) DCGotham.getInstance()).stopBackgroundMusic();
                            DCGotham.aMusics[Game.smCurrentMusic].PlayMusic(true);
                        }
                        event = -1;
                    }
                    else if (result[0] == 14)
                    {
                        Toolkit.setSoundEffectVolume(result[2] == 1 ? 5 : 0);
                        if (Toolkit.getSoundEffectVolume() > 0)
                        {
                            DCGotham.aMusics[1].PlayMusic(false);
                        }
                        event = -1;
                    }
                    else if (result[0] == 32)
                    {
                        event = 6;
                    }
                    else if (result[0] == 34)
                    {
                        event = 3;
                    }
                    else
                    {
                        event = -1;
                    }
                }
                else
                {
                    event = -1;
                }
            }
            else
            {
                event = -1;
            }
            if (event != -1)
            {
                // Going back to the menu first clears progression value 6.
                if (event == 3)
                {
                    GameProgression.getInstance().setValue(6, 0);
                }
                return event;
            }
        }
        else if (gameState == 3)
        {
            if (!DCGotham.openLite)
            {
                int comparisonResult = towerComparison.logicUpdate(dt);
                // Comparison result 1 returns event 3; result 2 resumes play from the last
                // checkpoint.
                if (comparisonResult == 1)
                {
                    return 3;
                }
                if (comparisonResult == 2)
                {
                    changeGameState(0);
                    resetToLastCheckpoint();
                }
            }
        }
        else
        {
            int firstResult = towerLogic.logicUpdate(dt);
            // A result of 0 from a logic ends the game: state 1 is requested, scores saved and
            // both logics saved.
            if (firstResult == 0)
            {
                changeGameState(1);
                saveScore(score);
                towerLogic.saveGame(true);
                towerLogicMultiPlayer.saveGame(true);
            }
            if (getGameType() == 7)
            {
                int secondResult = towerLogicMultiPlayer.logicUpdate(dt);
                if (firstResult == 0 || secondResult == 0)
                {
                    changeGameState(1);
                    saveScore(score);
                    towerLogic.saveGame(true);
                    towerLogicMultiPlayer.saveGame(true);
                }
            }
            introSprite.logicUpdate(dt);
            // gameState still holds the old value here, so the score card path starts on the frame
            // after game over is applied.
            if (gameState == 1)
            {
                // After the 1500 ms delay, one-player games may open achievements first, and
                // initScoreCard runs each frame. Two-player also updates its pop-up here with the
                // full dt and turns a close into an event.
                if (resetDelay <= 0)
                {
                    if (getGameType() != 7)
                    {
                        initAchievements();
                    }
                    initScoreCard();
                    if (getGameType() == 7 && popUpBox != null && popUpBox.logicUpdate(dt))
                    {
                        event = getScoreCardEvent();
                        popUpBox = null;
                        if (event != -1)
                        {
                            return event;
                        }
                    }
                }
                else
                {
                    resetDelay -= dt;
                }
            }
            else if (Statistics.getInstance().showAchievementIcon())
            {
                introSprite.setAnimation(0, 1, false);
            }
            // Outside game over the pause button is polled, and its id 2 requests pause; the timer
            // sprite animates only in the last 5 seconds and otherwise shows frame 0.
            if (gameState != 1)
            {
                if (buttons[0].isButtonActive())
                {
                    int[] result = buttons[0].logicUpdate(dt);
                    if (result != null && result[0] == 2)
                    {
                        resetButtons();
                        changeGameState(2);
                    }
                }
                powerUpSprite.logicUpdate(dt);
                if (towerLogic.getTimeLeft() < 5000)
                {
                    timerSprite.logicUpdate(dt);
                }
                else
                {
                    timerSprite.setAnimationFrame(0);
                }
            }
        }
        if (nextGameState != -1)
        {
            gameState = nextGameState;
            nextGameState = -1;
            // Entering play in type 8 or 7 opens the intro ticker, or both tickers, and marks
            // those board-game tutorials as seen.
            if (gameState == 0)
            {
                if (gameType == 8)
                {
                    topTickers.open(360, 0);
                    Game.smBoardGameTutorials[26] = true;
                }
                else if (gameType == 7)
                {
                    topTickers.open(362, 0);
                    bottomTickers.open(363, 0);
                    Game.smBoardGameTutorials[27] = true;
                    Game.smBoardGameTutorials[28] = true;
                }
            }
            if (gameState != 2 && fadeTimer > 0)
            {
                fadeTimer = -300;
            }
            resetKeys();
            needsRedraw = true;
            event = -1;
        }
        else
        {
            // Throttle: with dt 10 the first frame only adds 10, the second reaches 20 and updates
            // with step 20. A 1000 ms stall is passed on as 333.
            this.elapsedMs += dt;
            if (this.elapsedMs < 16)
            {
                event = -1;
            }
            else
            {
                int step = this.elapsedMs;
                if (step > 333)
                {
                    step = 333;
                }
                this.elapsedMs = 0;
                topTickers.logicUpdate(step);
                bottomTickers.logicUpdate(step);
                characterInfo.logicUpdate(step);
                // A pop-up that finishes is turned into an event and dropped; -1 lets the frame
                // continue.
                if (popUpBox != null && popUpBox.logicUpdate(step))
                {
                    event = getScoreCardEvent();
                    popUpBox = null;
                    if (event != -1)
                    {
                        return event;
                    }
                }
                // With openLite set, a premium request returns 3 once no character screen is open.
                // In two-player, reaching the first checkpoint height on either tower sets that
                // request, logs the co-op upsell once and shows text 365. In quick play, reaching
                // CHECK_POINTS[0][1] sets the quick-game flag and clears openLite when the stored
                // counters and flags allow it.
                if (DCGotham.openLite)
                {
                    if (Game.smGoToPremium)
                    {
                        if (!characterInfo.isCharacterInfoScreenActivated())
                        {
                            return 3;
                        }
                    }
                    else if (getGameType() == 7)
                    {
                        if (towerLogic.getTowerHeight() >= Tuner.CHECK_POINTS[0][0]
                                || towerLogicMultiPlayer.getTowerHeight() >= Tuner.CHECK_POINTS[0][0])
                        {
                            Game.smGoToPremium = true;
                            if (getGameType() == 1 && !quickUpsellShown)
                            {
                                TrackerWrapper.sendTrackerLogEntry("Upsell_Quick_GameEnd_Shown");
                                quickUpsellShown = true;
                            }
                            else if (getGameType() == 7 && !coopUpsellShown)
                            {
                                TrackerWrapper.sendTrackerLogEntry("Upsell_Coop_GameEnd_Shown");
                                coopUpsellShown = true;
                            }
                            characterInfo.setCharacterInfoScreen(Toolkit.getText(365), 0);
                        }
                    }
                    else if (getGameType() == 1 && towerLogic.getTowerHeight() >= Tuner.CHECK_POINTS[0][1]
                            && !DCGotham.quickGame_Unock)
                    {
                        DCGotham.quickGame_Unock = true;
                        if (DCGotham.clickDomobCount >= 2 && DCGotham.clickDrateno_Unlock && DCGotham.openLite)
                        {
                            DCGotham.openLite = false;
                        }
                    }
                }
                event = -1;
            }
        }
        return event;
    }

    /**
     * Forces a redraw and requests state 0.
     */
    public void playGame()
    {
        needsRedraw = true;
        changeGameState(0);
    }

    /**
     * Routes like keys: comparison first, then character info, pop-up, pause panel or pause
     * button, power-up icon, and finally the tower logic of the touched half.
     */
    public void pointerEventOccurred(int x, int y, int eventType)
    {
        if (!DCGotham.openLite && gameState == 3)
        {
            towerComparison.pointerEventOccurred(x, y, eventType);
        }
        else
        {
            if (topTickers.getState() >= 0 && topTickers.getType() == 1 && eventType == 0)
            {
                topTickers.close();
            }
            if (characterInfo.isCharacterInfoScreenActivated())
            {
                characterInfo.pointerEventOccurred(x, y, eventType);
            }
            else if (popUpBox != null)
            {
                // A tap while the build-city card is still running skips to its end.
                if (gameState == 1 && scoreCardShown && !popUpBox.isBuildCityScoreCardOver())
                {
                    popUpBox.endBuildCityScoreCard();
                }
                else
                {
                    getGameType();
                    popUpBox.pointerEventOccurred(x, y, eventType);
                    // Pop-up state 3 sets lastSoftKey to 1.
                    if (popUpBox.getState() == 3)
                    {
                        lastSoftKey = 1;
                    }
                }
            }
            else
            {
                if (gameState == 2)
                {
                    // A press taken by an active pause panel button stops here; otherwise the
                    // event goes on to the code below.
                    for (byte index = 1; index < buttons.length; index++)
                    {
                        if (buttons[index].pointerEventOccurred(x, y, eventType) && buttons[index].isButtonActive())
                        {
                            return;
                        }
                    }
                }
                else
                {
                    int buttonX;
                    int buttonY;
                    if (getGameType() == 7)
                    {
                        // The two player screen is rotated.
                        int height = Toolkit.getScreenHeight();
                        // Example with a 360 x 640 screen: a touch at y 160 gives x 360 * 320 /
                        // 640 = 180, and a touch at x 100 gives y 540.
                        buttonX = Toolkit.getScreenWidth() * (y * 2) / height;
                        buttonY = height - x;
                    }
                    else
                    {
                        buttonY = y;
                        buttonX = x;
                    }
                    if (buttons[0].pointerEventOccurred(buttonX, buttonY, eventType) && buttons[0].isButtonActive())
                    {
                        return;
                    }
                }
                int screenHeight = Toolkit.getScreenHeight();
                Toolkit.getSoftKeyAreaHeight();
                if (eventType == 0)
                {
                    powerUpSprite.getWidth();
                    powerUpSprite.getHeight();
                    // A press on the power-up icon, at its current sliding x and half the screen
                    // height, uses a power-up and is not passed on.
                    if (Utils.isPointInsideSprite(powerUpSprite, getPowerUpIconX(), screenHeight / 2, x, y))
                    {
                        towerLogic.usePowerUp();
                        return;
                    }
                    pointerPressed = true;
                    this.pressX = x;
                    this.pressY = y;
                }
                // In two-player the lower half of the screen goes to the second logic.
                if (getGameType() == 7 && y >= Toolkit.getScreenHeight() / 2)
                {
                    towerLogicMultiPlayer.pointerEventOccurred(x, y, eventType);
                }
                else
                {
                    towerLogic.pointerEventOccurred(x, y, eventType);
                }
            }
        }
    }

    /**
     * Clears progression value 1, which load reads to decide on the quick-game text, then restarts
     * from the checkpoint.
     */
    public void reset()
    {
        GameProgression.getInstance().setValue(1, 0);
        resetToLastCheckpoint();
    }

    /**
     * Clears the pressed state of every existing button so a press does not carry into the next
     * screen.
     */
    public void resetButtons()
    {
        if (buttons != null)
        {
            for (int index = 0; index < buttons.length; index++)
            {
                if (buttons[index] != null)
                {
                    buttons[index].resetState();
                }
            }
        }
    }

    public void resetFps()
    {
        fpsTimer = 0;
        frameCount = 0;
        smTimeToDrawBackgroundNumber = 0;
        smTimeToDrawBackground = 0;
    }

    /**
     * Sets gameState -1 with nextGameState 0, so the next logicUpdate runs the play branch and
     * then enters play. It also stops fireworks, resets tickers and both logics with the static
     * settings, closes any pop-up, restarts the 1500 ms game-over delay and zeroes the power-up
     * cooldown. towerLogic and timerSprite must already be loaded.
     */
    public void resetToLastCheckpoint()
    {
        Game.smSaveGameProgress = true;
        gameState = -1;
        nextGameState = 0;
        if (fireworks != null)
        {
            fireworks.stop();
        }
        needsRedraw = true;
        scoreCardShown = false;
        if (topTickers != null)
        {
            topTickers.reset();
            bottomTickers.reset();
        }
        if (towerLogic != null)
        {
            towerLogic.reset(gameType, towerType, challenge);
        }
        if (towerLogicMultiPlayer != null)
        {
            towerLogicMultiPlayer.reset(gameType, towerType, challenge);
        }
        if (popUpBox != null)
        {
            popUpBox.close();
        }
        resetDelay = 1500;
        powerUpCooldown = 0;
        towerLogic.getChallengeValue(2);
        timerSprite.setAnimation(0, -1, true);
        resetFps();
    }

    /**
     * Logic type 1 records height in table 0 and population in table 1; type 2 records height in
     * table 2; other types record nothing.
     */
    public void saveScore(IHighScore score)
    {
        if (towerLogic.getGameType() == 1)
        {
            int[] heightScore = {towerLogic.getTowerHeight()};
            int[] populationScore = {towerLogic.getPopulation()};
            score.insertScore(0, heightScore, null);
            score.insertScore(1, populationScore, null);
        }
        else if (towerLogic.getGameType() == 2)
        {
            score.insertScore(2, new int[]{towerLogic.getTowerHeight()}, null);
        }
    }

    public void screenSizeChanged()
    {
    }

    /**
     * Releases what load created, unloading the logics, comparison, tickers and character info
     * first. The two-player images stay, so load step 1 reuses them.
     */
    public void unload()
    {
        pendingText = null;
        fireworks = null;
        if (towerLogic != null)
        {
            towerLogic.unload();
            towerLogic = null;
        }
        if (towerLogicMultiPlayer != null)
        {
            towerLogicMultiPlayer.unload();
            towerLogicMultiPlayer = null;
        }
        if (!DCGotham.openLite && towerComparison != null)
        {
            towerComparison.unload();
            towerComparison = null;
        }
        popUpBox = null;
        introSprite = null;
        if (topTickers != null)
        {
            topTickers.unload();
            topTickers = null;
        }
        if (bottomTickers != null)
        {
            bottomTickers.unload();
            bottomTickers = null;
        }
        smFontClassic = null;
        titleText = null;
        if (buttons != null)
        {
            for (int index = 0; index < buttons.length; index++)
            {
                buttons[index] = null;
            }
            buttons = null;
        }
        layout = null;
        if (scoreCardSprites != null)
        {
            for (byte index = 0; index < scoreCardSprites.length; index++)
            {
                scoreCardSprites[index] = null;
            }
            scoreCardSprites = null;
        }
        if (characterInfo != null)
        {
            characterInfo.unloadResources();
        }
        characterInfo = null;
    }

    /**
     * Accumulates milliseconds for the rate shown by drawFps.
     */
    public void updateFps(int dt)
    {
        fpsTimer += dt;
    }
}

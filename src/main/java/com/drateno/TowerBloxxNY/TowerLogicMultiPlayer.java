/*
 * Runs one session of the tower-stacking game: a block swings from the crane, the player drops it,
 * and its horizontal offset from the top tower block decides whether it stacks, how much
 * population it earns, or whether the top of the tower breaks off. reset prepares the state for a
 * game mode. logicUpdate is called every frame with the elapsed milliseconds and returns an event
 * code, and doDraw renders the scene from one of two cameras. The tower is stored as per-height
 * tables of joint offsets, block types and power-ups, indexed modulo 500. Each frame
 * updateTowerBlocks turns those tables into block positions with sway, while changeHeight keeps
 * the derived counters in step. In renovation and co-op play, pointerEventOccurred queues pointer
 * events and the next logicUpdate handles them, sliding touched groups of blocks until their
 * joints line up over the base.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerLogicMultiPlayer {
    /**
     * Fixed-point scale: doDraw turns a fixed coordinate into pixels by multiplying by BLOCK_SIZE
     * and shifting right by UNIT_SHIFT, and getFixedY goes the other way, so 256 fixed units span
     * 10 pixels.
     */
    public static final int BLOCK_SIZE = 10;
    public static final int UNIT_SHIFT = 8;
    public static final int BLOCK_UNIT = 256;
    /**
     * Half-extents for the box test in findHitBlock; 4044 fixed units are about 158 pixels (4044 *
     * 10 / 256) and 2406 about 94, matching the pixel constants below. The width also sets the
     * full slide distance of a renovation swipe.
     */
    public static final int BLOCK_WIDTH_FIXED = 4044;
    public static final int BLOCK_HEIGHT_FIXED = 2406;
    public static final int BLOCK_WIDTH = 158;
    public static final int BLOCK_HEIGHT = 158;
    public static final int BLOCK_HEIGHT_FRONT = 94;
    public static final int BLOCK_HEIGHT_COLLISION = 5;
    /**
     * 128 fixed units equal 5 pixels; findHitBlock lowers each block's top by this much before
     * testing overlap. 2278 = 2406 - 128 is the vertical step between stacked blocks in
     * updateTowerBlocks and changeHeight.
     */
    public static final int BLOCK_HEIGHT_COLLISION_FIXED = 128;
    public static final int BLOCK_WITH_COLLISION_HEIGHT_FIXED = 2278;
    public static final int BLOCK_WITH_COLLISION_HEIGHT = Utils.getUnFixed(BLOCK_WITH_COLLISION_HEIGHT_FIXED);
    public static final int THREE_D_FULL_ROTATED_FRONT_SIZE = Utils.getFixed(BLOCK_HEIGHT_FRONT);
    public static final int THREE_D_FULL_ROTATED_OFFSET_Y_WITH_CRANE = Utils.getFixed(11);
    /**
     * Half of BLOCK_WIDTH_FIXED: a block landing more than 2022 units to either side of the top
     * block misses it and the tower is checked for collapse.
     */
    public static final int BLOCK_MAX_COLLISION_RADIUS = 2022;
    /**
     * One of the GAME_MODE_ values, copied from the reset argument and tested throughout.
     */
    public int mGameMode;
    public static final int GAME_MODE_CITY = 0;
    public static final int GAME_MODE_QUICK = 1;
    public static final int GAME_MODE_TIME_ATTACK = 2;
    public static final int GAME_MODE_INTRO = 4;
    public static final int GAME_MODE_CHALLENGE = 5;
    public static final int GAME_MODE_2_PLAYERS_COOP = 7;
    public static final int COOP_START_BLOCK_TABLE[] = {0, 10, -20, 20, 30, -50, 10, 10, -20, 10,
            20, -30, 10, 10, -20, 10, 30, -50, 10, 10,
            -20, 10, 20, -30, 10, 10, -20, 10, 30, -50,
            10, 10, -20, 10, 20, -30};
    public static final int GAME_MODE_RENOVATION = 8;
    public static final int GAME_MODE_FACEBOOK_QUICK_GAME = 6;
    public static final int GAME_MODE_CNT = 3;
    public int mTowerType;
    public int mTowerHeight;
    public int mPowerUpsNumber;
    public int mPowerUpsNumberUsed;
    /**
     * initComponents picks one of these for MAX_BLOCKS_TOWER: five tower slots for ordinary play,
     * 500 where the whole tower must stay editable (co-op, renovation, perfect-block challenges).
     */
    public static final int MAX_BLOCKS_TOWER_NORMAL = 5;
    public static final int MAX_BLOCKS_TOWER_RENOVATION = 500;
    /**
     * Used by updateTowerBlocks: the top TO_SWING blocks take the full wave tilt and the next
     * DECREASE blocks below fade out linearly. With a decrease of zero, only the top five move in
     * ordinary modes.
     */
    public static final int MAX_BLOCKS_TOWER_TO_SWING = 5;
    public static final int MAX_BLOCKS_TOWER_TO_SWING_DECREASE = 0;
    public static final int MAX_BLOCKS_TOWER_TO_SWING_RENOVATION = 35;
    public static final int MAX_BLOCKS_TOWER_TO_SWING_DECREASE_RENOVATION = 10;
    /**
     * Static, so every instance shares it and each constructor rewrites it; it sizes mTowerBlocks
     * and bounds the loops over them.
     */
    public static int MAX_BLOCKS_TOWER;
    /**
     * Length of the per-height tables; heights beyond it wrap around through modulo indexing.
     */
    public static final int MAX_BLOCKS_TO_REMEMBER = 500;
    public int mLives;
    public int mTowerPopulation;
    public int mTimeLeft;
    public int mNextCheckpointHeight;
    /**
     * Codes returned by logicUpdate; mEvent holds one until the end of the frame.
     */
    public static final int EVENT_GAME_OVER = 0;
    public static final int EVENT_NONE = -1;
    /**
     * Block type and power-up for each tower height (height modulo 500), copied into the tower
     * slots by updateTowerBlocks every frame.
     */
    public int[] mBlockTableType;
    public int[] mBlockTablePowerUpType;
    public static final int TOWER_STATE_BLOCK = 0;
    public static final int TOWER_STATE_ROOF = 1;
    public static final int TOWER_STATE_STRAIGHTEN = 2;
    public static final int TOWER_STATE_NONE = 3;
    public static final int TOWER_STATE_FOUNDATION = 4;
    /**
     * States of mCraneBlocks entries; 0 is idle. Tower blocks also use 9 for settled and 10 for
     * wobbling. A block in state 10 keeps its state and type in updateTowerBlocks until
     * stabilizeBlocks clears it.
     */
    public static final int BLOCK_SWINGING = 1;
    public static final int BLOCK_FALLING = 2;
    public static final int BLOCK_RISING = 3;
    public static final int BLOCK_RESPAWNING = 4;
    public static final int BLOCK_CRASHING = 5;
    public static final int BLOCK_LOWERING = 6;
    public static final int BLOCK_UNSTABLE = 7;
    public static final int BLOCK_CAMERA_RUN = 8;
    public static final int ROOF_NONE = 0;
    public static final int ROOF_NORMAL = 1;
    public static final int ROOF_TROPHY = 2;
    /**
     * Set to 1 when the roof lands on the top block and to 0 when a roof drop misses.
     */
    public int mRoofPlaced;
    public TowerGhost mTowerGhost;
    /**
     * Entry 0 receives the foundation x when the first block lands.
     */
    public short[] mBlockPosX;
    public static int[] mTowerBlocksY;
    /**
     * Power-up count, copied at reset and, in city mode, by saveGame(true).
     */
    public static int smPowerUpCity;

    // number of tower blocks simulated at once
    private static int smVisibleBlocks;
    // when set, every landed block counts as perfectly aligned
    private static boolean smAlwaysPerfect = false;
    /**
     * Delay in ms, counted from mDropTime, before each breaking block in debris slots 1..4 starts
     * to fall; slot 0 is the crane block itself.
     */
    private static final int COLLAPSE_DELAYS[] = {0, 150, 350, 550, 750};

    private TowerCheckPoint mCheckPoint;
    /**
     * Game clock in ms, advanced by logicUpdate; drop, landing and collapse timings are measured
     * against it.
     */
    private int mTime;
    private int mLastPlaceTime;
    private int mBonusHappiness;
    /**
     * Set in updateBlocks when the falling block leaves the screen, so collapseTower does not take
     * a second life in the same frame.
     */
    private boolean mBlockLost;
    /**
     * Horizontal wave strength, derived in changeHeight from the window's offsets and capped at
     * 100.
     */
    private int mWaveAmplitude;
    private int mExtraAngle;
    /**
     * Start of the current fall or collapse; updateBlocks derives fall distance and collapse
     * delays from mTime minus this.
     */
    private int mDropTime;
    private TowerBackground mBackground;
    private TowerCrane mCrane;
    private TowerCombo mCombo;
    private TowerToon[] mToons;
    private TowerEffect mEffect;
    /**
     * Current cosine sample of the sway phase. Outside jello it is zero while straightening or
     * while the tower has four blocks or fewer.
     */
    private int mSwing;
    private int mChallengeIndex;
    private SpriteObject mFoundationSprite;
    private boolean mStartWoobling;
    private int mCurrentCamera;
    private int mLastDragX;
    private int mLastDragY;
    private long mPressTime;
    private TowerBlock mSpareBlock;
    private boolean mRenovationMode;
    /**
     * Pending event for this frame; logicUpdate returns it once and resets it to EVENT_NONE.
     */
    private int mEvent;
    /**
     * Number of blocks whose accumulated offset from the base is zero, counting block 0.
     */
    private int mPerfectBlocks;
    private int mTargetPerfectBlocks;
    /**
     * Tower index of the block picked in renovation. 0 means nothing is selected, because block 0
     * is the base and is never hit-tested.
     */
    private int mSelectedBlock;
    private int mPressX;
    private int mPressY;
    /**
     * Swipe distance in pixels, clamped to ±400, and its strength as 0..100; set on release and
     * cleared once the slide is applied.
     */
    private int mImpactOffset;
    private int mImpactPower;
    private SpriteObject mRenovationHudSprite;
    private SpriteObject mRenovationHudOverlay;
    private int mHudMarker;
    private boolean mHudShown;
    private boolean mDragLocked;
    private int mTouchedBlock;
    /**
     * One of the TOWER_STATE_ values; ROOF and STRAIGHTEN change the landing rules, sway and
     * camera movement.
     */
    private int mTowerState;
    private int mSwayAngle;
    private int mSwayAmplitude = 0;
    private int mSwingPhase;
    /**
     * Remaining ms of the jello power-up (type 24); while positive the sway is frozen and every
     * block's tilt is forced to zero.
     */
    private int mJelloTime;
    /**
     * Window of heights held in mTowerBlocks: the first remembered height and the top slot index,
     * both recomputed in changeHeight.
     */
    private int mFirstBlockIndex;
    private int mTopBlock;
    /**
     * x of the lowest simulated block; changeHeight folds in the offsets of blocks that scroll out
     * of the window.
     */
    private int mTowerBaseX = 0;
    /**
     * Tower slot where findHitBlock starts scanning downward; after a scan, the landing code
     * addresses the hit block as mCollisionBlock + 1.
     */
    private int mCollisionBlock;
    /**
     * Horizontal offset of each block from the block below it, indexed by height modulo 500. Apart
     * from wave shifts, a block's x is the base x plus the running sum, so a zero prefix sum means
     * the block sits exactly over the base.
     */
    private int[] mBlockOffsets;
    private int mSwayOffset;
    private int mSwayY;
    /**
     * Sum of imperfect landing offsets (perfect landings add nothing). It feeds the sway amplitude
     * and is saved at checkpoints as a percentage of 1500.
     */
    private int mTowerOffset = 0;
    /**
     * Target height in city mode; once the tower is one block short of it, power-ups are refused
     * and the roof is offered.
     */
    private int mBlocksToWin;
    private int mBlocksDropped;
    /**
     * Slot 0 is the block on the crane; slots 1 and up hold debris pieces produced by collapses.
     */
    private TowerBlock[] mCraneBlocks;
    /**
     * Blocks currently simulated and drawn. Slot 0 is the lowest remembered height, and
     * updateTowerBlocks recomputes every position each frame.
     */
    private TowerBlock[] mTowerBlocks;
    private int mPerfectStreak;
    /**
     * The countdown in logicUpdate runs only after the first drop or touch sets this.
     */
    private boolean mStarted;
    /**
     * Set when a renovation tower collapses, which stops the countdown.
     */
    private boolean mCollapsed;
    private int mDrawX;
    private int mDrawY;
    /**
     * Remaining ms of camera jitter, decremented in updateCameras.
     */
    private int mShakeTime;
    /**
     * Two cameras; in co-op, touch input and updateCameras drive camera 1, otherwise camera 0.
     */
    private TowerCamera[] mCameras;
    /**
     * Delay in ms for each debris slot, counted from mDropTime, read for BLOCK_UNSTABLE pieces.
     */
    private int[] mCollapseTime = new int[500];

    // queued pointer events stored as (x, y, type) triples
    private short[] mPointerEvents = new short[30 * 3 * 2];
    /**
     * Counts shorts, not events: it grows by three per event and is capped at 180, so the buffer
     * holds at most 60 events.
     */
    private int mPointerEventCount = 0;

    /**
     * Sizes the block arrays from GameEngine.getGameType(), so the object must be built after the
     * game type is set; reset must still run before the first update.
     */
    TowerLogicMultiPlayer() {
        initComponents();
    }

    private void initComponents() {
        mCameras = new TowerCamera[2];
        mCameras[0] = new TowerCamera();
        mCameras[1] = new TowerCamera();
        mCrane = new TowerCrane();

        mBackground = new TowerBackground();

        final int arraySize = 50;

        mToons = new TowerToon[arraySize];
        for (int i = 0; i < arraySize; i++) {
            mToons[i] = new TowerToon();
        }

        final int arraySizeCraneBloks = 500;
        mCraneBlocks = new TowerBlock[arraySizeCraneBloks];
        for (int i = 0; i < arraySizeCraneBloks; i++) {
            mCraneBlocks[i] = new TowerBlock();
        }

        {
            // Co-op, renovation and challenges with a perfect-block target (column 9 positive)
            // need the full 500-slot tower; other modes simulate five. smVisibleBlocks follows the
            // same choice.
            int tmpValue = GameEngine.getGameType();
            if ((tmpValue == GAME_MODE_2_PLAYERS_COOP) || (tmpValue == GAME_MODE_RENOVATION) || ((tmpValue == GAME_MODE_CHALLENGE) && (Tuner.CHALLENGE_ARRAY[GameEngine.getChallenge()][9] > 0)))
                tmpValue = MAX_BLOCKS_TOWER_RENOVATION;
            else
                tmpValue = MAX_BLOCKS_TOWER_NORMAL;

            TowerLogicMultiPlayer.MAX_BLOCKS_TOWER = tmpValue;
            if (TowerLogicMultiPlayer.MAX_BLOCKS_TOWER == MAX_BLOCKS_TOWER_NORMAL)
                smVisibleBlocks = 5;
            else
                smVisibleBlocks = 500;
        }
        mTowerBlocks = new TowerBlock[MAX_BLOCKS_TOWER];
        for (int i = 0; i < MAX_BLOCKS_TOWER; i++) {
            mTowerBlocks[i] = new TowerBlock();
        }


        mBlockPosX = new short[512];
        mCombo = new TowerCombo();

        mEffect = new TowerEffect();

        mTowerGhost = new TowerGhost();

        mSpareBlock = new TowerBlock();

        mTowerBlocksY = new int[500];

        loadTexts();
    }


    /**
     * Limits how far a slide may move the joint at index: it shrinks offset so that
     * mBlockOffsets[index] + offset stays within ±2835. Example: an existing offset of 2000 and a
     * request of 1000 give border1 = 165, so 835 is returned and the joint ends at 2835.
     */
    private int clampOffset(int index, int offset) {
        int border1 = mBlockOffsets[index] + offset - 2835;
        int border2 = mBlockOffsets[index] + offset + 2835;
        if (border1 > 0)
            offset -= border1;
        else if (border2 < 0)
            offset -= border2;
        return offset;
    }

    /**
     * A joint counts as misaligned beyond 2830. Because clampOffset allows up to 2835, a slide can
     * leave a joint in the 2831..2835 band, where it starts wobbling.
     */
    private boolean isBlockMisaligned(int index) {
        final int EPSILON = 2830;
        if (Math.abs(mBlockOffsets[index]) > EPSILON)
            return true;
        return false;
    }

    /**
     * Running sum of offsets from block 0 through index, which is the block's x relative to the
     * base; zero means the block is aligned.
     */
    private int sumOffsets(int index) {
        int suma = 0;
        for (int i = 0; i <= index; i++) {
            suma = suma + mBlockOffsets[i];
        }
        return suma;
    }

    /**
     * Scans the tower slots downward from mCollisionBlock with a box test around the crane block.
     * It first steps one slot lower when the block is already below the current slot's collision
     * top. It keeps going while consecutive slots overlap, so it returns the lowest slot of the
     * overlapping run, or -1 when the first slot tested misses.
     */
    private int findHitBlock() {
        int x = mCraneBlocks[0].getX();
        int y = mCraneBlocks[0].getY();

        // A previous scan that passed slot 0 leaves -1 here; restart from the bottom.
        if (mCollisionBlock == -1)
            mCollisionBlock = 0;

        TowerBlock b = null;
        int hitBlock = -1;
        do {
            b = mTowerBlocks[mCollisionBlock];
            int blockY = b.getY() - BLOCK_HEIGHT_COLLISION_FIXED;
            if (y < blockY) {
                mCollisionBlock = Math.max(0, mCollisionBlock - 1);
                b = mTowerBlocks[mCollisionBlock];
                blockY = b.getY() - BLOCK_HEIGHT_COLLISION_FIXED;
            }

            // Overlap means a vertical distance from the collision top under one block height and
            // a horizontal distance under one block width.
            if ((y < blockY + BLOCK_HEIGHT_FIXED) &&
                    (y > blockY - BLOCK_HEIGHT_FIXED) &&
                    (x < b.getX() + BLOCK_WIDTH_FIXED) &&
                    (x > b.getX() - BLOCK_WIDTH_FIXED)) {
                hitBlock = mCollisionBlock;
                --mCollisionBlock;
            } else
                break;
        } while (mCollisionBlock >= 0);

        return hitBlock;
    }

    /**
     * Converts a pixel length to fixed units; a 320-pixel screen height becomes 8192.
     */
    public int getFixedY(int y) {
        return y * BLOCK_UNIT / BLOCK_SIZE;
    }

    /**
     * Challenge, time attack, renovation and co-op never lose lives here, and no mode does while
     * the crane block carries a power-up. In roof state, running out of lives ends the game here;
     * otherwise the respawn step in updateBlocks checks mLives.
     */
    private void loseLife() {
        if (mGameMode != GAME_MODE_CHALLENGE && mGameMode != GAME_MODE_TIME_ATTACK && mGameMode != GAME_MODE_RENOVATION && mGameMode != GAME_MODE_2_PLAYERS_COOP && mCraneBlocks[0].getPowerUpType() == -1) {
            shakeCamera(900);

            if (mGameMode != GAME_MODE_TIME_ATTACK) // no lives in time attack
                mLives--;
            if (mTowerState == TOWER_STATE_ROOF) {
                if (mLives <= 0) {
                    saveGame(true);
                    mEvent = EVENT_GAME_OVER;
                }
            }
        }
    }

    private void checkChallengeEnd() {
        if (isChallengeCompleted())
            mEvent = EVENT_GAME_OVER;
    }

    /**
     * Reads one column of the current challenge row. The code uses column 0 as the time limit in
     * seconds, 1 as the height target, 2 as the population target, 3 as the generated start
     * height, 7 and 8 as reported results, and 9 as the perfect-block target. Outside challenge
     * mode it returns -1.
     */
    public int getChallengeValue(int index) {
        if (mGameMode == GAME_MODE_CHALLENGE)
            return Tuner.CHALLENGE_ARRAY[mChallengeIndex][index];
        return -1;
    }

    /**
     * Meeting any target that is positive completes the challenge. The perfect-block count
     * includes the base block, hence the -1: a target of 3 on a four-block tower needs all four
     * aligned.
     */
    private boolean isChallengeCompleted() {
        int challengeValue = 0;
        if (mGameMode == GAME_MODE_CHALLENGE) {
            challengeValue = getChallengeValue(9);
            if ((challengeValue > 0) && (mPerfectBlocks - 1 >= challengeValue))
                return true;
            challengeValue = getChallengeValue(1);
            if ((challengeValue > 0) && (mTowerHeight >= challengeValue))
                return true;
            challengeValue = getChallengeValue(2);
            if ((challengeValue > 0) && (mTowerPopulation >= challengeValue))
                return true;
        }
        return false;
    }

    /**
     * Returns wobbling blocks (state 10) to settled once their joint is back inside the tolerance;
     * block 0 is skipped because it is the base.
     */
    private void stabilizeBlocks() {
        for (int i = 1; i < mTowerHeight; i++) {
            if ((mTowerBlocks[i].getState() == 10) && (!isBlockMisaligned(i)))
                mTowerBlocks[i].setState(9);
        }
    }

    /**
     * Clears every selection first, so a fromIndex of -1 only deselects. Aligned blocks are not
     * highlighted, but while an impact is pending every block in the range starts the impact
     * animation, pushed in the direction of the swipe.
     */
    private void selectBlocks(int fromIndex, int toIndex) {
        clearRenovationSelection();
        if (fromIndex == -1)
            return;
        for (int i = fromIndex; i <= toIndex; i++) {
            if (!mTowerBlocks[i].renovationIsPerfectlyAligned())
                mTowerBlocks[i].setRenovationSelected(true);
            if (mImpactPower != 0)
                mTowerBlocks[i].renovationStartImpact(mImpactOffset < 0);
        }
    }

    private void setBlockWobbling(int i) {
        TowerBlock b = mTowerBlocks[i];
        if (b.getState() != 10)
            b.setState(10);
    }

    public void loadTexts() {
    }


    public int getGameType() {
        return mGameMode;
    }

    /**
     * Records the roof type in progression slot 13, then enters the straighten state. In that
     * state logicUpdate stops advancing the sway and walks mSwayAngle back to zero.
     */
    private void finishTower() {
        GameProgression.getInstance().setValue(13, mCraneBlocks[0].getRoofType());

        mTowerState = TOWER_STATE_STRAIGHTEN;
        mEvent = EVENT_GAME_OVER;
        mDropTime = mTime;
    }


    /**
     * Applies a change of tower height and everything derived from it: the population penalty on
     * removal, base x and tower offset, mode statistics, checkpoint rewards, the visible window,
     * wave and sway strength, rope speed and camera focus. Callers write the new block's offset at
     * index mTowerHeight before calling with +1.
     */
    private void changeHeight(int height) {
        if (height < 0) {
            if (getGameType() != GAME_MODE_RENOVATION) {
                // Removing a more accurate block costs more population: 4 below TOON_LIMIT_1, then
                // 3 and 2 for the next limits, and 1 for the roughest placements.
                int offset = Math.abs(mBlockOffsets[(mTowerHeight - 1) % MAX_BLOCKS_TO_REMEMBER]);
                if (offset < Tuner.TOON_LIMIT_1[mTowerType])
                    addPopulation(-4, -1, false);
                else if (offset < Tuner.TOON_LIMIT_2[mTowerType])
                    addPopulation(-3, -1, false);
                else if (offset < Tuner.TOON_LIMIT_3[mTowerType])
                    addPopulation(-2, -1, false);
                else
                    addPopulation(-1, -1, false);
            }
        }

        // When the tower has grown past four blocks, the offset at the current first index is
        // folded into mTowerBaseX before the window slides up, so the blocks that stay keep their
        // x. On removal, the top joint is taken out of mTowerOffset.
        if (height > 0 && mTowerHeight > 4) {
            mTowerBaseX += (mBlockOffsets[mFirstBlockIndex % MAX_BLOCKS_TO_REMEMBER]);
        } else if (height < 0) {
            mTowerOffset -= mBlockOffsets[(mTowerHeight - 1) % MAX_BLOCKS_TO_REMEMBER];
        }


        mTowerHeight += height;

        if (mGameMode == GAME_MODE_TIME_ATTACK)
            mTowerGhost.ghostEvent(height);

        if (mGameMode == GAME_MODE_QUICK) {
            Statistics.getInstance().setMax(3, mTowerHeight);

            if (mPowerUpsNumberUsed == 0)
                Statistics.getInstance().setMax(7, mTowerHeight);
        } else if (mGameMode == GAME_MODE_CITY) {
            // City statistics record the happiness total, clamped to the achievement target for
            // this tower type.
            int challengeValue = Tuner.ACHIEVEMENTS[getTowerType() + 32][1];
            int towerPopulation = getHappyness() + getBonusHappyness();
            if (towerPopulation >= challengeValue)
                towerPopulation = challengeValue;
            Statistics.getInstance().setMax(getTowerType() + 24, towerPopulation);
        }


        if (mCheckPoint != null) {
            // checkPointReached decides whether the new height crosses a checkpoint of this mode.
            if (mCheckPoint.checkPointReached(mGameMode, mTowerHeight)) {
                GameProgression.getInstance().setValue(3, mTowerPopulation); // keep Happiness
                GameProgression.getInstance().setValue(4, mLives); // keep lives
                // Stored as a percentage of 1500 so that reset can pass it straight back as
                // generateTower's diff, which multiplies by 1500 / 100: 750 becomes 50 and returns
                // to 750.
                GameProgression.getInstance().setValue(5, mTowerOffset * 100 / 1500); // keep offset

                if (GameEngine.getGameType() != GAME_MODE_2_PLAYERS_COOP)
                    mEffect.set(0, mTowerBlocks[mCollisionBlock + 1].getY(), 3, -1, 0);

                if (mGameMode == GAME_MODE_QUICK) {
                    mEffect.set(mTowerBlocks[mCollisionBlock + 1].getX(), mTowerBlocks[mCollisionBlock + 1].getY() - 1203, 2, -1, 20001);

                    // Quick mode grants one power-up per checkpoint and snapshots the state that
                    // saveGame later writes; time attack adds 10 seconds instead.
                    mPowerUpsNumber++;
                    mCheckPoint.saveSituation(mLives, mTowerPopulation, mPowerUpsNumber, mSwing, mTowerBaseX, mTowerOffset, mBlockOffsets);
                } else if (mGameMode == GAME_MODE_TIME_ATTACK) {
                    mEffect.set(mTowerBlocks[mCollisionBlock + 1].getX(), mTowerBlocks[mCollisionBlock + 1].getY() + 128, 2, -1, 10010);
                    mTimeLeft += 10000;
                }
            }
        }

        // The window covers at most MAX_BLOCKS_TOWER heights ending at the top: with five slots
        // and height 8, heights 3..7 are held and mTopBlock is 4. After a removal, the new first
        // joint is taken back out of mTowerBaseX.
        mFirstBlockIndex = Math.max(0, mTowerHeight - MAX_BLOCKS_TOWER);
        mTopBlock = Math.min(MAX_BLOCKS_TOWER - 1, mTowerHeight - 1);
        if (height < 0)
            mTowerBaseX -= mBlockOffsets[mFirstBlockIndex % 500];


        // Wave strength is the sum of absolute offsets in the window divided by five, then scaled
        // by height / 20 and capped at 100. Example: height 5 with offsets summing to 1000 gives
        // 200, then 5 * 200 / 20 = 50.
        mWaveAmplitude = 0;
        for (int i = mFirstBlockIndex; i < mTowerHeight; i++) {
            mWaveAmplitude += Math.abs(mBlockOffsets[i % 500]);
        }
        mWaveAmplitude /= 5;
        mWaveAmplitude = Math.min(mTowerHeight * mWaveAmplitude / 20, 100);
        // Sway grows with height and with the accumulated offset, and the second term keeps short
        // towers calmer. Height 4 with no offset gives min(2, 4 * 2 / 6) = 1; height 10 gives
        // min(5, 8) = 5.
        mSwayAmplitude = Math.min(mTowerHeight / 2 + Math.abs(mTowerOffset) / 20, mTowerHeight * (mTowerHeight / 2 + Math.abs(mTowerOffset) / 20) / 6);

        mCrane.calculateNewRopeSpeed(mGameMode, mTowerType, mTowerHeight, mBlocksToWin, mBlockOffsets);

        // The camera climbs one block step per added block, except for the roof, the foundation
        // and renovation, where other code moves it.
        if (mTowerState != TOWER_STATE_ROOF && mTowerState != TOWER_STATE_FOUNDATION && !mRenovationMode) {
            moveFocusY(0, height * BLOCK_WITH_COLLISION_HEIGHT_FIXED);
        }

        checkChallengeEnd();
    }

    public void moveFocusY(int camera, int delta) {
        mCameras[camera].move(delta, mTime, mTowerHeight);
    }

    /**
     * In renovation and co-op, the touch camera eases toward the selected block. Speed is three
     * quarters of the frame time, capped at 100, scaled down linearly within 1200 of the target,
     * and movement stops within 100. Example: a 40 ms frame gives 30, and 600 units away that
     * becomes 15.
     */
    private void updateCameras(int delta) {
        if (mRenovationMode || (mGameMode == GAME_MODE_2_PLAYERS_COOP)) {
            int camera = 0;
            if (mGameMode == GAME_MODE_2_PLAYERS_COOP)
                camera = 1;
            int speed = delta * 3 >> 2;
            speed = Math.min(100, speed);

            int camDirection = 0;
            if (mSelectedBlock != 0) {
                // The target focus is two block steps below the selected block's height, measured
                // from the minimum focus.
                int playerFocusY = TowerCamera.getMinFocusY() + (mSelectedBlock - 2) * BLOCK_WITH_COLLISION_HEIGHT_FIXED;
                int delta2 = mCameras[camera].getFocusY() - playerFocusY;

                int suddenStopDeltaY = 1200;
                if (Math.abs(delta2) < suddenStopDeltaY)
                    speed = speed * Math.abs(delta2) / suddenStopDeltaY;

                if (delta2 > 100)
                    camDirection = -1;
                else if (delta2 < -100)
                    camDirection = 1;
                else
                    camDirection = 0;
            }
            mCameras[camera].moveFocusYImmediately(speed * camDirection, mTowerHeight);
        }

        mCameras[0].update(0, delta, mTime, mTowerState, mCrane);
        mCameras[1].update(1, delta, mTime, mTowerState, mCrane);

        mShakeTime -= delta;
    }

    /**
     * Runs one frame and returns its event. It drains queued pointer events, then advances the
     * clock, cameras, background, crane and blocks. It then updates sway and block positions,
     * effects, combo population, debris, toons and the timer. deltaTime is in milliseconds.
     */
    public int logicUpdate(int deltaTime) {
        for (int i = 0; i < mPointerEventCount; i += 3) {

            int x = mPointerEvents[i + 0];
            short y = mPointerEvents[i + 1];
            short type = mPointerEvents[i + 2];

            int gameMode = getGameType();
            boolean sideMode = ((gameMode == GAME_MODE_2_PLAYERS_COOP));

            // In co-op, only the lower half of the screen edits the tower, and only once the tower
            // has two blocks.
            if ((!sideMode) || ((y >= Toolkit.getScreenHeight() / 2) && (mTowerHeight >= 2))) {
                int camera = 0;
                if (sideMode)
                    camera = 1;

                // Event type 0 is a press, 2 a move and 1 a release, as queued by
                // pointerEventOccurred.
                if (type == 0) {
                    mStarted = true;
                    mPressX = x;
                    mPressY = y;
                    mPressTime = System.currentTimeMillis();

                    int pointerY;
                    // Co-op draws this view rotated, so the touch is mapped into tower
                    // coordinates. Example on a 320 x 480 screen: a touch at (160, 360) gives
                    // pointerY 480 - 160 * 480 / 320 = 240 and x (720 - 480) * 320 / 480 = 160.
                    if (getGameType() == GAME_MODE_2_PLAYERS_COOP) {
                        int height = Toolkit.getScreenHeight();
                        int width = Toolkit.getScreenWidth();

                        pointerY = height - x * height / width;
                        x = (y * 2 - height) * width / height;
                    } else {
                        pointerY = y;
                    }


                    boolean collisionFound = false;
                    // Searched from the top down so the upper block wins where sprites overlap;
                    // slot 0, the base, is excluded.
                    for (int j = mTowerHeight - 1; j > 0; j--) {
                        if (mTowerBlocks[j].screenPointerInside(x, pointerY)) {
                            mTouchedBlock = j;
                            collisionFound = true;
                            break;
                        }
                    }

                    if (collisionFound) {
                        mSelectedBlock = mTouchedBlock;

                        // Builds the group of blocks that move together. From the selected block,
                        // step down over up to two zero joints (blocks flush on the one below),
                        // stopping at 1; then step up from the next block over up to two zero
                        // joints. startRow is the lowest block, whose joint moves, and endRow the
                        // highest. Example: selected 5 with offsets[5] = 0 and offsets[4] = 300
                        // gives startRow 4.
                        int col = mSelectedBlock;
                        int j = 0;
                        while (j < 2 && col > 1 && mBlockOffsets[col] == 0) {
                            col--;
                            j++;
                        }

                        int startRow = col;

                        col = mSelectedBlock + 1;
                        j = 0;
                        while (j < 2 && col < mTowerHeight && (mBlockOffsets[col] == 0)) {
                            col++;
                            j++;
                        }

                        int endRow = col - 1;
                        selectBlocks(startRow, endRow);
                    }
                    // A press never reaches the move or release handling.
                    continue;
                }
                if (type == 2) {
                    int diffX = Math.abs(x - mPressX);
                    int diffY = Math.abs(y - mPressY);

                    int mainDelta = diffX;
                    int crossDelta = diffY;
                    if (sideMode) {
                        mainDelta = diffY;
                        crossDelta = diffX;
                    }

                    // Direction lock: drifting 15 pixels across the slide axis before moving 30
                    // pixels along it turns the gesture into camera scrolling and drops the
                    // selection.
                    if (!mDragLocked && mainDelta < 30) {
                        if (crossDelta >= 15) { // lock has occurred
                            if (sideMode) {
                                mLastDragX = mPressX + x - mPressX;
                            } else {
                                mLastDragY = mPressY + y - mPressY;
                            }

                            mDragLocked = true;
                            mSelectedBlock = 0;
                            clearRenovationSelection();
                        }
                    } else if (mDragLocked) {
                        // A locked drag scrolls the camera by 30 fixed units per pixel moved.
                        int delta = (sideMode ? mLastDragX - x : y - mLastDragY);
                        mCameras[camera].moveFocusYImmediately(delta * 30, mTowerHeight);

                        mLastDragX = x;
                        mLastDragY = y;
                    }
                } else if (type == 1) {
                    if (!mDragLocked) {
                        int col = mSelectedBlock;
                        int j = 0;
                        while (j < 2 && col > 1 && mBlockOffsets[col] == 0) {
                            col--;
                            j++;
                        }

                        int startRow = col;

                        col = mSelectedBlock + 1;
                        j = 0;
                        while (j < 2 && col < mTowerHeight && (mBlockOffsets[col] == 0)) {
                            col++;
                            j++;
                        }
                        int endRow = col - 1;

                        int diff = 0;
                        // On release, the swipe becomes a slide of the group's lower joint. The
                        // distance, clamped to ±400, sets a power of 0..100, and the slide is that
                        // percentage of a block width, with the opposite sign of press minus
                        // release. Example: releasing 200 pixels right of the press gives -200,
                        // power 50 and a move of +2022.
                        if (mSelectedBlock > 0 && !mTowerBlocks[mSelectedBlock].renovationIsPerfectlyAligned()) {
                            int perfectMoveSpeed = BLOCK_WIDTH_FIXED;
                            int perfectMoveRange = 400; // +-400

                            if (sideMode) {
                                mImpactOffset = mPressY - y;
                            } else {
                                mImpactOffset = mPressX - x;
                            }
                            if (mImpactOffset <= -perfectMoveRange) {
                                mImpactOffset = -perfectMoveRange;
                            } else if (mImpactOffset >= perfectMoveRange) {
                                mImpactOffset = perfectMoveRange;
                            }

                            mImpactPower = Math.abs(mImpactOffset) * 100 / perfectMoveRange;

                            if (mImpactOffset != 0) {
                                diff = mImpactPower * perfectMoveSpeed / 100;
                                if (mImpactOffset > 0)
                                    diff = -diff;


                                // Snapping: if the move comes within 25 of aligning the group with
                                // the base, of aligning the lower joint, or of aligning the upper
                                // joint, the exact value replaces it. The upper joint is compared
                                // with the sign reversed because it receives the opposite move.
                                int snappingSum = sumOffsets(startRow);
                                int snappingBlock = mBlockOffsets[startRow];
                                int snappingBlock2 = mBlockOffsets[endRow + 1];
                                int snappingRange = 25;

                                int move;
                                if (Math.abs(snappingSum + diff) < snappingRange) {
                                    Debugger.verbose("SNAP MID");
                                    move = -snappingSum;
                                } else if (Math.abs(snappingBlock + diff) < snappingRange) {
                                    Debugger.verbose("SNAP BOTTOM");
                                    move = -snappingBlock;
                                } else if ((endRow + 1 < mTowerHeight) && (Math.abs(snappingBlock2 - diff) < snappingRange)) {
                                    Debugger.verbose("SNAP TOP");
                                    move = snappingBlock2;
                                } else {
                                    move = diff;
                                }

                                // The lower joint is clamped first, then the upper joint with the
                                // move negated, so both end within ±2835.
                                int tmp = -clampOffset(endRow + 1, -clampOffset(startRow, move));
                                if (tmp != diff)
                                    Debugger.verbose("offset modified " + diff + " => " + tmp + " d: " + (diff - tmp));

                                // The lower joint moves by tmp and the joint above the group by
                                // -tmp, so blocks above the group keep their absolute x.
                                mBlockOffsets[startRow] += tmp;

                                if (isBlockMisaligned(startRow)) {
                                    setBlockWobbling(startRow);
                                }
                                if (endRow + 1 < mTowerHeight) {
                                    mBlockOffsets[endRow + 1] -= tmp;

                                    if (isBlockMisaligned(endRow + 1)) {
                                        setBlockWobbling(endRow + 1);
                                    }
                                }
                                {
                                    col = mSelectedBlock;
                                    j = 0;
                                    while (j < 2 && col > 1 && mBlockOffsets[col] == 0) {
                                        col--;
                                        j++;
                                    }

                                    int newStartRow = col;

                                    col = mSelectedBlock + 1;
                                    j = 0;
                                    while (j < 2 && col < mTowerHeight && (mBlockOffsets[col] == 0)) {
                                        col++;
                                        j++;
                                    }

                                    selectBlocks(newStartRow, col - 1);
                                }
                                // Wobble states and the perfect count are refreshed before the
                                // alignment check, because the completion test below reads
                                // mPerfectBlocks.
                                stabilizeBlocks();
                                renovationComputeNumberOfPerfectBlocks();

                                selectBlocks(startRow, endRow);

                                // The group is now aligned with the base. Renovation pays 5, 7, 9
                                // and so on per block (three blocks give 21); aligning the whole
                                // tower adds 50 plus one bonus point per remaining second and ends
                                // the game. Co-op instead adds 2, 4, 6 and so on seconds per
                                // block, 12 seconds for three.
                                if (sumOffsets(startRow) == 0) {
                                    clearRenovationSelection();
                                    if (getGameType() == GAME_MODE_RENOVATION) {
                                        int points = 5;
                                        for (int i2 = startRow; i2 <= endRow; i2++) {
                                            mEffect.set(mTowerBlocks[i2].getX(), mTowerBlocks[i2].getY() + 128, 2, -1, points + 30000);
                                            mTowerPopulation += points;
                                            points += 2;
                                        }


                                        if (mPerfectBlocks == mTowerHeight) {
                                            mTowerPopulation += 50;
                                            mBonusHappiness = mTimeLeft * 1 / 1000;
                                            mEvent = EVENT_GAME_OVER;
                                        }
                                    }
                                    if (sideMode) {
                                        int points = 2;
                                        for (int i2 = startRow; i2 <= endRow; i2++) {
                                            mEffect.set(mTowerBlocks[i2].getX(), mTowerBlocks[i2].getY() + 128, 2, -1, points + 10000);
                                            mTimeLeft += points * 1000;
                                            points += 2;
                                        }
                                    }

                                    checkChallengeEnd();
                                }
                            } else {
                                selectBlocks(startRow, endRow);
                            }
                            // Cleared so later presses do not replay the impact animation through
                            // selectBlocks, and so updateRenovationHud stops growing the power.
                            mImpactPower = 0;
                            mImpactOffset = 0;
                        }
                    }

                    mDragLocked = false;
                }
            }
        }

        mPointerEventCount = 0;


        int screenWidth = Toolkit.getScreenWidth();
        Toolkit.getScreenHeight();

        // The draw origin is the horizontal centre of the screen, 52 pixels down, jittered by a
        // small random amount while the camera shakes.
        mDrawX = screenWidth >> 1;
        mDrawY = 52;
        if (mShakeTime > 0) {
            mDrawX += (Utils.getRandom(4) - 2);
            mDrawY += (Utils.getRandom(4) - 2);
        }

        mTime += deltaTime;


        updateCameras(deltaTime);

        mBackground.logicUpdate(deltaTime);

        // In renovation no block hangs from the crane.
        if (!mRenovationMode)
            mCrane.logicUpdate(mCraneBlocks[0], deltaTime);

        updateBlocks(deltaTime);

        // While jello is active the sway is frozen; when it expires, the tower blocks' power-up
        // effect is cleared.
        if (mJelloTime > 0) { // active jello
            mJelloTime -= deltaTime;
            if (mJelloTime <= 0) {
                setPowerUpTypeForTower(-1);
            }
        } else {
            mSwing = 0;
            if (mTowerState == TOWER_STATE_STRAIGHTEN) {
                if (mSwayAngle > 0)
                    mSwayAngle--;
                else if (mSwayAngle < 0)
                    mSwayAngle++;
            } else {

                // The phase wraps every 2560 ms and is passed to Utils.getCos divided by 10, as
                // 0..255.
                mSwingPhase = (mSwingPhase + deltaTime) % 2560;
                mSwing = Utils.getCos(mSwingPhase / 10);

                // The sway angle is mSwayAmplitude times the cosine sample, shifted right by 16.
                // In straighten state it instead steps one unit toward zero per frame.
                mSwayAngle = (mSwayAmplitude * mSwing) >> 16;
            }

            if (mTowerHeight <= 4) {
                mSwing = 0;
            }

            {
                mSwayOffset = -(mSwing * mSwayAmplitude) / 100;
                mSwayY = Utils.getCos(mSwayAngle) * 144 >> 15;
            }
        }

        updateTowerBlocks();

        // The foundation sprite animates only after the first block of an empty tower has left the
        // hook.
        if (mTowerHeight == 0 && mCraneBlocks[0] != null && mCraneBlocks[0].getState() != BLOCK_SWINGING)
            mFoundationSprite.logicUpdate(deltaTime);


        mEffect.logicUpdate(deltaTime);
        mCombo.logicUpdate(deltaTime);

        // Population from a finished combo arrives through mCombo and is credited at the top
        // block.
        int populationToAdd = mCombo.getPopulationToAdd();
        if (populationToAdd > 0) {
            addPopulation(populationToAdd, mTowerHeight - 1, true);
        }
        if (mCheckPoint != null)
            mCheckPoint.logicUpdate(deltaTime);

        // Every frame updates all 500 crane and debris slots and the simulated tower blocks,
        // whatever their state.
        for (int i = 0; i < MAX_BLOCKS_TO_REMEMBER; i++) {
            mCraneBlocks[i].logicUpdate(deltaTime);
        }

        for (int i = 0; i < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); i++) {
            mTowerBlocks[i].logicUpdate(deltaTime);
        }

        for (int i = 0; i < 50; i++) {
            mToons[i].logicUpdate(deltaTime, mTowerHeight, mTowerBlocks);
        }


        // Co-op ends when the tower reaches the target count. Other modes count down only when a
        // timer is set and play has started without a collapse. The clock pauses once a challenge
        // is met or a renovation tower is fully aligned; city and quick start at zero and skip
        // this.
        if (getGameType() == GAME_MODE_2_PLAYERS_COOP) {
            if (mTowerHeight == GameEngine.get2PlayerTowerCount())
                mEvent = EVENT_GAME_OVER;
        } else {
            if ((mTimeLeft > 0) && (mStarted && (!mCollapsed))) {
                if (!isChallengeCompleted() && !((getGameType() == GAME_MODE_RENOVATION) && (mPerfectBlocks == mTowerHeight)))
                    mTimeLeft -= deltaTime;

                if (mTimeLeft <= 0) {
                    saveGame(true);
                    mEvent = EVENT_GAME_OVER;
                }
            }
        }

        if ((mGameMode == GAME_MODE_RENOVATION) || ((mGameMode == GAME_MODE_TIME_ATTACK) && (mTowerHeight > 0)))
            mTowerGhost.logicUpdate(deltaTime);

        updateRenovationHud(deltaTime);

        // On game over, the crane block is parked idle and any combo is ended before the event is
        // returned.
        int callback = mEvent;
        mEvent = EVENT_NONE;
        if (callback == EVENT_GAME_OVER) {
            mCraneBlocks[0].setState(0);
            mCombo.endCombo();
        }
        return callback;
    }

    /**
     * A press in ordinary modes drops the block and is not queued. In co-op, a press in the lower
     * half also drops a block. In renovation and co-op every event is buffered for the next
     * logicUpdate, and once the buffer holds 60 events further ones are ignored until it is
     * drained.
     */
    public void pointerEventOccurred(int x, int y, int type) {
        boolean sideMode = getGameType() == GAME_MODE_2_PLAYERS_COOP;
        if (type == 0) {
            if (sideMode) {
                if (y > Toolkit.getScreenHeight() / 2)
                    dropBlock();
            } else if (!mRenovationMode) {
                dropBlock();
                return;
            }
        }
        if ((mRenovationMode || sideMode) && mPointerEventCount < 180) {
            mPointerEvents[mPointerEventCount + 0] = (short) x;
            mPointerEvents[mPointerEventCount + 1] = (short) y;
            mPointerEvents[mPointerEventCount + 2] = (short) type;
            mPointerEventCount += 3;
        }
    }

    public void updateRenovationHud(int deltaTime) {
        if ((getGameType() != GAME_MODE_2_PLAYERS_COOP) && (mRenovationMode != true))
            return;

        // Advances the renovation animation state shared through TowerBlock.
        TowerBlock.updateRenovation(deltaTime);


        // While an impact offset is pending, each frame the power grows by the offset divided by
        // the frame time, capped at 100, and the offset grows by a fifth of the frame time.
        if (mImpactOffset != 0) {
            mImpactPower += Math.abs(mImpactOffset) / deltaTime;

            if (mImpactOffset > 0) {
                mImpactOffset += deltaTime * 1 / 5;
            } else {
                mImpactOffset -= deltaTime * 1 / 5;
            }


            if (mImpactPower > 100)
                mImpactPower = 100;
        }

        // The first block that reports it must collapse brings down everything from it upward,
        // costs 500 population and ends the game.
        for (int i = 0; i < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); i++) {
            if (!mTowerBlocks[i].renovationBlockNeedToCollapse())
                continue;

            collapseTower2(1, i);
            mTowerPopulation -= 500;
            mEvent = EVENT_GAME_OVER;
            mCollapsed = true;
            break;
        }
    }

    public void drawComboHud(Graphics g) {
        mCombo.drawComboHud(g);
    }

    public void drawRenovationHud(Graphics g) {
        int camera = 0;
        if (getGameType() == GAME_MODE_2_PLAYERS_COOP)
            camera = 1;

        mCameras[camera].getFocusX();
        mCameras[camera].getFocusY();

        mTowerBlocks[mSelectedBlock].getX();
        mBackground.getGroundCollisionYFixed();
        mBackground.getGroundCollisionYFixed();

        Toolkit.getScreenWidth();
        Toolkit.getScreenHeight();
    }

    public int renovationGetChallengeTargetPerfectBlocks() {
        return mTargetPerfectBlocks;
    }

    public int renovationGetPerfectBlocks() {
        return mPerfectBlocks;
    }

    /**
     * Walks the running sum of offsets and counts each block that sits exactly over the base.
     * Example: offsets 0, 300, -300, 0, 100 give sums 300, 0, 0, 100, so 3 blocks count.
     */
    public void renovationComputeNumberOfPerfectBlocks() {
        mPerfectBlocks = 1; // the first block always counts as aligned

        int suma = mBlockOffsets[0];
        for (int i = 1; i < mTowerHeight; i++) {
            suma += mBlockOffsets[i];
            if (suma == 0)
                mPerfectBlocks++;
        }
    }

    private void clearRenovationSelection() {
        for (int i = 0; i < mTowerHeight; i++) {
            mTowerBlocks[i].setRenovationSelected(false);
        }
    }


    /**
     * Draws the scene from camera 0 or 1, back to front. The order is background, the foundation
     * sprite while the tower is empty, the time attack ghost, then tower blocks with their
     * effects. Next come the crane when the block is off the hook, the hook block and debris, top
     * effects, the crane when the block is hooked, toons, and the renovation HUD.
     */
    public void doDraw(Graphics g, int camera) {
        mCurrentCamera = camera;

        int fixedFocusX = mCameras[mCurrentCamera].getFocusX();
        int fixedFocusY = mCameras[mCurrentCamera].getFocusY();
        Profiler.start(0);
        mBackground.doDraw(g, mDrawX, mDrawY, fixedFocusX, fixedFocusY);
        Profiler.stop(0);

        if (mTowerHeight == 0 && mCraneBlocks[0] != null) {
            // The foundation sprite follows the parallax of background layer 0
            // (BACKGROUND_SPEEDS[0] per 1000) so it stays on the ground as the camera moves, then
            // converts to pixels with * BLOCK_SIZE >> 8.
            int x = mDrawX + ((mCraneBlocks[0].getX() - mCameras[mCurrentCamera].getFocusX()) * BLOCK_SIZE >> 8);
            int y = mDrawY - ((-mBackground.getBottomFocusY() + (mBackground.getBottomFocusY() - mCameras[mCurrentCamera].getFocusY()) * TowerBackground.BACKGROUND_SPEEDS[0] / 1000) * BLOCK_SIZE >> 8);
            y = y - mBackground.getGroundCollisionY();
            mFoundationSprite.draw(g, x, y);
        }

        if (mGameMode == GAME_MODE_TIME_ATTACK)
            mTowerGhost.doDraw(g, mBackground.getGroundCollisionYFixed(), mDrawX, mDrawY, fixedFocusX, fixedFocusY);

        Profiler.start(1);
        // TowerBlock keeps static drawing state. The y accumulator is reset here, and the
        // renovation flag is on only for this pass and switched off again before the crane and
        // toons are drawn.
        TowerBlock.smYAdded = 0;
        if (camera == 1 || mRenovationMode)
            TowerBlock.renovationSet(true);
        for (int i = 0; i < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); ++i) {
            // The seventh argument is the block's absolute height: with height 12 and five slots,
            // slot 0 is height 7.
            mTowerBlocks[i].doDraw(g, mDrawX, mDrawY, fixedFocusX, fixedFocusY, mCrane, mTowerHeight - Math.min(mTowerHeight, MAX_BLOCKS_TOWER) + i, false, true);
            mEffect.doDraw(g, mDrawX, mDrawY, fixedFocusX, fixedFocusY, i);
        }
        Profiler.stop(1);

        // The crane is drawn before the blocks once the block has left the hook, and after them
        // while it hangs, so the hook overlaps the right way.
        boolean onHook = ((mCraneBlocks[0].getState() == BLOCK_LOWERING) || (mCraneBlocks[0].getState() == BLOCK_SWINGING) || (mCraneBlocks[0].getState() == BLOCK_RISING));

        // crane
        if ((onHook == false) && (mRenovationMode == false) && (camera == 0)) {
            mCrane.doDraw(g, mDrawX, mDrawY, fixedFocusX, fixedFocusY, onHook, mCraneBlocks[0]);
        }

        Profiler.start(2);

        // For camera 1, the y focus is mirrored about camera 1's focus: 2 * focus1 - focus0.
        if (camera == 1) {
            fixedFocusY = mCameras[1].getFocusY() - (mCameras[0].getFocusY() - mCameras[1].getFocusY());
        }
        for (int i = 0; i < MAX_BLOCKS_TO_REMEMBER; i++) {

            mCraneBlocks[i].doDraw(g, mDrawX, mDrawY + 0, fixedFocusX, fixedFocusY + 0, mCrane, -1, true, true);
        }

        Profiler.stop(2);

        mEffect.doDrawOnTopOfBlocks(g, mDrawX, mDrawY + 0, fixedFocusX, fixedFocusY + 0);

        TowerBlock.renovationSet(false);

        if ((onHook == true) && (mRenovationMode == false) && (camera == 0)) {
            mCrane.doDraw(g, mDrawX, mDrawY, fixedFocusX, fixedFocusY, onHook, mCraneBlocks[0]);
        }

        for (int i = 0; i < 50; i++) {
            mToons[i].doDraw(g, mDrawX, mDrawY, fixedFocusX, fixedFocusY);
        }

        if ((camera == 1) || mRenovationMode) {
            drawRenovationHud(g);
        }
    }

    /**
     * Power-up type 24 is the jello block. It is attached only while the block swings, taking one
     * from the stock and counting in statistics.
     */
    public void usePowerUp() {
        if (!canUsePowerUps())
            return;

        if (mCraneBlocks[0].getState() == BLOCK_SWINGING) {
            GameEngine.checkTutorial(0);
            if (Toolkit.getSoundEffectVolume() > 0)
                DCGotham.aMusics[13].PlayMusic(false);
            mPowerUpsNumberUsed++; // statistics
            mCraneBlocks[0].setPowerUpType(24);
            mPowerUpsNumber--;
            Statistics.getInstance().add(2);
        }
    }

    /**
     * Releases the hooked block, which is allowed while it swings or while a roof is being
     * lowered. The drop point is the rope end minus the hook's collision box offset, projected by
     * the rope angle. (offset << 8) / 10 converts pixels to fixed units, so 10 pixels become 256.
     */
    public void dropBlock() {
        if ((mRenovationMode == true) || (mCraneBlocks[0] == null))
            return;

        if ((mCraneBlocks[0].getState() == BLOCK_SWINGING) || ((mCraneBlocks[0].getState() == BLOCK_LOWERING) && (mCraneBlocks[0].isRoof()))) {
            mStarted = true;
            mDropTime = mTime;
            mCraneBlocks[0].setState(BLOCK_FALLING);
            int offset = -mCrane.mHookSprite.getCollisionBox(0).getY() * Utils.getCos(mCrane.getRopeAngle()) >> 10;
            int ropeY = mCrane.getRopeY() - ((offset << 8) / 10);
            mCraneBlocks[0].setDropPointY(ropeY);
            mCraneBlocks[0].setTargetAngle(0);
        }
    }


    public void keyEventOccurred(int key, int eventType) {
    }

    public void printDebug() {
    }

    /**
     * In city mode, tower type 2 scores by combo blocks instead of population. In challenge mode,
     * a run started from the main menu reports 1 or -1 for success, otherwise column 7 or 8 of the
     * selected area's challenge row. Other modes report -1.
     */
    public int getHappyness() {
        if (getGameType() == GAME_MODE_CITY) {
            if (getTowerType() == 2) {
                return mCombo.getComboBlockAmount();
            }

            return mTowerPopulation;
        } else if (getGameType() == GAME_MODE_RENOVATION)
            return mTowerPopulation;
        else if (getGameType() == GAME_MODE_CHALLENGE)
            return Game.smComingFromMainMenu ? (isChallengeCompleted() ? 1 : -1) : (isChallengeCompleted() ? Tuner.CHALLENGE_ARRAY[Game.getCurrentChallengeIndex(Map.smSelectedArea)][7] : Tuner.CHALLENGE_ARRAY[Game.getCurrentChallengeIndex(Map.smSelectedArea)][8]);

        return -1;
    }

    /**
     * Only city type-2 towers and renovation have a bonus; every other case reports -1.
     */
    public int getBonusHappyness() {
        if (getGameType() == GAME_MODE_CITY) {
            if (getTowerType() == 2) {
                return mBonusHappiness;
            }
        } else if (getGameType() == GAME_MODE_RENOVATION) {
            return mBonusHappiness;
        }

        return -1;
    }

    public int getPopulation() {
        return mTowerPopulation;
    }

    public int getTowerHeight() {
        return mTowerHeight;
    }

    public int getTowerType() {
        return mTowerType;
    }

    public int getNumberLives() {
        return mLives;
    }

    public int getLives() {
        return mLives;
    }

    /**
     * reset creates the checkpoint tracker for quick mode, so it is present here.
     */
    public int getCheckpoint() {
        if (getGameType() == GAME_MODE_QUICK) {
            return mCheckPoint.getCurrentCheckPoint();
        }
        return -1;
    }

    public int getPowerUpNumber() {
        return mPowerUpsNumber;
    }

    public int getTimeLeft() {
        return mTimeLeft;
    }

    public void shakeCamera(int time) {
        this.mShakeTime = time;
    }

    /**
     * Renovation collapse: every block from the top down to nodeShouldFallFrom becomes an unstable
     * debris piece in slots 1 and up, with alternating directions and a delay that grows by 250 ms
     * per level. Example, height 6 from block 3: blocks 5, 4 and 3 wait 500, 750 and 1000 ms.
     * updateBlocks then removes one level from the top as each delay expires.
     */
    public void collapseTower2(int sign, int nodeShouldFallFrom) { // for renovation
        int block = 1;
        int blockIndex = mTowerHeight - 1;
        sign = -sign;
        for (int nn = blockIndex; nn >= nodeShouldFallFrom; nn--) {

            TowerBlock b = mCraneBlocks[block];
            b.setAngle(-sign * 45);
            b.setTargetAngle(sign * 45);
            b.setSpeed(sign * 400, 50);
            b.setState(BLOCK_UNSTABLE);

            b.setType(mTowerBlocks[nn].getType());
            mCollapseTime[block] = (mTowerHeight - nn + 1) * 250;
            Debugger.verbose("mCollapseTime[block] " + mCollapseTime[block] + " speed " + b.getSpeedX());

            block++;
            sign = -sign;
        }
        // The block the collapse starts from is cleared to state 0.
        TowerBlock b = mTowerBlocks[nodeShouldFallFrom];
        b.setState(0);

    }

    /**
     * Two forms of collapse. With a count, up to four top blocks are knocked off at once as
     * crashing debris, each removing one level. With -1, the tower is checked from the top down
     * for overhang, and breaking blocks are queued to fall after a delay.
     */
    public void collapseTower(int sign, int nodeShouldFallFrom) {
        if (nodeShouldFallFrom != -1) {
            int blockIndex = mTopBlock;

            if (nodeShouldFallFrom > 4)
                nodeShouldFallFrom = 4;

            for (int nn = 0; nn < nodeShouldFallFrom; nn++) {
                // If only one block is left it is not knocked off; a life is lost instead and the
                // loop stops.
                if (mTowerHeight == 1) {
                    loseLife();
                    return;
                }

                // Speeds spread the pieces: the first gets sign * 400 - 120 horizontally and 170
                // vertically, the fourth sign * 400 - 30 and 80.
                TowerBlock b = mCraneBlocks[nn + 1];
                b.setTargetAngle(-sign * 45);
                b.setSpeed(sign * 400 - (4 - nn) * 30, (4 - nn) * 30 + 50);

                b.setState(BLOCK_CRASHING);

                TowerBlock towerBlock = mTowerBlocks[blockIndex];
                b.setPosition(towerBlock.getX(), towerBlock.getY());
                b.setType(towerBlock.getType());
                b.setDropPointY(towerBlock.getDropPointY());
                b.setAngleAccuracy(towerBlock.getAngle());
                mCollapseTime[nn + 1] = 0;

                changeHeight(-1);

                blockIndex--;
            }

            // A life is lost unless the falling block already cost one this frame.
            if (!mBlockLost)
                loseLife();
        } else {

            int block = 1;
            int CRASH_TIME = 50;

            int blockIndex = Math.min(MAX_BLOCKS_TOWER - 1, mTowerHeight - 1);
            // Each level's x difference from the block below is compared with a threshold that
            // doubles with every breaking block, 50, 100, 200, 400. The walk stops at the first
            // block inside its threshold.
            while (blockIndex > 0 && block <= 4) {
                int deltaX = mTowerBlocks[blockIndex].getX() - mTowerBlocks[blockIndex - 1].getX();

                if (Math.abs(deltaX) <= CRASH_TIME) {
                    break;
                } else {
                    int direction = deltaX / Math.abs(deltaX);

                    TowerBlock b = mCraneBlocks[block];
                    b.setAngle(-direction * 45);
                    b.setSpeed(direction * 400, 50);
                    b.setState(BLOCK_UNSTABLE);
                    b.setType(mTowerBlocks[blockIndex].getType());


                    // COLLAPSE_DELAYS has five entries, so the walk stops after four breaking
                    // blocks (slots 1..4).
                    mCollapseTime[block] = COLLAPSE_DELAYS[block];

                    // Toons crash except for tower type 2, time attack, co-op and renovation.
                    if (mTowerType != 2 && mGameMode != GAME_MODE_TIME_ATTACK && mGameMode != GAME_MODE_2_PLAYERS_COOP && mRenovationMode != true) {
                        for (int toonIdx = 0; toonIdx < 50; toonIdx++) {
                            if (mToons[toonIdx].getState() == 0) {
                                mToons[toonIdx].crash(mCameras[0].getFocusX(), mTowerBlocks[blockIndex].getY());
                                break;
                            }
                        }
                    }
                    block++;
                }
                CRASH_TIME *= 2;
                blockIndex--;
            }

            // A power-up block spares the life.
            if (mCraneBlocks[0].getPowerUpType() == -1)
                loseLife();
        }
    }

    public void setRenovationMode(boolean b) {
        mRenovationMode = b;
    }

    public boolean isRenovationMode() {
        return mRenovationMode;
    }

    /**
     * Appends heightToAdd perfectly aligned blocks to a non-empty tower. In city mode, reaching
     * the target height sets population to six per block and ends the tower; a target of 20 gives
     * 120.
     */
    public void addHeight(int heightToAdd) {
        if (mTowerHeight == 0)
            return;
        for (int h = 0; h < heightToAdd; h++) {
            mBlockOffsets[mTowerHeight % MAX_BLOCKS_TO_REMEMBER] = 0;
            changeHeight(1);
        }
        if ((mGameMode == GAME_MODE_CITY) && (mTowerHeight >= Tuner.TOWER_HEIGHTS[mTowerType])) {
            mTowerPopulation = Tuner.TOWER_HEIGHTS[mTowerType] * 6;
            finishTower();
        }
    }

    public void addHappiness(int happyness) {
        mTowerPopulation += happyness;
    }

    /**
     * Only clearing (-1) and the jello type 24 are passed on to the tower blocks.
     */
    public void setPowerUpTypeForTower(int powerUpType) {
        if (powerUpType == -1 || powerUpType == 24) {
            for (int i = 0; i < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); i++) {
                mTowerBlocks[i].setPowerUpEffect(powerUpType);
            }
        }
    }

    public void cheat() {

        mJelloTime = 7000;
    }

    /**
     * Example: with a target of 20, power-ups are refused from height 19, when the next block
     * would be the roof.
     */
    public boolean canUsePowerUps() {
        return mPowerUpsNumber > 0 && mTowerHeight != 0 && !(mBlocksToWin > 0 && mTowerHeight >= mBlocksToWin - 1) && !mCraneBlocks[0].isPowerUp();
    }

    /**
     * Quick mode writes the last checkpoint snapshot rather than the live state, with lives,
     * population and power-ups in slots 14 to 16. Time attack saves the ghost run. Both end by
     * raising Game.smSaveGameProgress.
     */
    public void saveGame(boolean removePowerUps) {
        GameProgression gameProgression = GameProgression.getInstance();


        if (getGameType() == GAME_MODE_QUICK) {
            gameProgression.saveCurrentTower(mCheckPoint.getBlockTable(), mCheckPoint.getTowerWave(), mCheckPoint.getCurrentCheckPoint(), mCheckPoint.getTowerOffset(), mCheckPoint.getTowerBottom());
            gameProgression.setValue(14, mCheckPoint.getLives());
            gameProgression.setValue(15, mCheckPoint.getPopulation());
            gameProgression.setValue(16, mCheckPoint.getPowerUps());
        } else if (getGameType() == GAME_MODE_TIME_ATTACK) {
            mTowerGhost.saveGhostData();
        }
        if (removePowerUps && mGameMode == GAME_MODE_CITY) {
            smPowerUpCity = mPowerUpsNumber;
        }

        Game.smSaveGameProgress = true;
    }

    /**
     * Starts a new session. Shared objects are reset first, then the clock and counters, then
     * fresh 500-entry tables, because the mode setup below may generate a tower into them. Cameras
     * are reset before the background and crane, which read camera 0's focus.
     */
    public void reset(int mGameMode, int mTowerType, int challengeIndex) {
        mRenovationMode = false;
        mPointerEventCount = 0;
        mDrawX = Toolkit.getScreenWidth() >> 1;
        mDrawY = 52;
        Statistics.getInstance().resetAchievementToShow();
        Game.smUpdateMusic = true;
        GameEngine.checkTutorial(3);
        if (mFoundationSprite == null)
            mFoundationSprite = ResourceManager.getAnimation(131354);
        mFoundationSprite.setAnimationFrame(0);
        mStartWoobling = false;
        for (int i = 0; i < 50; i++) {
            mToons[i].setState(0);
        }
        for (int i = 0; i < 500; i++) {
            mCraneBlocks[i].setState(0);
        }
        for (int i = 0; i < MAX_BLOCKS_TOWER; i++) {
            mTowerBlocks[i].setState(0);
            mTowerBlocks[i].resetPowerEffect();
        }
        mBackground.reset();
        this.mGameMode = mGameMode;
        mLives = 3;
        mCollapsed = false;
        mStarted = false;
        mTime = 0;
        mLastPlaceTime = mTime - 100;
        mWaveAmplitude = 0;
        mBonusHappiness = 0;
        mEvent = EVENT_NONE;
        mTowerState = TOWER_STATE_BLOCK;
        mTowerHeight = 0;
        mTowerBaseX = 0;
        mSwayOffset = 0;
        mSwayY = 0;
        mTowerOffset = 0;
        mCollisionBlock = 1;
        mBlocksDropped = 0;
        mJelloTime = 0;
        mTowerPopulation = 0;
        mPerfectStreak = 0;
        mBlockOffsets = new int[500];
        mBlockTableType = new int[500];
        mBlockTablePowerUpType = new int[500];
        mEffect.reset();
        mCameras[0].reset(mTowerHeight);
        mCameras[1].reset(mTowerHeight);
        mShakeTime = 0;
        mBackground.setBottomFocusY(mCameras[0].getFocusY());
        updateCameras(0);
        this.mTowerType = mTowerType;
        mCrane.reset(mCameras[0].getFocusY(), this.mTowerType);
        mCombo.reset();
        mTimeLeft = 0;
        // Timers are in ms: 30 s for time attack, 60 s for co-op and renovation, column 0 seconds
        // for challenges. City and quick keep zero.
        switch (this.mGameMode) {
            case GAME_MODE_CITY:
                GameProgression.getInstance().setValue(13, 0);
                mBlocksToWin = Tuner.TOWER_HEIGHTS[this.mTowerType];
                // City power-ups come from the progression slot of the selected area.
                mPowerUpsNumber = GameProgression.getInstance().getValue(Map.smSelectedArea + 521);
                mCheckPoint = null;
                break;
            case GAME_MODE_QUICK: {
                mPowerUpsNumber = 1;
                GameProgression progression = GameProgression.getInstance();
                int savedCheckPoint = progression.getValue(1);
                if (savedCheckPoint > 0) {
                    // A saved quick game rebuilds the tower to its checkpoint's height, then
                    // restores offsets from progression slots 20 onward over the generated ones.
                    // This reads all 500 of them, which uses slots 20..519.
                    int checkPointHeight = Tuner.CHECK_POINTS[0][savedCheckPoint - 1];
                    mCollisionBlock = Math.max(0, Math.min(smVisibleBlocks - 1, mTowerHeight - 1));
                    generateTower(checkPointHeight, progression.getValue(5), 0);
                    for (int i = 0; i < mBlockOffsets.length; i++) {
                        mBlockOffsets[i] = progression.getValue(i + 20);
                    }
                    mTowerOffset = progression.getValue(18);
                    mTowerBaseX = progression.getValue(19);
                    mSwing = progression.getValue(2);
                    mTowerPopulation = progression.getValue(3);
                    mLives = progression.getValue(4);
                    mPowerUpsNumber = progression.getValue(16);
                } else {
                    mPowerUpsNumberUsed = 0;
                }
                // A fresh checkpoint tracker is checked against the current height and snapshotted
                // at once, so saveGame has a state to write from the start.
                mCheckPoint = new TowerCheckPoint(0);
                mCheckPoint.checkPointReached(this.mGameMode, mTowerHeight);
                mCheckPoint.saveSituation(mLives, mTowerPopulation, mPowerUpsNumber, mSwing, mTowerBaseX, mTowerOffset, mBlockOffsets);
                break;
            }
            case GAME_MODE_TIME_ATTACK:
                mPowerUpsNumber = 0;
                mTowerGhost.clearGhostData();
                mTimeLeft = 30000;
                mNextCheckpointHeight = 10;
                mCheckPoint = new TowerCheckPoint(1);
                break;
            case GAME_MODE_CHALLENGE:
                mChallengeIndex = challengeIndex;
                mTargetPerfectBlocks = getChallengeValue(9);
                if (mTargetPerfectBlocks > 0) {
                    // A perfect-block challenge is a renovation tower one block taller than the
                    // target, since the base counts.
                    startRenovation(mTargetPerfectBlocks + 1, 3);
                } else {
                    mPowerUpsNumber = 0;
                    mNextCheckpointHeight = 10;
                    // Other challenges start from a generated tower of the configured height at
                    // full disorder (diff 100), and record the starting happiness and height in
                    // slots 6 and 7.
                    generateTower(Tuner.CHALLENGE_ARRAY[mChallengeIndex][3], 100, 0);
                    GameProgression.getInstance().setValue(6, getHappyness());
                    GameProgression.getInstance().setValue(7, getTowerHeight());
                    mCheckPoint = null;
                }
                mTimeLeft = Tuner.CHALLENGE_ARRAY[mChallengeIndex][0] * 1000;
                break;
            case GAME_MODE_FACEBOOK_QUICK_GAME:
                mPowerUpsNumber = -1;
                break;
            case GAME_MODE_2_PLAYERS_COOP:
                mPowerUpsNumber = 0;
                mTimeLeft = 60000;
                mCollisionBlock = Math.max(0, Math.min(smVisibleBlocks - 1, mTowerHeight - 1));
                mCheckPoint = new TowerCheckPoint(1);
                break;
            case GAME_MODE_RENOVATION:
                // At least two blocks, so there is a block above the base to select.
                startRenovation(Math.max(2, GameEngine.getRenovationTowerH()), GameEngine.getRenovationTowerUpgrades());
                break;
            default:
                break;
        }
        smPowerUpCity = mPowerUpsNumber;
        // Outside renovation, the first block starts swinging with a type chosen for the mode and
        // height.
        if (!mRenovationMode) {
            mCraneBlocks[0].setState(BLOCK_SWINGING);
            mCraneBlocks[0].setType(this.mGameMode, this.mTowerType, mTowerHeight, mTowerPopulation, mCombo.getComboBlockAmount());
            mCrane.calculateNewRopeSpeed(this.mGameMode, this.mTowerType, mTowerHeight, mBlocksToWin, mBlockOffsets);
        }
    }


    /**
     * Rebuilds x, y, tilt, type and power-up of every simulated tower block from the height tables
     * each frame. Heights from startN upward map to slots 0 upward. x accumulates each block's
     * offset plus a wave shift, and y stacks one collision step per block plus a small lift from
     * the tilt.
     */
    private void updateTowerBlocks() {

        mTowerBlocks[0].getLastDrawnY();

        Toolkit.getScreenHeight();

        mSwayOffset = 0;

        int a = mTowerBaseX + mSwayOffset;


        int startN = Math.max(0, mTowerHeight - smVisibleBlocks);


        // Start y is the ground line plus the height of the blocks below the simulated range, so
        // the stack keeps its true height when lower blocks scroll out.
        int sumaY = startN * BLOCK_WITH_COLLISION_HEIGHT_FIXED + mBackground.getGroundCollisionYFixed() + THREE_D_FULL_ROTATED_OFFSET_Y_WITH_CRANE;
        int t = 0;
        int blockX = a;
        for (int n = startN, index = 0; n < mTowerHeight; n++, index++) {
            TowerBlock b = mTowerBlocks[index];
            int xx = mBlockOffsets[n % MAX_BLOCKS_TO_REMEMBER];
            {

                // Wobbling blocks keep their current type.
                if (b.getState() != 10) {
                    b.setType(mBlockTableType[n % MAX_BLOCKS_TO_REMEMBER]);
                }
                if ((mStartWoobling) && (n == mTowerHeight - 1)) {
                    mTowerBlocks[index].startWoobling();
                    mStartWoobling = false;
                }
                b.setPowerUpType(mBlockTablePowerUpType[n % MAX_BLOCKS_TO_REMEMBER]);
            }

            int tNext = 0;

            // The wave term t is driven by each joint's offset times the wave amplitude and the
            // swing, with the sign chosen per direction. It is halved at every step, so earlier
            // joints fade from the sum.
            if (mSwing > 0) {
                if (xx >= 0)
                    tNext = t + -(mWaveAmplitude * xx * mSwing);
                else
                    tNext = t + (mWaveAmplitude * xx * mSwing);

            } else {
                if (xx > 0)
                    tNext = t + -(mWaveAmplitude * xx * mSwing);
                else
                    tNext = t + (mWaveAmplitude * xx * mSwing);

            }
            t = tNext / 2;


            int angle = 0;
            // Dividing by 30500 turns the wave term into a tilt in the same units as angle, where
            // >> 8 gives whole degrees.
            int tt = t / 30500; //fixed
            {
                int extraAngle = 0;
                // the freshly placed block tilts briefly after landing
                if ((n == mTowerHeight - 1) && (n != mBlocksToWin - 1)) {
                    // The tilt after landing has three phases: it grows for 100 ms, eases back to
                    // the base value over the next 400 ms, then falls linearly to zero over 300
                    // ms. The block at the winning height skips it. Example with offset 1680: 15
                    // at 50 ms, 20 at 100 ms, 10 at 500 ms and 0 at 800 ms.
                    int timeDifference = mTime - mLastPlaceTime;
                    if (timeDifference < 100) {
                        extraAngle = xx / 168 + 0 + timeDifference * xx / 16800;
                    } else if (timeDifference < (100 + 400)) {
                        extraAngle = xx / 168 + 0 + (400 - (timeDifference - 100)) * xx / 67200;
                        mExtraAngle = extraAngle;
                    } else if (timeDifference < (100 + 400 + 300)) {
                        extraAngle = mExtraAngle - (timeDifference - (100 + 400)) * (mExtraAngle - 0) / 300;
                    }
                }

                angle = tt + (extraAngle << 8);

            }

            int angleDegrees = angle >> 8;
            int extraMove = 0;
            // Tilted blocks also rise by 3 units per degree, with the sign following the swing.
            if (mSwing > 0) {
                extraMove = angleDegrees * 300 / 100;
            } else {
                extraMove = -angleDegrees * 300 / 100;
            }

            // The top aa blocks take the full tilt, the k blocks below them a linearly reduced
            // share, and the rest none. Example in renovation with height 50: aa is 35 and k is
            // 10, so block 14 takes the full tilt and block 10 takes 6/10.
            int aa;
            if (!mRenovationMode && mGameMode != GAME_MODE_2_PLAYERS_COOP)
                aa = MAX_BLOCKS_TOWER_TO_SWING;
            else
                aa = MAX_BLOCKS_TOWER_TO_SWING_RENOVATION;
            int bb = !mRenovationMode && mGameMode != GAME_MODE_2_PLAYERS_COOP ? MAX_BLOCKS_TOWER_TO_SWING_DECREASE : MAX_BLOCKS_TOWER_TO_SWING_DECREASE_RENOVATION;
            int k = Math.min(mTowerHeight - 1 - aa, bb);
            {
                if (n > mTowerHeight - 1 - aa)
                    b.setAngleAccuracy((angle));
                else {

                    int k2 = k + n - (mTowerHeight - 1 - aa);
                    if (k2 > 0) {
                        int scaledAngle = angle * (k2) / k;
                        extraMove = ((extraMove * (k2) / k));
                        b.setAngleAccuracy(scaledAngle);
                    } else {
                        b.setAngleAccuracy(0);
                        extraMove = 0;
                    }
                }

                if (mJelloTime > 0) {
                    b.setAngleAccuracy(0);
                }
            }
            {
                // Each whole degree also shifts x by 35 units. a gathers only these shifts and
                // becomes the ghost x, the position a block would have with every offset at zero;
                // blockX gathers offsets plus shifts.
                int shift = angleDegrees * 3500 / 100;

                if (n > mTowerHeight - 1 - aa) {
                    a += shift;
                    b.setRenovationGhostX(a);
                    blockX += xx + shift;
                    b.setX(blockX);
                } else {

                    int k2 = k + n - (mTowerHeight - 1 - aa);
                    if (k2 > 0) {

                        blockX += xx + shift * (k2) / k;
                        a += shift * (k2) / k;
                        b.setX(blockX);

                        b.setRenovationGhostX(a);
                    } else {
                        blockX += xx;
                        b.setX(blockX);
                        b.setRenovationGhostX(a);
                    }
                }
            }

            // Blocks are settled unless wobbling; sparks mark blocks from the combo's first block
            // upward.
            if (b.getState() != 10) {

                b.setState(9);
            }
            b.setShowSparks(mCombo.isCombo() && (n >= mCombo.startingBlock()));

            b.setY(sumaY + extraMove + BLOCK_WITH_COLLISION_HEIGHT_FIXED + Utils.getFixed(15));
            // Each block sits one collision step above the previous one, and sumaY carries the
            // chain upward.
            b.setY(sumaY + extraMove + BLOCK_WITH_COLLISION_HEIGHT_FIXED);
            sumaY = b.getY();
        }

    }

    /**
     * Advances every crane and debris slot and resolves the falling block's landing. busy stays
     * true while any piece is swinging, lowering, falling, crashing or waiting to collapse, which
     * holds back the next block.
     */
    private void updateBlocks(int delta) {
        boolean busy = false;
        mBlockLost = false;
        for (int index = 0; index < 500; index++) {
            if (mCraneBlocks[index] == null)
                continue;
            TowerBlock block = mCraneBlocks[index];
            int state = block.getState();
            if (state == BLOCK_SWINGING || state == BLOCK_LOWERING) {
                busy = true;
            }
            // A roof that missed rises back, faster the longer it has been since the drop. Near
            // the crane it is lowered again with a fresh rope, and the scan restarts at the top
            // slot. The method returns at once, so the other slots and the respawn step wait for
            // the next frame.
            if (state == BLOCK_RISING) {
                block.setY(block.getY() + ((mTime - mDropTime) * 15 >> 8));
                if (block.getY() >= mCrane.getCraneY() - 512 && mTowerState != TOWER_STATE_STRAIGHTEN) {
                    mCraneBlocks[0].setState(BLOCK_LOWERING);
                    mCrane.setRopeLength(0);
                    mCollisionBlock = Math.min(4, mTowerHeight - 1);
                    mCrane.setRopeSpeedFromType(1);
                }
                mCrane.setRopePosition(mCraneBlocks[0].getX(), mCraneBlocks[0].getY());
                return;
            }
            if (state == BLOCK_UNSTABLE) {
                // Once its delay has passed, the piece takes the current top block's position and
                // tilt and starts crashing, and changeHeight(-1) removes that level, so pieces
                // peel off from the top.
                if (mDropTime + mCollapseTime[index] < mTime) {
                    block.setPosition(mTowerBlocks[mTopBlock].getX(), mTowerBlocks[mTopBlock].getY());
                    block.setState(BLOCK_CRASHING);
                    block.setPowerUpType(mTowerBlocks[mTopBlock].getPowerUpType());
                    block.setDropPointY(block.getY());
                    block.setAngleAccuracy(mTowerBlocks[mTopBlock].getAngle());
                    changeHeight(-1);
                }
                busy = true;
            } else if (state == BLOCK_FALLING || state == BLOCK_CRASHING) {
                int elapsed = mTime - mDropTime;
                int angle = block.getAngle();
                int targetAngle = block.getTargetAngle();
                // The tilt closes a share of the gap to the target proportional to elapsed / 5000;
                // an angle of 999 is left alone.
                if (angle < targetAngle && angle != 999) {
                    block.setAngleAccuracy(Math.min(targetAngle, angle + (targetAngle - angle) * elapsed / 5000));
                } else if (angle > targetAngle && angle != 999) {
                    block.setAngleAccuracy(Math.max(targetAngle, angle - (angle - targetAngle) * elapsed / 5000));
                }
                int oldY = block.getY();
                // Height follows a ballistic curve from the drop point: speedY * elapsed / 2406
                // minus elapsed² / 100. A block dropped with no vertical speed is 400 units lower
                // after 200 ms. A single frame may drop at most 1804.
                block.setY(block.getDropPointY() + block.getSpeedY() * elapsed / 2406 - elapsed * elapsed / 100);
                if (block.getY() < oldY - 1804) {
                    block.setY(oldY - 1804);
                }
                block.setX(block.getX() + block.getSpeedX() * delta / 256);
                // Pieces more than one and a half screens below the camera focus are recycled; if
                // the piece was the live block, the combo ends and a life is lost.
                if (block.getY() < mCameras[0].getFocusY() - getFixedY(Toolkit.getScreenHeight()) * 3 / 2) {
                    block.setState(BLOCK_RESPAWNING);
                    if (state == BLOCK_FALLING) {
                        mCombo.endCombo();
                        loseLife();
                        mBlockLost = true;
                        if (Toolkit.getSoundEffectVolume() > 0) {
                            DCGotham.aMusics[8].PlayMusic(false);
                        }
                    }
                }
                if (state == BLOCK_FALLING) {
                    Debugger.verbose("mCollisionBlock " + mCollisionBlock + " " + MAX_BLOCKS_TOWER);
                    boolean placed;
                    landing:
                    {
                        int hitBlock;
                        // On an empty tower the block keeps falling while its y minus one block
                        // height is still at or above the ground line; below that, the landing is
                        // handled as the foundation.
                        if (mTowerHeight == 0) {
                            if (mCraneBlocks[0].getY() - BLOCK_HEIGHT_FIXED >= mBackground.getGroundCollisionYFixed()) {
                                placed = false;
                                break landing;
                            }
                            hitBlock = 1;
                        } else {
                            hitBlock = findHitBlock();
                        }
                        Debugger.verbose("hitBlock " + hitBlock + " mCollisionBlock " + mCollisionBlock);
                        // During the roof drop, unless the hit or the scan position is slot 4, the
                        // top of the five-slot window, the roof rises for another try and a life
                        // is lost.
                        if (mTowerState == TOWER_STATE_ROOF && mCollisionBlock != 4 && hitBlock != 4) {
                            mRoofPlaced = 0;
                            mCraneBlocks[0].setState(BLOCK_RISING);
                            loseLife();
                            placed = false;
                        } else if (hitBlock != -1) {
                            mDropTime = mTime;
                            int offset = mCraneBlocks[0].getX() - mTowerBlocks[hitBlock].getX();
                            if (smAlwaysPerfect) {
                                offset = 0;
                            }
                            int absOffset = Math.abs(offset);
                            // The foundation records its x as both base x and tower offset, fills
                            // table slot 0 and adds the first level.
                            if (mTowerHeight == 0) {
                                // foundation block
                                mStartWoobling = true;
                                switch (mCraneBlocks[0].getBlockEffect()) {
                                    case 2:
                                        mCombo.startCombo(mGameMode, mTowerState, mTowerHeight);
                                        break;
                                    default:
                                        break;
                                }
                                mLastPlaceTime = mTime;
                                shakeCamera(600);
                                int x = mCraneBlocks[0].getX();
                                mCraneBlocks[0].setState(BLOCK_RESPAWNING);
                                mCraneBlocks[0].setAngleAccuracy(0);
                                mTowerBaseX = x;
                                mTowerOffset = x;
                                mBlockPosX[0] = (short) x;
                                mBlockTableType[0] = mCraneBlocks[0].getType();
                                mBlockTablePowerUpType[0] = mCraneBlocks[0].getPowerUpType();
                                if (Toolkit.getSoundEffectVolume() > 0) {
                                    DCGotham.aMusics[5].PlayMusic(false);
                                }
                                changeHeight(1);
                                placed = true;
                            } else if (hitBlock != Math.min(smVisibleBlocks - 1, mTowerHeight - 1)) {
                                // hit a block below the top: the upper part collapses
                                if (Toolkit.getSoundEffectVolume() > 0) {
                                    DCGotham.aMusics[8].PlayMusic(false);
                                }
                                // Hitting below the top slot knocks off the blocks from the hit
                                // upward, and the hook block flies off the other way. With the top
                                // at slot 4 and a hit at 2, three blocks fall.
                                mPerfectStreak = 0;
                                int direction = offset / absOffset;
                                collapseTower(-direction, Math.min(smVisibleBlocks - 1, mTowerHeight - 1) - hitBlock + 1);
                                mCombo.endCombo();
                                mCraneBlocks[0].setState(BLOCK_CRASHING);
                                mCraneBlocks[0].setSpeed(direction * 250, 50);
                                mCraneBlocks[0].setDropPointY(mCraneBlocks[0].getY());
                                mCraneBlocks[0].setTargetAngle(-direction * 45);
                                mDropTime = mTime;
                                placed = true;
                            } else {
                                int direction = 1;
                                if (mCraneBlocks[0].getSpeedX() != 0) {
                                    direction = mCraneBlocks[0].getSpeedX() / Math.abs(mCraneBlocks[0].getSpeedX());
                                }
                                if (mSwingPhase < 1800) {
                                    mSwingPhase -= direction * 0 * 2;
                                } else {
                                    mSwingPhase = direction * 0 * 2 + mSwingPhase;
                                }
                                // Within 2022 units either side of the top block the drop lands;
                                // under TOON_LIMIT_1 for this tower type it counts as perfect.
                                if (offset <= BLOCK_MAX_COLLISION_RADIUS && offset >= -BLOCK_MAX_COLLISION_RADIUS) {
                                    mStartWoobling = true;
                                    boolean perfect = absOffset < Tuner.TOON_LIMIT_1[mTowerType];
                                    if (mTowerState == TOWER_STATE_ROOF) {
                                        GameProgression.getInstance().setValue(17, absOffset);
                                    }
                                    // Power-up effects: 27 adds 50 population, 25 a life, 24 seven
                                    // seconds of jello, 26 a combo.
                                    if (mCraneBlocks[0].isPowerUp()) {
                                        int powerUpType = mCraneBlocks[0].getPowerUpType();
                                        if (powerUpType == 27) {
                                            addPopulation(50, mTowerHeight, false);
                                        } else if (powerUpType == 25) {
                                            mLives++;
                                        } else if (powerUpType == 24) {
                                            mJelloTime = 7000;
                                        } else if (powerUpType == 26) {
                                            mCombo.startCombo(mGameMode, mTowerState, mTowerHeight);
                                        }
                                        setPowerUpTypeForTower(powerUpType);
                                        mEffect.set(mTowerBlocks[mCollisionBlock + 1].getX(), mTowerBlocks[mCollisionBlock + 1].getY(), powerUpType - 20, mCollisionBlock + 1, 0);
                                    }
                                    // Block effect 2 starts a combo; effects 7 and 8 add 1 or 3
                                    // bonus happiness on a perfect landing.
                                    switch (mCraneBlocks[0].getBlockEffect()) {
                                        case 2:
                                            mCombo.startCombo(mGameMode, mTowerState, mTowerHeight);
                                            break;
                                        case 7:
                                            if (perfect) {
                                                mBonusHappiness++;
                                            }
                                            break;
                                        case 8:
                                            if (perfect) {
                                                mBonusHappiness += 3;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    mCraneBlocks[0].setState(BLOCK_RESPAWNING);
                                    mLastPlaceTime = mTime;
                                    // The offset is added to mTowerOffset and taken back out on a
                                    // perfect landing. A perfect landing also stores offset 0, so
                                    // the block snaps exactly onto the one below.
                                    mTowerOffset += offset;
                                    Debugger.verbose("ccccc " + (mCollisionBlock + 1));
                                    if (perfect) {
                                        mTowerOffset -= offset;
                                        if (mTowerHeight > 0) {
                                            mEffect.set(mTowerBlocks[mCollisionBlock + 1].getX(), mTowerBlocks[mCollisionBlock + 1].getY(), 1, mCollisionBlock + 1, 0);
                                        }
                                        mPerfectStreak++;
                                        Statistics.getInstance().setMax(1, mPerfectStreak);
                                        // Time attack adds a second per perfect block, with a
                                        // floating label unless the next height reaches a
                                        // checkpoint, which shows its own.
                                        if (mGameMode == GAME_MODE_TIME_ATTACK && mTimeLeft >= 0) {
                                            mTimeLeft += 1000;
                                            if (mCheckPoint == null || mTowerHeight + 1 < Tuner.CHECK_POINTS[1][mCheckPoint.getCurrentCheckPoint()]) {
                                                mEffect.set(mTowerBlocks[mCollisionBlock + 1].getX(), mTowerBlocks[mCollisionBlock + 1].getY() + 128, 2, -1, 10001);
                                            }
                                        }
                                        GameEngine.checkTutorial(1);
                                        // The tables are written at the new block's height before
                                        // changeHeight(1) makes it part of the tower.
                                        mBlockOffsets[mTowerHeight % 500] = 0;
                                        mBlockTableType[mTowerHeight % 500] = mCraneBlocks[0].getType();
                                        mBlockTablePowerUpType[mTowerHeight % 500] = mCraneBlocks[0].getPowerUpType();
                                        boolean comboStarted = mCombo.startCombo(mGameMode, mTowerState, mTowerHeight);
                                        if (mTowerType == 2) {
                                            mBonusHappiness += TowerBlock.BLOCKS_SPECS[mCraneBlocks[0].getType()][4];
                                        } else {
                                            addPopulation(TowerBlock.BLOCKS_SPECS[mCraneBlocks[0].getType()][4], mTowerHeight, false);
                                        }
                                        if (mTowerState != TOWER_STATE_ROOF && Toolkit.getSoundEffectVolume() > 0) {
                                            DCGotham.aMusics[comboStarted ? 7 : 6].PlayMusic(false);
                                        }
                                    } else {
                                        mEffect.set(mTowerBlocks[mCollisionBlock + 1].getX(), mTowerBlocks[mCollisionBlock + 1].getY(), 0, mCollisionBlock + 1, 0);
                                        mCombo.addHit();
                                        mPerfectStreak = 0;
                                        Debugger.verbose("------ " + offset);
                                        mBlockOffsets[mTowerHeight % 500] = offset;
                                        mBlockTableType[mTowerHeight % 500] = mCraneBlocks[0].getType();
                                        mBlockTablePowerUpType[mTowerHeight % 500] = mCraneBlocks[0].getPowerUpType();
                                        // Imperfect landings pay toons * bonus / 6 + base, with 3
                                        // toons below TOON_LIMIT_2, 2 below TOON_LIMIT_3 and 1
                                        // otherwise. Example: bonus 12 and base 2 with three toons
                                        // give 8.
                                        int toonCount = 1;
                                        if (absOffset < Tuner.TOON_LIMIT_2[mTowerType]) {
                                            toonCount = 3;
                                        } else if (absOffset < Tuner.TOON_LIMIT_3[mTowerType]) {
                                            toonCount = 2;
                                        }
                                        int basePopulation = TowerBlock.BLOCKS_SPECS[mCraneBlocks[0].getType()][3];
                                        int bonusPopulation = TowerBlock.BLOCKS_SPECS[mCraneBlocks[0].getType()][4];
                                        if (mTowerType == 2) {
                                            mBonusHappiness += toonCount * bonusPopulation / 6 + basePopulation;
                                        } else {
                                            addPopulation(toonCount * bonusPopulation / 6 + basePopulation, mTowerHeight, false);
                                        }
                                        if (mCraneBlocks[0].isPowerUp()) {
                                            if (Toolkit.getSoundEffectVolume() > 0) {
                                                DCGotham.aMusics[14].PlayMusic(false);
                                            }
                                        } else if (Toolkit.getSoundEffectVolume() > 0) {
                                            DCGotham.aMusics[5].PlayMusic(false);
                                        }
                                    }
                                    changeHeight(1);
                                    if (mTowerState == TOWER_STATE_ROOF) {
                                        mCombo.endCombo();
                                        mRoofPlaced = 1;
                                    }
                                    placed = true;
                                } else {
                                    // missed the top block
                                    mCombo.endCombo();
                                    mPerfectStreak = 0;
                                    // A missed roof rises back for another try; a missed block
                                    // crashes and the tower is checked for overhang.
                                    if (mTowerState == TOWER_STATE_ROOF) {
                                        mRoofPlaced = 0;
                                        mCraneBlocks[0].setState(BLOCK_RISING);
                                        loseLife();
                                    } else {
                                        mCraneBlocks[0].setState(BLOCK_CRASHING);
                                        int missDirection = offset / Math.abs(offset);
                                        collapseTower(missDirection, -1);
                                        mCraneBlocks[0].setSpeed(missDirection * 250, 50);
                                        mCraneBlocks[0].setDropPointY(mCraneBlocks[0].getY());
                                        mCraneBlocks[0].setTargetAngle(missDirection * 45);
                                        mDropTime = mTime;
                                        if (Toolkit.getSoundEffectVolume() > 0) {
                                            DCGotham.aMusics[8].PlayMusic(false);
                                        }
                                    }
                                    placed = false;
                                }
                            }
                        } else {
                            placed = false;
                        }
                    }
                    if (placed) {
                        // After a placement the state advances: the foundation leads to block
                        // state. In city mode, one block before the target, the next block becomes
                        // the roof and is lowered straight from the crane; a landed roof finishes
                        // the tower.
                        if (mTowerState == TOWER_STATE_FOUNDATION) {
                            mTowerState = TOWER_STATE_BLOCK;
                        } else if (mTowerHeight == mBlocksToWin - 1 && mGameMode == GAME_MODE_CITY && mTowerState != TOWER_STATE_ROOF) {
                            // next block is the roof
                            mTowerState = TOWER_STATE_ROOF;
                            mCombo.endCombo();
                            mCraneBlocks[0].setY(mCrane.getCraneY());
                            mCraneBlocks[0].setState(BLOCK_LOWERING);
                            mCraneBlocks[0].setType(mGameMode, mTowerType, mTowerHeight,
                                    mTowerPopulation + mCombo.getOngoingPopulationAdd(), mCombo.getComboBlockAmount());
                            mCrane.setRopeLength(0);
                            mCrane.setRopeSpeedFromType(1);
                            // One crane update with 1 ms places the rope and the roof at once.
                            mCrane.logicUpdate(mCraneBlocks[0], 1);
                            mCollisionBlock = Math.min(MAX_BLOCKS_TOWER - 1, mTowerHeight - 1);
                        } else if (mTowerState == TOWER_STATE_ROOF) {
                            finishTower();
                        }
                    }
                }
                busy = true;
            }
        }
        // A new block appears 100 ms after the last drop in time attack and 400 ms otherwise, only
        // when no piece is still moving. The straighten state hangs no new block.
        int respawnDelay = mGameMode == GAME_MODE_TIME_ATTACK ? 100 : 400;
        if (mCraneBlocks[0].getState() == BLOCK_RESPAWNING && mDropTime < mTime - respawnDelay && !busy) {
            mCrane.setRopeLength(2464);
            if (mTowerState != TOWER_STATE_STRAIGHTEN) {
                mCraneBlocks[0].setState(BLOCK_SWINGING);
                mCraneBlocks[0].setX(mCrane.getRopeX());
                mCraneBlocks[0].setY(mCrane.getRopeY());
                mCraneBlocks[0].setAngle(mCrane.getRopeAngle());
                mCraneBlocks[0].setSpeed(0, 0);
                mCraneBlocks[0].setType(mGameMode, mTowerType, mTowerHeight, mTowerPopulation, mCombo.getComboBlockAmount());
                mBlocksDropped++;
                // Running out of lives ends the game here, at the moment the next block would
                // appear.
                if (mLives <= 0) {
                    saveGame(true);
                    mEvent = EVENT_GAME_OVER;
                }
                // The scan for the next drop starts from the top simulated slot.
                mCollisionBlock = Math.max(0, Math.min(smVisibleBlocks - 1, mTowerHeight - 1));
            }
        }
    }

    /**
     * Drops every resource so the object can be collected; it cannot be updated or drawn
     * afterwards. It also frees TowerBlock's static smBlocks entries, which all instances share.
     */
    public void unload() {
        mBlockOffsets = null;
        mBlockTableType = null;
        mBlockTablePowerUpType = null;

        mFoundationSprite = null;

        if (mCameras != null) {
            for (int i = 0; i < mCameras.length; i++)
                mCameras[i] = null;
            mCameras = null;
        }


        if (TowerBlock.smBlocks != null) {
            for (int i = 0; i < TowerBlock.smBlocks.length; i++) {
                if (TowerBlock.smBlocks[i] != null) {
                    TowerBlock.smBlocks[i].freeResources();
                    TowerBlock.smBlocks[i] = null;
                }
            }
            TowerBlock.smBlocks = null;
        }

        if (mBackground != null) {
            mBackground.unload();
            mBackground = null;
        }

        if (mCrane != null) {
            mCrane.unload();
            mCrane = null;
        }

        for (int i = 0; i < 50; i++) {
            mToons[i].unload();
            mToons[i] = null;
        }
        mToons = null;


        if (mCraneBlocks != null) {
            for (int i = 0; i < MAX_BLOCKS_TO_REMEMBER; i++) {
                mCraneBlocks[i].unload();
                mCraneBlocks[i] = null;
            }
            mCraneBlocks = null;
        }

        if (mSpareBlock != null) {
            mSpareBlock.unload();
            mSpareBlock = null;
        }

        if (mTowerBlocks != null) {
            for (int i = 0; i < MAX_BLOCKS_TOWER; i++) {
                mTowerBlocks[i].unload();
                mTowerBlocks[i] = null;
            }
            mTowerBlocks = null;
        }

        mBlockPosX = null;

        if (mCombo != null) {
            mCombo.unload();
            mCombo = null;
        }

        if (mEffect != null) {
            mEffect.unload();
            mEffect = null;
        }

        if (mTowerGhost != null) {
            mTowerGhost.unload();
            mTowerGhost = null;
        }

        if (mCheckPoint != null) {
            mCheckPoint.unload();
            mCheckPoint = null;
        }

        mTowerBlocksY = null;

        mRenovationHudSprite = null;
        mRenovationHudOverlay = null;


        System.gc();
    }

    /**
     * Changes population for towers other than type 2, which score through mBonusHappiness
     * instead. Outside the roof, a gain gets a height / 10 bonus and a loss an equal extra
     * penalty, floored at zero. Example at height 25: +3 becomes +5 and -4 becomes -6.
     */
    private void addPopulation(int combo, int index, boolean addToPopulation) {
        if (getTowerType() != 2) {
            mCombo.addComboPopulation(combo);

            if (mTowerState == TOWER_STATE_ROOF) { // is roof
                mTowerPopulation += combo;
            } else if (combo > 0) {
                mTowerPopulation += mTowerHeight / 10 + combo;
            } else {

                mTowerPopulation -= (mTowerHeight / 10 - combo);
                if (mTowerPopulation < 0)
                    mTowerPopulation = 0;
            }


            // Quick mode tracks population maxima for the whole run and separately below heights
            // 50 and 100.
            if (mGameMode == GAME_MODE_QUICK) {
                if (mTowerHeight < 50)
                    Statistics.getInstance().setMax(5, mTowerPopulation);

                if (mTowerHeight < 100)
                    Statistics.getInstance().setMax(6, mTowerPopulation);
                Statistics.getInstance().setMax(4, mTowerPopulation);
            }

            // A non-negative index spawns one toon per point, at most two, each from the first
            // idle toon; none appear in time attack or co-op. They start at the block below index,
            // capped at the top slot, or one slot lower for combo payouts.
            if (index >= 0) {
                int maxAwards = Math.min(combo * 100 / 100, 2);
                for (int i = 0; i < maxAwards; i++) {

                    if (mGameMode != GAME_MODE_TIME_ATTACK && mGameMode != GAME_MODE_2_PLAYERS_COOP) {
                        int indexPreview = MAX_BLOCKS_TOWER - 1;
                        if (addToPopulation)
                            indexPreview = indexPreview - 1;


                        for (int toonIdx = 0; toonIdx < 50; toonIdx++) {
                            if (mToons[toonIdx].getState() == 0) {
                                mToons[toonIdx].add(index, mCameras[0].getFocusX(), mTowerBlocks[Math.min(indexPreview, index - 1)].getY());
                                break;
                            }
                        }
                    }
                }
            }

            checkChallengeEnd();
        }
    }

    /**
     * Prepares a renovation tower. The HUD sprites are loaded once, drag and impact state are
     * cleared and block 1 is selected. A tower of the given height is then generated at 60%
     * disorder, with the upgrade bits choosing special blocks, on a 60 s timer.
     */
    private void startRenovation(int towerHeight, int upgrades) {
        if (mRenovationHudSprite == null)
            mRenovationHudSprite = ResourceManager.getAnimation(131388);

        if (mRenovationHudOverlay == null)
            mRenovationHudOverlay = ResourceManager.getAnimation(131389);


        mHudMarker = -1;
        mHudShown = false;
        mDragLocked = false;

        mImpactOffset = 0;

        mSelectedBlock = 1;
        mRenovationMode = true;
        mPowerUpsNumber = 0;
        generateTower(towerHeight, 60, upgrades);
        mTimeLeft = 60000;
        mNextCheckpointHeight = 10;
        mTowerBaseX = 0;
        mCheckPoint = null;
    }

    /**
     * Builds a tower of desiredHeight random joints, feeding each one through changeHeight(1) so
     * camera, sway and checkpoint state follow as in play. diff scales the disorder in percent and
     * also sets mTowerOffset to diff * 15. Bits of blockLock pick block types: 8 a locked
     * foundation (5 instead of 4), 1 a trophy top block (1), and 2 together with 1 the trophy roof
     * (2). Every fifth block is type 3.
     */
    private void generateTower(int desiredHeight, int diff, int blockLock) {
        mTowerOffset = diff * 1500 / 100;

        boolean lockBlock = ((blockLock & 8) != 0);
        boolean lockTrophy = ((blockLock & 1) != 0);
        boolean trophyRoof = ((blockLock & 2) != 0) && (lockTrophy);


        if (desiredHeight > 0) {
            int add = 1;
            int sans = 0;
            int totalX = 0;

            for (int i = 0; i < desiredHeight; i++) {
                int blockType = 0;

                // The magnitude is (random + 2022) * diff / 200, so with diff 60 and a random
                // value of 1000 it is 906; add gives the direction.
                mBlockOffsets[i] = (Utils.getRandom(2022) + 2022) * diff / 200 * add;

                mBlockTablePowerUpType[i] = -1;
                if ((i == desiredHeight - 1) && (lockTrophy)) {
                    blockType = trophyRoof ? 2 : 1;
                } else if (i == 0) {
                    blockType = lockBlock ? 5 : 4;
                } else {
                    if (i % 5 == 0)
                        blockType = 3;
                    else
                        blockType = 0;
                }
                mBlockTableType[i] = blockType;
                // Six block types per tower style, offset by the tower type.
                mBlockTableType[i] += mTowerType * 6;
                totalX += mBlockOffsets[i];

                // A zero running sum would make an intermediate block count as aligned, so it gets
                // a random nudge.
                if (totalX == 0) {
                    int strange = Utils.getRandom(404);
                    mBlockOffsets[i] += strange;
                    totalX += strange;
                }

                changeHeight(1);

                // The direction is random, but two consecutive picks matching the current
                // direction flip it, so runs stay short. A running sum beyond ±3033 forces the
                // direction back toward the centre.
                if (Utils.getRandom(2) == 0) {
                    if (add == 1)
                        sans++;
                    else
                        sans = 0;
                    add = 1;
                } else {
                    if (add == -1)
                        sans++;
                    else
                        sans = 0;
                    add = -1;
                }

                if (sans == 2)
                    add = -add;

                if (totalX > 3033) {
                    add = -1;
                    sans = 0;
                }

                if (totalX < -3033) {
                    add = 1;
                    sans = 0;
                }
            }
            // The base block has no joint below it.
            mBlockOffsets[0] = 0;

            // The scan for the first drop starts at the top simulated slot.
            mCollisionBlock = Math.max(0, Math.min(smVisibleBlocks - 1, mTowerHeight - 1));
        }
    }
}

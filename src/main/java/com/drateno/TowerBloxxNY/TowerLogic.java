/*
 * Simulates the tower-stacking game: a block swings on the crane rope, is dropped, falls on a
 * timed curve and is tested against the top tower blocks, so it either lands, is rejected, or
 * knocks part of the tower down. logicUpdate is the per-frame driver. It drains queued pointer
 * input, advances cameras, crane and background, and steps every active block through its numeric
 * state. It then lays out the stacked blocks from the per-height offset table, ticks timers and
 * returns a one-shot event code. Every height change passes through changeHeight, which moves the
 * visible window and recomputes instability, sway, statistics and checkpoints. reset must run
 * before logicUpdate or doDraw because it allocates the offset and type tables; in renovation and
 * two-player modes, pointer drags shift offsets between neighbouring blocks to realign them.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerLogic
{
  /**
   * The logic below compares block states as literal numbers: 1 swinging on the rope, 2 dropped, 3
   * roof moving back up, 4 idle after landing, 5 tumbling away, 6 lowering on the rope, 7 waiting
   * out a collapse delay. Stacked blocks also use 9 (laid out this frame) and 10 (held because its
   * offset magnitude exceeds 2830).
   */
  public static final int BLOCK_SWINGING = 1;
  public static final int BLOCK_FALLING = 2;
  public static final int BLOCK_RISING = 3;
  public static final int BLOCK_RESPAWNING = 4;
  public static final int BLOCK_CRASHING = 5;
  public static final int BLOCK_LOWERING = 6;
  public static final int BLOCK_UNSTABLE = 7;
  public static final int BLOCK_CAMERA_RUN = 8;
  public static final int MAX_BLOCKS_TOWER_TO_SWING_DECREASE = 0;
  public static final int MAX_BLOCKS_TOWER_TO_SWING = 5;
  public static final int MAX_BLOCKS_TOWER_TO_SWING_RENOVATION = 35;
  public static final int MAX_BLOCKS_TOWER_TO_SWING_DECREASE_RENOVATION = 10;
  public static final int MAX_BLOCKS_TOWER_NORMAL = 5;
  public static final int MAX_BLOCKS_TOWER_RENOVATION = 500;
  /**
   * Size of the stackBlocks window, set in initialize: 5 normally, 500 for game types 7 and 8 and
   * for challenges whose column 9 is positive. Being static, it is shared by every instance.
   */
  public static int MAX_BLOCKS_TOWER;
  /**
   * Mirrors MAX_BLOCKS_TOWER and bounds the collision slot index and the number of stacked blocks
   * laid out each frame.
   */
  private static int visibleBlockLimit;
  public static final int MAX_BLOCKS_TO_REMEMBER = 500;
  /**
   * When true, each landing is treated as having zero horizontal offset, so every hit counts as
   * perfect.
   */
  private static boolean ignoreOffset = false;
  /**
   * Delay per collapse slot, measured from dropStartTime on the timeElapsed clock. collapseTower
   * fills slots from 1 upward, so they fall 150, 350, 550 and 750 after the hit.
   */
  private static final int[] collapseDelays = { 0, 150, 350, 550, 750 };
  /**
   * World positions are fixed point with 8 fraction bits at a scale of 10: screen pixels are fixed
   * * 10 >> 8, the inverse of getFixedY.
   */
  public static final int BLOCK_UNIT = 256;
  public static final int UNIT_SHIFT = 8;
  public static final int BLOCK_WIDTH = 158;
  public static final int BLOCK_HEIGHT = 158;
  public static int smPowerUpCity;
  /**
   * 158 pixels converted: 158 * 256 / 10 = 4044.8, truncated to 4044. Likewise 2406 comes from 94
   * pixels, 2278 from 89 and 128 from 5.
   */
  public static final int BLOCK_WIDTH_FIXED = 4044;
  public static final int BLOCK_HEIGHT_FIXED = 2406;
  public static final int BLOCK_WITH_COLLISION_HEIGHT_FIXED = 2278;
  public static final int BLOCK_HEIGHT_COLLISION_FIXED = 128;
  public static final int BLOCK_WITH_COLLISION_HEIGHT = Utils.getUnFixed(2278);
  public static final int BLOCK_HEIGHT_COLLISION = 5;
  /**
   * Half of BLOCK_WIDTH_FIXED; a landing whose horizontal offset stays within plus or minus this
   * value keeps the block on the tower.
   */
  public static final int BLOCK_MAX_COLLISION_RADIUS = 2022;
  public static final int BLOCK_HEIGHT_FRONT = 94;
  public static final int THREE_D_FULL_ROTATED_FRONT_SIZE = Utils.getFixed(94);
  public static final int THREE_D_FULL_ROTATED_OFFSET_Y_WITH_CRANE = Utils.getFixed(11);
  public static final int ROOF_NONE = 0;
  public static final int ROOF_NORMAL = 1;
  public static final int ROOF_TROPHY = 2;
  /**
   * Value returned by logicUpdate when the round should end; EVENT_NONE is returned on every other
   * frame.
   */
  public static final int EVENT_GAME_OVER = 0;
  public static final int EVENT_NONE = -1;
  private TowerCheckPoint checkPoint;
  /**
   * Sum of every deltaTime since reset. lastPlacedTime, dropStartTime and collapse delays are all
   * measured on this clock.
   */
  private int timeElapsed;
  private int lastPlacedTime;
  private int bonusHappyness;
  /**
   * Cleared at the start of each logicUpdate and set when a dropped block leaves the screen, so
   * collapseTower does not charge a second miss in the same frame.
   */
  private boolean blockDropped;
  /**
   * Recomputed in changeHeight as a value from 0 to 100; it scales how far offset blocks bend the
   * tower in updateStackedBlocks.
   */
  private int towerInstability;
  public static final int GAME_MODE_CITY = 0;
  public static final int GAME_MODE_QUICK = 1;
  public static final int GAME_MODE_TIME_ATTACK = 2;
  public static final int GAME_MODE_CHALLENGE = 5;
  public static final int GAME_MODE_INTRO = 4;
  public static final int GAME_MODE_FACEBOOK_QUICK_GAME = 6;
  public static final int GAME_MODE_2_PLAYERS_COOP = 7;
  public static final int GAME_MODE_CNT = 3;
  public static final int GAME_MODE_RENOVATION = 8;
  private int lastFinalOffset;
  /**
   * Time reference for fall curves, angle easing, collapse delays and the respawn delay; reset on
   * each drop, hit and roof placement.
   */
  private int dropStartTime;
  private TowerBackground background;
  private TowerCrane crane;
  private TowerCombo combo;
  private TowerToon[] toons;
  private TowerEffect effect;
  private int powerUpTowerHeight;
  /**
   * Cosine sample refreshed each frame while no power-up timer runs; updateStackedBlocks
   * multiplies offsets by it to bend the stack. It is also saved and restored with quick-game
   * checkpoints.
   */
  private int swingFactor;
  private int challengeIndex;
  private SpriteObject groundSprite;
  private boolean needsWobble;
  /**
   * Values of towerPhase: 0 normal stacking, 1 roof on the rope, 2 straightening after the roof
   * lands, 4 foundation.
   */
  public static final int TOWER_STATE_BLOCK = 0;
  public static final int TOWER_STATE_ROOF = 1;
  public static final int TOWER_STATE_STRAIGHTEN = 2;
  public static final int TOWER_STATE_NONE = 3;
  public static final int TOWER_STATE_FOUNDATION = 4;
  private int drawViewIndex;
  private int dragX;
  private int dragY;
  private long dragStartTime;
  private TowerBlock tempBlock;
  /**
   * Event to return from the current logicUpdate; 0 asks the caller to end the round, -1 means
   * nothing pending.
   */
  private int pendingEvent;
  private int towerPhase;
  private int swayTimer;
  private int swayAmplitude = 0;
  private int swayAngle;
  private int powerUpTimer;
  public TowerGhost mTowerGhost;
  public int mTowerType;
  public int mGameMode;
  /**
   * Lowest tower height still held in stackBlocks; slot 0 of the window corresponds to this
   * height.
   */
  private int visibleBottomHeight;
  private int topBlockIndex;
  /**
   * X coordinate from which updateStackedBlocks starts accumulating block offsets for the lowest
   * drawn block; it absorbs the offsets of heights that scroll out of the window.
   */
  private int offsetSum = 0;
  /**
   * Stack slot at which findHitBlock starts searching; it is moved down during the search and
   * reset to the top visible slot on each respawn.
   */
  private int collisionBlockIndex;
  private int swayOffsetX;
  private int swayShift;
  /**
   * Sum of the horizontal offsets of non-perfect landings; it widens the sway amplitude and is
   * stored at checkpoints as a percentage of 1500.
   */
  private int totalOffset = 0;
  public int mNextCheckpointHeight;
  public int mPowerUpsNumber;
  public int mPowerUpsNumberUsed;
  public int mTowerPopulation;
  public int mTimeLeft;
  public int mRoofPlaced;
  public int mTowerHeight;
  public int mLives;
  /**
   * Height at which city mode switches to the roof phase, taken from Tuner.TOWER_HEIGHTS; other
   * modes leave it unchanged by reset.
   */
  private int targetTowerHeight;
  private int dropCount;
  private TowerCamera[] cameras;
  private boolean renovationMode;
  /**
   * Count of aligned blocks, computed by renovationComputeNumberOfPerfectBlocks; the foundation is
   * always counted.
   */
  private int perfectBlocks;
  private int challengeTargetPerfectBlocks;
  /**
   * Stack slot the player last touched in drag-to-realign modes; 0 means no selection, and the
   * camera uses it to track the chosen block.
   */
  private int selectedBlockIndex;
  private int pointerStartX;
  private int pointerStartY;
  private int dragOffset;
  private int dragProgress;
  private SpriteObject upgradeStartAnimation;
  private SpriteObject upgradeEndAnimation;
  private int savedIndex;
  private boolean renovationPaused;
  private boolean dragging;
  private int pointedBlockIndex;
  private int lastDragDelta;
  private int pointerCount = 0;
  /**
   * Flat queue of pointer events stored as x, y, type triples; pointerCount is its fill level in
   * shorts.
   */
  private short[] pointerEvents = new short['´'];
  public short[] mBlockPosX;
  /**
   * Per active block delay before a state-7 block leaves the tower, on the same clock as
   * dropStartTime.
   */
  private int[] collapseTimes = new int['Ǵ'];
  public int[] mBlockTableType;
  public int[] mBlockTablePowerUpType;
  public static int[] mTowerBlocksY;
  /**
   * Horizontal offset of each height relative to the block under it, indexed by height % 500; a
   * prefix sum of zero means the block sits exactly above the foundation.
   */
  private int[] blockOffsets;
  /**
   * Slot 0 is the player's block on the rope; slots from 1 upward hold blocks knocked off the
   * tower.
   */
  private TowerBlock[] activeBlocks;
  /**
   * Window onto the top MAX_BLOCKS_TOWER placed blocks, slot 0 being the lowest drawn height.
   */
  private TowerBlock[] stackBlocks;
  private int perfectStreak;
  private boolean towerStarted;
  private boolean towerCollapsed;
  private int centerX;
  private int baseY;
  private int shakeDuration;
  
  public static final int[] COOP_START_BLOCK_TABLE = { 0, 10, -20, 20, 30, -50, 10, 10, -20, 10, 20, -30, 10, 10, -20, 10, 30, -50, 10, 10, -20, 10, 20, -30, 10, 10, -20, 10, 30, -50, 10, 10, -20, 10, 20, -30 };
  
  /**
   * initialize reads GameEngine.getGameType to size the stack window, so the game type must be set
   * before construction.
   */
  TowerLogic()
  {
    initialize();
  }
  
  /**
   * Builds the object pools once: two cameras, 50 toons and 500 active blocks, plus a stack window
   * sized from the current game type.
   */
  private void initialize()
  {
    cameras = new TowerCamera[2];
    cameras[0] = new TowerCamera();
    cameras[1] = new TowerCamera();
    crane = new TowerCrane();
    background = new TowerBackground();
    toons = new TowerToon[50];
    int i = 0;
    for (; i < 50; i++) {
      toons[i] = new TowerToon();
    }
    activeBlocks = new TowerBlock['Ǵ'];
    for (i = 0; i < 500; i++) {
      activeBlocks[i] = new TowerBlock();
    }
    // Two-player, renovation and perfect-block challenges keep the whole tower in memory (500);
    // all other types keep only the top 5 blocks.
    int gameType = GameEngine.getGameType();
    i = 5;
    if ((gameType == 7) || (gameType == 8) || ((gameType == 5) && (Tuner.CHALLENGE_ARRAY[GameEngine.getChallenge()][9] > 0))) {
      i = 500;
    }
    MAX_BLOCKS_TOWER = i;
    if (MAX_BLOCKS_TOWER == 5) {
      visibleBlockLimit = 5;
    } else {
      visibleBlockLimit = 500;
    }
    stackBlocks = new TowerBlock[MAX_BLOCKS_TOWER];
    for (i = 0; i < MAX_BLOCKS_TOWER; i++) {
      stackBlocks[i] = new TowerBlock();
    }
    mBlockPosX = new short['Ȁ'];
    combo = new TowerCombo();
    effect = new TowerEffect();
    mTowerGhost = new TowerGhost();
    tempBlock = new TowerBlock();
    // Reassigns the static table on every construction, so all instances share the latest one.
    mTowerBlocksY = new int['Ǵ'];
    loadTexts();
  }
  
  /**
   * Single path for changing the tower height; the callers here pass +1 per placed block and -1
   * per removed block. Offset tables must already hold the new top block's entry before growing.
   */
  private void changeHeight(int delta)
  {
    // Losing a block costs population in every mode except renovation: the first TOON_LIMIT
    // threshold the removed block's offset falls under picks a loss of 4, 3 or 2, otherwise 1.
    if ((delta < 0) && (getGameType() != 8))
    {
      int abs = Math.abs(blockOffsets[((mTowerHeight - 1) % 500)]);
      if (abs < Tuner.TOON_LIMIT_1[mTowerType]) {
        addPopulation(-4, -1, false);
      } else if (abs < Tuner.TOON_LIMIT_2[mTowerType]) {
        addPopulation(-3, -1, false);
      } else if (abs < Tuner.TOON_LIMIT_3[mTowerType]) {
        addPopulation(-2, -1, false);
      } else {
        addPopulation(-1, -1, false);
      }
    }
    // These reads use the old height and window, so they must stay before mTowerHeight changes.
    // Growing past 4 blocks folds the offset of the height leaving the window into offsetSum;
    // shrinking removes the top block's offset from totalOffset.
    if ((delta > 0) && (mTowerHeight > 4)) {
      offsetSum += blockOffsets[(visibleBottomHeight % 500)];
    } else if (delta < 0) {
      totalOffset -= blockOffsets[((mTowerHeight - 1) % 500)];
    }
    mTowerHeight += delta;
    if (mGameMode == 2) {
      mTowerGhost.ghostEvent(delta);
    }
    if (mGameMode == 1)
    {
      // Quick-game statistics record the best height, and separately the best height reached
      // without using any power-up.
      Statistics.getInstance().setMax(3, mTowerHeight);
      if (mPowerUpsNumberUsed == 0) {
        Statistics.getInstance().setMax(7, mTowerHeight);
      }
    }
    else if (mGameMode == 0)
    {
      // City mode records happiness for this tower type, capped at the achievement's target from
      // column 1.
      int i = Tuner.ACHIEVEMENTS[(32 + getTowerType())][1];
      int j = getHappyness() + getBonusHappyness();
      if (j >= i) {
        j = i;
      }
      Statistics.getInstance().setMax(24 + getTowerType(), j);
    }
    // At each checkpoint, population, lives and totalOffset as a percentage of 1500 are stored;
    // for example a totalOffset of 750 stores 50. Slot collisionBlockIndex + 1 is where the new
    // top block sits.
    if ((checkPoint != null) && (checkPoint.checkPointReached(mGameMode, mTowerHeight)))
    {
      GameProgression.getInstance().setValue(3, mTowerPopulation);
      GameProgression.getInstance().setValue(4, mLives);
      GameProgression.getInstance().setValue(5, totalOffset * 100 / 1500);
      if (GameEngine.getGameType() != 7) {
        effect.set(0, stackBlocks[(collisionBlockIndex + 1)].getY(), 3, -1, 0);
      }
      if (mGameMode == 1)
      {
        effect.set(stackBlocks[(collisionBlockIndex + 1)].getX(), stackBlocks[(collisionBlockIndex + 1)].getY() - 1203, 2, -1, 20001);
        // Quick games earn one power-up per checkpoint and take a full snapshot for later restore;
        // time attack adds 10000 to the clock instead.
        mPowerUpsNumber += 1;
        checkPoint.saveSituation(mLives, mTowerPopulation, mPowerUpsNumber, swingFactor, offsetSum, totalOffset, blockOffsets);
      }
      else if (mGameMode == 2)
      {
        effect.set(stackBlocks[(collisionBlockIndex + 1)].getX(), stackBlocks[(collisionBlockIndex + 1)].getY() + 128, 2, -1, 10010);
        mTimeLeft += 10000;
      }
    }
    // Example with a 5-block window and height 12: visibleBottomHeight becomes 7 and topBlockIndex
    // becomes 4.
    visibleBottomHeight = Math.max(0, mTowerHeight - MAX_BLOCKS_TOWER);
    topBlockIndex = Math.min(MAX_BLOCKS_TOWER - 1, mTowerHeight - 1);
    if (delta < 0) {
      // Undoes the offset that was added to offsetSum when this height scrolled out of the window.
      offsetSum -= blockOffsets[(visibleBottomHeight % 500)];
    }
    towerInstability = 0;
    // Instability is the summed offset magnitude over the window divided by 5, then scaled by
    // height / 20 and capped at 100. Example: magnitudes totalling 1000 at height 10 give 200,
    // then 10 * 200 / 20 = 100.
    for (int height = visibleBottomHeight; height < mTowerHeight; height++) {
      towerInstability += Math.abs(blockOffsets[(height % 500)]);
    }
    towerInstability /= 5;
    towerInstability = Math.min(mTowerHeight * towerInstability / 20, 100);
    // The second term is the first times height / 6, so it only limits short towers: at height 4
    // with no offset, min(2, 4 * 2 / 6) = 1. From height 6 up the first term is used.
    swayAmplitude = Math.min(mTowerHeight / 2 + Math.abs(totalOffset) / 20, mTowerHeight * (mTowerHeight / 2 + Math.abs(totalOffset) / 20) / 6);
    
    crane.calculateNewRopeSpeed(mGameMode, mTowerType, mTowerHeight, targetTowerHeight, blockOffsets);
    // The camera climbs one block per block placed, except in the roof and foundation phases and
    // in renovation mode, where the pointer drives it.
    if ((towerPhase != 1) && (towerPhase != 4) && (!renovationMode)) {
      moveFocusY(0, delta * BLOCK_WITH_COLLISION_HEIGHT_FIXED);
    }
    checkGameOver();
  }
  
  /**
   * Prepares a pre-built crooked tower to be realigned: loads both upgrade animations once,
   * generates the tower at difficulty 60 and gives 60000 time units. Disabling the checkpoint
   * stops changeHeight from awarding checkpoint effects.
   */
  private void startRenovation(int towerHeight, int upgrades)
  {
    if (upgradeStartAnimation == null) {
      upgradeStartAnimation = ResourceManager.getAnimation(131388);
    }
    if (upgradeEndAnimation == null) {
      upgradeEndAnimation = ResourceManager.getAnimation(131389);
    }
    setRenovationMode(true);
    savedIndex = -1;
    renovationPaused = false;
    dragging = false;
    dragOffset = 0;
    selectedBlockIndex = 1;
    mPowerUpsNumber = 0;
    generateTower(towerHeight, 60, upgrades);
    mTimeLeft = 60000;
    mNextCheckpointHeight = 10;
    offsetSum = 0;
    checkPoint = null;
  }
  
  private void generateTower(int desiredHeight, int diff, int blockLock)
  {
    // Starting total offset scales with difficulty: diff 60 gives 900, diff 100 gives 1500.
    totalOffset = (diff * 1500 / 100);
    // flag bits choose the foundation (8) and roof (1, 2) variants
    boolean altFoundation = (blockLock & 0x8) != 0;
    boolean hasRoof = (blockLock & 0x1) != 0;
    boolean trophyRoof = ((blockLock & 0x2) != 0) && (hasRoof);
    // Each generated block goes through changeHeight, so this expects the freshly reset state that
    // reset leaves.
    if (desiredHeight > 0)
    {
      int direction = 1;
      int sameDirectionCount = 0;
      int offsetTotal = 0;
      for (int m = 0; m < desiredHeight; m++)
      {
        // Each block's offset is a random magnitude scaled by diff / 200 and signed by the
        // current direction. With the random term at 0 and diff = 100, this is 2022 * 100 /
        // 200 = 1011.
        blockOffsets[m] = ((Utils.getRandom(2022) + 2022) * diff / 200 * direction);
        mBlockTablePowerUpType[m] = -1;
        // The top block becomes a roof when bit 1 is set, a trophy roof if bit 2 is set as well;
        // height 0 is a foundation, every fifth height type 3, and the rest type 0. Adding
        // mTowerType * 6 selects that tower type's group of six.
        if ((m == desiredHeight - 1) && (hasRoof)) {
          mBlockTableType[m] = (trophyRoof ? 2 : 1);
        } else if (m == 0) {
          mBlockTableType[m] = (altFoundation ? 5 : 4);
        } else if (m % 5 == 0) {
          mBlockTableType[m] = 3;
        } else {
          mBlockTableType[m] = 0;
        }
        mBlockTableType[m] += mTowerType * 6;
        offsetTotal += blockOffsets[m];
        // A running total that lands on exactly zero is moved off zero by a random amount of up to
        // 404.
        if (offsetTotal == 0)
        {
          int random = Utils.getRandom(404);
          blockOffsets[m] += random;
          offsetTotal += random;
        }
        changeHeight(1);
        // The next direction is random, but two repeats in a row force a flip, and a running total
        // beyond plus or minus 3033 forces the lean back toward the centre.
        if (Utils.getRandom(2) == 0)
        {
          if (direction == 1) {
            sameDirectionCount++;
          } else {
            sameDirectionCount = 0;
          }
          direction = 1;
        }
        else
        {
          if (direction == -1) {
            sameDirectionCount++;
          } else {
            sameDirectionCount = 0;
          }
          direction = -1;
        }
        if (sameDirectionCount == 2)
        {
          direction = -direction;
        }
        if (offsetTotal > 3033)
        {
          direction = -1;
          sameDirectionCount = 0;
        }
        if (offsetTotal < -3033)
        {
          direction = 1;
          sameDirectionCount = 0;
        }
      }
      // The foundation is always placed without offset, and the collision search restarts at the
      // top visible slot.
      blockOffsets[0] = 0;
      collisionBlockIndex = Math.max(0, Math.min(visibleBlockLimit - 1, mTowerHeight - 1));
    }
  }
  
  /**
   * Adjusts population and spawns up to two toons at blockIndex; tower type 2 scores through
   * bonusHappyness instead and is skipped entirely. A negative blockIndex changes the score
   * without spawning toons.
   */
  private void addPopulation(int population, int blockIndex, boolean skipTopBlock)
  {
    if (getTowerType() == 2) {
      return;
    }

    combo.addComboPopulation(population);

    // In the roof phase the amount is taken as is; otherwise a height bonus of mTowerHeight / 10
    // is added to gains and to losses.
    if (towerPhase == 1) 
    {
      mTowerPopulation += population;
    } 
    else 
    {
      if (population > 0) 
      {
        // Example: at height 35 a gain of 5 adds 35 / 10 + 5 = 8.
        mTowerPopulation += mTowerHeight / 10 + population;
      } 
      else 
      {
        // Example: at height 25 a loss of 4 subtracts 25 / 10 - (-4) = 6; the result never goes
        // below zero.
        mTowerPopulation -= mTowerHeight / 10 - population;
        if (mTowerPopulation < 0) 
        {
          mTowerPopulation = 0;
        }
      }
    }

    if (mGameMode == 1) {
      if (mTowerHeight < 50) {
        Statistics.getInstance().setMax(5, mTowerPopulation);
      }
      if (mTowerHeight < 100) {
        Statistics.getInstance().setMax(6, mTowerPopulation);
      }

      Statistics.getInstance().setMax(4, mTowerPopulation);
    }

    if (blockIndex >= 0)
    {
      // At most two toons; zero or negative amounts spawn none.
      int toonsNumber = Math.min(population * 100 / 100, 2);

      for (int j = 0; j < toonsNumber; j++) {
        if ((mGameMode != 2) && (mGameMode != 7)) 
        {
          // k is the highest stack slot a toon may use, one lower when the top block is skipped;
          // Math.min keeps the height-based index inside the window.
          int m, k = MAX_BLOCKS_TOWER - 1;
          if (skipTopBlock) 
          {
            k--;
          }
          // Takes the first idle toon (state 0) and leaves the rest alone; when all 50 are busy,
          // no toon is spawned.
          for (m = 0; m < 50; m++) 
          {
            if (toons[m].getState() != 0) 
            {
              continue;
            }
            else 
            {
              toons[m].add(blockIndex, cameras[0].getFocusX(), stackBlocks[Math.min(k, blockIndex - 1)].getY());
              break;
            }
          }
        }
      }
    }
    checkGameOver();
  }
  
  /**
   * Only challenge mode can end the round here, once one of its goals is met.
   */
  private void checkGameOver()
  {
    if (isChallengeComplete()) {
      pendingEvent = 0;
    }
  }
  
  // Pointer events are queued as (x, y, type) triples.
  private void processPointerEvents()
  {
    // In two-player mode, touches in the upper half are ignored here, and so is everything while
    // the tower has fewer than 2 blocks.
    for (int i = 0; i < pointerCount; i += 3) 
    {
      int x = pointerEvents[(i + 0)];
      short y = pointerEvents[(i + 1)];
      short event = pointerEvents[(i + 2)];
      
      boolean coop = getGameType() == 7;
      
      if ((coop) && ((y < Toolkit.getScreenHeight() / 2) || (mTowerHeight < 2))) {
        continue;
      }
      
      int cameraIndex = coop ? 1 : 0;
      // On press, the touch is mapped into the rotated two-player view and the topmost block under
      // it is selected, stopping before the foundation at slot 0.
      if (event == 0)
      {
        towerStarted = true;
        pointerStartX = x;
        pointerStartY = y;
        dragStartTime = System.currentTimeMillis();
        int pointerY;
        if (getGameType() == 7)
        {
          int screenHeight = Toolkit.getScreenHeight();
          // The two-player screen is rotated: screen y becomes view x and x becomes view y.
          // Example with height 320, width 240 and y 240: (480 - 320) * 240 / 320 = 120.
          int rotatedX = (y * 2 - screenHeight) * Toolkit.getScreenWidth() / screenHeight;
          pointerY = screenHeight - x;
          x = rotatedX;
        }
        else
        {
          pointerY = y;
        }
        boolean found = false;
        for (int k = mTowerHeight - 1; k > 0; k--) {
          if (stackBlocks[k].screenPointerInside(x, pointerY))
          {
            pointedBlockIndex = k;
            found = true;
            break;
          }
        }
        if (found)
        {
          selectedBlockIndex = pointedBlockIndex;
          int bottom = selectedBlockIndex;
          // The selection grows over neighbours with zero offset, up to two steps down (never
          // below slot 1) and two steps up, because those blocks move as one group.
          for (int steps = 0; (steps < 2) && (bottom > 1) && (blockOffsets[bottom] == 0); steps++) {
            bottom--;
          }
          int top = selectedBlockIndex + 1;
          for (int steps = 0; (steps < 2) && (top < mTowerHeight) && (blockOffsets[top] == 0); steps++) {
            top++;
          }
          selectBlockRange(bottom, top - 1);
        }
        continue;
      }
      if (event == 2)
      {
        int dx = Math.abs(x - pointerStartX);
        int dy = Math.abs(y - pointerStartY);
        int across = coop ? dy : dx;
        int along = coop ? dx : dy;
        // A move becomes a camera scroll once it travels 15 pixels along the scroll axis while
        // staying under 30 across it; scrolling clears the block selection.
        if ((!dragging) && (across < 30))
        {
          if (along >= 15)
          {
            if (coop) {
              dragX = (pointerStartX + x - pointerStartX);
            } else {
              dragY = (pointerStartY + y - pointerStartY);
            }
            dragging = true;
            selectedBlockIndex = 0;
            clearSelection();
          }
        }
        else if (dragging)
        {
          // Each pixel dragged moves the camera 30 fixed units.
          int delta = coop ? dragX - x : y - dragY;
          cameras[cameraIndex].moveFocusYImmediately(delta * 30, mTowerHeight);
          dragX = x;
          dragY = y;
          lastDragDelta = dx;
        }
      }
      else if (event == 1)
      {
        // A release without scrolling applies the horizontal shift to the selected group, but only
        // when the selection is above the foundation and not already aligned.
        if (!dragging)
        {
          int n = selectedBlockIndex;
          for (int steps = 0; (steps < 2) && (n > 1) && (blockOffsets[n] == 0); steps++) {
            n--;
          }
          int o = selectedBlockIndex + 1;
          for (int steps = 0; (steps < 2) && (o < mTowerHeight) && (blockOffsets[o] == 0); steps++) {
            o++;
          }
          int q = o - 1;
          if ((selectedBlockIndex > 0) && (!stackBlocks[selectedBlockIndex].renovationIsPerfectlyAligned()))
          {
            if (coop) {
              dragOffset = pointerStartY - y;
            } else {
              dragOffset = pointerStartX - x;
            }
            // The drag is clamped to plus or minus 400 pixels, and dragProgress becomes its
            // magnitude as a percentage.
            if (dragOffset <= -400) {
              dragOffset = -400;
            } else if (dragOffset >= 400) {
              dragOffset = 400;
            }
            dragProgress = (Math.abs(dragOffset) * 100 / 400);
            if (dragOffset != 0)
            {
              // A full 400-pixel drag moves one block width (4044); a 200-pixel drag gives 50 and
              // so 2022. A positive dragOffset, meaning the pointer moved left, makes the shift
              // negative.
              int s = dragProgress * 4044 / 100;
              if (dragOffset > 0) {
                s = -s;
              }
              int t = sumOffsets(n);
              int u = blockOffsets[n];
              int v = blockOffsets[(q + 1)];
              // Shifts within 25 of a useful target snap to it: the prefix sum at n reaching zero,
              // the bottom block's own offset reaching zero, or the block above keeping its
              // offset.
              if (Math.abs(t + s) < 25)
              {
                Debugger.verbose("SNAP MID");
                v = -t;
              }
              else if (Math.abs(u + s) < 25)
              {
                Debugger.verbose("SNAP BOTTOM");
                v = -u;
              }
              else if ((q + 1 < mTowerHeight) && (Math.abs(v - s) < 25))
              {
                Debugger.verbose("SNAP TOP");
              }
              else
              {
                v = s;
              }
              // The shift is clamped so that neither boundary offset passes plus or minus 2835.
              int r = -clampOffset(q + 1, -clampOffset(n, v));
              if (r != s) {
                Debugger.verbose("offset modified " + s + " => " + r + " d: " + (s - r));
              }
              // The group's bottom offset gains r and the block above the group loses r, so the
              // blocks higher up keep their absolute X.
              blockOffsets[n] += r;
              // An offset beyond 2830 puts the block into state 10, which keeps
              // updateStackedBlocks from resetting its state and type.
              if (isOffsetLarge(n)) {
                markBlockSettled(n);
              }
              if (q + 1 < mTowerHeight)
              {
                blockOffsets[(q + 1)] -= r;
                if (isOffsetLarge(q + 1)) {
                  markBlockSettled(q + 1);
                }
              }
              int rangeBottom = selectedBlockIndex;
              for (int tmpa = 0; (tmpa < 2) && (rangeBottom > 1) && (blockOffsets[rangeBottom] == 0); tmpa++) {
                rangeBottom--;
              }
              int tmpb = selectedBlockIndex + 1;
              for (int tmpc = 0; (tmpc < 2) && (tmpb < mTowerHeight) && (blockOffsets[tmpb] == 0); tmpc++) {
                tmpb++;
              }
              selectBlockRange(rangeBottom, tmpb - 1);
              // With the wider range highlighted, blocks whose offsets fell back inside the limit
              // are released and the aligned count is refreshed before the group itself is
              // reselected.
              releaseSettledBlocks();
              renovationComputeNumberOfPerfectBlocks();
              selectBlockRange(n, q);
              // The group now sits over the foundation. In renovation its blocks pay 5, 7, 9 and
              // so on in population; a fully aligned tower adds 50, converts remaining time into
              // bonus happiness (mTimeLeft / 1000) and ends the round.
              if (sumOffsets(n) == 0)
              {
                clearSelection();
                if (getGameType() == 8)
                {
                  int tmp = n;int p2 = 5;
                  while (tmp <= q)
                  {
                    effect.set(stackBlocks[tmp].getX(), stackBlocks[tmp].getY() + 128, 2, -1, p2 + 30000);
                    mTowerPopulation += p2;tmp++;p2 += 2;
                  }
                  if (perfectBlocks == mTowerHeight)
                  {
                    mTowerPopulation += 50;
                    bonusHappyness = mTimeLeft * 1 / 1000;
                    pendingEvent = 0;
                  }
                }
                if (coop)
                {
                  // In two-player mode each aligned block adds time instead: a group of three adds
                  // 2 + 4 + 6 = 12 seconds' worth, in steps of 1000 per unit.
                  int p2 = 2;
                  while (n <= q)
                  {
                    effect.set(stackBlocks[n].getX(), stackBlocks[n].getY() + 128, 2, -1, p2 + 10000);
                    mTimeLeft += p2 * 1000;
                    
                    n++;p2 += 2;
                  }
                }
                checkGameOver();
              }
            }
            else
            {
              selectBlockRange(n, q);
            }
            dragProgress = 0;
            dragOffset = 0;
          }
        }
        dragging = false;
      }
    }
    // The queue is emptied once everything has been handled, so each event is processed once.
    pointerCount = 0;
  }
  
  private void clearSelection()
  {
    for (int i = 0; i < mTowerHeight; i++) {
      stackBlocks[i].setRenovationSelected(false);
    }
  }
  
  /**
   * Returns state-10 blocks to normal layout (state 9) once their offset is back within 2830; the
   * foundation is skipped.
   */
  private void releaseSettledBlocks()
  {
    for (int i = 1; i < mTowerHeight; i++) {
      if ((stackBlocks[i].getState() == 10) && 
        (!isOffsetLarge(i)))
      {
        stackBlocks[i].setState(9);
      }
    }
  }
  
  private int clampOffset(int i, int offset)
  {
    // Returns the part of offset that keeps blockOffsets[i] + offset within plus or minus 2835.
    // Example: with an offset of 2000 at i, adding 1500 overshoots by 665, so 835 is returned and
    // the result is exactly 2835.
    int tmpmin = blockOffsets[i] + offset - 2835;
    int tmpmax = blockOffsets[i] + offset + 2835;
    if (tmpmin > 0) {
      return offset - tmpmin;
    }
    if (tmpmax < 0) {
      return offset - tmpmax;
    }
    return offset;
  }
  
  /**
   * Highlights blocks i through j, skipping those already aligned; the impact animation starts
   * only while a drag is in progress. Passing -1 for i just clears the selection.
   */
  private void selectBlockRange(int i, int j)
  {
    clearSelection();
    if (i == -1) {
      return;
    }
    while (i <= j)
    {
      if (!stackBlocks[i].renovationIsPerfectlyAligned()) {
        stackBlocks[i].setRenovationSelected(true);
      }
      if (dragProgress != 0) {
        stackBlocks[i].renovationStartImpact(dragOffset < 0);
      }
      i++;
    }
  }
  
  private boolean isOffsetLarge(int i)
  {
    // The 2830 limit is just under the 2835 clamp, so a block pushed all the way to the clamp
    // always counts as large.
    return Math.abs(blockOffsets[i]) > 2830;
  }
  
  private void markBlockSettled(int i)
  {
    TowerBlock block = stackBlocks[i];
    if (block.getState() != 10) {
      block.setState(10);
    }
  }
  
  /**
   * Prefix sum of offsets up to height i, which is block i's X relative to the foundation; zero
   * means it sits directly above it.
   */
  private int sumOffsets(int i)
  {
    int sum = 0;
    for (int ii = 0; ii <= i; ii++) {
      sum += blockOffsets[ii];
    }
    return sum;
  }
  
  /**
   * Lays out the visible stack from bottom to top. X starts at offsetSum and adds each block's
   * offset plus sway; Y starts at the ground and rises 2278 per block plus sway lift. Larger Y is
   * higher, which is why falling blocks lose Y.
   */
  private void updateStackedBlocks()
  {
    stackBlocks[0].getLastDrawnY();
    Toolkit.getScreenHeight();
    swayOffsetX = 0;
    int ghostX = offsetSum + swayOffsetX;
    int stackIdx = Math.max(0, mTowerHeight - visibleBlockLimit);
    // The first drawn block starts as many block heights above the ground as there are heights
    // below the window.
    int yAnchor = stackIdx * 2278 + background.getGroundCollisionYFixed() + THREE_D_FULL_ROTATED_OFFSET_Y_WITH_CRANE;
    int tmpStackIdx = 0;
    int swayAccum = 0;
    int blockX = ghostX;
    for (; stackIdx < mTowerHeight; stackIdx++)
    {
      TowerBlock block = stackBlocks[tmpStackIdx];
      int offset = blockOffsets[(stackIdx % 500)];

      // Blocks held in state 10 keep their current type and state; all others are refreshed from
      // the tables.
      if (block.getState() != 10) {
        block.setType(mBlockTableType[(stackIdx % 500)]);
      }
      if ((needsWobble) && (stackIdx == mTowerHeight - 1))
      {
        stackBlocks[tmpStackIdx].startWoobling();
        needsWobble = false;
      }
      block.setPowerUpType(mBlockTablePowerUpType[(stackIdx % 500)]);
      int swaySum;
      // All four branches reduce to adding -towerInstability * |offset| * swingFactor. Halving the
      // total at each block makes older contributions fade as the walk climbs.
      if (swingFactor > 0)
      {
        if (offset >= 0) {
          swaySum = swayAccum + -(towerInstability * offset * swingFactor);
        } else {
          swaySum = swayAccum + towerInstability * offset * swingFactor;
        }
      }
      else if (offset > 0) {
        swaySum = swayAccum + -(towerInstability * offset * swingFactor);
      } else {
        swaySum = swayAccum + towerInstability * offset * swingFactor;
      }
      swayAccum = swaySum / 2;
      int swayAngleFixed = swayAccum / 30500;

      int settleOffset = 0;
      // The newest block settles after landing, except the last block before the roof height.
      // Example with offset 1680: at elapsed 50 it is 10 + 50 * 1680 / 16800 = 15; at 100 it is
      // 20, easing to 10 by 500, then falling linearly to 0 by 800.
      if ((stackIdx == mTowerHeight - 1) && (stackIdx != targetTowerHeight - 1))
      {
        int elapsed = timeElapsed - lastPlacedTime;
        if (elapsed < 100)
        {
          settleOffset = offset / 168 + 0 + elapsed * offset / 16800;
        }
        else if (elapsed < 500)
        {
          settleOffset = offset / 168 + 0 + (400 - (elapsed - 100)) * offset / 67200;
          lastFinalOffset = settleOffset;
        }
        else if (elapsed < 800)
        {
          settleOffset = lastFinalOffset - (elapsed - 500) * (lastFinalOffset - 0) / 300;
        }
      }
      // The settle value is shifted up to match the fixed-point sway angle; addY lifts the block
      // by 3 per angle unit, in the direction swingFactor's sign gives.
      int angle = swayAngleFixed + (settleOffset << 8);
      int angleUnits = angle >> 8;
      int addY = swingFactor > 0 ? angleUnits * 300 / 100 : 
        -angleUnits * 300 / 100;

      // The top 5 blocks (35 in renovation or two-player mode) get full sway. Below that, sway
      // fades over alignCount more blocks, up to 10, and is zero further down. In normal mode
      // alignCount is 0 or less, so only the top 5 sway.
      int alignBlocks;
      if ((!renovationMode) && (mGameMode != 7)) {
        alignBlocks = 5;
      } else {
        alignBlocks = 35;
      }
      int alignStart = (!renovationMode) && (mGameMode != 7) ? 0 : 10;
      int alignCount = Math.min(mTowerHeight - 1 - alignBlocks, alignStart);
      if (stackIdx > mTowerHeight - 1 - alignBlocks)
      {
        block.setAngleAccuracy(angle);
      }
      else
      {
        // Example in renovation at height 50: the cutoff is 14 and alignCount is 10, so block 10
        // has alignStep 10 + 10 - 14 = 6 and gets 60 percent of the angle. A step of 0 or less
        // takes the no-sway branch, which avoids dividing by alignCount.
        int alignStep = alignCount + stackIdx - (mTowerHeight - 1 - alignBlocks);
        if (alignStep > 0)
        {
          int tmpf = angle * alignStep / alignCount;
          addY = addY * alignStep / alignCount;
          block.setAngleAccuracy(tmpf);
        }
        else
        {
          block.setAngleAccuracy(0);
          addY = 0;
        }
      }
      // While the straightening power-up runs, every block is drawn upright, although the
      // horizontal sway below still applies.
      if (powerUpTimer > 0) {
        block.setAngleAccuracy(0);
      }
      int addX = angleUnits * 3500 / 100;
      if (stackIdx > mTowerHeight - 1 - alignBlocks)
      {
        // ghostX gathers only the sway shift while blockX also adds offsets, so the ghost marks
        // where the block would stand if it were aligned.
        ghostX = ghostX + addX;
        block.setRenovationGhostX(ghostX);
        blockX += offset + addX;
        block.setX(blockX);
      }
      else
      {
        int alignStep = alignCount + stackIdx - (mTowerHeight - 1 - alignBlocks);
        if (alignStep > 0)
        {
          blockX += offset + 
            addX * alignStep / alignCount;
          ghostX += addX * alignStep / alignCount;
          block.setX(blockX);
          block.setRenovationGhostX(ghostX);
        }
        else
        {
          blockX += offset;
          block.setX(blockX);
          block.setRenovationGhostX(ghostX);
        }
      }
      if (block.getState() != 10) {
        block.setState(9);
      }
      block.setShowSparks((combo.isCombo()) && (stackIdx >= combo.startingBlock()));
      block.setY(yAnchor + addY + 2278 + Utils.getFixed(15));
      block.setY(yAnchor + addY + 2278);
      // Each block's Y becomes the base for the next one, so sway lift adds up going up the tower.
      yAnchor = block.getY();
      tmpStackIdx++;
    }
  }
  
  /**
   * Charges a miss only in modes other than 5, 2, 8 and 7, and only when the player block carries
   * no power-up. It shakes the screen, takes a life, and ends the round when a roof drop leaves no
   * lives.
   */
  private void onBlockMissed()
  {
    if ((mGameMode != 5) && (mGameMode != 2) && (mGameMode != 8) && (mGameMode != 7) && (activeBlocks[0].getPowerUpType() == -1))
    {
      shakeCamera(900);
      if (mGameMode != 2) {
        mLives -= 1;
      }
      if ((towerPhase == 1) && (mLives <= 0))
      {
        saveGame(true);
        pendingEvent = 0;
      }
    }
  }
  
  /**
   * Records the roof type in progression slot 13, switches to the straightening phase and ends the
   * round; dropStartTime marks when that phase began.
   */
  private void onRoofPlaced()
  {
    GameProgression.getInstance().setValue(13, activeBlocks[0].getRoofType());
    towerPhase = 2;
    pendingEvent = 0;
    dropStartTime = timeElapsed;
  }
  
  /**
   * Both cameras are advanced every frame whichever view is drawn, and the shake countdown runs
   * down here.
   */
  private void updateCamera(int deltaTime)
  {
    if ((renovationMode) || (mGameMode == 7))
    {
      int cameraIndex = 0;
      if (mGameMode == 7) {
        cameraIndex = 1;
      }
      Math.min(100, deltaTime * 3 >> 2);
      if (selectedBlockIndex != 0)
      {
        int j = TowerCamera.getMinFocusY() + BLOCK_WITH_COLLISION_HEIGHT_FIXED * (selectedBlockIndex - 2);
        j = cameras[cameraIndex].getFocusY() - j;
        if (Math.abs(j) < 1200)
        {
          Math.abs(j);
        }
      }
    }
    cameras[0].update(0, deltaTime, timeElapsed, towerPhase, crane);
    cameras[1].update(1, deltaTime, timeElapsed, towerPhase, crane);
    shakeDuration -= deltaTime;
  }
  
  /**
   * Starting at collisionBlockIndex, checks whether the player block overlaps a stack slot, within
   * one block width horizontally and one block height vertically. It keeps stepping down while
   * slots overlap and returns the lowest overlapping one, or -1 if the first slot checked does not
   * overlap. collisionBlockIndex is left moved down.
   */
  private int findHitBlock()
  {
    int hit = -1;
    int x = activeBlocks[0].getX();
    int y = activeBlocks[0].getY();
    
    if (collisionBlockIndex == -1) {
      collisionBlockIndex = 0;
    }
    int hitBlockHeight;
    do
    {
      {
        TowerBlock t = this.stackBlocks[collisionBlockIndex];
        hitBlockHeight = t.getY() - BLOCK_HEIGHT_COLLISION_FIXED;
        
        // When the block has already passed below this slot's top, the search drops one slot
        // before testing overlap.
        if (y < hitBlockHeight) {
          
          collisionBlockIndex = Math.max(0, collisionBlockIndex - 1);
          t = this.stackBlocks[collisionBlockIndex];
          hitBlockHeight = t.getY() - BLOCK_HEIGHT_COLLISION_FIXED;
        }
        if (y >= hitBlockHeight + BLOCK_HEIGHT_FIXED) {
          break;
        }
        if (y <= hitBlockHeight - BLOCK_HEIGHT_FIXED) {
          break;
        }
        if (x >= t.getX() + BLOCK_WIDTH_FIXED) {
          break;
        }
        if (x <= t.getX() - BLOCK_WIDTH_FIXED) {
          break;
        }
      }
      hit = collisionBlockIndex;
      collisionBlockIndex -= 1;
    } while (collisionBlockIndex >= 0);
    return hit;
  }
  
  /**
   * Call once per frame with the elapsed time. The order matters: input first, then cameras, crane
   * and active blocks, then sway and layout, then component updates and timers; the pending event
   * is consumed last.
   */
  public int logicUpdate(int deltaTime)
  {
    processPointerEvents();
    
    int width = Toolkit.getScreenWidth();
    Toolkit.getScreenHeight();
 
    centerX = (width >> 1);
    baseY = 52;
    
    // While a shake is active, the draw origin is jittered by a small random amount each frame.
    if (shakeDuration > 0)
    {
      centerX += Utils.getRandom(4) - 2;
      baseY += Utils.getRandom(4) - 2;
    }
    timeElapsed += deltaTime;
    updateCamera(deltaTime);
    background.logicUpdate(deltaTime);
    if (!renovationMode) {
      // The crane carries the player block, except in renovation mode where there is no crane
      // block.
      crane.logicUpdate(activeBlocks[0], deltaTime);
    }
    boolean blockInPlay = false;
    blockDropped = false;
    boolean roofRising = false;
    for (int j = 0; j < 500; j++) {
      if (activeBlocks[j] != null)
      {
        TowerBlock tb = activeBlocks[j];
        
        int blockState = tb.getState();
        // A block on the rope, whether swinging or lowering, counts as in play, which blocks
        // respawning.
        if ((blockState == 1) || (blockState == 6)) {
          blockInPlay = true;
        }
        // A rejected roof rises faster the longer it has been moving; once within 512 of the crane
        // it is put back on the rope (state 6) unless the tower is straightening. The break skips
        // the remaining active blocks for this frame.
        if (blockState == 3)
        {
          activeBlocks[j].setY(activeBlocks[j].getY() + ((timeElapsed - dropStartTime) * 15 >> 8));
          if ((activeBlocks[j].getY() >= crane.getCraneY() - 512) && (towerPhase != 2))
          {
            activeBlocks[0].setState(6);
            
            crane.setRopeLength(0);
            collisionBlockIndex = Math.min(4, mTowerHeight - 1);
            crane.setRopeSpeedFromType(1);
          }
          crane.setRopePosition(activeBlocks[0].getX(), activeBlocks[0].getY());
          roofRising = true;
          break;
        }
        // A waiting collapse block, once its delay is over, takes the top stacked block's
        // position, type, power-up and angle, then tumbles away (state 5) as the tower loses one
        // height.
        if (blockState == 7)
        {
          if (dropStartTime + collapseTimes[j] < timeElapsed)
          {
            tb = activeBlocks[j];
            tb.setPosition(stackBlocks[topBlockIndex].getX(), 
              stackBlocks[topBlockIndex].getY());
            
            tb.setState(5);
            tb.setPowerUpType(stackBlocks[topBlockIndex].getPowerUpType());
            tb.setDropPointY(tb.getY());
            tb.setAngleAccuracy(stackBlocks[topBlockIndex].getAngle());
            changeHeight(-1);
          }
          blockInPlay = true;
        }
        else if ((blockState == 2) || (blockState == 5))
        {
          // Angles ease toward the target angle over about 5000 time units; an angle of 999 is
          // left unchanged.
          int angleSpeed = 5000;
          
          int k = timeElapsed - dropStartTime;
          
          int tmpangle = activeBlocks[j].getAngle();
          int tmptarget = activeBlocks[j].getTargetAngle();
          if ((tmpangle < tmptarget) && (tmpangle != 999)) {
            activeBlocks[j].setAngleAccuracy(Math.min(tmptarget, tmpangle + (tmptarget - tmpangle) * k / angleSpeed));
          } else if ((tmpangle > tmptarget) && (tmpangle != 999)) {
            activeBlocks[j].setAngleAccuracy(Math.max(tmptarget, tmpangle - (tmpangle - tmptarget) * k / angleSpeed));
          }
          int previousY = tb.getY();
          tb.setY(tb.getDropPointY() + tb.getSpeedY() * k / 2406 - k * k / 100);
          if (tb.getY() < previousY - 1804)
          {
            tb.setY(previousY - 1804);
          }
          tb.setX(tb.getX() + tb.getSpeedX() * deltaTime / 256);
          // A block more than 1.5 screen heights below the camera focus goes idle; if it was the
          // player's dropped block, the combo ends and a miss is charged.
          if (tb.getY() < cameras[0].getFocusY() - getFixedY(Toolkit.getScreenHeight()) * 3 / 2)
          {
            tb.setState(4);
            if (blockState == 2)
            {
              combo.endCombo();
              onBlockMissed();
              blockDropped = true;
              if (Toolkit.getSoundEffectVolume() > 0) {
                DCGotham.aMusics[8].PlayMusic(false);
              }
            }
          }
          if (blockState == 2)
          {
            Debugger.verbose("mCollisionBlock " + collisionBlockIndex + " " + MAX_BLOCKS_TOWER);
            
            boolean placed = false;
            collision:
            {
              int blockHit;
              // On an empty tower the ground is the target: the block lands once its bottom edge
              // (Y minus block height) passes below the ground collision line, and blockHit is set
              // to 1 only so the hit branch is taken.
              if (mTowerHeight == 0)
              {
                if (activeBlocks[0].getY() - BLOCK_HEIGHT_FIXED >= background.getGroundCollisionYFixed()) {
                  break collision;
                }
                blockHit = 1;
              }
              else {
                blockHit = findHitBlock();
              }
              Debugger.verbose("hitBlock " + blockHit + " mCollisionBlock " + collisionBlockIndex);
              // In the roof phase, a drop that does not involve slot 4 sends the roof back up
              // (state 3) and counts as a miss.
              if ((towerPhase == 1) && (collisionBlockIndex != 4) && (blockHit != 4))
              {
                mRoofPlaced = 0;
                activeBlocks[0].setState(3);
                onBlockMissed();
              }
              else if (blockHit != -1)
              {
                dropStartTime = timeElapsed;
                
                int hitOffset = activeBlocks[0].getX() - stackBlocks[blockHit].getX();
                if (ignoreOffset) {
                  hitOffset = 0;
                }
                int absOffset = Math.abs(hitOffset);
                // The first block becomes the foundation at whatever X it lands; offsetSum and
                // totalOffset start from that X, and mBlockPosX keeps it as a short.
                if (mTowerHeight == 0)
                {
                  needsWobble = true;
                  
                  switch (activeBlocks[0].getBlockEffect())
                  {
                  case 2: 
                    combo.startCombo(mGameMode, towerPhase, mTowerHeight);
                    break;
                  default:
                    break;
                  }
                  lastPlacedTime = timeElapsed;
                  shakeCamera(600);
                  
                  int trophyX = activeBlocks[0].getX();
                  activeBlocks[0].setState(4);
                  activeBlocks[0].setAngleAccuracy(0);
                  offsetSum = trophyX;
                  totalOffset = trophyX;
                  mBlockPosX[0] = ((short)trophyX);
                  mBlockTableType[0] = activeBlocks[0].getType();
                  mBlockTablePowerUpType[0] = activeBlocks[0].getPowerUpType();
                  if (Toolkit.getSoundEffectVolume() > 0) {
                    DCGotham.aMusics[5].PlayMusic(false);
                  }
                  changeHeight(1);
                  
                  placed = true;
                }
                else if (blockHit != Math.min(visibleBlockLimit - 1, mTowerHeight - 1))
                {
                  if (Toolkit.getSoundEffectVolume() > 0) {
                    DCGotham.aMusics[8].PlayMusic(false);
                  }
                  perfectStreak = 0;
                  
                  int collapseDirection = hitOffset / absOffset;
                  collapseTower(-collapseDirection, Math.min(visibleBlockLimit - 1, 
                    mTowerHeight - 1) - blockHit + 1);
                  combo.endCombo();
                  activeBlocks[0].setState(5);
                  activeBlocks[0].setSpeed(collapseDirection * 250, 50);
                  activeBlocks[0].setDropPointY(activeBlocks[0].getY());
                  activeBlocks[0].setTargetAngle(-collapseDirection * 45);
                  dropStartTime = timeElapsed;
                  placed = true;
                }
                else
                {
                  int d = 1;
                  if (activeBlocks[0].getSpeedX() != 0) {
                    d = activeBlocks[0].getSpeedX() / (Math.abs(activeBlocks[0].getSpeedX()));
                  }
                  if (swayAngle < 1800) {
                    swayAngle -= d * 0 * 2;
                  } else {
                    swayAngle = d * 0 * 2 + swayAngle;
                  }
                  // Landing within half a block width (2022) keeps the block; an offset under
                  // TOON_LIMIT_1 counts as perfect.
                  if ((hitOffset <= 2022) && (hitOffset >= -2022))
                  {
                    needsWobble = true;
                    
                    boolean perfect = absOffset < Tuner.TOON_LIMIT_1[mTowerType];
                    if (towerPhase == 1) {
                      GameProgression.getInstance().setValue(17, absOffset);
                    }
                    // Power-up effects: 27 adds 50 population, 25 a life, 24 starts a 7000-unit
                    // straightening timer, 26 a combo. The effect id is 4 + type - 24, so type 26
                    // shows effect 6.
                    if (activeBlocks[0].isPowerUp())
                    {
                      int powerUpType = activeBlocks[0].getPowerUpType();
                      if (powerUpType == 27) {
                        addPopulation(50, mTowerHeight, false);
                      } else if (powerUpType == 25) {
                        mLives += 1;
                      } else if (powerUpType == 24) {
                        powerUpTimer = 7000;
                      } else if (powerUpType == 26) {
                        combo.startCombo(mGameMode, towerPhase, mTowerHeight);
                      }
                      powerUpTowerHeight = mTowerHeight;
                      setPowerUpTypeForTower(powerUpType);
                      effect.set(stackBlocks[(collisionBlockIndex + 1)].getX(), stackBlocks[(collisionBlockIndex + 1)].getY(), 4 + powerUpType - 24, collisionBlockIndex + 1, 0);
                    }
                    // Block effect 2 starts a combo; effects 7 and 8 add 1 or 3 bonus happiness,
                    // but only on a perfect landing.
                    switch (activeBlocks[0].getBlockEffect())
                    {
                    case 2: 
                      combo.startCombo(mGameMode, towerPhase, mTowerHeight);
                      break;
                    case 7: 
                      if (perfect) {
                        bonusHappyness += 1;
                      }
                      break;
                    case 8: 
                      if (perfect) {
                        bonusHappyness += 3;
                      }
                      break;
                    default:
                      break;
                    }
                    activeBlocks[0].setState(4);
                    
                    lastPlacedTime = timeElapsed;
                    
                    totalOffset += hitOffset;
                    
                    Debugger.verbose("ccccc " + (collisionBlockIndex + 1));
                    if (perfect)
                    {
                      // A perfect landing cancels the addition just made to totalOffset and stores
                      // an offset of 0, so the block sits exactly above the one under it.
                      totalOffset -= hitOffset;
                      if (mTowerHeight > 0) {
                        effect.set(stackBlocks[(collisionBlockIndex + 1)].getX(), stackBlocks[(collisionBlockIndex + 1)].getY(), 1, collisionBlockIndex + 1, 0);
                      }
                      perfectStreak += 1;
                      Statistics.getInstance().setMax(1, perfectStreak);
                      if ((mGameMode == 2) && (mTimeLeft >= 0))
                      {
                        mTimeLeft += 1000;
                        // Time attack adds 1000 per perfect block; the +1 effect is skipped when
                        // this block reaches the next checkpoint height, because changeHeight
                        // shows the checkpoint effect instead.
                        if ((checkPoint == null) || (mTowerHeight + 1 < Tuner.CHECK_POINTS[1][checkPoint.getCurrentCheckPoint()])) {
                          effect.set(stackBlocks[(collisionBlockIndex + 1)].getX(), stackBlocks[(collisionBlockIndex + 1)].getY() + 128, 2, -1, 10001);
                        }
                      }
                      GameEngine.checkTutorial(1);
                      
                      // Table entries are written at the current height before changeHeight(1)
                      // raises it, so the index is the new block's own height.
                      blockOffsets[(mTowerHeight % 500)] = 0;
                      mBlockTableType[(mTowerHeight % 500)] = activeBlocks[0].getType();
                      mBlockTablePowerUpType[(mTowerHeight % 500)] = activeBlocks[0].getPowerUpType();
                      
                      boolean comboExtended = combo.startCombo(mGameMode, towerPhase, mTowerHeight);
                      if (mTowerType == 2) {
                        bonusHappyness += TowerBlock.BLOCKS_SPECS[activeBlocks[0].getType()][4];
                      } else {
                        addPopulation(TowerBlock.BLOCKS_SPECS[activeBlocks[0].getType()][4], mTowerHeight, 
                          false);
                      }
                      if (towerPhase != 1)
                      {
                        if (Toolkit.getSoundEffectVolume() > 0) {
                          DCGotham.aMusics[(comboExtended ? 7 : 6)].PlayMusic(false);
                        }
                      }
                    }
                    else
                    {
                      effect.set(stackBlocks[(collisionBlockIndex + 1)].getX(), stackBlocks[(collisionBlockIndex + 1)].getY(), 0, collisionBlockIndex + 1, 0);
                      combo.addHit();
                      perfectStreak = 0;
                      
                      Debugger.verbose("------ " + hitOffset);
                      blockOffsets[(mTowerHeight % 500)] = hitOffset;
                      mBlockTableType[(mTowerHeight % 500)] = activeBlocks[0].getType();
                      mBlockTablePowerUpType[(mTowerHeight % 500)] = activeBlocks[0].getPowerUpType();
                      // Accuracy rank is 3 under TOON_LIMIT_2, 2 under TOON_LIMIT_3, otherwise 1.
                      // The score is spec[3] + rank * spec[4] / 6; for example 2 + 3 * 12 / 6 = 8.
                      int order = 1;
                      if (absOffset < Tuner.TOON_LIMIT_2[mTowerType]) {
                        order = 3;
                      } else if (absOffset < Tuner.TOON_LIMIT_3[mTowerType]) {
                        order = 2;
                      }
                      int bonusPopulation = TowerBlock.BLOCKS_SPECS[activeBlocks[0].getType()][3];
                      int basePopulation = TowerBlock.BLOCKS_SPECS[activeBlocks[0].getType()][4];
                      if (mTowerType == 2) {
                        bonusHappyness = (bonusHappyness + (bonusPopulation + order * basePopulation / 6));
                      } else {
                        addPopulation(bonusPopulation + order * basePopulation / 6, mTowerHeight, false);
                      }
                      if (activeBlocks[0].isPowerUp()) {
                        if (Toolkit.getSoundEffectVolume() > 0) {
                          DCGotham.aMusics[14].PlayMusic(false);
                        }
                      } else if (Toolkit.getSoundEffectVolume() > 0) {
                        DCGotham.aMusics[5].PlayMusic(false);
                      }
                    }
                    changeHeight(1);
                    if (towerPhase == 1)
                    {
                      combo.endCombo();
                      mRoofPlaced = 1;
                    }
                    placed = true;
                  }
                  else
                  {
                    // A landing wider than half a block fails. A roof goes back up and counts as a
                    // miss; any other block tumbles off toward its offset side, and collapseTower
                    // topples the blocks whose steps are too large.
                    combo.endCombo();
                    perfectStreak = 0;
                    if (towerPhase == 1)
                    {
                      mRoofPlaced = 0;
                      activeBlocks[0].setState(3);
                      onBlockMissed();
                    }
                    else
                    {
                      activeBlocks[0].setState(5);
                      
                      int collapseDirection = hitOffset / Math.abs(hitOffset);
                      collapseTower(collapseDirection, -1);
                      activeBlocks[0].setSpeed(collapseDirection * 250, 50);
                      activeBlocks[0].setDropPointY(activeBlocks[0].getY());
                      activeBlocks[0].setTargetAngle(collapseDirection * 45);
                      dropStartTime = timeElapsed;
                      if (Toolkit.getSoundEffectVolume() > 0) {
                        DCGotham.aMusics[8].PlayMusic(false);
                      }
                    }
                  }
                }
              }
            }
            // After a landing: the foundation phase turns into normal stacking. In city mode,
            // reaching one block below the target hangs the roof straight at the crane, and a roof
            // landing ends the round through onRoofPlaced.
            if (placed)
            {
              if (towerPhase == 4)
              {
                towerPhase = 0;
              }
              else if ((mTowerHeight == targetTowerHeight - 1) && (mGameMode == 0) && (towerPhase != 1))
              {
                towerPhase = 1;
                combo.endCombo();
                
                activeBlocks[0].setY(crane.getCraneY());
                activeBlocks[0].setState(6);
                activeBlocks[0].setType(mGameMode, mTowerType, mTowerHeight, 
                  mTowerPopulation + combo.getOngoingPopulationAdd(), combo.getComboBlockAmount());
                crane.setRopeLength(0);
                crane.setRopeSpeedFromType(1);
                // One crane update with a time step of 1 attaches the new roof to the shortened
                // rope before the next frame.
                crane.logicUpdate(activeBlocks[0], 1);
                
                collisionBlockIndex = Math.min(MAX_BLOCKS_TOWER - 1, mTowerHeight - 1);
              }
              else if (towerPhase == 1)
              {
                onRoofPlaced();
              }
            }
          }
          blockInPlay = true;
        }
      }
    }
    // A new block is hung on the rope once the player block has sat idle for 400 time units (100
    // in time attack) and nothing else is falling. No new block appears while the tower
    // straightens, and running out of lives ends the round here.
    if (!roofRising)
    {
      int respawnDelay = 400;
      if (mGameMode == 2) {
        respawnDelay = 100;
      }
      if ((activeBlocks[0].getState() == 4) && (dropStartTime < timeElapsed - respawnDelay) && (!blockInPlay))
      {
        crane.setRopeLength(2464);
        if (towerPhase != 2)
        {
          activeBlocks[0].setState(1);
          activeBlocks[0].setX(crane.getRopeX());
          activeBlocks[0].setY(crane.getRopeY());
          activeBlocks[0].setAngle(crane.getRopeAngle());
          activeBlocks[0].setSpeed(0, 0);
          activeBlocks[0].setType(mGameMode, mTowerType, mTowerHeight, 
            mTowerPopulation, combo.getComboBlockAmount());
          dropCount += 1;
          if (mLives <= 0)
          {
            saveGame(true);
            pendingEvent = 0;
          }
          collisionBlockIndex = Math.max(0, Math.min(visibleBlockLimit - 1, mTowerHeight - 1));
        }
      }
    }
    // While the straightening timer runs, sway values stay frozen; when it expires the power-up
    // look is cleared from the tower.
    if (powerUpTimer > 0)
    {
      powerUpTimer -= deltaTime;
      if (powerUpTimer <= 0) {
        setPowerUpTypeForTower(-1);
      }
    }
    else
    {
      swingFactor = 0;
      // While straightening, swayTimer steps by 1 toward zero each frame. Otherwise swayAngle
      // cycles through 0 to 2559 and is divided by 10 before the cosine lookup.
      if (towerPhase == 2)
      {
        if (swayTimer > 0) {
          swayTimer -= 1;
        } else if (swayTimer < 0) {
          swayTimer += 1;
        }
      }
      else
      {
        swayAngle = ((swayAngle + deltaTime) % 2560);
        swingFactor = Utils.getCos(swayAngle / 10);
        swayTimer = (swayAmplitude * swingFactor >> 16);
      }
      // Towers of 4 blocks or fewer never sway.
      if (mTowerHeight <= 4) {
        swingFactor = 0;
      }
      swayOffsetX = (-(swingFactor * swayAmplitude) / 100);
      swayShift = (Utils.getCos(swayTimer) * 144 >> 15);
    }
    updateStackedBlocks();
    if ((mTowerHeight == 0) && (activeBlocks[0] != null) && (activeBlocks[0].getState() != 1)) {
      groundSprite.logicUpdate(deltaTime);
    }
    effect.logicUpdate(deltaTime);
    combo.logicUpdate(deltaTime);
    // Combo population is paid out with toons kept off the top block.
    int popToAdd = combo.getPopulationToAdd();
    if (popToAdd > 0) {
      addPopulation(popToAdd, mTowerHeight - 1, true);
    }
    if (checkPoint != null) {
      checkPoint.logicUpdate(deltaTime);
    }
    for (int j = 0; j < 500; j++) {
      activeBlocks[j].logicUpdate(deltaTime);
    }
    for (int j = 0; j < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); j++) {
      stackBlocks[j].logicUpdate(deltaTime);
    }
    for (int j = 0; j < 50; j++) {
      toons[j].logicUpdate(deltaTime, mTowerHeight, stackBlocks);
    }
    // A two-player round ends at the agreed tower count. Elsewhere the clock runs only after the
    // first drop and before a collapse, pauses once a challenge is complete or a renovation tower
    // is fully aligned, and ends the round at zero.
    if (getGameType() == 7)
    {
      if (mTowerHeight == GameEngine.get2PlayerTowerCount()) {
        pendingEvent = 0;
      }
    }
    else if ((mTimeLeft > 0) && (towerStarted) && (!towerCollapsed))
    {
      if ((!isChallengeComplete()) && ((getGameType() != 8) || (perfectBlocks != mTowerHeight))) {
        mTimeLeft -= deltaTime;
      }
      if (mTimeLeft <= 0)
      {
        saveGame(true);
        pendingEvent = 0;
      }
    }
    if ((mGameMode == 8) || ((mGameMode == 2) && (mTowerHeight > 0))) {
      mTowerGhost.logicUpdate(deltaTime);
    }
    updateRenovationHud(deltaTime);
    // The event is returned once and then cleared; ending the round also hides the player block
    // and ends any combo.
    int event = pendingEvent;
    pendingEvent = -1;
    if (event == 0)
    {
      activeBlocks[0].setState(0);
      combo.endCombo();
    }
    return event;
  }
  
  public int getFixedY(int y)
  {
    // Converts screen pixels to fixed units: 10 pixels gives 2560 / 10 = 256.
    return (y << 8) / 10;
  }
  
  /**
   * -1 means bonus happiness does not apply: only city towers of type 2 and renovation track it.
   */
  public int getBonusHappyness()
  {
    if (getGameType() == 0)
    {
      if (getTowerType() == 2) {
        return bonusHappyness;
      }
    }
    else if (getGameType() == 8) {
      return bonusHappyness;
    }
    return -1;
  }
  
  public int getCheckpoint()
  {
    return -1;
  }
  
  /**
   * Returns the score each mode shows: population, or the combo block count for city tower type 2.
   * Challenges return the reward from column 7 or 8 of their row, or 1 / -1 when started from the
   * main menu.
   */
  public int getHappyness()
  {
    if (getGameType() == 0)
    {
      if (getTowerType() == 2) {
        return combo.getComboBlockAmount();
      }
      return mTowerPopulation;
    }
    if (getGameType() == 8) {
      return mTowerPopulation;
    }
    if (getGameType() == 5)
    {
      if (Game.smComingFromMainMenu) {
        return isChallengeComplete() ? 1 : -1;
      }
      if (isChallengeComplete())
      {
        return Tuner.CHALLENGE_ARRAY[challengeIndex][7];
      }
      return Tuner.CHALLENGE_ARRAY[challengeIndex][8];
    }

    return -1;
  }
  
  public int getLives()
  {
    return mLives;
  }
  
  public int getNumberLives()
  {
    return mLives;
  }
  
  public int getPopulation()
  {
    return mTowerPopulation;
  }
  
  public int getPowerUpNumber()
  {
    return mPowerUpsNumber;
  }
  
  public int getTimeLeft()
  {
    return mTimeLeft;
  }
  
  public int getTowerHeight()
  {
    return mTowerHeight;
  }
  
  public int getTowerType()
  {
    return mTowerType;
  }
  
  public boolean isRenovationMode()
  {
    return renovationMode;
  }
  
  /**
   * A challenge is complete when any positive goal is met: perfect blocks from column 9, height
   * from column 1, population from column 2. Because the foundation is always counted, a target of
   * 5 needs perfectBlocks of 6.
   */
  private boolean isChallengeComplete()
  {
    int i = 0;
    if (mGameMode == 5)
    {
      i = getChallengeValue(9);
      if ((i > 0) && 
        (perfectBlocks - 1 >= i)) {
        return true;
      }
      i = getChallengeValue(1);
      if ((i > 0) && 
        (mTowerHeight >= i)) {
        return true;
      }
      i = getChallengeValue(2);
      if ((i > 0) && 
        (mTowerPopulation >= i)) {
        return true;
      }
    }
    return false;
  }
  
  public int getChallengeValue(int index)
  {
    return mGameMode == 5 ? Tuner.CHALLENGE_ARRAY[challengeIndex][index] : -1;
  }
  
  public int getGameType()
  {
    return mGameMode;
  }
  
  public void addHappiness(int happyness)
  {
    mTowerPopulation += happyness;
  }
  
  /**
   * Stacks heightToAdd perfectly aligned blocks on a non-empty tower. In city mode, reaching the
   * tower type's height sets population to six per block of that height and finishes as if the
   * roof had landed.
   */
  public void addHeight(int heightToAdd)
  {
    if (mTowerHeight != 0)
    {
      for (int i = 0; i < heightToAdd; i++)
      {
        blockOffsets[(mTowerHeight % 500)] = 0;
        changeHeight(1);
      }
      if ((mGameMode == 0) && (mTowerHeight >= Tuner.TOWER_HEIGHTS[mTowerType]))
      {
        mTowerPopulation = Tuner.TOWER_HEIGHTS[mTowerType] * 6;
        onRoofPlaced();
      }
    }
  }
  
  public void cheat()
  {
    powerUpTimer = 7000;
  }
  
  /**
   * Sends every block from nodeShouldFallFrom to the top into the delayed collapse state, with
   * alternating lean directions. Delays are (height - j + 1) * 250, so at height 10 block 9 waits
   * 500 and block 8 waits 750. Each one lowers the height when its delay expires.
   */
  public void collapseTower2(int sign, int nodeShouldFallFrom)
  {
    sign = -sign;
    int i = 1;
    for (int j = mTowerHeight - 1; j >= nodeShouldFallFrom; j--)
    {
      activeBlocks[i].setAngle(-sign * 45);
      activeBlocks[i].setTargetAngle(sign * 45);
      activeBlocks[i].setSpeed(sign * 400, 50);
      activeBlocks[i].setState(7);
      activeBlocks[i].setType(stackBlocks[j].getType());
      collapseTimes[i] = ((mTowerHeight - j + 1) * 250);
      Debugger.verbose("mCollapseTime[block] " + collapseTimes[i] + " speed " + activeBlocks[i].getSpeedX());
      i++;
      sign = -sign;
    }
    stackBlocks[nodeShouldFallFrom].setState(0);
  }
  
  /**
   * With a count, removes up to four blocks at once, top first, each tumbling straight away; a
   * tower of a single block just counts as a miss. With -1, topples blocks from the top down by
   * their horizontal steps, as described inside.
   */
  public void collapseTower(int sign, int nodeShouldFallFrom)
  {
    if (nodeShouldFallFrom != -1)
    {
      int towerIndex = topBlockIndex;
      int count = nodeShouldFallFrom > 4 ? 4 : nodeShouldFallFrom;
      for (int i = 0; i < count; i++)
      {
        if (mTowerHeight == 1)
        {
          onBlockMissed();
          return;
        }
        TowerBlock block = activeBlocks[(i + 1)];
        block.setTargetAngle(-sign * 45);
        
        // Lower removed blocks fly more slowly sideways and higher: the first gets sign * 400 -
        // 120 and vertical speed 170, the fourth sign * 400 - 30 and 80.
        int j = sign * 400 - (4 - i) * 30;
        int k = (4 - i) * 30 + 50;
        block.setSpeed(j, k);
        block.setState(5);
        TowerBlock source = stackBlocks[towerIndex];
        block.setPosition(source.getX(), source.getY());
        block.setType(source.getType());
        block.setDropPointY(source.getDropPointY());
        block.setAngleAccuracy(source.getAngle());
        collapseTimes[(i + 1)] = 0;
        changeHeight(-1);
        towerIndex--;
      }
      if (!blockDropped) {
        onBlockMissed();
      }
      return;
    }
    int collapseIndex = 1;
    int threshold = 50;
    // Walks down from the top while each step between neighbours exceeds a threshold that doubles:
    // 50, 100, 200 and so on. Those blocks, at most four, fall with growing delays.
    for (int k = Math.min(MAX_BLOCKS_TOWER - 1, mTowerHeight - 1); k > 0 && collapseIndex <= 4; k--)
    {
      int n = stackBlocks[k].getX() - stackBlocks[(k - 1)].getX();
      if (Math.abs(n) <= threshold) {
        break;
      }
      int direction = n / Math.abs(n);
      TowerBlock block = activeBlocks[collapseIndex];
      block.setAngle(-direction * 45);
      block.setSpeed(direction * 400, 50);
      block.setState(7);
      block.setType(stackBlocks[k].getType());
      // Each toppled block in normal city-style play also sends one idle toon crashing down from
      // its height.
      collapseTimes[collapseIndex] = collapseDelays[collapseIndex];
      if ((mTowerType != 2) && (mGameMode != 2) && (mGameMode != 7) && (!renovationMode)) {
        for (int m = 0; m < 50; m++) {
          if (toons[m].getState() == 0)
          {
            toons[m].crash(cameras[0].getFocusX(), stackBlocks[k].getY());
            break;
          }
        }
      }
      collapseIndex++;
      threshold <<= 1;
    }
    if (activeBlocks[0].getPowerUpType() == -1) {
      onBlockMissed();
    }
  }
  
  /**
   * Draws view i (1 is the second, lower view in two-player mode). The layering order is fixed:
   * background, ground sprite, ghost, checkpoint backdrop, stack with per-block effects, crane,
   * player block, top effects, toons, checkpoint overlay, and the renovation HUD last.
   */
  public void doDraw(Graphics g, int i)
  {
    drawViewIndex = i;
    
    boolean outsideCheckpoints = (i != 1) && (!renovationMode) && (GameEngine.getGameType() != 7);
    
    int focusX = this.cameras[drawViewIndex].getFocusX();
    int focusY = this.cameras[drawViewIndex].getFocusY();

    Profiler.start(0);
    background.doDraw(g, centerX, baseY, focusX, focusY);
    Profiler.stop(0);
    if ((mTowerHeight == 0) && (activeBlocks[0] != null))
    {
      // The ground sprite is drawn only before the first block, moving with the slowest background
      // layer speed.
      int groundX = centerX + ((activeBlocks[0].getX() - cameras[drawViewIndex].getFocusX()) * 10 >> 8);
      int groundY = baseY - ((-background.getBottomFocusY() 
        + (background.getBottomFocusY() - cameras[drawViewIndex].getFocusY()) * TowerBackground.BACKGROUND_SPEEDS[0] / 1000) * 10 
        >> 8);
      groundSprite.draw(g, groundX, groundY - background.getGroundCollisionY());
    }
    if (mGameMode == GAME_MODE_TIME_ATTACK) {
      mTowerGhost.doDraw(g, background.getGroundCollisionYFixed(), centerX, baseY, focusX, focusY);
    }
    if ((checkPoint != null) && (outsideCheckpoints)) {
      checkPoint.drawBeforeTower(g, this.centerX, this.baseY, focusX, focusY, this.mGameMode, this.mTowerHeight, 
        this.background.getGroundCollisionY());
    }
    Profiler.start(1);
    TowerBlock.smYAdded = 0;
    if ((i == 1) || (renovationMode)) {
      TowerBlock.renovationSet(true);
    }
    for (int b = 0; b < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); b++)
    {
      if (drawViewIndex == 1)
      {
        int screenX = baseY - ((stackBlocks[b].getX() - cameras[drawViewIndex].getFocusX()) * 10 >> 8);
        int screenY = baseY - ((stackBlocks[b].getY() - cameras[drawViewIndex].getFocusY()) * 10 >> 8);
        stackBlocks[b].setYposn(screenY);
        stackBlocks[b].setXposn(screenX);
      }
      stackBlocks[b].getXposn();
      stackBlocks[0].getXposn();
      // The final draw flag is true for blocks below MAX_BLOCKS_TOWER - (height -
      // powerUpTowerHeight) and false above that cutoff.
      if (b < Math.min(mTowerHeight, MAX_BLOCKS_TOWER - (mTowerHeight - powerUpTowerHeight))) {
        stackBlocks[b].doDraw(g, centerX, baseY, focusX, focusY, crane, mTowerHeight - Math.min(mTowerHeight, MAX_BLOCKS_TOWER) + b, false, true);
      } else {
        stackBlocks[b].doDraw(g, centerX, baseY, focusX, focusY, crane, mTowerHeight - Math.min(mTowerHeight, MAX_BLOCKS_TOWER) + b, false, false);
      }
      effect.doDraw(g, centerX, baseY, focusX, focusY, b);
    }
    Profiler.stop(1);
    // The crane is drawn behind a block that is not on the rope, and in front of one that is.
    boolean blockOnRope = (activeBlocks[0].getState() == 6) || (activeBlocks[0].getState() == 1) || (activeBlocks[0].getState() == 3);
    if ((!blockOnRope) && (!renovationMode) && (i == 0)) {
      crane.doDraw(g, centerX, baseY, focusX, focusY, blockOnRope, activeBlocks[0]);
    }
    Profiler.start(2);
    if (i == 1) {
      // The second view reflects the player block's focus around camera 1: with focus 1000 on
      // camera 0 and 800 on camera 1, it draws at 600.
      focusY = cameras[1].getFocusY() - (cameras[0].getFocusY() - cameras[1].getFocusY());
    }
    for (int z = 0; z <= 0; z++) {
      activeBlocks[z].doDraw(g, centerX, baseY + 0, focusX, focusY + 0, crane, -1, true, true);
    }
    Profiler.stop(2);
    effect.doDrawOnTopOfBlocks(g, this.centerX, this.baseY + 0, focusX, focusY + 0);
    TowerBlock.renovationSet(false);
    if ((blockOnRope) && (!renovationMode) && (i == 0)) {
      crane.doDraw(g, centerX, baseY, focusX, focusY, blockOnRope, activeBlocks[0]);
    }
    for (int z = 0; z < 50; z++) {
      toons[z].doDraw(g, this.centerX, this.baseY, focusX, focusY);
    }
    if ((checkPoint != null) && (outsideCheckpoints)) {
      checkPoint.drawAfterTower(g, this.centerX, this.baseY, focusX, focusY, this.mGameMode, this.mTowerHeight, 
        this.background.getGroundCollisionY());
    }
    if ((i == 1) || (renovationMode)) {
      drawRenovationHud(g);
    }
  }
  
  public void drawComboHud(Graphics g)
  {
    combo.drawComboHud(g);
  }
  
  public void drawRenovationHud(Graphics g)
  {
    int i = 0;
    if (getGameType() == 7) {
      i = 1;
    }
    int focusX = cameras[i].getFocusX();
    int focusY = cameras[i].getFocusY();
    
    int j = stackBlocks[selectedBlockIndex].getX();
    int topY = background.getGroundCollisionYFixed();
    int bottomY = background.getGroundCollisionYFixed();

    int screenWidth = Toolkit.getScreenWidth();
    int screenHeight = Toolkit.getScreenHeight();
  }
  
  /**
   * Drops the player block from the rope, or a roof that is being lowered; it does nothing in
   * renovation mode. The drop point is the rope end raised by the hook's collision offset, scaled
   * by the rope angle's cosine and converted to fixed units.
   */
  public void dropBlock()
  {
    if ((renovationMode) || (activeBlocks[0] == null)) {
      return;
    }
    if ((activeBlocks[0].getState() == 1) || ((activeBlocks[0].getState() == 6) && (activeBlocks[0].isRoof())))
    {
      towerStarted = true;
      dropStartTime = timeElapsed;
      activeBlocks[0].setState(2);
      int pivotY = -crane.mHookSprite.getCollisionBox(0).getY() * Utils.getCos(crane.getRopeAngle()) >> 10;
      int dropPointY = crane.getRopeY() - 
        getFixedY(pivotY);
      activeBlocks[0].setDropPointY(dropPointY);
      activeBlocks[0].setTargetAngle(0);
    }
  }
  
  /**
   * Power-ups need stock left, a non-empty tower, a height below the roof stage when there is a
   * target, and a player block that is not already powered.
   */
  public boolean canUsePowerUps()
  {
    return (mPowerUpsNumber > 0) && 
      (mTowerHeight != 0) && 
      ((targetTowerHeight <= 0) || (mTowerHeight < targetTowerHeight - 1)) && 
      (!activeBlocks[0].isPowerUp());
  }
  
  public void keyEventOccurred(int keyValue, int keyAction) {}
  
  public void loadTexts() {}
  
  public void moveFocusY(int camera, int delta)
  {
    cameras[camera].move(delta, timeElapsed, mTowerHeight);
  }
  
  /**
   * A press drops the block in normal play and consumes the event. In two-player mode a press in
   * the upper half drops, and other events are queued. Queued events, up to 60 triples, are
   * processed straight away.
   */
  public void pointerEventOccurred(int x, int y, int event)
  {
    boolean coop = getGameType() == 7;

    if (event == 0)
    {
      if (coop)
      {
        if (y < Toolkit.getScreenHeight() / 2) {
          dropBlock();
        }
      }
      else if (!renovationMode)
      {
        dropBlock();
        return;
      }
    }

    if ((renovationMode) || (coop))
    {
      if (pointerCount < 180)
      {
        pointerEvents[(pointerCount + 0)] = ((short)x);
        pointerEvents[(pointerCount + 1)] = ((short)y);
        pointerEvents[(pointerCount + 2)] = ((short)event);
        pointerCount += 3;
      }
      processPointerEvents();
    }
  }
  
  public void printDebug() {}
  
  /**
   * Starts a round: clears every pool, allocates fresh offset and type tables and configures the
   * chosen mode. It must run before logicUpdate or doDraw.
   */
  public void reset(int gameMode, int towerType, int challenge)
  {
    setRenovationMode(false);
    
    pointerCount = 0;
    
    centerX = Toolkit.getScreenWidth() >> 1;
    baseY = 52;
    
    Statistics.getInstance().resetAchievementToShow();
    
    Game.smUpdateMusic = true;
    GameEngine.checkTutorial(3);
    if (groundSprite == null) {
      groundSprite = ResourceManager.getAnimation(131354);
    }
    groundSprite.setAnimationFrame(0);
    needsWobble = false;
    for (int t = 0; t < 50; t++) {
      toons[t].setState(0);
    }
    for (int t = 0; t < 500; t++) {
      activeBlocks[t].setState(0);
    }
    for (int t = 0; t < MAX_BLOCKS_TOWER; t++)
    {
      stackBlocks[t].setState(0);
      stackBlocks[t].resetPowerEffect();
    }
    background.reset();
    mGameMode = gameMode;
    mLives = 3;
    towerCollapsed = false;
    towerStarted = false;
    timeElapsed = 0;
    // Starting 100 units in the past means no settle animation is in progress at the start.
    lastPlacedTime = (timeElapsed - 100);
    towerInstability = 0;
    bonusHappyness = 0;
    pendingEvent = -1;
    towerPhase = 0;
    mTowerHeight = 0;
    offsetSum = 0;
    swayOffsetX = 0;
    swayShift = 0;
    totalOffset = 0;
    collisionBlockIndex = 1;
    dropCount = 0;
    powerUpTimer = 0;
    mTowerPopulation = 0;
    perfectStreak = 0;
    blockOffsets = new int['Ǵ'];
    mBlockTableType = new int['Ǵ'];
    mBlockTablePowerUpType = new int['Ǵ'];
    effect.reset();
    cameras[0].reset(mTowerHeight);
    cameras[1].reset(mTowerHeight);
    
    shakeDuration = 0;
    background.setBottomFocusY(cameras[0].getFocusY());
    // The cameras and crane are positioned for an empty tower before the mode sets anything up,
    // and crane.reset runs only after mTowerType is set.
    updateCamera(0);
    mTowerType = towerType;
    
    
    crane.reset(cameras[0].getFocusY(), mTowerType);
    combo.reset();
    
    mTimeLeft = 0;
    switch (mGameMode)
    {
    case 0: 
      GameProgression.getInstance().setValue(13, 0);
      targetTowerHeight = Tuner.TOWER_HEIGHTS[mTowerType];
      // City mode takes its power-up stock from the progression slot of the selected map area,
      // offset by 521.
      mPowerUpsNumber = GameProgression.getInstance().getValue(Map.smSelectedArea + 521);
      checkPoint = null;
      break;
    case 5: 
      challengeIndex = challenge;
      // A perfect-block challenge builds a tower of target + 1 blocks, since the foundation always
      // counts, using flags 3 to put a trophy roof on top.
      challengeTargetPerfectBlocks = getChallengeValue(9);
      if (challengeTargetPerfectBlocks > 0) {
        startRenovation(challengeTargetPerfectBlocks + 1, 3);
      } else {
        mPowerUpsNumber = 0;
        mNextCheckpointHeight = 10;
        generateTower(Tuner.CHALLENGE_ARRAY[challengeIndex][3], 100, 0);
        GameProgression.getInstance().setValue(6, getHappyness());
        GameProgression.getInstance().setValue(7, getTowerHeight());
        checkPoint = null;
      }
      // Column 0 of the challenge row is the time limit, multiplied by 1000.
      mTimeLeft = (Tuner.CHALLENGE_ARRAY[challengeIndex][0] * 1000);
      break;
    case 6: 
      mPowerUpsNumber = -1;
      break;
    case 1: 
      mPowerUpsNumber = 1;
      GameProgression instance = GameProgression.getInstance();
      int checkpoint = instance.getValue(1);
      if (checkpoint > 0)
      {
        // Restoring a quick-game checkpoint rebuilds the tower to that checkpoint's height, then
        // puts the saved offsets from progression slots 20 onward over the generated ones.
        int height = Tuner.CHECK_POINTS[0][(checkpoint - 1)];
        collisionBlockIndex = Math.max(0, Math.min(visibleBlockLimit - 1, mTowerHeight - 1));
        generateTower(height, instance.getValue(5), 0);
        // Saved offsets come from progression slots 20 onward, one per table entry, followed by
        // the sway and score values saved beside them.
        for (int i = 0; i < blockOffsets.length; i++) {
          
        	blockOffsets[i] = instance.getValue(i + 20);
        }
        totalOffset = 
          instance.getValue(18);
        offsetSum = instance.getValue(19);
        
        swingFactor = instance.getValue(2);
        mTowerPopulation = instance.getValue(3);
        mLives = instance.getValue(4);
        mPowerUpsNumber = instance.getValue(16);
      } else {
        mPowerUpsNumberUsed = 0;
      }
      // The checkpoint tracker is created after any restore, so its first snapshot holds the
      // restored values.
      checkPoint = new TowerCheckPoint(0);
      checkPoint.checkPointReached(mGameMode, mTowerHeight);
      checkPoint.saveSituation(mLives, mTowerPopulation, mPowerUpsNumber, swingFactor, offsetSum, totalOffset, blockOffsets);
      break;
    case 2: 
      mPowerUpsNumber = 0;
      mTowerGhost.clearGhostData();
      mTimeLeft = 30000;
      mNextCheckpointHeight = 10;
      checkPoint = new TowerCheckPoint(1);
      break;
    case 7: 
      mPowerUpsNumber = 0;
      mTimeLeft = 60000;
      collisionBlockIndex = Math.max(0, Math.min(visibleBlockLimit - 1, mTowerHeight - 1));
      checkPoint = new TowerCheckPoint(1);
      break;
    case 8: 
      startRenovation(Math.max(2, GameEngine.getRenovationTowerH()), GameEngine.getRenovationTowerUpgrades());
    }
    smPowerUpCity = mPowerUpsNumber;
    // Outside renovation the first block is hung on the rope at once and the crane's rope speed is
    // set for an empty tower.
    if (!renovationMode)
    {
      activeBlocks[0].setState(1);
      activeBlocks[0].setType(mGameMode, mTowerType, mTowerHeight, 
        mTowerPopulation, combo.getComboBlockAmount());
      crane.calculateNewRopeSpeed(mGameMode, mTowerType, mTowerHeight, targetTowerHeight, blockOffsets);
    }
  }
  
  /**
   * Only time attack stores ghost data here; city mode also copies its remaining power-ups into
   * the static counter. The caller acts on the save request flag.
   */
  public void saveGame(boolean removePowerUps)
  {
    GameProgression.getInstance();
    if ((getGameType() != 1) && (getGameType() == 2))
    {
      mTowerGhost.saveGhostData();
    }
    if ((removePowerUps) && (mGameMode == 0)) {
      smPowerUpCity = mPowerUpsNumber;
    }
    Game.smSaveGameProgress = true;
  }
  
  public void setPowerUpTypeForTower(int powerUpType)
  {
    // Only a clear (-1) or the straightening power-up (24) changes the look of the whole visible
    // stack; other types return without effect.
    if ((powerUpType != -1) && (powerUpType != 24)) {
      return;
    }
    for (int i = 0; i < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); i++) {
      stackBlocks[i].setPowerUpEffect(powerUpType);
    }
  }
  
  public void setRenovationMode(boolean enabled)
  {
    renovationMode = enabled;
  }
  
  public void shakeCamera(int time)
  {
    shakeDuration = time;
  }
  
  /**
   * Releases every pooled object and the shared static block sprites, leaving the arrays null, so
   * it must be the last call on this instance.
   */
  public void unload()
  {
    blockOffsets = null;
    mBlockTableType = null;
    mBlockTablePowerUpType = null;
    groundSprite = null;
    int i;
    if (cameras != null)
    {
      for (i = 0; i < cameras.length; i++) {
        cameras[i] = null;
      }
      cameras = null;
    }
    for (i = 0; i < TowerBlock.smBlocks.length; i++) {
      if (TowerBlock.smBlocks[i] != null)
      {
        TowerBlock.smBlocks[i].freeResources();
        TowerBlock.smBlocks[i] = null;
      }
    }
    TowerBlock.smBlocks = null;
    if (background != null)
    {
      background.unload();
      background = null;
    }
    if (crane != null)
    {
      crane.unload();
      crane = null;
    }
    for (i = 0; i < 50; i++)
    {
      toons[i].unload();
      toons[i] = null;
    }
    toons = null;
    if (activeBlocks != null)
    {
      for (i = 0; i < 500; i++)
      {
        activeBlocks[i].unload();
        activeBlocks[i] = null;
      }
      activeBlocks = null;
    }
    if (tempBlock != null)
    {
      tempBlock.unload();
      tempBlock = null;
    }
    if (stackBlocks != null)
    {
      for (i = 0; i < MAX_BLOCKS_TOWER; i++)
      {
        stackBlocks[i].unload();
        stackBlocks[i] = null;
      }
      stackBlocks = null;
    }
    mBlockPosX = null;
    if (combo != null)
    {
      combo.unload();
      combo = null;
    }
    if (effect != null)
    {
      effect.unload();
      effect = null;
    }
    if (mTowerGhost != null)
    {
      mTowerGhost.unload();
      mTowerGhost = null;
    }
    if (checkPoint != null)
    {
      checkPoint.unload();
      checkPoint = null;
    }
    mTowerBlocksY = null;
    
    upgradeStartAnimation = null;
    upgradeEndAnimation = null;
    System.gc();
  }
  
  public void usePowerUp()
  {
    // A power-up can only be attached while the block is still swinging on the rope (state 1).
    if ((!canUsePowerUps()) || 
      (activeBlocks[0].getState() != 1)) {
      return;
    }
    GameEngine.checkTutorial(0);
    if (Toolkit.getSoundEffectVolume() > 0) {
      DCGotham.aMusics[13].PlayMusic(false);
    }
    mPowerUpsNumberUsed += 1;
    activeBlocks[0].setPowerUpType(24);
    mPowerUpsNumber -= 1;
    Statistics.getInstance().add(2);
  }
  
  /**
   * Drives the drag animation and collapse checks in renovation and two-player modes. dragProgress
   * grows by |dragOffset| / deltaTime, capped at 100. The first block that reports it must
   * collapse brings down everything above it, costs 500 population, ends the round and stops the
   * clock.
   */
  public void updateRenovationHud(int deltaTime)
  {
    if ((getGameType() != 7) && (!renovationMode)) {
      return;
    }
    TowerBlock.updateRenovation(deltaTime);
    if (dragOffset != 0)
    {
      dragProgress += Math.abs(dragOffset) / deltaTime;
      if (dragOffset > 0) {
        dragOffset += deltaTime / 5;
      } else {
        dragOffset -= deltaTime / 5;
      }
      if (dragProgress > 100) {
        dragProgress = 100;
      }
    }
    for (int i = 0; i < Math.min(mTowerHeight, MAX_BLOCKS_TOWER); i++) {
      if (stackBlocks[i].renovationBlockNeedToCollapse())
      {
        collapseTower2(1, i);
        mTowerPopulation -= 500;
        pendingEvent = 0;
        towerCollapsed = true;
        return;
      }
    }
  }
  
  /**
   * Counts the foundation plus every height whose prefix sum of offsets is zero. Example: offsets
   * 0, 300, -300, 100 give sums 300, 0, 100, so the count is 2.
   */
  public void renovationComputeNumberOfPerfectBlocks()
  {
    perfectBlocks = 1;
    int l = 0;
    l = blockOffsets[0];
    for (int i = 1; i < mTowerHeight; i++)
    {
      l += blockOffsets[i];
      if (l == 0) {
        perfectBlocks += 1;
      }
    }
  }
  
  public int renovationGetChallengeTargetPerfectBlocks()
  {
    return challengeTargetPerfectBlocks;
  }
  
  public int renovationGetPerfectBlocks()
  {
    return perfectBlocks;
  }
}

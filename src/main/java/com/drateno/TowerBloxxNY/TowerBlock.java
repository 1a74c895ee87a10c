/*
 * Models one block of a crane-stacking tower: its motion state, block type, optional power-up,
 * visual effects, and how it is projected to the screen and drawn. Sprites for all block types
 * live in the static smBlocks array, which the first constructor fills and every instance shares.
 * setType points mBlockSprite at one of those sprites, and the five-argument setType picks a type
 * from BLOCKS_SPECS by level, game mode, population and unlock state. Each frame, logicUpdate
 * advances the timers and doDraw converts world coordinates to pixels, picks the animation frame
 * and draws the block with its overlays. doDraw also stores the screen position it used, which
 * screenPointerInside, getCurrentPivotY and the lastDrawn getters read afterwards, so those values
 * exist only after a draw.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerBlock
{
    /**
     * Decides whether the selection overlay is drawn over this block while renovation mode is on.
     */
    private boolean renovationSelected;
    /**
     * Screen Y values saved by doDraw on its latest call; the top and bottom values are both set
     * to the collision box top plus the draw Y.
     */
    private int     lastDrawnY;
    private int     lastDrawnTopBlockY;
    private int     lastDrawnBottomBlockY;

    /**
     * World position in fixed units; doDraw maps a world delta to pixels as delta * 10 >> 8, so
     * 2560 units become 100 pixels.
     */
    private int     worldX, worldY;
    /**
     * These are stored and returned through setXposn, setYposn and their getters only.
     */
    private int     yPosn, xPosn;
    private int     speedX, speedY;
    /**
     * Rotation used when drawing; setAngle and setTargetAngle store their argument shifted left by
     * 8, while setAngleAccuracy stores it as given, so callers choose the scale.
     */
    private int     angle;
    private int     targetAngle;

    private int     dropPointY;

    /**
     * Time summed from dt since the last setState, setType or power-up change; it paces the
     * power-up cycle and the collapse timer.
     */
    private int     stateTime;

    /**
     * Holds one of the BLOCK_ state constants below, from BLOCK_UNUSED to
     * BLOCK_RENOVATION_IS_GONNA_CRASH.
     */
    private int     state;

    /**
     * BLOCK_UNUSED blocks skip logicUpdate and are not drawn; BLOCK_RESPAWNING blocks still update
     * but are not drawn either.
     */
    public static final int BLOCK_UNUSED                                     = 0;
    public static final int BLOCK_SWINGING                                   = 1;
    public static final int BLOCK_FALLING                                    = 2;
    public static final int BLOCK_RISING                                     = 3;
    public static final int BLOCK_RESPAWNING                                 = 4;
    public static final int BLOCK_CRASHING                                   = 5;
    public static final int BLOCK_LOWERING                                   = 6;
    public static final int BLOCK_UNSTABLE                                   = 7;
    public static final int BLOCK_CAMERA_RUN                                 = 8;
    public static final int BLOCK_INACTIVE                                   = 9;
    public static final int BLOCK_RENOVATION_IS_GONNA_CRASH                  = 10;

    // type
    // (some are not building related)
    public static final int BLOCK_TYPE_RESIDENTIAL_BASIC                     = 0;
    public static final int BLOCK_TYPE_RESIDENTIAL_ROOF                      = 1;
    public static final int BLOCK_TYPE_RESIDENTIAL_ROOF_TROPHY               = 2;
    public static final int BLOCK_TYPE_RESIDENTIAL_BALCONY                   = 3;
    public static final int BLOCK_TYPE_RESIDENTIAL_FOYER                     = 4;
    public static final int BLOCK_TYPE_RESIDENTIAL_FANCY_FOYER               = 5;
    public static final int BLOCK_TYPE_COMMERCIAL_BASIC                      = 6;
    public static final int BLOCK_TYPE_COMMERCIAL_ROOF                       = 7;
    public static final int BLOCK_TYPE_COMMERCIAL_ROOF_TROPHY                = 8;
    public static final int BLOCK_TYPE_COMMERCIAL_BALCONY                    = 9;
    public static final int BLOCK_TYPE_COMMERCIAL_FOYER                      = 10;
    public static final int BLOCK_TYPE_COMMERCIAL_FANCY_FOYER                = 11;
    public static final int BLOCK_TYPE_MONUMENT_BASIC                        = 12;
    public static final int BLOCK_TYPE_MONUMENT_ROOF                         = 13;
    public static final int BLOCK_TYPE_MONUMENT_ROOF_TROPHY                  = 14;
    public static final int BLOCK_TYPE_MONUMENT_GRAND_DETAIL                 = 15;
    public static final int BLOCK_TYPE_MONUMENT_FOYER                        = 16;
    public static final int BLOCK_TYPE_MONUMENT_FANCY_FOYER                  = 17;
    public static final int BLOCK_TYPE_SKYSCRAPER_BASIC                      = 18;
    public static final int BLOCK_TYPE_SKYSCRAPER_ROOF                       = 19;
    public static final int BLOCK_TYPE_SKYSCRAPER_ROOF_TROPHY                = 20;
    public static final int BLOCK_TYPE_SKYSCRAPER_BALCONY                    = 21;
    public static final int BLOCK_TYPE_SKYSCRAPER_FOYER                      = 22;
    public static final int BLOCK_TYPE_SKYSCRAPER_FANCY_FOYER                = 23;
    /**
     * Power-up types run from here to BLOCK_TYPE_LAST_POWER_UP inclusive (24 to 27). The swinging
     * cycle in logicUpdate wraps inside that range, and the constructor loads sprites for every
     * type from here on whatever the tower type.
     */
    public static final int BLOCK_TYPE_FISRT_POWER_UP                        = 24;

    public static final int BLOCK_TYPE_POWER_UP_FREEZE                       = 24;
    public static final int BLOCK_TYPE_POWER_UP_EXTRA_LIFE                   = 25;
    public static final int BLOCK_TYPE_POWER_UP_PERFECT                      = 26;
    public static final int BLOCK_TYPE_POWER_UP_CROWD_MAKER                  = 27;

    public static final int BLOCK_TYPE_LAST_POWER_UP                         = 27;
    /**
     * Types 28 to 31 follow the power-ups in blockAnimationIds but have no BLOCKS_SPECS row.
     */
    public static final int BLOCK_TYPE_MISPLACED_RESIDENTIAL                 = 28;
    public static final int BLOCK_TYPE_MISPLACED_COMMERCIAL                  = 29;
    public static final int BLOCK_TYPE_MISPLACED_MONUMENT                    = 30;
    public static final int BLOCK_TYPE_MISPLACED_SKYSCRAPPER                 = 31;

    /**
     * Marks a block with no power-up; isPowerUp and setPowerUpType compare against it.
     */
    public static final int BLOCK_TYPE_POWER_UP_NONE                         = -1;

    /**
     * Values of the effect column of BLOCKS_SPECS, returned by getBlockEffect.
     */
    public static final int BLOCK_SPEC_EFFECT_NONE                           = -1;
    public static final int BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP  = 0;
    public static final int BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP = 1;
    public static final int BLOCK_SPEC_EFFECT_START_COMBO                    = 2;
    public static final int BLOCK_SPEC_EFFECT_PROTECT_FROM_QUAKE             = 3;

    public static final int BLOCK_SPEC_EFFECT_FREEZE                         = 4;
    public static final int BLOCK_SPEC_EFFECT_EXTRA_LIVE                     = 5;
    public static final int BLOCK_SPEC_EFFECT_CROWD_MAKER                    = 6;
    public static final int BLOCK_SPEC_EFFECT_ADD_BONUS_1_ON_PERFECT_DROP    = 7;
    public static final int BLOCK_SPEC_EFFECT_ADD_BONUS_3_ON_PERFECT_DROP    = 8;

    /**
     * Values of the position column of BLOCKS_SPECS. The five-argument setType matches them
     * against the level being built, and getRoofType, isRoof and isFoyer read them.
     */
    public static final int BLOCK_SPEC_POSITION_NONE                         = -1;
    public static final int BLOCK_SPEC_POSITION_ENTRANCE                     = 0;
    public static final int BLOCK_SPEC_POSITION_ROOF                         = 1;
    public static final int BLOCK_SPEC_POSITION_EVERY_5_BLOCKS               = 2;
    public static final int BLOCK_SPEC_POSITION_ROOF_NICE                    = 3;

    // TOWER TYPE, POSITION INSIDE THE TOWER, BLOCK EFFECT, MIN POPULATION, MAX POPULATION

    public static final int[][] BLOCKS_SPECS                                 =
                                                                             {
                                                                             {
                    0, BLOCK_SPEC_POSITION_NONE,
                    BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                    3 },
                    { 0, BLOCK_SPEC_POSITION_ROOF, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP,
                            1, 5 },
                    { 0, BLOCK_SPEC_POSITION_ROOF_NICE,
                            BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5,
                            20 },
                    { 0, BLOCK_SPEC_POSITION_EVERY_5_BLOCKS, BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5,
                            10 },
                    { 0, BLOCK_SPEC_POSITION_ENTRANCE,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                            3 },
                    { 0, BLOCK_SPEC_POSITION_ENTRANCE,
                            BLOCK_SPEC_EFFECT_START_COMBO,
                            1, 3 },

                    { 1, BLOCK_SPEC_POSITION_NONE,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                            3 },
                    { 1, BLOCK_SPEC_POSITION_ROOF,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                            5 },
                    { 1, BLOCK_SPEC_POSITION_ROOF_NICE,
                            BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5,
                            20 },
                    { 1, BLOCK_SPEC_POSITION_EVERY_5_BLOCKS, BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5,
                            10 },
                    { 1, BLOCK_SPEC_POSITION_ENTRANCE,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                            3 },
                    { 1, BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_START_COMBO, 1,
                            3 },

                    { 2, BLOCK_SPEC_POSITION_NONE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 0, 0 },
                    { 2, BLOCK_SPEC_POSITION_ROOF, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 0, 0 },
                    { 2, BLOCK_SPEC_POSITION_ROOF_NICE,
                            BLOCK_SPEC_EFFECT_ADD_BONUS_3_ON_PERFECT_DROP, 5,
                            20 },
                    { 2, BLOCK_SPEC_POSITION_EVERY_5_BLOCKS,
                            BLOCK_SPEC_EFFECT_ADD_BONUS_1_ON_PERFECT_DROP, 5,
                            5 },
                    { 2, BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 0, 0 },
                    { 2, BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_START_COMBO, 0, 0 },

                    { 3, BLOCK_SPEC_POSITION_NONE,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                            3 },
                    { 3, BLOCK_SPEC_POSITION_ROOF,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1,
                            5 },
                    { 3, BLOCK_SPEC_POSITION_ROOF_NICE,
                            BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5,
                            20 },
                    { 3, BLOCK_SPEC_POSITION_EVERY_5_BLOCKS, BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5, 10 },
                    { 3, BLOCK_SPEC_POSITION_ENTRANCE,
                            BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 3 },
                    { 3, BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_START_COMBO, 1, 3 }
                                                                             };

    /**
     * For each tower type from 0 to 3, its basic, roof and foyer block types.
     */
    public static final int[][] TOWERS_BLOCKS_UNLOCKED_BY_DEFAULT            =
    {
        { BLOCK_TYPE_RESIDENTIAL_BASIC, BLOCK_TYPE_RESIDENTIAL_ROOF, BLOCK_TYPE_RESIDENTIAL_FOYER },
        { BLOCK_TYPE_COMMERCIAL_BASIC, BLOCK_TYPE_COMMERCIAL_ROOF, BLOCK_TYPE_COMMERCIAL_FOYER },
        { BLOCK_TYPE_MONUMENT_BASIC, BLOCK_TYPE_MONUMENT_ROOF, BLOCK_TYPE_MONUMENT_FOYER },
        { BLOCK_TYPE_SKYSCRAPER_BASIC, BLOCK_TYPE_SKYSCRAPER_ROOF, BLOCK_TYPE_SKYSCRAPER_FOYER } };

    /**
     * Column indices into a BLOCKS_SPECS row. Rows come six per tower type in the same order as
     * the BLOCK_TYPE_ constants, so row i describes block type i for 0 to 23, and its tower type
     * column equals i / 6.
     */
    public static final int BLOCK_SPEC_INDEX_TOWER_TYPE                      = 0;
    public static final int BLOCK_SPEC_INDEX_POSITION                        = 1;
    public static final int BLOCK_SPEC_INDEX_EFFECT                          = 2;
    public static final int BLOCK_SPEC_INDEX_MIN_POPULATION                  = 3;
    public static final int BLOCK_SPEC_INDEX_MAX_POPULATION                  = 4;

    /**
     * Animation resource id per block type, indexed by type from 0 to 31; the constructor loads
     * each one into smBlocks at the same index.
     */
    private static final int blockAnimationIds[]                             =
                                                                             {
        131087,
        131097,
        131105,
        131106,
        131164,
        131165,
        131152,
        131154,
        131147,
        131151,
        131139,
        131171,
        131142,
        131153,
        131149,
        131146,
        131145,
        131167,
        131144,
        131150,
        131141,
        131143,
        131140,
        131166,
        131197,
        131201,
        131203,
        131202,
        131390,
        131391,
        131391,
        131391 };
    /**
     * Effect animation and loop count per power-up, indexed by the power-up type minus
     * BLOCK_TYPE_FISRT_POWER_UP; each holds one entry, for type 24.
     */
    private static final int powerUpAnimationIds[]                           = { 131229 };
    private static final int powerUpAnimationLoops[]                         = { -1 };

    /**
     * Sprites shared by every block: each constructor call assigns them again from
     * ResourceManager, and unload clears them for all instances at once.
     */
    private static SpriteObject         sparksSprite;
    private static SpriteObject         renovationGhostSprite, renovationSelectionSprite, impactLeftSprite, impactRightSprite;
    /**
     * Shared by all blocks. When true, doDraw hides swinging blocks, draws the ghost and selection
     * overlays, and tints blocks that are off their ghost spot.
     */
    private static boolean renovationMode;
    /** * Block sprite objects */
    public static SpriteObject        [] smBlocks      = null;

    /**
     * Points at the shared smBlocks entry for the current type, so all blocks of one type share
     * one sprite; setBlockFrame sets its frame just before each draw.
     */
    public SpriteObject                 mBlockSprite;
    /**
     * Set only in renovation mode: false at the start of doDraw, true once the block lands on
     * screen.
     */
    public boolean mVisibleLastTime;
    private SpriteObject                powerUpSprite;
    /**
     * Wobble timer: startWoobling sets it to 1, it climbs by dt until it reaches 150, then falls
     * back to 0; while it is above 0, doDraw stretches the block.
     */
    private int wobbleLevel;
    private boolean wobbleRising;
    /**
     * Whether crash sparks play, and how far into their animation they are; setShowSparks restarts
     * the time only when sparks were off.
     */
    private boolean sparksShown;
    private int sparksTime;
    /**
     * Current power-up type, or BLOCK_TYPE_POWER_UP_NONE.
     */
    private int powerUpType;
    /**
     * Screen position from the latest doDraw; screenPointerInside tests against it and
     * getCurrentPivotY returns the Y.
     */
    public int tempLastX;
    public int tempLastY;
    /**
     * Index of the running power-up effect into powerUpAnimationIds, or -1 when none plays.
     */
    private int powerUpEffectIndex;
    private int                         powerUpEffectTime;
    private SpriteObject                powerUpEffectSprite;

    /**
     * World X where the renovation ghost is drawn; the block counts as aligned only when worldX
     * equals it exactly.
     */
    private int                         renovationGhostX;

    /** * Last block frame */
    public int                   mLastFrame;
    /**
     * Index into smBlocks and BLOCKS_SPECS, or BLOCK_TYPE_POWER_UP_NONE until setType runs.
     */
    private int                         blockType;
    /**
     * Signed impact timer: 0 means none, a negative value plays the left impact and a positive one
     * the right, and the magnitude is the elapsed time.
     */
    private int                         renovationImpact;

    /** * The front face height values */
    public static final int[]           FRONT_FACE_HEIGHT    = { 94, 90, 83, 79, 75, 71, 68, 64, 61, 59, 55 };
    /**
     * Upward offset per animation frame for inactive and collapsing blocks; doDraw adds the entry
     * for the current frame to smYAdded, and the last entry, at index 10, is 0.
     */
    public static final int[]           FRONT_FACE_HEIGHT2   = { 40, 33, 26, 16, 13, 11, 8, 6, 4, 2, 0 };

    /**
     * Running sum of FRONT_FACE_HEIGHT2 offsets, shared by all blocks; doDraw only adds to it and
     * nothing in this class resets it.
     */
    public static int                   smYAdded;

    public static final int POWER_UPS_NUMBER = 4;

    public static void renovationSet( boolean status )
    {
        renovationMode = status;
    }

    /**
     * Advances the shared selection overlay; a constructor must have run first, since that is
     * where the sprite is assigned.
     */
    public static void updateRenovation( int t )
    {
        renovationSelectionSprite.logicUpdate( t );

    }

    /**
     * Block sprites load only while smBlocks is null, so after the first construction later ones
     * skip the loop until unload clears the array. mBlockSprite stays null until setType, so
     * drawing or collision queries need setType first.
     */
    TowerBlock()
    {
        if( smBlocks == null )
        {
            smBlocks = new SpriteObject[blockAnimationIds.length];
            for( int i = 0; i < blockAnimationIds.length; i++ )
            {
                // Loads type 0, every power-up and misplaced type, and the six types whose row
                // matches the current tower type; other entries stay null. For tower type 1, for
                // example, rows 6 to 11 load. The i >= test comes before the table lookup, so rows
                // past 23, which BLOCKS_SPECS lacks, are never read.
                if( i == 0 || i >= BLOCK_TYPE_FISRT_POWER_UP ||
                    BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_TOWER_TYPE] ==
                    GameEngine
                            .getTowerType() )
                {
                    smBlocks[i] = new SpriteObject( DavinciUtilities
                            .loadAnimation( blockAnimationIds[i] ) );

                }
            }
        }

        mLastFrame = 0;
        // setState also zeroes stateTime.
        setState( BLOCK_UNUSED );
        this.blockType = BLOCK_TYPE_POWER_UP_NONE;

        // crashed stars
        sparksSprite = ResourceManager.getAnimation( 131134 );
        sparksSprite.setAnimation( 0, -1, false );

        // The shared renovation and impact sprites are reassigned on every construction, so all
        // blocks draw with the ones fetched most recently.
        renovationGhostSprite = ResourceManager.getAnimation( 131174 );
        renovationSelectionSprite = ResourceManager.getAnimation( 131387 );
        impactLeftSprite = ResourceManager.getAnimation( 131388 );
        impactLeftSprite.setAnimation( 0, 1, false );
        impactRightSprite = ResourceManager.getAnimation( 131389 );
        impactRightSprite.setAnimation( 0, 1, false );
        renovationImpact = 0;
        setRenovationSelected( false );
        resetPowerEffect();

    }

    /**
     * Reads box i from the current type's sprite, so setType must have run first.
     */
    public CollisionBox getCollisionBox( int i )
    {
        return mBlockSprite.getCollisionBox( i );

    }

    public int getAngle()
    {
        return angle;
    }

    /**
     * Looks up the effect column for the block type; only types 0 to 23 have a BLOCKS_SPECS row.
     */
    public int getBlockEffect()
    {
        return BLOCKS_SPECS[getType()][BLOCK_SPEC_INDEX_EFFECT];
    }

    /**
     * Returns the screen Y saved by the latest doDraw, not a world value; getPivotY asks the
     * sprite instead.
     */
    public int getCurrentPivotY()
    {
        return tempLastY;
    }

    public int getDropPointY()
    {
        return dropPointY;
    }

    /**
     * Height of collision box 0 passed through Utils.getFixed; getHeight returns the same height
     * unconverted.
     */
    public int getFrontHeightFixedFromFrame()
    {

        return Utils.getFixed( mBlockSprite
                .getCollisionBox( 0 ).getHeight() );

    }

    public int getHeight()
    {
        return mBlockSprite.getCollisionBox( 0 )
                .getHeight();
    }

    public int getLastDrawnBottomBlockY()
    {
        return lastDrawnBottomBlockY;
    }

    public int getLastDrawnTopBlockY()
    {
        return lastDrawnTopBlockY;
    }

    public int getLastDrawnY()
    {
        return lastDrawnY;
    }

    public int getPivotY()
    {
        return mBlockSprite.getPivotY();
    }

    public int getPowerUpType()
    {
        return powerUpType;
    }

    public int getRenovationGhostX()
    {
        return renovationGhostX;
    }

    /**
     * Gives 1 for a plain roof, 2 for a nice roof and 0 for any other position; type 2, whose row
     * holds ROOF_NICE, gives 2.
     */
    public int getRoofType()
    {
        int pos = BLOCKS_SPECS[getType()][BLOCK_SPEC_INDEX_POSITION];
        return ( pos == BLOCK_SPEC_POSITION_ROOF ? 1 : pos == BLOCK_SPEC_POSITION_ROOF_NICE ? 2 : 0 );
    }

    public int getSpeedX()
    {
        return speedX;
    }

    public int getSpeedY()
    {
        return speedY;
    }

    public int getState()
    {
        return state;
    }

    public int getTargetAngle()
    {
        return targetAngle;
    }

    public int getType()
    {
        return blockType;
    }

    public int getX()
    {
        return worldX;
    }

    public int getXposn()
    {
        return xPosn;
    }

    public int getY()
    {
        return worldY;
    }

    public int getYposn()
    {
        return yPosn;
    }

    public boolean isFoyer()
    {
        int pos = BLOCKS_SPECS[getType()][BLOCK_SPEC_INDEX_POSITION];
        return ( pos == BLOCK_SPEC_POSITION_ENTRANCE );
    }

    /**
     * True if a nice-roof row of the given tower type is unlocked in the selected map area; in the
     * table as laid out those rows are 2, 8, 14 and 20.
     */
    public boolean isNiceRoofUnlocked( int towerType )
    {
        for( int i = 0; i < BLOCKS_SPECS.length; i++ )
        {
            if( BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_TOWER_TYPE] == towerType && BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_POSITION] == BLOCK_SPEC_POSITION_ROOF_NICE )
            {
                if( GameProgression.getInstance().isBlockUnlocked( Map.smSelectedArea, i ))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPowerUp()
    {
        return powerUpType != BLOCK_TYPE_POWER_UP_NONE;
    }

    public boolean isRenovationSelected()
    {
        return renovationSelected;
    }

    public boolean isRoof()
    {
        int pos = BLOCKS_SPECS[getType()][BLOCK_SPEC_INDEX_POSITION];
        return ( pos == BLOCK_SPEC_POSITION_ROOF || pos == BLOCK_SPEC_POSITION_ROOF_NICE );
    }

    /**
     * Advances every timer of an active block by dt and always returns -1. The order is state
     * time, power-up cycle, effect playback, sparks, wobble, then renovation impact.
     */
    public int logicUpdate( int dt )
    {
        if( getState() != TowerBlock.BLOCK_UNUSED )
        {
            stateTime += dt;
            if( getState() == TowerBlock.BLOCK_SWINGING )
            {
                if( isPowerUp() )
                {
                    // A swinging power-up block moves to the next power-up after more than 500 of
                    // dt. setPowerUpType zeroes stateTime on each change, so the wait restarts
                    // every step: 24, 25, 26, 27, 24 and so on.
                    if( stateTime > 500 )
                    {
                        int powerUpType = getPowerUpType();
                        if( powerUpType >= BLOCK_TYPE_LAST_POWER_UP )
                        {
                            powerUpType = BLOCK_TYPE_FISRT_POWER_UP;
                        }
                        else
                        {
                            powerUpType++;
                        }

                        // Monument blocks don't have crowd makers
                        if( BLOCKS_SPECS[getType()][BLOCK_SPEC_INDEX_TOWER_TYPE] == 2 &&
                            powerUpType == BLOCK_TYPE_POWER_UP_CROWD_MAKER )
                        {
                            // For tower type 2 this skips crowd maker: from 26 the step gives 27,
                            // this increment gives 28, and the wrap returns it to 24, so the cycle
                            // runs 24, 25, 26, 24.
                            powerUpType++;
                            if( powerUpType >= BLOCK_TYPE_LAST_POWER_UP )
                            {
                                powerUpType = BLOCK_TYPE_FISRT_POWER_UP;
                            }
                        }
                        setPowerUpType( powerUpType );
                    }
                }
            }
            // An effect started by setPowerUpEffect plays until its time reaches the animation
            // length, then clears itself.
            if( powerUpEffectIndex >= 0 )
            {
                powerUpEffectTime += dt;
                powerUpEffectSprite.setElapsedTime( powerUpEffectTime );
                if( powerUpEffectTime >= powerUpEffectSprite.getAnimationLength() )
                {
                    resetPowerEffect();
                }
            }
            sparksTime += dt;
            // Clamps the sparks time at 0 so a negative sum never reaches the sprite.
            if( sparksTime < 0 )
            {
                sparksTime = 0;
            }
            // Wobble rises to at least 150, since a large dt can overshoot, then falls to 0 and
            // stops. With dt 50 from 1 it goes 51, 101, 151, then 101, 51, 1, 0.
            if( wobbleLevel > 0 )
            {
                if( wobbleRising )
                {
                    wobbleLevel += dt;
                    if( wobbleLevel >= 150 )
                    {
                        wobbleRising = false;
                    }
                }
                else
                {
                    wobbleLevel -= dt;
                    if( wobbleLevel < 0 )
                    {
                        wobbleLevel = 0;
                    }
                }
            }
            renovationUpdate( dt );

        }
        return -1;
    }

    /**
     * True once a block in BLOCK_RENOVATION_IS_GONNA_CRASH has spent more than 5000 in that state;
     * setState zeroes the timer on entry.
     */
    public boolean renovationBlockNeedToCollapse()
    {
        return getState() == BLOCK_RENOVATION_IS_GONNA_CRASH && stateTime > 5000;
    }

    public boolean renovationIsPerfectlyAligned()
    {
        return renovationGhostX == worldX;
    }

    /**
     * The sign picks the side, and renovationUpdate grows the magnitude from 1 until the animation
     * ends.
     */
    public void renovationStartImpact( boolean left )
    {
        if( left )
        {
            renovationImpact = -1;
        }
        else
        {
            renovationImpact = 1;
        }
    }

    public void renovationUpdate( int dt )
    {
        if( renovationImpact != 0 )
        {
            if( renovationImpact > 0 )
            {
                renovationImpact += dt;
            }
            else
            {
                renovationImpact -= dt;
            }
            // Both directions end at the left sprite's animation length.
            if( Math.abs( renovationImpact ) >= impactLeftSprite.getAnimationLength() )
            {
                renovationImpact = 0;
            }
        }
    }

    public void resetPowerEffect()
    {
        powerUpEffectIndex = -1;
    }

    /**
     * Hit test against collision box 0, offset by the last drawn screen position; points on the
     * edges count as inside. In renovation mode, a block not drawn this frame keeps its position
     * at -10000, far from any on-screen point.
     */
    public boolean screenPointerInside( int px, int py )
    {
        int tw, th, tx, ty;
        tx = this.tempLastX;
        ty = this.tempLastY;
        CollisionBox cb1 = this.mBlockSprite.getCollisionBox( 0 );

        tx += cb1.getX();
        tw = cb1.getWidth();
        th = cb1.getHeight();
        ty += cb1.getY();

        if( px > tx + tw )
            return false;
        if( px < tx )
            return false;
        if( py > ty + th )
            return false;
        if( py < ty )
            return false;

        return true;
    }

    /**
     * Stores the angle shifted left by 8, so 3 becomes 768; getAngle returns the shifted value.
     */
    public void setAngle( int angle )
    {
        this.angle = angle << 8;

    }

    /**
     * Stores an angle already in the shifted scale that setAngle produces.
     */
    public void setAngleAccuracy( int angle )
    {
        this.angle = angle;

    }

    /**
     * With neglecRenovation true, the frame comes from Utils.getBlockFrame for the screen Y;
     * otherwise the sprite's last frame is used. doDraw passes isCurrentTower here, and in
     * renovation mode the ghost follows the same frame.
     */
    public void setBlockFrame( int screenY, boolean neglecRenovation )
    {
        if( neglecRenovation )
        {
            mLastFrame = Utils.getBlockFrame( screenY );
        }
        else
        {
            mLastFrame = mBlockSprite.getFrameCount() - 1;
        }
        mBlockSprite.setAnimationFrame( mLastFrame );
        if( renovationMode )
        {
            renovationGhostSprite.setAnimationFrame( mLastFrame );
        }
    }

    public void setDropPointY( int dropPointY )
    {
        this.dropPointY = dropPointY;

    }

    public void setPosition( int x, int y )
    {
        worldX = x;
        worldY = y;
    }

    /**
     * Starts an effect from time 0, or stops it when given -1; the index is type minus
     * BLOCK_TYPE_FISRT_POWER_UP.
     */
    public void setPowerUpEffect( int type )
    {

        powerUpEffectTime = 0;
        if( type == -1 )
        {
            powerUpEffectIndex = -1;
        }
        else
        {
            powerUpEffectIndex = type - BLOCK_TYPE_FISRT_POWER_UP;
            powerUpEffectSprite = ResourceManager.getAnimation( powerUpAnimationIds[powerUpEffectIndex] );
            powerUpEffectSprite.setAnimation( 0, powerUpAnimationLoops[powerUpEffectIndex], true );
        }

    }

    /**
     * A change to a different real power-up restarts stateTime and points powerUpSprite at that
     * type's shared sprite. Passing NONE, or the current type, only stores the value and leaves
     * powerUpSprite and stateTime as they were.
     */
    public void setPowerUpType( int powerUpType )
    {
        if( powerUpType != BLOCK_TYPE_POWER_UP_NONE && this.powerUpType != powerUpType )
        {
            this.powerUpType = powerUpType;
            stateTime = 0;
            powerUpSprite = smBlocks[powerUpType];
            SpriteObject.setFiltering( true );
        }
        this.powerUpType = powerUpType;
    }

    public void setRenovationGhostX( int x )
    {
        renovationGhostX = x;
    }

    public void setRenovationSelected( boolean val )
    {
        renovationSelected = val;
    }

    /**
     * Calling with true while sparks already play keeps their time running; the timer restarts
     * only when they were off.
     */
    public void setShowSparks( boolean val )
    {
        if( !sparksShown )
        {
            sparksTime = 0;
        }
        sparksShown = val;
    }

    public void setSpeed( int speedX, int speedY )
    {
        this.speedX = speedX;
        this.speedY = speedY;

    }

    /**
     * Every state change restarts stateTime, which the power-up cycle and the collapse timer
     * measure.
     */
    public void setState( int state )
    {
        this.state = state;
        stateTime = 0;
    }

    public void setTargetAngle( int targetAngle )
    {
        this.targetAngle = targetAngle << 8;

    }

    /**
     * Clears any power-up, switches mBlockSprite to the shared sprite if the type differs, then
     * restarts stateTime.
     */
    public void setType( int type )
    {
        setPowerUpType( BLOCK_TYPE_POWER_UP_NONE );
        if( type != this.blockType )
        {

            mBlockSprite = smBlocks[type];
            SpriteObject.setFiltering( true );
        }
        this.blockType = type;
        stateTime = 0;

    }

    /**
     * Chooses a block type for the given level: level 0 wants an entrance block, the top level in
     * game mode 0 wants a roof, and every other level wants a plain block.
     */
    public void setType( int gameMode, int towerType, int level,
            int residentialPopulationIndex, int commercialPopulationIndex )
    {

        int lookForBlockPosition;
        if( level == 0 )
        {
            lookForBlockPosition = BLOCK_SPEC_POSITION_ENTRANCE;
        }
        else if( gameMode == 0 && level == Tuner.TOWER_HEIGHTS[towerType] - 1 )
        {
            // Tower type 2 compares the commercial population index and the other types compare
            // the residential one. Either must reach the Tuner threshold, with a nice roof
            // unlocked, to get ROOF_NICE.
            if( towerType == 2 )
            {
                if( commercialPopulationIndex >= Tuner.ROOF_UPGRADE_POPULATION_NEEDED[towerType] &&
                    isNiceRoofUnlocked( towerType ) )
                {
                    lookForBlockPosition = BLOCK_SPEC_POSITION_ROOF_NICE;
                }
                else
                {
                    lookForBlockPosition = BLOCK_SPEC_POSITION_ROOF;
                }
            }
            else
            {
                if( residentialPopulationIndex >= Tuner.ROOF_UPGRADE_POPULATION_NEEDED[towerType] &&
                    isNiceRoofUnlocked( towerType ) )
                {
                    lookForBlockPosition = BLOCK_SPEC_POSITION_ROOF_NICE;
                }
                else
                {
                    lookForBlockPosition = BLOCK_SPEC_POSITION_ROOF;
                }
            }
        }
        else
        {
            lookForBlockPosition = BLOCK_SPEC_POSITION_NONE;
        }

        int index = -1;
        int fallbackIndex = -1;
        GameProgression gameProgression = GameProgression.getInstance();
        // A row qualifies when it belongs to the tower type and its position is NONE, the wanted
        // position, or EVERY_5_BLOCKS on a level above 0 that divides by 5; in mode 0 it must also
        // be unlocked. For tower 0 in mode 0 with everything unlocked, level 10 matches rows 0 and
        // 3 and picks 3, level 7 picks 0, and level 0 matches 0, 4 and 5 and picks 5. In mode 1 at
        // level 0, row 4 stops the loop.
        for( int i = 0; i < BLOCKS_SPECS.length; i++ )
        {
            if( BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_TOWER_TYPE] == towerType &&
                ( BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_POSITION] == BLOCK_SPEC_POSITION_NONE || BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_POSITION] ==
                                                                                             lookForBlockPosition || BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_POSITION] ==
                                                                                                                     BLOCK_SPEC_POSITION_EVERY_5_BLOCKS &&
                                                                                                                     level > 0 &&
                                                                                                                     level % 5 == 0 ) &&
                ( gameMode != 0 || gameProgression.isBlockUnlocked( Map.smSelectedArea, i ) ) )
            {
                // outside game mode 0 the first positioned block wins, otherwise the last match is used
                if( gameMode != 0 && BLOCKS_SPECS[i][BLOCK_SPEC_INDEX_POSITION] != BLOCK_SPEC_POSITION_NONE )
                {
                    index = i;
                    break;
                }
                fallbackIndex = i;
            }
        }
        if( index == -1 )
        {
            index = fallbackIndex;
        }
        // When no row qualifies, the inputs and each row's unlock state are written to the verbose
        // log before setType receives the index.
        if( index == -1 )
        {
            Debugger.verbose( "*-****************************" );
            Debugger.verbose( "towerType " + towerType );
            Debugger.verbose( "lookForBlockPosition " + lookForBlockPosition );
            Debugger.verbose( "gameMode " + gameMode );
            for( int i = 0; i < BLOCKS_SPECS.length; i++ )
            {
                Debugger.verbose( "gameProgression.isBlockUnlocked( Map.smSelectedArea, i ) " + gameProgression.isBlockUnlocked( Map.smSelectedArea, i ) );
            }
        }
        setType( index );

    }

    public void setX( int x )
    {
        worldX = x;
    }

    public void setXposn( int x )
    {
        xPosn = x;
    }

    public void setY( int y )
    {
        worldY = y;
    }

    public void setYposn( int y )
    {
        yPosn = y;
    }

    public boolean showSparks()
    {
        return sparksShown;
    }

    /**
     * Starts the rising phase from 1; logicUpdate runs the wobble and doDraw scales the block by
     * it.
     */
    public void startWoobling()
    {
        wobbleLevel = 1;
        wobbleRising = true;

    }

    /**
     * Clears the shared smBlocks array and the shared sprites for every block, not just this one;
     * the next constructor loads them again.
     */
    public void unload()
    {

        if( TowerBlock.smBlocks != null )
        {
            for( int i = 0; i < TowerBlock.smBlocks.length; i++ )
            {
                TowerBlock.smBlocks[i] = null;
            }
            TowerBlock.smBlocks = null;
        }
        mBlockSprite = null;

        // Clear power up resources
        powerUpSprite = null;

        // Clear impact resources
        sparksSprite = null;

        // Clear power up effect resources
        powerUpEffectSprite = null;

        // Render resources
        renovationGhostSprite = null;
        renovationSelectionSprite = null;
        impactLeftSprite = null;
        impactRightSprite = null;

    }

    /**
     * Draws the block for a camera centred on the worldX and worldY arguments, which hide the
     * fields, placed at screen point screenW2, screenH2. A towerType of -1 skips recording Y in
     * TowerLogic, and isMainScrene decides whether the power-up effect is drawn.
     */
    public void doDraw( Graphics g, int screenW2, int screenH2, int worldX, int worldY, TowerCrane crane, int towerType, boolean isCurrentTower, boolean isMainScrene )
    {
        // Reset first so a block skipped this frame reads as not visible and out of pointer range.
        if( renovationMode )
        {
            mVisibleLastTime = false;
            tempLastX = -10000;
            tempLastY = -10000;
        }
        int state = getState();
        if( state != TowerBlock.BLOCK_UNUSED && state != TowerBlock.BLOCK_RESPAWNING )
        {
            if( !renovationMode || state != TowerBlock.BLOCK_SWINGING )
            {

                // World to screen: a block 2560 units right of the camera lands at screenW2 + 100.
                // Y is flipped, so a higher world Y gives a smaller screen Y.
                int actualScreenX = ( ( ( ( ( getX() ) - worldX )
                           * 10 ) >> 8 ) ) +
                                   screenW2;
                int actualScreenY = ( screenH2 - ( ( ( ( getY() ) - worldY ) * 10 ) >> 8 ) );
                int screenY = actualScreenY;
                this.tempLastX = actualScreenX;
                this.tempLastY = actualScreenY;

                boolean is_visible;
                // Blocks more than 100 pixels past any screen edge are not drawn, but they still
                // update the lastDrawn box values below.
                if( actualScreenX < -100 )
                {
                    is_visible = false;
                }
                else if( actualScreenY < -100 )
                {
                    is_visible = false;
                }
                else
                {
                    int sw = Toolkit.getScreenWidth();
                    int sh = Toolkit.getScreenHeight();

                    if( actualScreenX > sw + 100 )
                    {
                        is_visible = false;
                    }
                    else if( actualScreenY > sh + 100 )
                    {
                        is_visible = false;
                    }
                    else
                    {
                        is_visible = true;
                    }
                }
                if( is_visible )
                {
                    if( renovationMode )
                    {
                        tempLastX = actualScreenX;
                        tempLastY = actualScreenY;
                        mVisibleLastTime = true;
                    }

                    int screenX = actualScreenX;

                    int angle = getAngle();
                    // Rotation is set before drawing and reset to 0 after the power-up overlays,
                    // so the sparks draw unrotated.
                    Toolkit.getRenderingPlatform().setRotation( angle );

                    g.setColor( 0, 255, 0 );
                    // Move x/y offset

                    if( state == BLOCK_SWINGING || state == BLOCK_LOWERING ||
                        state == BLOCK_RISING )
                    {
                        {

                            {
                                // A block hanging from the crane is placed by the rope, not by its
                                // own position. The hook box Y offset times the cosine, shifted
                                // right by 10, gives the drop in pixels, which (angleY << 8) / 10
                                // turns back into world units. The sine term gives the sideways
                                // swing added to the rope's screen X.
                                int angleY = -crane.mHookSprite.getCollisionBox( 0 ).getY() *
                                             Utils.getCos( this.angle ) >> 10;
                                int craneRopeY = crane.getRopeY();
                                int blockCenterRelativeSceneY = craneRopeY -
                                                                ( angleY << 8 ) / 10;
                                int drawBlockAtCraneY = ( ( ( ( ( ( ( crane.getRopeX() ) - worldX ) * 10 ) >> 8 ) ) + screenW2 ) );
                                int blockCenterX = drawBlockAtCraneY;
                                int blockCenterY = ( screenH2 - ( ( ( ( blockCenterRelativeSceneY ) - worldY ) * 10 ) >> 8 ) );

                                screenY = blockCenterY;

                                int shift = -crane.mHookSprite.getCollisionBox( 0 ).getY() *
                                            Utils.getSin( this.angle ) >> 10;
                                screenX = blockCenterX + shift;
                            }

                        }
                    }
                    {
                        // Stretches by up to 20 percent: at wobbleLevel 150 the scales are 1024 +
                        // 204 = 1228 and 1024 - 204 = 820, and at 75 they are 1126 and 922. Scale
                        // returns to 1024 after the block and impact draws.
                        if( wobbleLevel > 0 )
                        {
                            int scale = 1024 + ( wobbleLevel * 20 / 150 ) * 1024 / 100;
                            int scale2 = 1024 + ( wobbleLevel * -20 / 150 ) * 1024 / 100;
                            Toolkit.getRenderingPlatform().setScale( scale, scale2 );
                        }
                    }
                    // The frame is picked from the final screen Y, so a hanging block uses its
                    // rope-based position.
                    setBlockFrame( screenY, isCurrentTower );
                    // Inactive and collapsing blocks move up by the running smYAdded; a block on
                    // frame 10 keeps its unshifted Y.
                    if( state == BLOCK_INACTIVE || state == BLOCK_RENOVATION_IS_GONNA_CRASH )
                    {
                        if( mLastFrame != 10 )
                        {
                            smYAdded += FRONT_FACE_HEIGHT2[mLastFrame];
                            screenY -= smYAdded;
                        }
                    }
                    // Records this block's screen Y for its tower type in TowerLogic.
                    if( towerType != -1 )
                    {
                        TowerLogic.mTowerBlocksY[towerType] = screenY;
                    }

                    {
                        // The ghost marks the target spot at renovationGhostX, drawn before the
                        // block, except while the block falls or crashes.
                        if( renovationMode && this.state != BLOCK_CRASHING &&
                            this.state != BLOCK_FALLING )
                        {
                            renovationGhostSprite.draw( g, ( ( ( ( ( ( renovationGhostX ) - worldX ) * 10 ) >> 8 ) ) + screenW2 ), screenY );
                        }

                        {
                            this.lastDrawnY = screenY;
                            if( renovationMode )
                            {
                                CollisionBox collisionBox = mBlockSprite
                                        .getCollisionBox( 0 );
                                this.lastDrawnTopBlockY = collisionBox.getY() +
                                                          screenY;
                                this.lastDrawnBottomBlockY = collisionBox.getY() +
                                                             screenY;
                                tempLastX = ( screenX );
                                tempLastY = screenY;
                            }

                            if( state == BLOCK_RENOVATION_IS_GONNA_CRASH )
                            {

                                // A pulsing tint that speeds up over time: the phase is (t +
                                // t*t/2000)/1000 cycles. That gives 1 pulse per 1000 at t = 0, 3
                                // per 1000 at 2000, and 6 per 1000 at 5000, when
                                // renovationBlockNeedToCollapse turns true. Red gets +60, while
                                // green and blue swing between -60 and +60.
                                float base_cos = ( float ) Math.cos( 2.0 * Math.PI * ( stateTime + stateTime * stateTime / 2000 ) / 1000.0 );

                                float r2 = 60.0f;
                                float g2 = base_cos * -60.0f;
                                float b2 = base_cos * -60.0f;
                                Toolkit.getRenderingPlatform().setColorModification( 255, ( int ) r2, ( int ) g2, ( int ) b2 );

                                mBlockSprite.draw( g, screenX, screenY );
                                // Restores the default color modification so later draws are
                                // untinted.
                                Toolkit.getRenderingPlatform().setColorModification( -8355712 );
                            }
                            else
                            {
                                // In renovation mode, a block that is off its ghost spot is drawn
                                // with a fixed tint.
                                if( renovationMode && !renovationIsPerfectlyAligned() )
                                {
                                    {

                                        Toolkit.getRenderingPlatform().setColorModification( 255, 60, 60, 60 );
                                        mBlockSprite.draw( g, screenX, screenY );
                                        Toolkit.getRenderingPlatform().setColorModification( -8355712 );
                                    }

                                }
                                else
                                {
                                    mBlockSprite.draw( g, screenX, screenY );
                                }

                                if( renovationMode && isRenovationSelected() )
                                {
                                    renovationSelectionSprite.draw( g, screenX, screenY );
                                }

                            }

                            // The impact magnitude is passed as the animation time, so the sprite
                            // advances as renovationUpdate grows it.
                            if( renovationImpact != 0 )
                            {
                                if( renovationImpact < 0 )
                                {
                                    impactLeftSprite.draw( g, screenX, screenY, -renovationImpact );
                                }
                                else
                                {
                                    impactRightSprite.draw( g, screenX, screenY, renovationImpact );
                                }
                            }
                            Toolkit.getRenderingPlatform().setScale( 1024, 1024 );

                            if( powerUpEffectIndex >= 0 && isMainScrene )
                            {
                                powerUpEffectSprite.draw( g, screenX, screenY );

                            }
                            if( powerUpType != BLOCK_TYPE_POWER_UP_NONE )
                            {

                                // The power-up overlay uses the block's frame so the two line up.
                                powerUpSprite.setAnimationFrame( mLastFrame );
                                powerUpSprite.draw( g, screenX, screenY );

                            }
                        }
                    }

                    Toolkit.getRenderingPlatform().setRotation( 0 );
                    if( showSparks() )
                    {

                        sparksSprite.draw( g, screenX, screenY, sparksTime );

                    }
                }
                else
                {
                    // Off-screen blocks still record the box top at their projected Y.
                    CollisionBox collisionBox = mBlockSprite.getCollisionBox( 0 );
                    this.lastDrawnTopBlockY = collisionBox.getY() + actualScreenY;
                    this.lastDrawnBottomBlockY = collisionBox.getY() + actualScreenY;
                }

            }
        }

    }
}

/*
 * Keeps a fixed pool of particles as rows of six ints and spawns, ages and draws them for one of
 * four system kinds. Callers add particles directly or through the rock, grass and gold helpers,
 * or register emitters that spawn weather particles on a timer. logicUpdate ages every particle,
 * runs the emitters when asked and hands back at most one expired particle type per call, while
 * doDraw works out each live particle's position from its age. A row is free whenever its
 * remaining lifetime is zero or less, so adding reuses the first such row and no particle is ever
 * removed explicitly. Only the basic, calendar and trophy kinds store or draw anything.
 */
package com.drateno.TowerBloxxNY;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ParticleSystem {
	
    /**
     * Particle type values double as indexes into particleLifetimes and mSprites, so the values 0
     * to 19 each select a table row; PARTICLE_TYPE_ROCK_NUMBER and PARTICLE_TYPE_GRASS_NUMBER are
     * counts of consecutive types, used to pick one at random starting from ROCK_01 or GRASS_01.
     */
    public static final int 
    		PARTICLE_TYPE_NONE 			= -1,
            PARTICLE_TYPE_SNOW_01 		= 6,
            PARTICLE_TYPE_SNOW_02 		= 7,
            PARTICLE_TYPE_SNOW_03 		= 8,

            PARTICLE_TYPE_RAIN_01 		= 5,
            
    	    PARTICLE_TYPE_FX_DIG_GOLD 	= 4,
            PARTICLE_TYPE_EXPLOSION_01	= 9,
            PARTICLE_TYPE_EXPLOSION_02	= 10,
            PARTICLE_TYPE_DYNAMITE 		= 17,
            PARTICLE_TYPE_SAND 			= 16,
            PARTICLE_TYPE_ROCK_01 		= 0,
            PARTICLE_TYPE_ROCK_02 		= 1,
            PARTICLE_TYPE_ROCK_03 		= 2,
            PARTICLE_TYPE_ROCK_04 		= 3,
            PARTICLE_TYPE_ROCK_NUMBER 	= 4,

            PARTICLE_TYPE_LEAF_01 		= 11,
            PARTICLE_TYPE_LEAF_LEFT 	= 103,
            PARTICLE_TYPE_LEAF_RIGHT 	= 104,

            PARTICLE_TYPE_COIN 			= 102,
            PARTICLE_TYPE_GOLD_TO_DESTINATION 	= 15,
            PARTICLE_TYPE_GOLD 			= 14,
            PARTICLE_TYPE_MONEY_LOST 	= 109,
            PARTICLE_TYPE_COMBO 		= 100,

            PARTICLE_TYPE_STAR 			= 114,
            PARTICLE_TYPE_REFLECTION 	= 116,
            PARTICLE_TYPE_TURNS 		= 13,
            PARTICLE_TYPE_TURBO 		= 115,

        
            PARTICLE_TYPE_SCORE 		= 12,
            PARTICLE_TYPE_EMOTION_HEART = 110,
            PARTICLE_TYPE_EMOTION_SWEAR1 = 111,
            PARTICLE_TYPE_EMOTION_SWEAR2 = 112,
            PARTICLE_TYPE_EMOTION_SWEAR3 = 113,
            
            
            PARTICLE_TYPE_GRASS_02 		= 19,
            PARTICLE_TYPE_GRASS_NUMBER 	= 2,
            PARTICLE_TYPE_GRASS_01 		= 18;
            
	// ---------------------------------------------------------------------------
    public static final int 
	PARTICLE_SYSTEM_BASIC 			= 0,
	PARTICLE_SYSTEM_FIREWORKS 		= 1,
	PARTICLE_SYSTEM_CALENDAR_BASIC	= 2,
	PARTICLE_SYSTEM_TROPHY 			= 3;

    // ---------------------------------------------------------------------------
    
    
    // Emitter
    public static final int
    	EMITTER_TYPE_LIGHT_SNOW = 0,
    	EMITTER_TYPE_HEAVY_SNOW = 1,
    	EMITTER_TYPE_LIGHT_RAIN = 2,
    	EMITTER_TYPE_HEAVY_RAIN = 3,
    	EMITTER_TYPE_LEAVES = 4,
    	EMITTER_MAX_NUMBER = 2;
	
    // ---------------------------------------------------------------------------

    public static final int[] EMITTER_UPDATE_PERIOD = {80, 40, 40, 5, 250};

    // ---------------------------------------------------------------------------
    // Default lifetime per particle type
    private static final int[] particleLifetimes = {
            3000, 					// 	PARTICLE_TYPE_ROCK_01 = 0,
            3000, 					// 	PARTICLE_TYPE_ROCK_02 = 1,
            3000, 					// 	PARTICLE_TYPE_ROCK_03 = 2,
            3000, 					// 	PARTICLE_TYPE_ROCK_04 = 3,
            3000, 					// 	PARTICLE_TYPE_FX_DIG_GOLD = 4,
            1000, 					// 	PARTICLE_TYPE_RAIN_01 = 5,
            5000, 					// 	PARTICLE_TYPE_SNOW_01 = 6,
            3000, 					// 	PARTICLE_TYPE_SNOW_02 = 7,
            2000, 					// 	PARTICLE_TYPE_SNOW_03 = 8,
            1500, 					// 	PARTICLE_TYPE_EXPLOSION_01 = 9,
            4000, 					// 	PARTICLE_TYPE_EXPLOSION_02 = 10,

            4000, 					//	PARTICLE_TYPE_LEAF_01 = 11,
            1000,					// 	PARTICLE_TYPE_SCORE = 12,
            1000,					//	PARTICLE_TYPE_TURNS = 13,
            1500,					// 	PARTICLE_TYPE_GOLD = 14,
            500,					// 	PARTICLE_TYPE_GOLD_TO_DESTINATION = 15,
            1000,					// 	PARTICLE_TYPE_SAND = 16,
            1000,					// 	PARTICLE_TYPE_DYNAMITE = 17,
            1000,					// 	PARTICLE_TYPE_GRASS_01 = 18,

            3000,					// 	PARTICLE_TYPE_GRASS_02 = 19,
            3000,
    };

    /**
     * One animation id per particle type from 0 to 19; its length fixes the size of mSprites, and
     * the constructor asks ResourceManager for each id.
     */
    private static final int[] animationIds = {
            -1, 					//	PARTICLE_TYPE_ROCK_01 = 0,
            -1, 					//	PARTICLE_TYPE_ROCK_02 = 1,
            -1,						// 	PARTICLE_TYPE_ROCK_03 = 2,
            -1, 					//	PARTICLE_TYPE_ROCK_04 = 3,
            -1, 					//	PARTICLE_TYPE_FX_DIG_GOLD = 4,
        
            -1, 					//	PARTICLE_TYPE_RAIN_01 = 5,
            -1,	 					//	PARTICLE_TYPE_SNOW_01 = 6,
            -1, 					//	PARTICLE_TYPE_SNOW_02 = 7,
            -1, 					//	PARTICLE_TYPE_SNOW_03 = 8,
            
            -1, 					//	PARTICLE_TYPE_EXPLOSION_01 = 9,
            -1, 					//	PARTICLE_TYPE_EXPLOSION_02 = 10,

            -1, 					//	PARTICLE_TYPE_LEAF_01 = 11,
            -1,						// 	PARTICLE_TYPE_SCORE = 12,
            -1,						// 	PARTICLE_TYPE_TURNS = 13,

            -1, 					//	PARTICLE_TYPE_GOLD = 14,
            -1,						//	PARTICLE_TYPE_GOLD_TO_DESTINATION = 15,
            -1,						// 	PARTICLE_TYPE_SAND = 16,
            -1,						// 	PARTICLE_TYPE_DYNAMITE = 17,
            
            -1,						// 	PARTICLE_TYPE_GRASS_01 = 18,
            -1,						// 	PARTICLE_TYPE_GRASS_02 = 19,
    };

    /**
     * Chosen once in the constructor; add and doDraw only act for PARTICLE_SYSTEM_BASIC,
     * PARTICLE_SYSTEM_CALENDAR_BASIC and PARTICLE_SYSTEM_TROPHY, so any other value leaves the
     * pool empty.
     */
    private int systemType;
    /**
     * Queue of the types of non-weather particles that ran out of life, filled by logicUpdate and
     * drained from the front one element per call; resetAll empties it.
     */
    private Vector expiredParticleTypes = new Vector();
    
    /**
     * Indexed by particle type; logicUpdate skips null entries.
     */
    public SpriteObject[] mSprites;
    
    // Particle
    int[][] particles;
    private int windowX, windowY, windowWidth, windowHeight;
    
    // Emitter
    public int[] mEmitter;
    /**
     * Time accumulated by each emitter slot since its last pulse, set to 0 when the slot is
     * assigned and after each pulse.
     */
    public int[] mEmitterTimer;

    // ---------------------------------------------------------------------------
    
    public static final int ROCKS_VELX_INTERVAL = 80;
    /**
     * Horizontal speeds for rocks, grass and gold are a random remainder modulo
     * ROCKS_VELX_INTERVAL plus this minimum; for example a random value of 130 gives 130 % 80 + 20
     * = 70.
     */
    public static final int ROCKS_MIN_VELX = 20;
    public static final int ROCKS_MAX_VELX = ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX;

    // ---------------------------------------------------------------------------

    public ParticleSystem(int systemType) {
        // Defaults to a pool of 50 particles; when all are alive, further add calls are dropped.
        this(systemType, 50);
    }

    public ParticleSystem(int systemType, int maxParticles) {
        super();

        // Each row is one particle: [0] start x, [1] start y, [2] remaining lifetime, [3] x
        // velocity, [4] y velocity, [5] type. For PARTICLE_TYPE_GOLD_TO_DESTINATION, [3] and [4]
        // hold the screen target instead of velocities. Java zero-fills the array, so every row
        // starts free.
        particles = new int[maxParticles][6];

        this.systemType = systemType;

        // Emitters
        mEmitter = new int[EMITTER_MAX_NUMBER];
        mEmitterTimer = new int[EMITTER_MAX_NUMBER];
        
        // One sprite slot per animationIds entry, so mSprites[type] exists only for types 0 to 19.
        mSprites = new SpriteObject[animationIds.length];

        // Initialize Particle System Animations
        for (int i = animationIds.length - 1; i >= 0; --i) {
            this.mSprites[i] = ResourceManager.getAnimation(animationIds[i]);
            // Only a loaded sprite gets its starting animation set; a null slot stays null.
            if (this.mSprites[i] != null) {
            	this.mSprites[i].setAnimation(0, 1, false);
            }
        }

        // Must run after mEmitter is allocated: the new array holds zeros, which updateEmitters
        // would read as active EMITTER_TYPE_LIGHT_SNOW emitters until resetAll marks every slot
        // with -1.
        resetAll();
    }

    // ---------------------------------------------------------------------------

    public void add(int particleType) {
        // Used by the emitters: x, y and x velocity are Integer.MIN_VALUE, y velocity is 0, and
        // the lifetime sentinel selects the default from particleLifetimes.
        add(particleType, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0);
    }

    public void add(int particleType, int startX, int startY) {
        // A particle that does not move, at the given point, with the default lifetime for its
        // type.
        add(particleType, startX, startY, 0, Integer.MIN_VALUE, 0);
    }

    public void add(int particleType, int startX, int startY, int velX) {
        add(particleType, startX, startY, velX, Integer.MIN_VALUE, 0);
    }

    
    /**
     * liSp picks the lifetime: Integer.MIN_VALUE uses particleLifetimes[type], Integer.MAX_VALUE
     * uses the length of the type's sprite animation, and any other value is used as given.
     */
    public void add(int particleType, int startX, int startY, int velX, int liSp, int velY) {

        for (int i = 0; i < particles.length; i++)
        {
            try {
                // Takes the first row whose lifetime is zero or below; if none is free the request
                // is ignored.
                if (particles[i][2] <= 0)
                {
                    switch (systemType)
                    {
                        case PARTICLE_SYSTEM_CALENDAR_BASIC:
                        case PARTICLE_SYSTEM_BASIC:
                        case PARTICLE_SYSTEM_TROPHY:
                            // The type is stored before the lifetime lookup, so if that lookup
                            // throws, the catch below still leaves the row free with lifetime 0.
                            particles[i][5] = particleType;
                            if (liSp == Integer.MIN_VALUE) {
                                particles[i][2] = particleLifetimes[particles[i][5]];
                            	} else if (liSp == Integer.MAX_VALUE) {
                                particles[i][2] = mSprites[particleType].getAnimationLength();
                            	 } else {
                                particles[i][2] = liSp;
                            	 }
                            particles[i][0] = startX;
                            particles[i][1] = startY;
                            particles[i][3] = velX;
                            particles[i][4] = velY;
                            Debugger.verbose("add !!! "+ particles[i][2] );
                            break;
                        case PARTICLE_SYSTEM_FIREWORKS:
                        default:
                            break;
                    }
                    // Returns after the first free row even for system kinds that store nothing,
                    // so one call fills at most one row.
                    return;
                }
            } catch (Exception e){
            	Debugger.verbose("particle ddddd "+ e.toString( ) );
            	// On any exception the row is marked free and the loop moves on to the next row.
            	particles[i][2] = 0;
            }
        }
    }


    /**
     * True when no row has a positive lifetime, including right after resetAll.
     */
    public boolean allParticlesDead() {
        for (int i = 0; i < particles.length; ++i) {
            if (particles[i][2] > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Positions are recomputed from age on every frame rather than stored, so drawing changes no
     * particle; cameraX and cameraY shift stored world positions to the screen.
     */
    public void doDraw(Graphics g, int cameraX, int cameraY)
    {
        // Draw Objects
        for (int i = 0; i < particles.length; ++i)
        {
            if (particles[i][2] > 0)
            {
                switch (systemType)
                {
                    case PARTICLE_SYSTEM_BASIC:
                    case PARTICLE_SYSTEM_CALENDAR_BASIC:
                    case PARTICLE_SYSTEM_TROPHY:
                int type = particles[i][5];
                // Age is measured against the default lifetime of the type, not against a lifetime
                // passed to add through liSp.
                int maxLife = particleLifetimes[type];

                // Based on type and lifetime draw the particle in a different way
                
                    switch (type) {
                        // Particle with gravity
                        case PARTICLE_TYPE_ROCK_01:
                        case PARTICLE_TYPE_ROCK_02:
                        case PARTICLE_TYPE_ROCK_03:
                        case PARTICLE_TYPE_ROCK_04:
                        case PARTICLE_TYPE_GRASS_01:
                        case PARTICLE_TYPE_GRASS_02:
                        case PARTICLE_TYPE_GOLD:
                        {                        	
                            // Ballistic path: totalV is 1 plus the sum 1..elapsed, divided by
                            // 1000, which grows with the square of age and pulls the particle
                            // down. For elapsed 1000, totalV = 500501 / 1000 = 500, so a particle
                            // with y velocity -200 ends at -200 + 500 = 300 pixels below its
                            // start. The loop runs once per unit of age.
                            int elapsed = maxLife - particles[i][2];
                            int totalV = 1;
                            for (int k = 1; k <= elapsed; k++)
                                totalV += k;
                            totalV = totalV / 1000;
                            int _y = particles[i][1] + (particles[i][4] * elapsed / 1000) + totalV;
                            int _x = particles[i][0] + ((particles[i][3] * elapsed / 1000));
                            mSprites[type].draw(g, _x - cameraX, _y - cameraY);
                            break;
                        }
                        case PARTICLE_TYPE_EXPLOSION_01:
                        case PARTICLE_TYPE_EXPLOSION_02:
                        case PARTICLE_TYPE_FX_DIG_GOLD: {
                            // These effects stay put and are drawn at the frame time given by
                            // animation length minus remaining life, so they play from the start
                            // when the lifetime came from the Integer.MAX_VALUE sentinel.
                            mSprites[type].draw(g, particles[i][0] - cameraX, particles[i][1] - cameraY, mSprites[type].getAnimationLength() - particles[i][2] );
                            break;
                        }
                        case PARTICLE_TYPE_GOLD_TO_DESTINATION: {
                            int _x_other = particles[i][3];
                            int _x_coin;
                            int _y_other = particles[i][4];
                            int _y_coin;
                            _x_coin = (particles[i][0] - cameraX);
                            _y_coin = (particles[i][1] - cameraY);
                            // Moves linearly from the start in screen space to the target in [3]
                            // and [4], which is not offset by the camera. With maxLife 500,
                            // remaining 250, start x 100 and target 300: 100 - (-200 * 250) / 500
                            // = 200, halfway.
                            _x_coin = _x_coin - ((_x_coin - _x_other) * (maxLife - particles[i][2])) / maxLife;
                            _y_coin = _y_coin - ((_y_coin - _y_other) * (maxLife - particles[i][2])) / maxLife;
                            // Drawn with the PARTICLE_TYPE_GOLD sprite, not a sprite of its own
                            // type.
                            mSprites[PARTICLE_TYPE_GOLD].draw(g, _x_coin, _y_coin);
                            break;
                        }
                                                 
                        // All other types are drawn still, at their start position.
                        default: {
                            mSprites[type].draw(g, particles[i][0] - cameraX, particles[i][1] - cameraY);
                            break;
                        }
                    }
                break;
                    case PARTICLE_SYSTEM_FIREWORKS:
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Call once per frame: advances each sprite's animation, ages each live row by timeElapsed,
     * optionally runs the emitters, and returns the oldest queued expired type or
     * PARTICLE_TYPE_NONE. Several particles expiring in one frame are returned on successive
     * calls.
     */
    public int logicUpdate(int timeElapsed, boolean updateEmitters) {
        int tempParticleType = PARTICLE_TYPE_NONE;
        
        for (int i = animationIds.length - 1; i >= 0; --i) {
        	if (mSprites[i] == null)
        	{
        		continue;
        	}
            mSprites[i].logicUpdate(timeElapsed);
        }

        for (int i = 0; i < particles.length; i++) {

            if (particles[i][2] > 0) {
                particles[i][2] -= timeElapsed;
                
                // Rain, snow and leaf particles expire silently; every other type is queued once,
                // in the frame its lifetime first drops to zero or below, because rows without
                // positive lifetime are not aged again.
                if (particles[i][2] <= 0
                    && particles[i][5] != PARTICLE_TYPE_RAIN_01
                    && particles[i][5] != PARTICLE_TYPE_SNOW_01
                    && particles[i][5] != PARTICLE_TYPE_SNOW_02
                    && particles[i][5] != PARTICLE_TYPE_SNOW_03
                    && particles[i][5] != PARTICLE_TYPE_LEAF_01
                    && particles[i][5] != PARTICLE_TYPE_LEAF_LEFT
                    && particles[i][5] != PARTICLE_TYPE_LEAF_RIGHT) {
                    expiredParticleTypes.addElement(new Integer(particles[i][5]));
                }
            }
        }

        if (updateEmitters) {
            // Runs after aging, so particles spawned here keep their full lifetime until the next
            // call.
            updateEmitters(timeElapsed);
        }

        // Return expired particle type for callback
        if (!this.expiredParticleTypes.isEmpty()) {
            // Front of the queue first, so expired types come back in the order they were queued.
            tempParticleType = ((Integer) this.expiredParticleTypes.elementAt(0)).intValue();
            this.expiredParticleTypes.removeElementAt(0);
        }

        return tempParticleType;
    }

    // ---------------------------------------------------------------------------
    
    public void resetAll() {
    	
        // Lifetime 0 frees every row; the other fields are left as they are and overwritten by the
        // next add.
        for (int i = 0; i < particles.length; i++) {
            particles[i][2] = 0;
        }

        for (int i = mEmitter.length - 1; i >= 0; --i) {
            // -1 marks an emitter slot as empty for addEmitter and updateEmitters.
            mEmitter[i] = -1;
        }

        // Drops pending expiry notices so none is returned after the reset.
        this.expiredParticleTypes.removeAllElements();
    }

    public void setWindowSize(int x, int y, int w, int h) {
        this.windowX = x;
        this.windowY = y;
        this.windowWidth = w;
        this.windowHeight = h;
    }

    // ---------------------------------------------------------------------------
    //EMITTERS
    // ---------------------------------------------------------------------------

    public void addEmitter( int emitterType )
    {
        for (int i = mEmitter.length - 1; i >= 0; --i)
        {
            if (mEmitter[i] == -1)
            {
                mEmitter[i] = emitterType;
                // A zeroed timer makes the first pulse wait one full EMITTER_UPDATE_PERIOD for
                // this emitter type.
                this.mEmitterTimer[i] = 0;
            }
        }
    }

    public void addGold( int x, int y )
    {
        // The x velocity is the negated random speed and the y velocity -200, so with a
        // non-negative random value the piece rises and drifts left before the gravity in doDraw
        // pulls it down.
        add(PARTICLE_TYPE_GOLD, x, y, -(Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX), Integer.MIN_VALUE, -200);
    }

    public void addGrassParticles( int x, int y )
    {

        // Three grass pieces of random type: one with negated x speed, one with positive x speed,
        // both at y velocity -100, and one with no x speed at -150.
        add(PARTICLE_TYPE_GRASS_01 + Utils.getRandom() % PARTICLE_TYPE_GRASS_NUMBER, x, y, -(Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX), Integer.MIN_VALUE, -100);

        add(PARTICLE_TYPE_GRASS_01 + Utils.getRandom() % PARTICLE_TYPE_GRASS_NUMBER, x, y, Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX, Integer.MIN_VALUE, -100);


        add(PARTICLE_TYPE_GRASS_01 + Utils.getRandom() % PARTICLE_TYPE_GRASS_NUMBER, x, y, 0, Integer.MIN_VALUE, -150);
    }

    public void addRocks( int x, int y )
    {
            // Seven rocks of random type in a fan: three with negated x speed and three with
            // positive x speed, at y velocities -200, -100 and -50, plus one with no x speed at
            // -150.
            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, -(Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX), Integer.MIN_VALUE, -200);
            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, -(Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX), Integer.MIN_VALUE, -100);
            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, -(Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX), Integer.MIN_VALUE, -50);

            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX, Integer.MIN_VALUE, -200);
            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX, Integer.MIN_VALUE, -100);
            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, Utils.getRandom() % ROCKS_VELX_INTERVAL + ROCKS_MIN_VELX, Integer.MIN_VALUE, -50);


            add(PARTICLE_TYPE_ROCK_01 + Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER, x, y, 0, Integer.MIN_VALUE, -150);
    }
    
    /**
     * Each active slot adds timeElapsed to its timer and, once the timer reaches the period in
     * EMITTER_UPDATE_PERIOD for its type, spawns one particle and restarts from 0. A light snow
     * slot with period 80 fed 50 per frame pulses every second frame, and the 20 left over is
     * dropped.
     */
    public void updateEmitters(int timeElapsed ) {

        for (int i = mEmitter.length - 1; i >= 0; --i)
        {
            if (mEmitter[i] != -1 )
            {
                // Update timer
                mEmitterTimer[i] += timeElapsed;
                // Check if this emitter has to pulse
                if (mEmitterTimer[i] >= EMITTER_UPDATE_PERIOD[mEmitter[i]])
                {
                    mEmitterTimer[i] = 0;
                    
                    switch (mEmitter[i])
                    {
                        // Light and heavy variants differ only in their period; snow picks one of
                        // three types from PARTICLE_TYPE_SNOW_01 using a random remainder modulo
                        // 3.
                        case EMITTER_TYPE_LIGHT_SNOW:
                        case EMITTER_TYPE_HEAVY_SNOW:
                            add( PARTICLE_TYPE_SNOW_01 + ( Utils.getRandom( ) % 3 ) );
                            break;

                        case EMITTER_TYPE_LIGHT_RAIN:
                        case EMITTER_TYPE_HEAVY_RAIN:
                            add(PARTICLE_TYPE_RAIN_01);
                            break;
                        case EMITTER_TYPE_LEAVES:
                            add(PARTICLE_TYPE_LEAF_01);
                            break;
                    }
                }
            }
        }


    	
    }
    
}

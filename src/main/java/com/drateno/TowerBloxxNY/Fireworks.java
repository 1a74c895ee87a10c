/*
 * Runs up to four sprite fireworks on top of ParticleSystem, each backed by one particle. start
 * sets the mode, run time and staggered launch timers. update counts those timers down, relaunches
 * any slot whose timer ran out through initFirework, and recomputes active. doDraw maps each
 * launched slot's particle from a 512-unit fixed-point space to screen pixels and draws its sprite
 * while the timer lies inside the animation length. resetAll and stop keep everything inactive
 * until the next start.
 */
package com.drateno.TowerBloxxNY;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class Fireworks extends ParticleSystem {
  public final static int MODE_CLASSIC_FIREWORK = 0;
  public final static int MODE_EXPRESS_MODE_FIREWORK = 1;

  private int mode;
  private int expressX;
  private int expressY;
  private int expressRangeX;
  private int expressRangeY;

  private boolean active;
  private int remainingTime;
  /**
   * Per slot: [0] countdown timer in update's time units, [1] launched flag, [2] the random
   * lifetime drawn at launch.
   */
  private int[][] fireworkStates;
  /**
   * Both sprites load the same animation resource id.
   */
  private SpriteObject classicSprite;
  private SpriteObject expressSprite;

  public Fireworks() {
    super(1, 4);
    fireworkStates = (int[][]) Array.newInstance(int.class, new int[] {4, 3});
    classicSprite = ResourceManager.getAnimation(131148);
    expressSprite = ResourceManager.getAnimation(131148);
  }

  public void doDraw(Graphics aGraph) {
    if(active) {
        int osw = Toolkit.getScreenWidth();        
        int osh = Toolkit.getScreenHeight();
        for(int i=0; i < particles.length; ++i)
    	  {
            // Dividing by one maps each particle to its own slot.
            int particleSystemIdx = i / 1;
    	    if(fireworkStates[particleSystemIdx][1] == 0) {
                i += 0;
                continue;
            }

    	    // Positions are 8-bit fixed point in a 512-wide space. For example x=256<<8 on a
    	    // 240-pixel screen gives (256*240)>>9 = 120.
    	    int px = ((particles[i][0] >> 8) * osw);
    	    int py = ((particles[i][1] >> 8) * osh);
    	    px >>= 9;
    	    py >>= 9;

    	    SpriteObject sprite = (mode == MODE_CLASSIC_FIREWORK)?classicSprite:expressSprite;

            int spriteNumFrames = sprite.getFrameCount();
            int animLength = sprite.getAnimationLength();

    		// Draws only while 0 < timer < animation length. The value passed grows as the timer
    		// counts down from the length set at launch.
    		if((fireworkStates[particleSystemIdx][0] > 0) && (fireworkStates[particleSystemIdx][0] < sprite.getAnimationLength())) {
    		  sprite.draw(aGraph, px, py, sprite.getAnimationLength() - fireworkStates[particleSystemIdx][0]);
    		}
    	  }
      }
  }

  public void initFirework(int anId, int anX, int aY) {
    SpriteObject sprite = (mode == MODE_CLASSIC_FIREWORK)?classicSprite:expressSprite;
    fireworkStates[anId][0] = 1000 + (Utils.getRandom()%(1000));
    fireworkStates[anId][2] = fireworkStates[anId][0];
    // The timer is restarted at the animation length, so the firework is drawn for that long
    // before the slot can relaunch.
    fireworkStates[anId][0] = sprite.getAnimationLength();

    int speedX = 0, speedY = 0;
    int speed = (1000 + (Utils.getRandom()%400)) << 8;
	for(int i=anId * 1, j=0; i < (anId + 1) * 1; ++i, ++j) {
    	if(j < 0) {
		  int get = (j*512)/1;
		  int spd = speed+((Utils.getRandom()%(100)) << 8);
		  speedX = spd * Utils.getSin(get);
		  speedY = spd * Utils.getCos(get);
    	}
	    else {
    		// Random angle 0..255 and speed (300..1499)<<8. Each velocity product is shifted right
    		// by 14 before it is stored.
    		int get = Math.abs(Utils.getRandom())%256;
		    int spd = ((Math.abs(Utils.getRandom())%1200)+300) << 8;
		    speedX = spd * Utils.getSin(get);
		    speedY = spd * Utils.getCos(get);
		}
		// Position is stored <<8, matching the >>8 done in doDraw.
		particles[i][0] = anX << 8;
        particles[i][1] = aY << 8;
        particles[i][2] = speedX >> 14;
        particles[i][3] = speedY >> 14;
	}

    fireworkStates[anId][1]  = 1;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Clears the launched flags and sets remainingTime to -1, so update keeps active false until
   * start is called again.
   */
  public void resetAll() {
    if(fireworkStates != null){
      for(int i=0; i < 4;++i){
        fireworkStates[i][1] = 0;
      }
    }
    active = false;
    remainingTime = -1;
  }

  public void setExpressApparitionPosition(int anAbsoluteX, int anAbsoluteY, int aXRange, int aYRange) {
    expressX = anAbsoluteX;
    expressY = anAbsoluteY;
    expressRangeX = aXRange;
    expressRangeY = aYRange;
  }

  /**
   * Starts fireworks sequence
   * @param anActiveTime For how long do the fireworks remain active. Can be Integer.MAX_VALUE for quasi-infinite
   * @param aMode MODE_CLASSIC_FIREWORK or MODE_EXPRESS_MODE_FIREWORK
   */
  public void start(int anActiveTime, int aMode) {
    mode = aMode;
    remainingTime = anActiveTime;
    for(int i=0; i < 4; ++i) {
        fireworkStates[i][1] = 0;
        // Staggers the first launches 300..599 time units apart. Flags are cleared so nothing is
        // drawn before each slot launches.
        fireworkStates[i][0] = Math.abs(Utils.getRandom() % 300) + 300;
    }
  }

  /**
   * Stops all fireworks immediately. Furthermore, no more fireworks will be created until the next start() call
   */
  public void stop() {
    resetAll();
    active = false;
  }

  public int update(int aDelta) {
	  // Integer.MAX_VALUE is never decremented, so such a run only ends through stop or resetAll.
	  if(remainingTime != Integer.MAX_VALUE) remainingTime -= aDelta;

	  if(remainingTime < 0) {
		  active = false;
	  } else {
		  active = false;
		  // New launches happen only while time remains. Slots already launched still tick down
		  // below.
		  if(remainingTime > 0) {
			  for(int i=0; i < 4; ++i) {
				  if(fireworkStates[i][0] <= 0) {
					  if(mode == MODE_CLASSIC_FIREWORK) {
						  int get = Utils.getRandom()%4;
						  // Picks one of four edges. Index 0 gives x = 64 + random%512 with y
						  // fixed at 128. Index 1 gives x fixed at 448 with y = 128 + random%128,
						  // since %1 always yields 0.
						  int x = new int[] {64, 448, 64, 64}[get] + (Utils.getRandom() %new int[] {512, 1, 512, 1}[get]);
						  int y = new int[] {128, 128, 364, 128}[get] + (Utils.getRandom() %new int[] {1, 128, 1, 128}[get]);
						  initFirework(i, x, y);
					  } else {
						  // Converts absolute pixels into the 512-unit space. For example 120 on a
						  // 240-pixel screen gives 256. setExpressApparitionPosition must supply
						  // nonzero ranges first, or the % throws ArithmeticException.
						  int x = (expressX + (Utils.getRandom() % expressRangeX))*512 / Toolkit.getScreenWidth();
						  int y = (expressY + (Utils.getRandom() % expressRangeY))*512 / Toolkit.getScreenHeight();
						  initFirework(i, x, y);

					  }
				  }
			  }
		  }
		  // Every slot's timer ticks down. active ends true if any slot has launched since the
		  // last start or reset.
		  for(int i=0; i < 4; ++i){
			  fireworkStates[i][0] -= aDelta;
			  if(fireworkStates[i][1] != 0){
				  active = true;
			  }
		  }
	  }

	    // Always returns -1.
	    return -1;
	  }
}

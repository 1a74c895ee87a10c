/*
 * Holds one shared record of saved progress: an int array read and written by the index constants
 * below, and unlock bits kept as two words per area with one bit per block. Blocks 0 to 24 use an
 * area's first word and blocks from 25 up use its second. A tower counts as unlocked when the
 * first block in its default list is unlocked, and as usable once the area also reaches its first
 * area in Tuner. save writes every value in order and then the unlock words in reverse order, and
 * load reads them back the same way, so the two must change together.
 */
package com.drateno.TowerBloxxNY;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameProgression {
	// all progression-related data that we want to be saved in the
	// game should be stored and managed in here.

	public final static int TIME_CHALLENGES_LOCKED = 0;
	public final static int QUICK_GAME_CHECK_POINT_REACHED = 1;
	public final static int QUICK_GAME_TOWER_WAVE = 2;
	public static final int QUICK_GAME_CHECK_POINT_POPULATION = 3;
	public final static int QUICK_GAME_CHECK_POINT_LIVES = 4;
	public final static int QUICK_GAME_CHECK_POINT_TOWER_SWING = 5;
	public final static int CITY_TOWER_HAPPYNESS = 6;
	public final static int CITY_TOWER_HEIGHT = 7;
	public final static int TIME_ATTACK_UNLOCKED = 8;
	public final static int TUTORIAL_PREFECT_DROP = 9;
	public final static int TUTORIAL_CONTROLS = 10;
	public final static int TUTORIAL_POWERUP = 11;
	public final static int TUTORIAL_CHECKPOINTS = 12;
	public final static int TOWER_ROOF_TYPE = 13;
	public final static int QUICK_GAME_LIVES = 14;
	public final static int QUICK_GAME_POPULATION = 15;
	public final static int QUICK_GAME_POWER_UPS = 16;
	public final static int TOWER_ROOF_RADIUS = 17;
	public final static int TOWER_OFFSET = 18;
	public final static int TOWER_BOTTOM = 19;
	public final static int TOWER_BLOCKS = 20;
	
	/**
	 * Per-area counters addressed as AREA1 + area, which limits areas to 0 through 4.
	 */
	public final static int CITY_POWER_UP_NUMBER_AREA1 = 521;
	public final static int CITY_POWER_UP_NUMBER_AREA2 = 522;
	public final static int CITY_POWER_UP_NUMBER_AREA3 = 523;
	public final static int CITY_POWER_UP_NUMBER_AREA4 = 524;
	public final static int CITY_POWER_UP_NUMBER_AREA5 = 525;
	
	public final static int BOARD_MODE_CHALLENGES_NUMBER_COMPLETED = 520;
	
	/**
	 * Evaluates to 520; saveCurrentTower puts template blocks at TOWER_BLOCKS + i.
	 */
	public final static int TOWER_BLOCKS_RESERVED_NUMBER_UNTILL = TOWER_BLOCKS + 500;
	
	// black magic: values beyond TOWER_BLOCKS are to be considered variable!!!
	private int[] values = new int[526]; // always allocate the max
	/**
	 * Two words for each of five areas.
	 */
	private int[] unlockBits = new int[10]; // always allocate the max
	
	private static GameProgression instance = null;
	
	/**
	 * Instances come from getInstance, which creates one on first use.
	 */
	protected GameProgression() {
		reset();
	}
	
	public void addValue(int index, int amount) {
		// No bounds check, so an index outside 0 to 525 throws ArrayIndexOutOfBoundsException.
		values[index] += amount;
	}
	
	/**
	 * Checks towers 0 to 3 in the selected area and returns the first that is available but
	 * locked; it returns 0 when none is, the same value as tower 0 being locked.
	 */
	public int getFirstLockedTower() {
		for(int i=0; i<4; i++) {
			if(isTowerAvailableInArea(Map.smSelectedArea, i)) {
				if(!isTowerUnlocked(Map.smSelectedArea, i)) {
					return i;
				}
			}
		}
		return 0;
	}
	
	public static GameProgression getInstance() {
		if (instance == null) {
			instance = new GameProgression();
		}
		return instance;

	}
	
	public int getValue(int index) {
		return values[index];
	}
	
	public boolean isBlockUnlocked(int area, int block) {
		if(block<25) {
			// Example: area 2 and block 27 read word 5, bit 2.
			if(((unlockBits[(area<<1)])&(1<<block))==0) return false;
		} else {
			if(((unlockBits[(area<<1)+1])&(1<<(block-25)))==0) return false;
		}
		return true;
	}
	
	public boolean isTowerAvailableInArea(int area, int towerId) {
		return area >= Tuner.FIRST_AREA_FOR_THE_TOWERS[towerId];
	}
	
	public boolean isTowerUnlocked(int area, int towerId) {
		return isBlockUnlocked(area, TowerBlock.TOWERS_BLOCKS_UNLOCKED_BY_DEFAULT[towerId][0]);
	}
	
	public boolean isTowerUsable(int area, int towerId) {
		return isBlockUnlocked(area, TowerBlock.TOWERS_BLOCKS_UNLOCKED_BY_DEFAULT[towerId][0]) && (area >= Tuner.FIRST_AREA_FOR_THE_TOWERS[towerId]);
	}
	
	public void load(DataInputStream dis){
		int i = 0;
		try{
			for(i = 0; i < values.length; i++){
				values[i] = dis.readInt();
				Debugger.verbose("GameProgression load "+i+" = "+values[i]);
			}
			// Reverse order, matching save.
			for(i = unlockBits.length-1; i>=0;i--){
				unlockBits[i] = dis.readInt();
			}
		}catch (Exception e) {
			Debugger.verbose("error in load GameProgression");
		}
	}
	
	public void reset() {
		// Only the slots named here are reset; other slots, such as the tower template, keep their
		// contents.
		values[CITY_POWER_UP_NUMBER_AREA5] = values[CITY_POWER_UP_NUMBER_AREA4] = values[CITY_POWER_UP_NUMBER_AREA3] =
			values[CITY_POWER_UP_NUMBER_AREA2] = values[CITY_POWER_UP_NUMBER_AREA1] = 0;
		for(int i=unlockBits.length-1; i>=0; i--) {
			unlockBits[i] = 0;
		}
		// unlock default towers
		for(int i=0; i<5; i++) {
			// unlockTower sets tower 0's default blocks in every area, whatever area it is given.
			unlockTower(i, 0);
		}

		// set default values
		values[QUICK_GAME_CHECK_POINT_REACHED] = 0;
		values[QUICK_GAME_TOWER_WAVE] = 0;
		values[TIME_ATTACK_UNLOCKED] = 0;
		values[TUTORIAL_CONTROLS] = 1;
		values[TUTORIAL_POWERUP] = 1;
		values[TUTORIAL_PREFECT_DROP] = 1;
		values[TUTORIAL_CHECKPOINTS] = 1;
		values[TIME_CHALLENGES_LOCKED] = 1;
		values[BOARD_MODE_CHALLENGES_NUMBER_COMPLETED] = 0;
		values[TOWER_ROOF_RADIUS] = 0;

	}
	
	public void resetArea(int area) {
		// Notes which of towers 0 to 3 are unlocked here as a bitmask so they survive clearing the
		// area's words; towers 0 and 2 give mask 5.
		int unlockedTowers = 0;
		for(int i=0; i<4; i++) {
			if(isTowerUnlocked(area, i)) {
				unlockedTowers |= (1<<i);
			}
		}
		unlockBits[(area<<1)] = 0;
		unlockBits[(area<<1)+1] = 0;
		for(int i=0; i<4; i++) {
			if(((1<<i)&unlockedTowers) != 0) {
				unlockTower(area, i);
			}
		}
		// The area must be 0 to 4 to land on indices 521 to 525.
		values[CITY_POWER_UP_NUMBER_AREA1 + area] = 0;
	}
	
	public void save(DataOutputStream dos) {
		int i = 0;
		try{
			for(i = 0; i < values.length; i++){
				dos.writeInt(values[i]);
				Debugger.verbose("GameProgression save "+i+" = "+values[i]);
			}
			for(i = unlockBits.length-1; i>=0;i--){
				dos.writeInt(unlockBits[i]);
			}
		} catch (Exception e) {
			Debugger.verbose("error in save GameProgression");
		}
	}
	
	public void saveCurrentTower(int[] templateBlocks, int height, int width, int offset, int radius) {

		// The template length must keep TOWER_BLOCKS + i below 526.
		for ( int i = 0 ; i < templateBlocks.length ; i++ ) {
			setValue(TOWER_BLOCKS + i, templateBlocks[i]);
		}
		// The height goes to the tower-wave slot, the width to the checkpoint slot and the radius
		// to TOWER_BOTTOM.
		setValue(QUICK_GAME_TOWER_WAVE, height);
		setValue(QUICK_GAME_CHECK_POINT_REACHED, width);
		setValue(TOWER_OFFSET, offset);
		setValue(TOWER_BOTTOM, radius);
	}
	
	public void setValue(int index, int value) {
		values[index] = value;
	}
	
	public void unlockBlock(int area, int block) {
		if(block<25) {
			unlockBits[(area<<1)] |= (1<<block);
		} else {
			// For block 25 and above, the shift starts again from bit 0 of the area's second word.
			unlockBits[(area<<1)+1] |= (1<<(block-25));
		}
	}
	
	public void unlockTower(int area, int towerId) {
		// Covers all five areas; the area argument is not read.
		for(int i=0; i<5; i++) {
			for(int j=TowerBlock.TOWERS_BLOCKS_UNLOCKED_BY_DEFAULT[towerId].length-1; j>=0; j--) {
				unlockBlock(i, TowerBlock.TOWERS_BLOCKS_UNLOCKED_BY_DEFAULT[towerId][j]);
			}
		}
	}
	
}

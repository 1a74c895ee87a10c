/*
 * Records the time of each block added during a run and replays the best run as a stack of ghost
 * blocks. ghostEvent adds or removes times measured in m_ghostTimer/100. clearGhostData keeps the
 * run with more records as the saved one, and saveGhostData stores it under "GHST" as two-byte
 * shorts. During play, getCurrentGhostTowerHeight reveals a further ghost block each time the
 * timer passes the next saved time. readGhostData creates randomOffsets, which addGhostBlocks and
 * doDraw index, so it must run first.
 */
package com.drateno.TowerBloxxNY;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class TowerGhost
{
	private int ghostHeight;
	private short[] recordTimes;
	private int recordCount;
	private int[] randomOffsets;

	public int m_ghostTimer;
	private short[] savedRecordTimes = null;
	private int savedRecordCount = 0;
	private  SpriteObject ghostSprite = ResourceManager.getAnimation(131174);

	/**
	 * Resets entries 0 through aHeight, so randomOffsets and recordTimes must hold at least
	 * aHeight+1 entries.
	 */
	public void addGhostBlocks(int aHeight)
	{
		ghostHeight = aHeight;
		for (int i=0; i<aHeight+1; i++)
		{
			randomOffsets[i] = 0;
			recordTimes[i] = 0;
		}
	}
	public void clearGhostData()
	{
		if (savedRecordTimes == null) readGhostData();
		
		// Keeps the run that has more records. Because this sets the saved count to the current
		// count, saveGhostData must be called before this method, or it would find nothing newer
		// to write.
		if (savedRecordCount < recordCount)
		{
			savedRecordTimes = recordTimes;
			savedRecordCount = recordCount;
		}
		
		ghostHeight = 0;
		recordTimes = new short[500];
		recordCount = 0;
		m_ghostTimer = 0;
	}
	public void doDraw(Graphics g, int aScreenCentreX, int aScreenCentreY, int aCameraPointX, int aCameraPointY, int aCameraExtraY)
	{
		Toolkit.getScreenWidth();
		Toolkit.getScreenHeight();
		
		int x = aScreenCentreX + TowerLogic.THREE_D_FULL_ROTATED_OFFSET_Y_WITH_CRANE;
		
		int ghostTowerHeight = getCurrentGhostTowerHeight();
		int y = aCameraPointX - (((x  - aCameraExtraY) * 10) >> 8) - TowerLogic.BLOCK_WITH_COLLISION_HEIGHT;
		int index = 0;
		int acumulatedHeight = 0;
		
		Toolkit.getRenderingPlatform().setRotation(0);
		
		while (index < ghostTowerHeight)
		{
			int originalFrame = Utils.getBlockFrame(y);
			ghostSprite.setAnimationFrame(originalFrame);
			
			if (originalFrame != 10)
			{
				// Every frame except 10 adds its front-face height to a running sum, and y moves
				// up by half of that sum.
				acumulatedHeight += TowerBlock.FRONT_FACE_HEIGHT2[originalFrame];
				y -= acumulatedHeight / 2;
			}
			ghostSprite.draw(g, randomOffsets[index] + aScreenCentreY + 0, y);
			
			index += 1;
			y -= TowerLogic.BLOCK_WITH_COLLISION_HEIGHT;
		}
	}
	public void eraseGhostData()
	{
		Toolkit.writeRecord("GHST", null);
		savedRecordTimes = null;
		savedRecordCount = 0;
		recordCount = 0;
	}
	public int getCurrentGhostTowerHeight()
	{
		int height = 0;
		
		if (savedRecordTimes != null)
		{
			// Shows at most one more block per call. A saved time of 25 reveals its block once the
			// timer passes 2500.
			if (ghostHeight < savedRecordCount && m_ghostTimer > savedRecordTimes[ghostHeight] * 100) ghostHeight += 1;
			height = ghostHeight;
		}
		
		return height;
	}
	public void ghostEvent(int aRemoveBlock) 
	{
		if (aRemoveBlock == 1) 
		{
			// Stores m_ghostTimer/100 as a short. Times beyond 500 records are ignored.
			if (recordCount < recordTimes.length) recordTimes[recordCount++] = (short) (m_ghostTimer/100);
		}
		else
		{
			if (recordCount > 0) recordCount--;  // Undo the add.
		}
	}
	public void logicUpdate(int aTimeStep)
	{
		m_ghostTimer += aTimeStep;
	}
	public void readGhostData()
	{
		byte[] data = Toolkit.readRecord("GHST");
		if (data != null)
		{
			try
			{
				ByteArrayInputStream s = new ByteArrayInputStream(data);
				DataInputStream ds = new DataInputStream(s);
				// Each record is two bytes, so a 10-byte record gives 5 times.
				savedRecordCount = data.length / 2;
				savedRecordTimes = new short[500];
				for (int i = 0 ; i < savedRecordCount; i++) 
				{
                    savedRecordTimes[i] = ds.readShort();
                }
			}
			catch (IOException e)
			{
				// Ignore.
			}
		}
		randomOffsets = new int[500];
		// The first block gets no sideways offset, so the base of the ghost tower stays unshifted.
		randomOffsets[0] = 0;
		for (int i=1; i<500; i++)
		{
			randomOffsets[i] = Utils.getRandom(79) - 39;
		}
	}
	public void saveGhostData()
	{
		// Writes only when the current run has more blocks than the saved one.
		if (savedRecordCount < recordCount)
		{
			ByteArrayOutputStream s = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(s);
			try
			{
				for (int i = 0; i < recordCount; i++) ds.writeShort(recordTimes[i]);
			} catch (IOException e) {}
			Toolkit.writeRecord("GHST", s.toByteArray());
		}
	}
    public void unload()
    {
    	savedRecordTimes = null;
    	recordTimes = null;
    	randomOffsets = null;
		ghostSprite = null;
    }

}

/*
 * Named timer fields for count, total time and start time, where only reset writes them: it zeroes
 * the count and total and takes Profiler.getTime() as the new start.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

final class PerfTimer
{
	private long 	startMillis;
	private long 	totalTime;
	private int 	count;
	public 	String	mName;
	
	public PerfTimer( String pName ) { }
	
	public final void startTime()
	{
	}
	
	public final void stopTime() 
	{
	}
	
	public final void drawReport( Graphics g, int x, int y )
	{
	}
	
	public final void report()
	{
	}
	
	public final void reset()
	{
		count = 0;
		totalTime = 0;
		startMillis = Profiler.getTime();
	}

}

package com.drateno.TowerBloxxNY;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

/**
 * One animation of the art data: its frames with duration, size, pivot and collision boxes, and
 * its default repeat count. It never changes once loaded; the playing state is in SpriteObject.
 * The art is gfx/<id>.png, cut into equal cells side by side; each frame shows one cell scaled
 * to the frame size, or nothing.
 */
public class Animation
{
	final int id;
	final int defaultReps;
	/**
	 * The art is cut into this many equal cells, e.g. 640 px wide art with 4 cells gives cells 160
	 * px wide.
	 */
	private final int cells;
	// frame n runs from startTimes[n] to startTimes[n + 1]; the last entry is the length
	final int[] startTimes;
	// per frame: width, height, pivot x, pivot y, cell
	final int[][] frames;
	// per frame, indexed by box id
	final CollisionBox[][] boxes;
	// per frame, in id order
	final CollisionBox[][] boxLists;
	private Image art;
	private Image[] frameImages;

	Animation( int id, int defaultReps, int cells, int[] durations, int[][] frames, CollisionBox[][] boxLists )
	{
		this.id = id;
		this.defaultReps = defaultReps;
		this.cells = cells;
		this.frames = frames;
		this.boxLists = boxLists;
		int count = frames.length;
		startTimes = new int[count + 1];
		boxes = new CollisionBox[count][];
		for ( int n = 0; n < count; ++n )
		{
			// Running sum of the durations: durations 100, 50 give start times 0, 100, 150.
			startTimes[n + 1] = startTimes[n] + durations[n];
			int size = 0;
			for ( int b = 0; b < boxLists[n].length; ++b )
			{
				// The lookup array is as long as the highest box id plus one; ids not used leave
				// null entries.
				size = Math.max( size, boxLists[n][b].id + 1 );
			}
			boxes[n] = new CollisionBox[size];
			for ( int b = 0; b < boxLists[n].length; ++b )
			{
				boxes[n][boxLists[n][b].id] = boxLists[n][b];
			}
		}
	}

	int getLength()
	{
		return startTimes[frames.length];
	}

	/**
	 * The picture of frame n, made on first use and kept until freeImages; null when the frame
	 * shows nothing.
	 */
	Image getFrameImage( int n )
	{
		int[] frame = frames[n];
		if ( frame[4] < 0 || frame[0] <= 0 || frame[1] <= 0 )
		{
			return null;
		}
		if ( frameImages == null )
		{
			frameImages = new Image[frames.length];
		}
		if ( frameImages[n] == null )
		{
			// An earlier frame with the same size and cell lends its picture, so each cell is cut
			// and scaled once per size.
			for ( int m = 0; m < n; ++m )
			{
				if ( frameImages[m] != null && frames[m][0] == frame[0] && frames[m][1] == frame[1] && frames[m][4] == frame[4] )
				{
					frameImages[n] = frameImages[m];
					return frameImages[n];
				}
			}
			if ( art == null )
			{
				try
				{
					InputStream in = DavinciUtilities.openAsset( "gfx/" + id + ".png" );
					art = Image.createImage( in );
					in.close();
				}
				catch ( IOException e )
				{
					// art stays null, so the next call tries to load the asset again.
					return null;
				}
			}
			int cellWidth = art.getWidth() / cells;
			Bitmap cell = Bitmap.createBitmap( art.getBmp(), frame[4] * cellWidth, 0, cellWidth, art.getHeight() );
			Bitmap scaled = Bitmap.createScaledBitmap( cell, frame[0], frame[1], false );
			int[] pixels = new int[frame[0] * frame[1]];
			scaled.getPixels( pixels, 0, frame[0], 0, 0, frame[0], frame[1] );
			frameImages[n] = Image.createRGBImage( pixels, frame[0], frame[1], true );
		}
		return frameImages[n];
	}

	void freeImages()
	{
		// Dropping both makes the next getFrameImage load gfx/<id>.png again.
		art = null;
		frameImages = null;
	}
}

package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A playing instance of one or more animations. The clock runs in ms from the start of the
 * current animation; reps is how often it plays (-1 forever, -2 or 0 the animation's own count).
 * Frames are drawn with their pivot at the given point, and collision boxes are relative to it.
 */
public class SpriteObject
{
	private static final CollisionBox[] NO_BOXES = new CollisionBox[0];

	private final Animation[] animations;
	private int current;
	private int elapsed;
	private int reps;
	private boolean reversed;

	public SpriteObject( Animation animation )
	{
		this( new Animation[] { animation } );
	}

	public SpriteObject( Animation animation, boolean loop )
	{
		this( new Animation[] { animation }, loop );
	}

	public SpriteObject( Animation[] animations )
	{
		this.animations = animations;
		// Without a loop flag, the repetition count comes from the animation itself.
		reps = SpriteObjectWrapper.LOOP_ANIMATION_PREFERENCE;
	}

	public SpriteObject( Animation[] animations, boolean loop )
	{
		this.animations = animations;
		// A non-looping sprite plays once and then holds its end frame.
		reps = loop ? SpriteObjectWrapper.LOOP_FOREVER : 1;
	}

	public static void setFiltering( boolean filtering )
	{
	}

	private Animation animation()
	{
		return animations[current];
	}

	private int getReps()
	{
		if ( reps == SpriteObjectWrapper.LOOP_ANIMATION_PREFERENCE || reps == 0 )
		{
			return animation() != null ? animation().defaultReps : SpriteObjectWrapper.LOOP_FOREVER;
		}
		return reps;
	}

	// Keeps a clock value in range: wrapped when looping, clamped to all repetitions otherwise.
	private int limit( int time )
	{
		int length = getAnimationLength();
		int count = getReps();
		if ( count < 0 )
		{
			// The double modulo keeps negative times in range; -100 with length 1000 gives 900.
			return length == 0 ? 0 : ( time % length + length ) % length;
		}
		// Example: 3 repetitions of a 400 ms animation clamp the clock to 0..1200.
		return Math.max( 0, Math.min( time, count * length ) );
	}

	// The frame showing at a clock value that is already in range.
	private int frameAt( int time )
	{
		Animation animation = animation();
		if ( animation == null )
		{
			return 0;
		}
		int length = animation.getLength();
		int count = animation.frames.length;
		// Past the final repetition the end frame stays up: the last frame, or the first when
		// reversed.
		if ( getReps() > 0 && time >= getReps() * length )
		{
			return reversed ? 0 : count - 1;
		}
		if ( length > 0 )
		{
			time %= length;
		}
		if ( reversed )
		{
			// Reversed playback mirrors the time within a cycle; with length 1000, time 0 reads as
			// 999.
			time = length - 1 - time;
		}
		int frame = 0;
		// startTimes must ascend. The last frame whose start is at or before time is shown.
		while ( frame < count - 1 && animation.startTimes[frame + 1] <= time )
		{
			++frame;
		}
		return frame;
	}

	private int[] frame()
	{
		return animation().frames[frameAt( elapsed )];
	}

	public void setAnimation( int animation, int reps, boolean restartAll )
	{
		current = animation;
		this.reps = reps;
		// The clock restarts at 0 on every switch of animation.
		elapsed = 0;
	}

	public int getAnimationCount()
	{
		return animations.length;
	}

	public int getCurrentAnimationIndex()
	{
		return current;
	}

	public int getAnimationLength()
	{
		return animation() != null ? animation().getLength() : 0;
	}

	public void logicUpdate( int time )
	{
		// Clamping here keeps a finished animation's clock from growing past its end.
		elapsed = limit( elapsed + time );
	}

	public boolean isFinishedAnimation()
	{
		return getReps() > 0 && elapsed >= getReps() * getAnimationLength();
	}

	// Time within the current repetition; the whole length once finished.
	public int getElapsedTime()
	{
		int length = getAnimationLength();
		if ( isFinishedAnimation() || length == 0 )
		{
			return length;
		}
		// Example: length 500 and elapsed 1200 while looping give 200.
		return elapsed % length;
	}

	public void setElapsedTime( int time )
	{
		elapsed = limit( time );
	}

	public void setReversedPlayback( boolean reversed )
	{
		this.reversed = reversed;
	}

	public int getFrameCount()
	{
		return animation() != null ? animation().frames.length : 0;
	}

	public int getCurrentFrameIndex()
	{
		return frameAt( elapsed );
	}

	// Frames past the last show the last one.
	public void setAnimationFrame( int frame )
	{
		if ( animation() != null )
		{
			// Moves the clock to the frame's start time; negative frames show the first frame.
			elapsed = animation().startTimes[Math.max( 0, Math.min( frame, getFrameCount() - 1 ) )];
		}
	}

	public int getWidth()
	{
		return animation() != null ? frame()[0] : 0;
	}

	public int getHeight()
	{
		return animation() != null ? frame()[1] : 0;
	}

	public int getFrameHeight( int frame )
	{
		return animation() != null ? animation().frames[Math.max( 0, Math.min( frame, getFrameCount() - 1 ) )][1] : 0;
	}

	public int getPivotX()
	{
		return animation() != null ? frame()[2] : 0;
	}

	public int getPivotY()
	{
		return animation() != null ? frame()[3] : 0;
	}

	// The box with this id on the current frame, or null.
	public CollisionBox getCollisionBox( int id )
	{
		if ( animation() == null )
		{
			return null;
		}
		CollisionBox[] boxes = animation().boxes[frameAt( elapsed )];
		return id >= 0 && id < boxes.length ? boxes[id] : null;
	}

	public CollisionBox[] getCollisionBoxes()
	{
		return animation() != null ? animation().boxLists[frameAt( elapsed )] : NO_BOXES;
	}

	public void draw( Graphics g, int x, int y )
	{
		// Sets the platform context first, so a later draw(x, y) uses this Graphics.
		Toolkit.getRenderingPlatform().setGraphicsContext( g );
		drawFrame( g, frameAt( elapsed ), x, y );
	}

	// Draws the frame showing at the given time; the sprite's own clock is left alone.
	public void draw( Graphics g, int x, int y, int time )
	{
		Toolkit.getRenderingPlatform().setGraphicsContext( g );
		drawFrame( g, frameAt( limit( time ) ), x, y );
	}

	// Draws on the rendering platform's current Graphics.
	public void draw( int x, int y )
	{
		drawFrame( Toolkit.getRenderingPlatform().getGraphicsContext(), frameAt( elapsed ), x, y );
	}

	private void drawFrame( Graphics g, int frame, int x, int y )
	{
		if ( animation() == null )
		{
			return;
		}
		Image image = animation().getFrameImage( frame );
		if ( image != null )
		{
			int[] data = animation().frames[frame];
			// Frame data is {width, height, pivotX, pivotY}; subtracting the pivot places the
			// pivot at (x, y).
			g.drawImage( image, x - data[2], y - data[3], Graphics.TOP | Graphics.LEFT );
		}
	}

	// Drops the pictures made for drawing; they are made again if the sprite is drawn later.
	public void freeResources()
	{
		for ( int i = 0; i < animations.length; ++i )
		{
			if ( animations[i] != null )
			{
				animations[i].freeImages();
			}
		}
	}
}

package com.drateno.TowerBloxxNY;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads the animations and images of the art data, assets/gfx/anims.txt. Its lines:
 * "a id reps cells [sameAs]" starts an animation (reps -1 loops forever, n plays n times), with
 * the frames and boxes of the earlier animation sameAs if given;
 * "f ms w h pivotX pivotY cell [n]" adds n alike frames (default 1) showing that cell (-1 shows
 * nothing); "b id x y w h" adds a collision box to the frames of the last f line;
 * "i id w h rrggbb" is a solid image for getImage.
 */
public class DavinciUtilities
{
	/**
	 * Integer id to Animation and Integer id to Image; both are null until initialize runs.
	 */
	private static Hashtable animations;
	private static Hashtable images;

	public static void initialize()
	{
		animations = new Hashtable();
		images = new Hashtable();
		try
		{
			BufferedReader in = new BufferedReader( new InputStreamReader( openAsset( "gfx/anims.txt" ), "UTF-8" ) );
			int id = -1;
			int reps = 0;
			int cells = 0;
			Vector durations = new Vector();
			Vector frames = new Vector();
			Vector boxes = new Vector();
			int lineFrames = 0;
			// A null line acts as a final "a" line, which stores the last animation before the
			// loop ends.
			for ( String line = in.readLine(); ; line = in.readLine() )
			{
				String[] w = line == null ? new String[] { "a" } : line.trim().split( " +" );
				if ( w[0].equals( "a" ) )
				{
					// id -1 means no animation has started yet, so nothing is stored before the
					// first "a" line.
					if ( id != -1 )
					{
						int count = frames.size();
						int[] ms = new int[count];
						int[][] data = new int[count][];
						CollisionBox[][] lists = new CollisionBox[count][];
						for ( int n = 0; n < count; ++n )
						{
							ms[n] = ( (Integer)durations.elementAt( n ) ).intValue();
							data[n] = (int[])frames.elementAt( n );
							Vector list = (Vector)boxes.elementAt( n );
							lists[n] = new CollisionBox[list.size()];
							list.copyInto( lists[n] );
						}
						animations.put( Integer.valueOf( id ), new Animation( id, reps, cells, ms, data, lists ) );
					}
					if ( line == null )
					{
						break;
					}
					id = Integer.parseInt( w[1] );
					reps = Integer.parseInt( w[2] );
					cells = Integer.parseInt( w[3] );
					// The vectors are reused. The Animation just stored got its own arrays copied
					// out of them, so clearing them does not change it.
					durations.removeAllElements();
					frames.removeAllElements();
					boxes.removeAllElements();
					if ( w.length > 4 )
					{
						// sameAs must name an animation that appears earlier in the file. Its
						// frame arrays and boxes are shared, not copied.
						Animation same = (Animation)animations.get( Integer.valueOf( w[4] ) );
						for ( int n = 0; n < same.frames.length; ++n )
						{
							durations.addElement( Integer.valueOf( same.startTimes[n + 1] - same.startTimes[n] ) );
							frames.addElement( same.frames[n] );
							Vector list = new Vector();
							for ( int b = 0; b < same.boxLists[n].length; ++b )
							{
								list.addElement( same.boxLists[n][b] );
							}
							boxes.addElement( list );
						}
					}
				}
				else if ( w[0].equals( "f" ) )
				{
					lineFrames = w.length > 7 ? Integer.parseInt( w[7] ) : 1;
					int cell = Integer.parseInt( w[6] );
					// All n frames of one "f" line share this single box list, so a following "b"
					// line adds its box to every one of them.
					Vector list = new Vector();
					for ( int n = 0; n < lineFrames; ++n )
					{
						durations.addElement( Integer.valueOf( w[1] ) );
						frames.addElement( new int[] { Integer.parseInt( w[2] ), Integer.parseInt( w[3] ), Integer.parseInt( w[4] ), Integer.parseInt( w[5] ), cell } );
						boxes.addElement( list );
					}
				}
				else if ( w[0].equals( "b" ) )
				{
					CollisionBox box = new CollisionBox( Integer.parseInt( w[2] ), Integer.parseInt( w[3] ), Integer.parseInt( w[4] ), Integer.parseInt( w[5] ), Integer.parseInt( w[1] ) );
					( (Vector)boxes.lastElement() ).addElement( box );
				}
				else if ( w[0].equals( "i" ) )
				{
					int[] rgb = new int[Integer.parseInt( w[2] ) * Integer.parseInt( w[3] )];
					// Always opaque: rrggbb 3366cc gives 0xFF3366CC.
					java.util.Arrays.fill( rgb, 0xFF000000 | Integer.parseInt( w[4], 16 ) );
					images.put( Integer.valueOf( w[1] ), Image.createRGBImage( rgb, Integer.parseInt( w[2] ), Integer.parseInt( w[3] ), false ) );
				}
			}
			in.close();
		}
		catch ( IOException e )
		{
			// A read failure keeps whatever was stored before it; ids not stored then give null.
			Debugger.verbose( "no animation data: " + e );
		}
	}

	static InputStream openAsset( String path ) throws IOException
	{
		// Needs the activity, so getInstance must be set before any asset is opened.
		return DChocMIDlet.getInstance().getAssets().open( path );
	}

	public static int getAdditionalLoadingCount()
	{
		return 0;
	}

	public static void loadNext()
	{
	}

	// Animations are shared; -1 and unknown ids give null.
	public static Animation loadAnimation( int id )
	{
		if ( id == -1 )
		{
			return null;
		}
		Animation animation = (Animation)animations.get( Integer.valueOf( id ) );
		if ( animation == null )
		{
			Debugger.verbose( "missing animation " + id );
		}
		return animation;
	}

	public static Animation loadAnimation( int id, boolean b )
	{
		// The flag is ignored.
		return loadAnimation( id );
	}

	public static Animation[] loadAnimations( int[] ids )
	{
		Animation[] result = new Animation[ids.length];
		for ( int i = 0; i < ids.length; ++i )
		{
			result[i] = loadAnimation( ids[i] );
		}
		return result;
	}

	public static Animation[] loadAnimations( int[] ids, boolean b )
	{
		return loadAnimations( ids );
	}

	public static Image getImage( int id )
	{
		return (Image)images.get( Integer.valueOf( id ) );
	}

	// Rotation and scale are not applied; the images are solid placeholders.
	public static Image getImage( int id, int rotation, int scale )
	{
		return getImage( id );
	}
}

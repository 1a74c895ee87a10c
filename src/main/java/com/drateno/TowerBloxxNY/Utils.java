/*
 * Static helpers for drawing and movement: 8-bit fixed-point conversion, a 256-step sine table, a
 * 48-bit linear congruential random generator, colour blending, integer square root, hit tests, a
 * spline and sprite-based number drawing. initSinTable must run before getSin or getCos, since the
 * table starts null, and it also reseeds the generator from the clock. drawNumber shares lazily
 * built static string caches across calls with no locking. Fields such as blockFrameY,
 * smStringNumberFoundFromCache and currentTime are static state that each later call overwrites.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class Utils
{
	/**
	 * Angles use 256 units per turn, so 64 is a quarter turn; indices wrap by masking with 255,
	 * which works because this is a power of two.
	 */
	public static final int FULL_CIRCLE = 256;
	
	// Fixed-point conversion helpers.
	public static int getFixed( int v )
	{
		// Scales by 256/10, so 10 gives 256 and 5 gives 128; shifting before dividing keeps the
		// fraction, but inputs above about 8 million overflow the shift.
		return ( v << 8 ) / 10;
	}
	
	public static int getUnFixed( int v )
	{
		// Inverse of getFixed, floored by the shift: getFixed(3) is 76 and getUnFixed(76) is
		// 760>>8 = 2, so a round trip can lose one.
		return ( v * 10 ) >> 8;
	}

	/**
	 * Holds the y of the most recent getBlockFrame call.
	 */
	public static int blockFrameY = 0;
	/**
	 * Upper y bounds of the six bands that getBlockFrame maps to frames, constants 280 to 305 in
	 * steps of 5 whatever the screen size.
	 */
	private final static int BLOCK_EDGE_1;
	private final static int BLOCK_EDGE_2;
	private final static int BLOCK_EDGE_3;
	private final static int BLOCK_EDGE_4;
	private final static int BLOCK_EDGE_5;
	private final static int BLOCK_EDGE_6;
	
	static
	{
		Toolkit.getScreenWidth();
		BLOCK_EDGE_1 = 280;
		Toolkit.getScreenWidth();
		BLOCK_EDGE_2 = 285;
		Toolkit.getScreenWidth();
		BLOCK_EDGE_3 = 290;
		Toolkit.getScreenWidth();
		BLOCK_EDGE_4 = 295;
		Toolkit.getScreenWidth();
		BLOCK_EDGE_5 = 300;
		Toolkit.getScreenWidth();
		BLOCK_EDGE_6 = 305;
	}
	
	public static int getBlockFrame( int y )
	{
		blockFrameY = y;
		
		// Up to 280 is frame 0 and above 305 is frame 10; each 5-unit band splits at its midpoint,
		// so 281-282 give 1, 283-285 give 2, 286-287 give 3, 288-290 give 4, and 301-305 give 9 on
		// both halves.
		int frame = y <= BLOCK_EDGE_1 ? 0 : 
					y <= BLOCK_EDGE_2 ? 
						(y <= (BLOCK_EDGE_1 + ((BLOCK_EDGE_2 - BLOCK_EDGE_1) >> 1)) ? 1 : 2) : 
							y <= BLOCK_EDGE_3 ?
								(y <= (BLOCK_EDGE_2 + ((BLOCK_EDGE_3 - BLOCK_EDGE_2) >> 1)) ? 3 : 4) :
									y <= BLOCK_EDGE_4 ?
										(y <= (BLOCK_EDGE_3 + ((BLOCK_EDGE_4 - BLOCK_EDGE_3) >> 1)) ? 5 : 6) :
											y <= BLOCK_EDGE_5 ? 
												(y <= (BLOCK_EDGE_4 + ((BLOCK_EDGE_5 - BLOCK_EDGE_4) >> 1)) ? 7 : 8) :
													y <= BLOCK_EDGE_6 ?
														(y <= (BLOCK_EDGE_5 + ((BLOCK_EDGE_6 - BLOCK_EDGE_5) >> 1)) ? 9 : 9) :
															10;
		return frame;
	}
	
	public static void drawCollisionBox( Graphics g, int x, int y, CollisionBox collisionBox ) 
	{
	}
	
	public static void drawLineWithSprite( Graphics g, SpriteObject object, int x, int y, int w )
	{
		int objWidth = object.getWidth();
		
		// The bound adds one tile past the span: x=0, w=30 and width 10 draw at 0, 10, 20 and 30;
		// a zero-width sprite never advances cx.
		for ( int cx = x; cx < x + w + objWidth; cx += objWidth )
		{
			object.draw( g, cx, y );
		}		
	}
	
	/**
	 * Sine values have 10 fraction bits, so 1024 stands for 1.0.
	 */
	public final static int SIN_ACCURACY_SHIFT = 10;
	/**
	 * 25/1024 ≈ 0.0244 is close to 2π/256 ≈ 0.0245, one table step in radians.
	 */
	final static int FIXED_POINT_25 = 25;
	
	/**
	 * Null until initSinTable runs; getSin and getCos index it without checking.
	 */
	public static short[] smSinTable = null;
	
	public static void initSinTable()
	{
		// Use the msec as the seed.
		setSeed( System.currentTimeMillis() );
		
		// Only the first call builds the table, while every call reseeds the generator above.
		if ( smSinTable == null )
		{
			smSinTable = new short[ FULL_CIRCLE ];
			
			// A discrete oscillator: vel starts at 1.0 and pos at 0, giving entries 0, 25, 50 and
			// so on, tracing a sine of peak about 1024 over close to one turn since 256 × 25/1024
			// = 6.25 ≈ 2π.
			int vel = 1 << SIN_ACCURACY_SHIFT;
			int pos = 0;
			
			for ( int i = 0; i < FULL_CIRCLE; ++i )
			{
				smSinTable[ i ] = (short)pos;
				
				// vel is updated first and pos then uses the new vel, a semi-implicit step that
				// keeps the amplitude from drifting over the turn.
				vel -= ( pos * FIXED_POINT_25 ) >> SIN_ACCURACY_SHIFT;
				pos += ( vel * FIXED_POINT_25 ) >> SIN_ACCURACY_SHIFT;
			}
		}
	}
	
	public final static int getCos( int angle256 ) 
	{
		// A quarter turn is 64 units, so cos(a) is sin(a + 64). getSin's mask makes a negative
		// index wrap.
		final int index = angle256 + 64;
		
		return getSin( index );
	}
	
	public final static int getSin( int angle256 ) 
	{
		// The mask wraps any int, negatives too: getSin(-1) reads entry 255 and getSin(256) reads
		// entry 0.
		final int index = angle256 & ( FULL_CIRCLE - 1 );
		
		return smSinTable[ index ];
	}

	public final static int interpolateRGB( int startRGB, int endRGB, int percent )
	{
		// Blends two 0xRRGGBB colours by percent out of 255; red and blue are weighted in one
		// multiply because each product fits below the next channel, and green's sum is masked in
		// place without a shift. Alpha is dropped, and percent 0 turns a start channel of 255 into
		// 254.
		return 	( ( ( ( startRGB & 0x00FF00FF ) * ( 0x00FF - percent ) ) + ( ( endRGB & 0x00FF00FF ) * percent ) ) >> 8 ) & 0x00FF00FF |
				( ( ( ( ( startRGB >> 8 ) & 0xFF ) * ( 0x00FF - percent ) ) + ( ( ( endRGB >> 8 ) & 0xFF ) * percent ) ) ) & 0x0000FF00;
	}
	
	public final static int sqrt( int v )
	{
		// Floor square root by subtracting odd numbers 1, 3, 5 and so on: v=10 takes 1, 3 and 5,
		// leaving 1, below 7, so the result is 3; zero or negative input gives 0.
		int r = 0;
		
		while ( v >= ( r << 1 ) + 1 )
		{
			v -= ( r << 1 ) + 1;
			++r;
		}
		
		return r;
	}
	
	// Input is fixed 8.8 and the return is 0-256 range.
	public static int invLen ( int x, int y )
	{
		// Components within ±1 count as zero, so near-zero vectors return 0.
		if ( Math.abs(x) < 2 )
		{
			x = 0;
		}
		if ( Math.abs(y) < 2 )
		{
			y = 0;
		}
		if ( x == 0 && y == 0 )
		{
			return 0;
		}
		// x=512, y=0 gives (512·512)>>8 = 1024, sqrt 32, and a result of 256/32 = 8; components
		// above 46340 overflow x*x.
		int length = sqrt( ( (x*x) >> 8 ) + ( (y*y) >> 8 ) );
		// Very short vectors round down to a zero length.
		if ( length == 0 )
		{
			return 0;
		}
		// Integer division: length 1 gives the maximum 256 and any length above 256 gives 0.
		return (256 / length );
	}

	public static final boolean isRandomInProbability( int percent )
	{
		// Value in range 0-999.
		int randomValue = getRandom() % 1000;
		// getRandom is never negative, so values run 0-999 and the test passes for percent+1 of
		// 1000 values: 50 succeeds about 5.1% of the time, 999 or more always, and negatives
		// never.
		return randomValue <= percent;
	}
	
	// Number representation drawing method
	public final static int MARGIN_BETWEEN_NUMBERS = 0;

	/**
	 * Frames 0-9 of the letters sprite are digits; these pick extra glyphs, and drawNumber draws a
	 * follow symbol only when its frame index is above 9.
	 */
	public static int FONT_FRAME_PLUS 		= 11;
	public static int FONT_FRAME_MINUS 		= 11;
	public static int FONT_FRAME_S 			= 12;
	public static int FONT_FRAME_POWER_UP 	= 13;
	public static int FONT_FRAME_X 			= 10;
	public static int FONT_FRAME_HAPPINESS	= 14;
	
	/**
	 * Recent strings for magnitudes above 60, slot 0 newest, parallel to
	 * smPreviouslyDrawnNumberAsNumber and built on the first drawNumber call.
	 */
	public static String[] smPreviouslyDrawnNumberAsString = null;
	/**
	 * Slots start at 0, which never matches because only values above 60 reach the search.
	 */
	public static int[]	smPreviouslyDrawnNumberAsNumber = null;
	/**
	 * When the cache is full, a new entry pushes the oldest off the end.
	 */
	public static int NUMBER_STRING_CACHE_ARRAY_LENGTH 	= 10;
	
	/**
	 * Strings for 0 to 60, built once so common small values skip Integer.toString.
	 */
	public static String[] smGeneralStringSymbolNumbers	= null;
	public static String smGeneralStringSymbolComma 		= ",";
	public static String smGeneralStringSymbolDollar 		= "$";
	
	/**
	 * Cleared by each drawNumber call and set only when a value above 60 is found in the recent
	 * cache.
	 */
	public static boolean smStringNumberFoundFromCache 	= false;
	
	// Draws a number.
	// Inputs are the number, number of digits, symbol to be shown after the number, and position.
	public static int drawNumber( Graphics g, SpriteObject letters, int number, int digitCount, char followSymbol, boolean precedeSign, int px, int py, int marginBetweenNumbers, int align )
	{
		// All three caches are allocated on the first call only.
		if ( smPreviouslyDrawnNumberAsString == null )
		{
			smPreviouslyDrawnNumberAsString = new String[ NUMBER_STRING_CACHE_ARRAY_LENGTH ];
		}
		
		if ( smPreviouslyDrawnNumberAsNumber == null )
		{
			smPreviouslyDrawnNumberAsNumber = new int[ NUMBER_STRING_CACHE_ARRAY_LENGTH ];
		}
		
		if ( smGeneralStringSymbolNumbers == null )
		{
			smGeneralStringSymbolNumbers = new String[ 60 + 1 ]; // Draw numbers 0-60
			
			for ( int i = 0; i < smGeneralStringSymbolNumbers.length; ++i )
			{
				smGeneralStringSymbolNumbers[ i ] = Integer.toString( i );
			}
		}
		
		// We assume that number is an integer.
		smStringNumberFoundFromCache = false;
		// Every branch below replaces this slot-0 fallback before it is read.
		String numberAsString		= smPreviouslyDrawnNumberAsString[ 0 ];
		int numberAsPositiveNumber = (int)Math.abs( number );
		
		if ( numberAsPositiveNumber < smGeneralStringSymbolNumbers.length )
		{
			numberAsString = smGeneralStringSymbolNumbers[ numberAsPositiveNumber ];
		}
		else
		{
			// Linear scan of the ten entries; the flag stops it at the first hit.
			for ( int i = 0; i < NUMBER_STRING_CACHE_ARRAY_LENGTH && !smStringNumberFoundFromCache; ++i )
			{
				if ( smPreviouslyDrawnNumberAsNumber[ i ] == numberAsPositiveNumber )
				{
					numberAsString 				= smPreviouslyDrawnNumberAsString[ i ];
					smStringNumberFoundFromCache	= true;
				}
			}
			
			if ( !smStringNumberFoundFromCache )
			{
				numberAsString = Integer.toString( numberAsPositiveNumber );
				
				// Slide all the numbers currently in the list to the right, because we're going to add the most recently used 
				for ( int i = NUMBER_STRING_CACHE_ARRAY_LENGTH - 1; i > 0; --i )
				{
					smPreviouslyDrawnNumberAsNumber[ i ] = smPreviouslyDrawnNumberAsNumber[ i-1 ];
					smPreviouslyDrawnNumberAsString[ i ] = smPreviouslyDrawnNumberAsString[ i-1 ];
				}
				
				// A hit does not move an entry, so drawing 100, 200 and then 100 leaves 200 in
				// slot 0 and 100 in slot 1.
				smPreviouslyDrawnNumberAsNumber[ 0 ] = numberAsPositiveNumber;
				smPreviouslyDrawnNumberAsString[ 0 ] = numberAsString;
			}
		}
		
		
				
		// This first pass only measures, summing each glyph's collision-box width so alignment is
		// known before anything is drawn; each character maps to a frame by subtracting '0'.
		int stringIndex = numberAsString.length();
		int width		= 0;

		while ( --stringIndex >= 0)
		{
			letters.setAnimationFrame( numberAsString.charAt( stringIndex ) - '0' );
			width += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		
		// Only 'x', 's', 'p' and 'h' add a symbol width; any other character adds nothing.
		if ( followSymbol == 'x' )
		{
			letters.setAnimationFrame( FONT_FRAME_X );
			width += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		else if ( followSymbol == 's' )
		{
			letters.setAnimationFrame( FONT_FRAME_S );
			width += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		else if ( followSymbol == 'p' )
		{
			letters.setAnimationFrame( FONT_FRAME_POWER_UP );
			width += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		else if ( followSymbol == 'h' )
		{
			letters.setAnimationFrame( FONT_FRAME_HAPPINESS );
			width += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		
		// When precedeSign is set, zero and positive values measure the plus frame and negatives
		// the minus frame.
		if ( precedeSign )
		{
			if ( number >= 0 )
			{
				letters.setAnimationFrame( FONT_FRAME_PLUS );
			}
			else
			{
				letters.setAnimationFrame( FONT_FRAME_MINUS );
			}
			
			width += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}

		// Stays -1 unless right-aligned, where it records the left edge to return.
		int origPx		= -1;

		// HCENTER moves px left by half the width and RIGHT by all of it; HCENTER is tested first,
		// so it wins if both bits are set.
		if ( ( align & Graphics.HCENTER ) != 0 )
		{
			px -= width >> 1;
		}
		else if ( ( align & Graphics.RIGHT ) != 0 )
		{
			px -= width;
			origPx = px;
		}
		
		// TOP moves py down by the full sprite height and VCENTER by half, so TOP with height 20
		// at py=100 draws at 120.
		if ( ( align & Graphics.TOP ) != 0 )
		{
			py += letters.getHeight();
		}
		else if ( ( align & Graphics.VCENTER ) != 0 )
		{
			py += letters.getHeight() >> 1;
		}

		letters.getHeight();
		
		// Draw the sign:
		if ( precedeSign )
		{
			if ( number >= 0 )
			{
				letters.setAnimationFrame( FONT_FRAME_PLUS );
			}
			else
			{
				letters.setAnimationFrame( FONT_FRAME_MINUS );
			}
			
			letters.draw( g, px, py );
			px += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		
		// From here only the magnitude is drawn, since the sign glyph is already placed.
		number = Math.abs( number );
		
		// If not defined find max digits
		int digitBase	= 1;
		
		// A non-negative digitCount fixes the base: 3 gives 100, so 7 draws as 007, and 0 or 1
		// both give 1; the number must fit, since 123 with base 10 yields a first digit of 12.
		if ( digitCount >= 0 )
		{
			while ( --digitCount > 0 )
			{
				digitBase *= 10;
			}
		}
		else
		{
			// A negative digitCount sizes the base to the number, so 504 gives 100.
			while ( digitBase * 10 <= number )
			{
				digitBase *= 10;
			}
		}

		//Going to draw the digits, we start with the greatest one. Example: 0, 1, 12, 123, 504, 34, 8 etc.
		int remaining	= number;
		
		// Most significant digit first: 504 with base 100 draws 5, 0, then 4, subtracting each
		// digit times its base from remaining.
		for ( int i = digitBase; i != 0; i /= 10 )
		{
			int digit	= remaining / i;

			// Draw the number:
			letters.setAnimationFrame( digit );
			
			int letterWidth = letters.getCollisionBox( 0 ).getWidth();
			
			letters.draw( g, px, py );
			px += letterWidth + MARGIN_BETWEEN_NUMBERS;
			remaining -= digit * i;
		}
		
		// Draw the symbol after the number:
		if ( followSymbol != ' ' )
		{
			if ( followSymbol == 'x' )
			{
				letters.setAnimationFrame( FONT_FRAME_X );
			}
			else if ( followSymbol == 's' )
			{
				letters.setAnimationFrame( FONT_FRAME_S );
			}
			else if ( followSymbol == 'p' )
			{
				letters.setAnimationFrame( FONT_FRAME_POWER_UP );
			}
			else if ( followSymbol == 'h' )
			{
				letters.setAnimationFrame( FONT_FRAME_HAPPINESS );
			}
			
			// Draw the frame after the digits.
			if ( letters.getCurrentFrameIndex() > 9 )
			{
				letters.draw( g, px, py );
				px += letters.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
			}
		}
		
		// Returns the x just past the last glyph, or for right alignment the left edge where
		// drawing began.
		return origPx != -1 ? origPx : px;
	}
	
	/**
	 * Draws a non-negative number with its own digit count and no sign or symbol, so 504 counts 3
	 * digits; a negative number draws nothing and returns px unchanged.
	 */
	public static int drawNumber( Graphics g, SpriteObject letters, int number, int px, int py, int align )
	{
		if ( number >= 0 )
		{
			int digitCount	= 1;
			int digits		= 1;
			
			while ( digits * 10 <= number )
			{
				digits *= 10;
				++digitCount;
			}

			px = drawNumber( g, letters, number, digitCount, ' ', false, px, py, MARGIN_BETWEEN_NUMBERS, align );
		}
		
		return px;
	}
	
	public static int drawNumber( Graphics g, SpriteObject letters, int number, int digitCount, int px, int py, int marginBetweenNumbers, int align )
	{
		// The full drawNumber with a space follow symbol and no sign glyph.
		return drawNumber( g, letters, number, digitCount, ' ', false, px, py, marginBetweenNumbers, align );
	}
	
	public static void drawVerticalLineWithSprite( Graphics g, SpriteObject object, int x, int y, int h )
	{
		int objHeight = object.getHeight();

		// Unlike drawLineWithSprite there is no extra tile: y=0, h=30 and height 10 draw at 0, 10
		// and 20.
		for ( int cy = y; cy < y + h; cy += objHeight )
		{
			object.draw( g, x, cy );
		}
	}
	
	public static final void setSeed( long value ) 
	{
		// Same scramble and 48-bit mask as java.util.Random, so getRandom then yields the low 24
		// bits of that class's nextInt for the same seed.
		smSeed = ( value ^ 0x5DEECE66DL ) & ( ( 1L << 48 ) - 1 );
	}
	
	/**
	 * Stays 0 until setSeed runs, so calls made before initSinTable repeat the same sequence.
	 */
	public static long smSeed = 0;
	public static final int getRandom()
	{
		// One 48-bit linear congruential step; bits 16-47 form a 32-bit value, and keeping its low
		// 24 bits gives 0 to 16777215, never negative.
		smSeed = ( smSeed * 25214903917L + 11L ) & ( ( 1L << 48 ) - 1 );

		int r = (int)( smSeed >>> 16 );

		return r & 0xFFFFFF;
	}
	
	/**
	 * Results run 0 to sup-1; a sup of zero throws ArithmeticException.
	 */
	public static final int getRandom( int sup ) { return getRandom() % sup; }
	
	private static final int FIXED_POINT_8_12 = 8;
	
	/**
	 * Even-odd ray cast to the right of (mx, my) over the first four rows of corners, each {x, y},
	 * with the last corner opening the loop; for the square (0,0),(10,0),(10,10),(0,10) and point
	 * (5,5), only the right edge flips inShape, giving true.
	 */
	public static boolean intersectsConvexPolygon( int mx, int my, int[][] corners )
	{
		int numCorners		= 4;
		int px 				= corners[ numCorners - 1 ][ 0 ];
		int py 				= corners[ numCorners - 1 ][ 1 ];
		boolean inShape		= false;
		
		for ( int i = 0; i < numCorners; ++i ) 
		{
			int np_x = corners[ i ][ 0 ];
			int np_y = corners[ i ][ 1 ];
			
			// The half-open y range counts a vertex shared by two edges once.
			if ( ( my > Math.min( py, np_y ) ) && ( my <= Math.max( py, np_y ) ) && ( mx <= Math.max( px, np_x ) ) ) 
			{
				// Horizontal edges are skipped, which also avoids dividing by zero below.
				if ( py != np_y ) 
				{
					int xinters = ( my - py ) * ( np_x - px ) / ( np_y - py ) + px;
					
					// For a vertical edge the x bound above already settles the crossing.
					if ( px == np_x || mx <= xinters ) 
					{
						inShape = !inShape;
					}
				}
			}
			
			px = np_x;
			py = np_y;
		}
		
		return inShape;
	}

	public static boolean isPointInsideSprite( SpriteObject sprite, int spriteCenterX, int spriteCenterY, int x, int y )
	{
		// Places the pivot at the given centre with inclusive edges, so a sprite 10 wide with
		// pivot 5 at x=100 covers 95 to 105.
		int startX = spriteCenterX - sprite.getPivotX();
		int startY = spriteCenterY - sprite.getPivotY();
		
		return ( x >= startX ) && ( x <= startX + sprite.getWidth() ) && ( y >= startY ) && ( y <= startY + sprite.getHeight() );
	}

	public static boolean intersectsRectangle( int mx, int my, int rx, int ry, int rw, int rh )
	{
		// Inclusive on all sides, so a point on rx + rw still counts.
		return ( rx <= mx && mx <= rx + rw ) && ( ry <= my && my <= ry + rh );
	}

	public static int catmullRom( int left, int in, int out, int right, int slope, int slopeP2, int slopeP3 )
	{
		// Catmull-Rom between in and out, with slope, slopeP2 and slopeP3 as t, t² and t³ in 8
		// fraction bits: all zero returns in, all 256 returns out.
		return 	(( ( in * 2 ) << FIXED_POINT_8_12 ) + slope * ( -left + out ) + slopeP2 * ( 2 * left - 5 * in + 4 * out - right ) + slopeP3 * ( -left + 3 * in - 3 * out + right ) ) / 2 >> FIXED_POINT_8_12;
	}
	
	/**
	 * Start time of the single shared log timer; another startLogTimer call replaces it.
	 */
	public static long currentTime 	= 0;
	public static long diffTime 		= 0;
	
	public static void startLogTimer()
	{
		currentTime = System.currentTimeMillis();
	}
	
	public static long endLogTimer()
	{
		// If startLogTimer never ran, currentTime is 0 and this returns the whole clock value.
		return System.currentTimeMillis() - currentTime;
	}
}

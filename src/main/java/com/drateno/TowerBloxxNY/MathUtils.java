package com.drateno.TowerBloxxNY;

/**
 * Sine and cosine of an angle in 1/65536 of a full turn, as 15-bit fixed point (32768 = 1.0).
 */
public class MathUtils
{
	public static int sin( int angle )
	{
		// Example: angle 16384, a quarter turn, gives 32768, and angle 8192 gives 23170.
		return (int)Math.round( Math.sin( angle * Math.PI / 32768.0 ) * 32768.0 );
	}

	public static int cos( int angle )
	{
		return (int)Math.round( Math.cos( angle * Math.PI / 32768.0 ) * 32768.0 );
	}
}

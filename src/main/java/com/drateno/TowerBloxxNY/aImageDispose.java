package com.drateno.TowerBloxxNY;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for scaling an Image: scale, encode to PNG bytes, decode into a new Image.
 */
public class aImageDispose
{
	// Always a new bitmap, so the caller may recycle it.
	public static Bitmap zoomBitmap( Bitmap bitmap, float scaleX, float scaleY )
	{
		// Each side is kept at least 1 pixel because createScaledBitmap rejects a zero size. A
		// width of 3 scaled by 0.1 rounds to 0 and becomes 1.
		int width = Math.max( 1, Math.round( bitmap.getWidth() * scaleX ) );
		int height = Math.max( 1, Math.round( bitmap.getHeight() * scaleY ) );
		Bitmap zoomed = Bitmap.createScaledBitmap( bitmap, width, height, true );
		// createScaledBitmap may return the source itself when the size is unchanged. The copy
		// keeps the result a separate bitmap.
		return zoomed != bitmap ? zoomed : bitmap.copy( bitmap.getConfig(), true );
	}

	public static byte[] Bitmap2Bytes( Bitmap bitmap )
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, and the quality value is ignored for it.
		bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		return out.toByteArray();
	}

	public static Image Bytes2Image( byte[] bytes )
	{
		return Image.createImage( bytes, 0, bytes.length );
	}
}

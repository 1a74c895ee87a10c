/*
 * Static drawing, data and platform helpers that share one Graphics context and one alpha value.
 * setGraphicsContext must run before fillRect with a colour or any clip call, since those methods
 * use the stored context. The read helpers decode big-endian integers from byte arrays, resources
 * are loaded whole into memory, and record-store calls pass through to Toolkit.
 */
package com.drateno.TowerBloxxNY;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class iWrapper
{

	/**
	 * Null until setGraphicsContext is called, so the clip and colour-fill methods throw
	 * NullPointerException before then.
	 */
	private static Graphics graphics;
	private static float alpha;

	public static void deinitialize()
	{

	}

	public static final void fillRect(int x, int y, int width, int height,
			float texureRatioX, float textureRatioY, float scaleX, float scaleY)
	{

	}

	public static final void fillRect(int x, int y, int width, int height,
			int color)
	{

		// Fills a width*height ARGB buffer with one colour and draws it with alpha processing on,
		// so the colour's top byte sets opacity; a 10x4 fill allocates 40 ints on each call.
		int buffer[] = new int[width * height];
		for (int i = 0; i < buffer.length; i++)
		{
			buffer[i] = color;
		}
		graphics.drawRGB(buffer, 0, width, x, y, width, height, true);

	}

	public static float getAlpha()
	{
		return alpha;
	}

	public static int getClipH()
	{
		return graphics.getClipHeight();
	}

	public static int getClipW()
	{
		return graphics.getClipWidth();
	}

	public static int getClipX()
	{
		return graphics.getClipX();
	}

	public static int getClipY()
	{
		return graphics.getClipY();
	}

	public static void initialize()
	{
		alpha = 1.0f;

	}

	public static void launchBrowser(char url[])
	{

		DChocMIDlet mid = DChocMIDlet.getInstance();
		try
		{
			// Errors from platformRequest are swallowed, so the caller gets no signal that the
			// request failed.
			mid.platformRequest(new String(url));
		} catch (Exception e)
		{
		}
	}

	public static byte[] loadRecordstoreBytes(String text)
	{

		return Toolkit.readRecord(text);
	}

	public static int readInt(byte[] buffer, int index)
	{
		// read four bytes, big-endian
		int valueA;
		int valueB;

		// The top byte needs no mask because the 24-bit shift drops its sign bits; bytes 01 02 03
		// 04 give 0x01020304.
		valueA = (((int) (buffer[index++])) << 24);
		valueB = (((int) (buffer[index++]) & 0xff) << 16);
		valueA |= valueB;
		valueB = (((int) (buffer[index++]) & 0xff) << 8);
		valueA |= valueB;
		valueA |= ((int) (buffer[index++]) & 0xff);

		return valueA;
	}

	public static byte[] readResourceBytes(String resource)
	{

		DChocMIDlet mid = DChocMIDlet.getInstance();
		InputStream stream = mid.getClass().getResourceAsStream(resource);
		byte data[] = null;
		int index = 0;

		try
		{
			// A missing resource makes the stream null, so the catch below returns null.
			data = new byte[stream.available()];
			index = stream.read(data, 0, data.length);
			while (index < data.length)
			{
				index = index
						+ stream.read(data, index, (data.length - index));
			}

			stream.close();
		} catch (Exception e)
		{
			data = null;
		}

		// Reclaim memory after loading the resource
		System.gc();

		return data;
	}

	public static short readShort(byte[] buffer, int index)
	{
		// read two bytes
		short value;
		short valueA;
		short valueB;

		// Bytes FF 10 give 0xFF10, which as a short is -240.
		valueA = (short) (((short) (buffer[index++]) & 0xff) << 8);
		valueB = (short) ((buffer[index++]) & 0xff);
		value = (short) (valueA | valueB);

		return value;

	}

	public static void saveRecordstore(String text, byte[] buffer,
			int maxRecords)
	{

		Toolkit.writeRecord(text, buffer);
	}

	public static void setAlpha(float a)
	{
		alpha = a;

	}

	public static void setClip(int x, int y, int w, int h)
	{
		graphics.setClip(x, y, w, h);
	}

	public static void setGraphicsContext(Graphics g)
	{
		graphics = g;
	}

}

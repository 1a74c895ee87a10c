// Stand-in for the MIDP javax.microedition.lcdui.Graphics (not available on Android): draws on an
// android.graphics.Canvas with MIDP's anchors, clip, opaque colours and Sprite transforms.
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final Canvas canvas;
	private final int baseSave;
	private final Paint paint = new Paint();
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private int color;
	private Font font;
	private int clipX, clipY, clipW, clipH;

	/** Wraps a canvas; the clip starts at the canvas clip bounds. */
	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		Rect r = canvas.getClipBounds();
		clipX = r.left;
		clipY = r.top;
		clipW = r.width();
		clipH = r.height();
		baseSave = canvas.save();
		paint.setAntiAlias(false);
		setColor(0);
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w < 0 ? 0 : w;
		clipH = h < 0 ? 0 : h;
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	public void clipRect(int x, int y, int w, int h) {
		int left = Math.max(x, clipX);
		int top = Math.max(y, clipY);
		int right = Math.min(x + w, clipX + clipW);
		int bottom = Math.min(y + h, clipY + clipH);
		setClip(left, top, right - left, bottom - top);
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	/** The alpha byte is ignored: MIDP colours are opaque. */
	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public void setColor(int r, int g, int b) {
		setColor((r & 255) << 16 | (g & 255) << 8 | (b & 255));
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font f) {
		font = f;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	/** Outlines w+1 by h+1 pixels, as MIDP does. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y + 1, 1, h - 1);
		fillRect(x + w, y + 1, 1, h - 1);
	}

	/** Both end points are drawn. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		fillRect(x2, y2, 1, 1);
	}

	/** Angles count counter-clockwise from three o'clock, in degrees. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(p, paint);
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		drawString(String.valueOf(ch), x, y, anchor);
	}

	/**
	 * Anchors are not validated, and any anchor without BOTTOM, BASELINE included, puts the top of
	 * the text at y, whereas MIDP draws BASELINE text on the baseline and throws
	 * IllegalArgumentException for an invalid anchor.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		Font f = font != null ? font : Font.getDefaultFont();
		if ((anchor & HCENTER) != 0) {
			x -= f.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= f.stringWidth(str);
		}
		Paint.FontMetricsInt fm = f.paint.getFontMetricsInt();
		// text is anchored at its top or its bottom
		y -= (anchor & BOTTOM) != 0 ? fm.descent : fm.ascent;
		f.paint.setColor(0xFF000000 | color);
		canvas.drawText(str, x, y, f.paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		x = anchorX(x, img.getWidth(), anchor);
		y = anchorY(y, img.getHeight(), anchor);
		canvas.drawBitmap(img.getBmp(), x, y, null);
	}

	/** transform is one of the MIDP Sprite TRANS_ codes 0..7. */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDst, int yDst, int anchor) {
		// Codes outside 0..7 are not rejected as in MIDP, which throws IllegalArgumentException; 8
		// and above swap width and height yet draw untransformed.
		boolean swap = transform >= 4;
		int tw = swap ? h : w;
		int th = swap ? w : h;
		xDst = anchorX(xDst, tw, anchor);
		yDst = anchorY(yDst, th, anchor);
		// x' = a*x + b*y + c and y' = d*x + e*y + f map the region onto the destination
		float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		switch (transform) {
		case 1: e = -1; f = h; break;
		case 2: a = -1; c = w; break;
		case 3: a = -1; c = w; e = -1; f = h; break;
		case 4: a = 0; b = 1; d = 1; e = 0; break;
		case 5: a = 0; b = -1; c = h; d = 1; e = 0; break;
		case 6: a = 0; b = 1; d = -1; e = 0; f = w; break;
		case 7: a = 0; b = -1; c = h; d = -1; e = 0; f = w; break;
		}
		values[0] = a; values[1] = b; values[2] = c;
		values[3] = d; values[4] = e; values[5] = f;
		values[6] = 0; values[7] = 0; values[8] = 1;
		matrix.setValues(values);
		matrix.preTranslate(-xSrc, -ySrc);
		matrix.postTranslate(xDst, yDst);
		canvas.save();
		canvas.clipRect(xDst, yDst, xDst + tw, yDst + th);
		canvas.drawBitmap(src.getBmp(), matrix, null);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, w, h, processAlpha, null);
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}
}

// Stand-in for the MIDP javax.microedition.lcdui.Font (not available on Android): a system font
// measured and drawn through an android.graphics.Paint.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_LARGE = 16;

	private static Font defaultFont;

	final Paint paint;

	private Font(int style, int size) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface((style & STYLE_BOLD) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		// pixel sizes for the logical 320x480 screen
		paint.setTextSize(size == SIZE_LARGE ? 20 : 16);
	}

	/**
	 * Ignores face and never rejects bad arguments; MIDP throws IllegalArgumentException.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(0, 0);
		}
		return defaultFont;
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	public int getBaselinePosition() {
		return -paint.getFontMetricsInt().ascent;
	}
}

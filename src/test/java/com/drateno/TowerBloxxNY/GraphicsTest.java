/*
 * Draws through the game's rendering platform onto a 320x480 ARGB bitmap and checks single pixels;
 * native graphics mode makes the Canvas actually rasterize. setUp clears the bitmap to black,
 * attaches an lcdui Graphics over a Canvas on it to the platform from getRenderingPlatform, and
 * sets the pivot to 0,0. at() drops the alpha byte, so black reads 0 and colours compare as
 * 0xRRGGBB. The tests cover image anchors, the pivot, rotation, clip intersection, alpha
 * stripping, rectangles, triangles and where an image font places text.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	private Bitmap screen;
	private IRenderingPlatform platform;

	@Before
	public void setUp() {
		screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.BLACK);
		platform = SimpleRenderingPlatform.getRenderingPlatform();
		platform.setGraphicsContext(new Graphics(new Canvas(screen)));
		platform.setPivot(0, 0);
	}

	private int at(int x, int y) {
		// Masks off alpha so an opaque black pixel compares as 0.
		return screen.getPixel(x, y) & 0xFFFFFF;
	}

	@Test
	public void imagesLandWhereTheAnchorSaysAndRotate() {
		// In the asserts below the image's unpainted area reads white; only its left 10 columns
		// are painted red.
		DChocImage image = new DChocImage(40, 20);
		Graphics g = image.getGraphics();
		assertEquals(40, g.getClipWidth());
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 10, 20);
		// HCENTER | VCENTER: the 40x20 image spans 80..119 x 90..109
		platform.drawImage(image, 100, 100, 0, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(0xFF0000, at(80, 90));
		assertEquals(0xFFFFFF, at(119, 109));
		// One pixel outside each side of the image stays black.
		assertEquals(0, at(79, 100));
		assertEquals(0, at(120, 100));
		// RIGHT | BOTTOM, with the platform pivot added afterwards
		platform.setPivot(5, 5);
		// Anchored at RIGHT|BOTTOM the image spans 160..199 x 180..199, and the pivot of 5 moves
		// it to 165..204 x 185..204.
		platform.drawImage(image, 200, 200, 0, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(0xFF0000, at(165, 185));
		assertEquals(0xFFFFFF, at(204, 204));
		assertEquals(0, at(205, 204));
		platform.setPivot(0, 0);
		// platform transform 4 turns it a quarter clockwise: 20x40, the red band at the top
		platform.drawImage(image, 10, 300, 4, Graphics.TOP | Graphics.LEFT);
		// The red columns 0..9 become rows 300..309 after the turn; the image is 20 wide, so x 30
		// is outside, and 40 high, so y 339 is its last row.
		assertEquals(0xFF0000, at(10, 300));
		assertEquals(0xFF0000, at(29, 309));
		assertEquals(0xFFFFFF, at(10, 310));
		assertEquals(0, at(30, 300));
		assertEquals(0xFFFFFF, at(29, 339));
	}

	@Test
	public void clipIntersectsAndColourIgnoresAlpha() {
		platform.setClip(0, 0, 320, 480);
		platform.clipRect(50, 50, 20, 20);
		// Intersection: x 50..69 with 60..109 gives 60..69, and y 50..69 with 40..59 gives 50..59,
		// so a 10x10 clip at (60, 50).
		platform.clipRect(60, 40, 50, 20);
		assertEquals(60, platform.getClipX());
		assertEquals(10, platform.getClipWidth());
		assertEquals(10, platform.getClipHeight());
		// The colour is given with alpha 0; getColor returns only the RGB part, and the fill below
		// still paints opaque green.
		platform.setColorARGB(0x0000FF00);
		assertEquals(0x00FF00, platform.getColor());
		platform.fillRect(0, 0, 320, 480);
		// Only the 10x10 clipped square is filled: its corners are green and the pixels just left,
		// right and below it stay black.
		assertEquals(0x00FF00, at(60, 50));
		assertEquals(0x00FF00, at(69, 59));
		assertEquals(0, at(59, 55));
		assertEquals(0, at(70, 55));
		assertEquals(0, at(65, 60));
		platform.setClip(0, 0, 320, 480);
		// drawRect covers w+1 x h+1; a triangle through fillPolygon
		platform.drawRect(100, 100, 10, 10);
		// (110, 110) is the extra far corner of drawRect's w+1 x h+1 outline, and (105, 105) is
		// inside, unfilled.
		assertEquals(0x00FF00, at(110, 110));
		assertEquals(0, at(105, 105));
		platform.fillTriangle(200, 200, 240, 200, 200, 240);
		// The right triangle has 40 px legs; (205, 205) is inside, while (235, 235) lies beyond
		// the hypotenuse, since 470 > 440.
		assertEquals(0x00FF00, at(205, 205));
		assertEquals(0, at(235, 235));
	}

	private int[] inkColumns(int top, int bottom) {
		// Returns the leftmost and rightmost columns with a non-black pixel in rows top to
		// bottom-1, or -1 for both when there is none.
		int left = -1, right = -1;
		for (int x = 0; x < 320; x++) {
			for (int y = top; y < bottom; y++) {
				if (at(x, y) != 0) {
					if (left < 0) left = x;
					right = x;
				}
			}
		}
		return new int[] { left, right };
	}

	@Test
	public void imageFontAnchorsTextAndKeepsTheCallersColour() {
		ImageFont font = new ImageFont(null, null, null, 0xFFFFFF, ImageFont.BORDER_DISABLED);
		Graphics g = platform.getGraphicsContext();
		g.setColor(0x123456);
		int w = font.stringWidth("8888");
		assertTrue(w > 10);
		font.drawString(g, "8888", 160, 10, Graphics.HCENTER | Graphics.TOP);
		font.drawString(g, "8888", 300, 100, Graphics.RIGHT | Graphics.TOP);
		font.drawString(g, "8888", 20, 300, Graphics.LEFT | Graphics.BOTTOM);
		// Drawing with the font leaves the caller's colour set on the Graphics.
		assertEquals(0x123456, g.getColor());
		int[] centred = inkColumns(10, 10 + font.getHeight());
		// The centred text's ink stays within half its width plus a pixel of x 160 and reaches
		// both sides of it.
		assertTrue(centred[0] >= 160 - w / 2 - 1 && centred[1] <= 160 + w / 2 + 1 && centred[0] < 160 && centred[1] > 160);
		int[] right = inkColumns(100, 100 + font.getHeight());
		// Right-anchored text ends at or before x 300, within 5 px of it, and starts no further
		// left than its width.
		assertTrue(right[1] <= 300 && right[1] > 300 - 5 && right[0] >= 300 - w);
		// nothing above the top anchors or below the bottom one
		assertEquals(-1, inkColumns(0, 10)[0]);
		assertEquals(-1, inkColumns(300, 310)[0]);
		// Bottom-anchored text sits in the band just above y 300 and starts at or right of x 20.
		assertTrue(inkColumns(300 - font.getHeight(), 300)[0] >= 20);
	}
}

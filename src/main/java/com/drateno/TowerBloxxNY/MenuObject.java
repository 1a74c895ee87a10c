/*
 * Items live in an array indexed by their id, with null slots as gaps. Every setter that changes
 * text, fonts, size or the title sets layoutWidth to -1, and layout() rebuilds wrapped lines, item
 * tops and heights the next time a draw, input handler or query needs them. Key and pointer
 * handlers only move the selection, scroll, or record a pending choice in result; logicUpdate
 * hands that choice out and clears it. In the pager, the selected item's sub-menu is drawn,
 * updated and given key events in place of this menu's own items.
 */
package com.drateno.TowerBloxxNY;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu screen: a title bar over items keyed by id, shown as a selectable list (screen type 0),
 * a text screen (1) or a pager of sub-menus (3). The layout is made when it is first needed, so
 * a menu can be drawn without being sized or made visible. logicUpdate returns
 * {itemId, softkeyId} once after a choice.
 */
public class MenuObject implements IMenu {
	private static final int X_MARGIN = 4;
	private static final int Y_MARGIN = 3;
	private static final int ARROW_SIZE = 8;
	/**
	 * Pointer travel in px, on either axis from the press, after which the gesture counts as a
	 * drag and its release no longer chooses an item.
	 */
	private static final int DRAG_DISTANCE = 8;
	/**
	 * Horizontal travel in px between press and release that turns a pager page.
	 */
	private static final int SWIPE_DISTANCE = 30;
	private static final int TITLE_BAR_COLOR = 0xCCCCFF;
	private static final int BORDER_COLOR = 0x0000FF;
	private static final int BACKGROUND_COLOR = 0xFFFFFF;
	private static final int LOCKED_COLOR = 0x808080;

	/**
	 * Shared by every menu and used wherever the menu's own font is null; see the getTitleFont,
	 * getItemFont and getSelectedFont fallbacks.
	 */
	private static ImageFont defaultTitleFont;
	private static ImageFont defaultItemFont;
	private static ImageFont defaultSelectedFont;
	/**
	 * Shared arrow sprites; drawArrow draws a plain triangle instead when one is null or has zero
	 * width.
	 */
	private static SpriteObject scrollUpArrow;
	private static SpriteObject scrollDownArrow;
	private static SpriteObject leftArrow;
	private static SpriteObject rightArrow;

	/** A read-only information text: no selection is shown and no choice is returned. */
	public boolean mInfoTextScreen;

	private int screenType;
	private int itemCapacity;
	/**
	 * Bit 1 centres each row horizontally; bit 2 centres the whole content vertically when it is
	 * shorter than the view.
	 */
	private int alignFlags;
	/**
	 * Styles 4 and 5 make doDraw fill a white background with a blue border behind the title and
	 * view.
	 */
	private int style;

	private ImageFont titleFont;
	private ImageFont itemFont;
	private ImageFont selectedFont;

	private String titleText;
	private Image titleImage;
	private SpriteObject titleSprite;

	/**
	 * Indexed by item id; null slots are skipped by layout, navigation, hit tests and drawing.
	 */
	private MenuItem[] items = new MenuItem[0];
	/**
	 * Parallel to softkeyPositions, with at most one entry per position, since setSoftkey replaces
	 * an existing position instead of adding one.
	 */
	private int[] softkeyIds = new int[0];
	private int[] softkeyPositions = new int[0];

	/**
	 * x and y are where the menu was last drawn and are reused for pointer hit tests; width or
	 * height of 0 or less means the size comes from the content.
	 */
	private int x, y, width, height;

	/**
	 * Stays -1 until layout() picks the first existing item.
	 */
	private int selectedItem = -1;
	private int selectionColor = 0x97D920;
	private boolean drawSelectionBackground = true;
	private boolean useScrollArrows = true;

	/**
	 * The width the current layout was made for; -1 forces the next layout() call to rebuild.
	 */
	private int layoutWidth = -1;
	private int titleHeight;
	private int contentHeight;
	/**
	 * Pixels the content is shifted up, kept between 0 and contentHeight minus the view height.
	 */
	private int scroll;
	/**
	 * Sum of all logicUpdate deltas; isShown reads blink phases from it, so items with equal blink
	 * durations blink in step.
	 */
	private int blinkTime;

	/**
	 * Pending {itemId, softkeyId}, set by input handlers and cleared when logicUpdate returns it.
	 */
	private int[] result;
	private int pressedItem = -1;
	/**
	 * Press point and the scroll at press time, so each drag event scrolls relative to the press
	 * rather than adding up.
	 */
	private int pressX, pressY, pressScroll;
	private boolean dragged;

	/**
	 * lines, top and itemHeight are filled by layout(), with top measured from the start of the
	 * content below the title. Items with a subMenu are pager pages and get no layout here.
	 */
	private static class MenuItem {
		String text;
		Image[] images;
		SpriteObject icon;
		int type;
		int state;
		String[] options;
		int value, min, max;
		ImageFont font;
		int[] blink;
		MenuObject subMenu;
		String[] lines;
		int top, itemHeight;
	}

	public MenuObject() {
	}

	/**
	 * Only menus laid out afterwards pick up the new fonts, because existing layouts are not
	 * invalidated here.
	 */
	public static void setDefaultImageFonts(ImageFont title, ImageFont normal, ImageFont selected) throws IOException {
		defaultTitleFont = title;
		defaultItemFont = normal;
		defaultSelectedFont = selected;
	}

	/**
	 * The arrows are shared by every menu and drawn at the top or bottom middle of the view when
	 * there is more to scroll.
	 */
	public static void setScrollArrowsDvc(SpriteObject up, SpriteObject down) {
		scrollUpArrow = up;
		scrollDownArrow = down;
	}

	public static void setHorizontalScrollArrows(SpriteObject left, SpriteObject right) {
		leftArrow = left;
		rightArrow = right;
	}

	/**
	 * Fills the rectangle in bands sliceHeight px tall, going from colorTop to colorBottom.
	 */
	public static void drawGradientRect(Graphics g, int x, int y, int w, int h, int colorTop, int colorBottom, int sliceHeight) {
		// Band colour uses the band's offset scaled to 0..255. For example, h = 20 and slice 5
		// give factors 0, 63, 127 and 191. The last band is cut to the remaining height, and h = 0
		// draws nothing, without dividing.
		for (int band = 0; band < h; band += sliceHeight) {
			g.setColor(Utils.interpolateRGB(colorTop, colorBottom, band * 255 / h));
			g.fillRect(x, y + band, w, Math.min(sliceHeight, h - band));
		}
	}

	/**
	 * Wraps text into lines no wider than width. Both a newline and the two characters \n break
	 * a line; a word wider than the line is broken between characters.
	 */
	public static String[] splitString(String text, ImageFont font, int width) {
		// The loop runs while start <= length, so an empty text yields one empty line and a text
		// ending in a break yields a trailing empty line. For example, "a\n" wraps "a", then start
		// = 2 equals the length, so "" is wrapped too.
		Vector lines = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf("\\n", start);
			int skip = 2;
			int newline = text.indexOf('\n', start);
			// Whichever of the two break forms comes first ends the paragraph; a real newline
			// skips 1 character, the two-character form skips 2.
			if (end == -1 || (newline != -1 && newline < end)) {
				end = newline;
				skip = 1;
			}
			if (end == -1) {
				end = text.length();
			}
			wrap(text.substring(start, end), font, width, lines);
			start = end + skip;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Greedy wrapping on single spaces; the last line is always added, so an empty paragraph still
	 * gives one empty line.
	 */
	private static void wrap(String paragraph, ImageFont font, int width, Vector lines) {
		String line = "";
		int index = 0;
		while (index < paragraph.length()) {
			int wordEnd = paragraph.indexOf(' ', index);
			if (wordEnd == -1) {
				wordEnd = paragraph.length();
			}
			String word = paragraph.substring(index, wordEnd);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width) {
				line = joined;
			} else {
				if (line.length() > 0) {
					lines.addElement(line);
				}
				line = "";
				// A word wider than the line is broken between characters.
				while (word.length() > 1 && font.stringWidth(word) > width) {
					int cut = word.length() - 1;
					while (cut > 1 && font.stringWidth(word.substring(0, cut)) > width) {
						cut--;
					}
					lines.addElement(word.substring(0, cut));
					word = word.substring(cut);
				}
				line = word;
			}
			// Steps past the space; after the last word this passes the end and stops the loop.
			index = wordEnd + 1;
		}
		lines.addElement(line);
	}

	/**
	 * Items only ever grow to the capacity here, never shrink, so existing items survive a second
	 * call.
	 */
	public void setScreen(int screenType, int itemCapacity, int alignFlags) {
		this.screenType = screenType;
		this.itemCapacity = itemCapacity;
		this.alignFlags = alignFlags;
		if (items.length < itemCapacity) {
			grow(itemCapacity);
		}
		layoutWidth = -1;
	}

	public void setImageFonts(ImageFont title, ImageFont normal, ImageFont selected) {
		titleFont = title;
		itemFont = normal;
		selectedFont = selected;
		layoutWidth = -1;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * The new, larger array keeps the old items at their ids and leaves the new slots null.
	 */
	private void grow(int size) {
		MenuItem[] grown = new MenuItem[size];
		System.arraycopy(items, 0, grown, 0, items.length);
		items = grown;
	}

	/**
	 * Replaces any item already at id, so its options, slider range, font and blink settings are
	 * dropped.
	 */
	private MenuItem newItem(int id, int type, String text, Image[] images, SpriteObject icon, int state) {
		if (id >= items.length) {
			grow(id + 1);
		}
		MenuItem item = new MenuItem();
		item.type = type;
		item.text = text;
		item.images = images;
		item.icon = icon;
		// -1 and 0 both mean a normal item.
		item.state = state == 1 ? 1 : 0;
		items[id] = item;
		layoutWidth = -1;
		return item;
	}

	public void setItem(int id, int type, String text, Image[] images, int state) {
		newItem(id, type, text, images, null, state);
	}

	public void setItemDvc(int id, int type, String text, SpriteObject icon, int state) {
		newItem(id, type, text, null, icon, state);
	}

	/**
	 * Makes a plain, unlocked item labelled text, with event stored as its type.
	 */
	public void setInputItem(int id, int event, String text, String inputText, Image[] images, int maxLength, int flags) {
		newItem(id, event, text, images, null, -1);
	}

	public void setInputItemDvc(int id, int event, String text, String inputText, SpriteObject icon, int maxLength, int flags) {
		newItem(id, event, text, null, icon, -1);
	}

	/**
	 * An item acts as a slider whenever max > min: its value is appended to the label, and actions
	 * 11 and 13 change it by one within the range.
	 */
	public void setSliderItem(int id, String text, Image[] images, int min, int max, int value) {
		setSlider(newItem(id, 1, text, images, null, -1), min, max, value);
	}

	public void setSliderItemDvc(int id, String text, SpriteObject icon, int min, int max, int value) {
		setSlider(newItem(id, 1, text, null, icon, -1), min, max, value);
	}

	private void setSlider(MenuItem item, int min, int max, int value) {
		item.min = min;
		item.max = max;
		item.value = value;
	}

	/**
	 * Builds the item first, then the switch value is set through items[id], the slot newItem just
	 * filled.
	 */
	public void setSwitchItem(int id, String text, Image[] images, String[] options, Image[] optionImages, int selected) {
		newItem(id, 1, text, images, null, -1).options = options;
		items[id].value = selected;
	}

	public void setSwitchItemDvc(int id, String text, SpriteObject icon, String[] options, SpriteObject optionIcon, int selected) {
		newItem(id, 1, text, null, icon, -1).options = options;
		items[id].value = selected;
	}

	/**
	 * The page item has no text and is skipped by this menu's layout and item drawing. It is shown
	 * through getPage when it is the selected item of a pager.
	 */
	public void setSubMenuItem(int id, MenuObject sub) {
		newItem(id, 1, null, null, null, -1).subMenu = sub;
	}

	/**
	 * An image title replaces any sprite title, and the title height then follows the image height
	 * plus margins instead of the wrapped text.
	 */
	public void setTitleBar(String text, Image image, int flags) {
		titleText = text;
		titleImage = image;
		titleSprite = null;
		layoutWidth = -1;
	}

	public void setTitleBarDvc(String text, SpriteObject sprite, int flags) {
		titleText = text;
		titleImage = null;
		titleSprite = sprite;
		layoutWidth = -1;
	}

	/**
	 * Position 0 is the left (positive) soft key, 1 the right (negative) one.
	 */
	public void setSoftkey(int softkeyId, int position) {
		// Reuses the slot of a soft key already at this position; otherwise both arrays grow by
		// one. For example, setting position 0 twice keeps one entry, holding the second id.
		int count = softkeyIds.length;
		for (int i = 0; i < count; i++) {
			if (softkeyPositions[i] == position) {
				softkeyIds[i] = softkeyId;
				return;
			}
		}
		int[] ids = new int[count + 1];
		int[] positions = new int[count + 1];
		System.arraycopy(softkeyIds, 0, ids, 0, count);
		System.arraycopy(softkeyPositions, 0, positions, 0, count);
		ids[count] = softkeyId;
		positions[count] = position;
		softkeyIds = ids;
		softkeyPositions = positions;
	}

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		setSize(w, h);
	}

	/**
	 * Width and height of 0 or less make getWidth and getViewHeight derive the size from the
	 * content.
	 */
	public void setSize(int w, int h) {
		width = w;
		height = h;
		layoutWidth = -1;
	}

	private ImageFont getTitleFont() {
		return titleFont != null ? titleFont : defaultTitleFont;
	}

	private ImageFont getItemFont(MenuItem item) {
		if (item.font != null) {
			return item.font;
		}
		return itemFont != null ? itemFont : defaultItemFont;
	}

	private ImageFont getSelectedFont() {
		return selectedFont != null ? selectedFont : defaultSelectedFont;
	}

	/**
	 * Switch options take precedence over a slider value. For example, label "Sound" with options
	 * {"Off", "On"} and value 1 shows "Sound On". An option index out of range falls through to
	 * the slider check.
	 */
	private String getShownText(MenuItem item) {
		String text = item.text == null ? "" : item.text;
		if (item.options != null && item.value >= 0 && item.value < item.options.length) {
			text += " " + item.options[item.value];
		} else if (item.max > item.min) {
			text += " " + item.value;
		}
		return text;
	}

	/**
	 * A sprite icon takes precedence over the first image of images.
	 */
	private int getIconWidth(MenuItem item) {
		if (item.icon != null) {
			return item.icon.getWidth();
		}
		return item.images != null && item.images[0] != null ? item.images[0].getWidth() : 0;
	}

	private int getIconHeight(MenuItem item) {
		if (item.icon != null) {
			return item.icon.getHeight();
		}
		return item.images != null && item.images[0] != null ? item.images[0].getHeight() : 0;
	}

	/**
	 * The selected item's sub-menu, or null when nothing is selected or the selected item is a
	 * plain item.
	 */
	private MenuObject getPage() {
		return selectedItem >= 0 && selectedItem < items.length && items[selectedItem] != null ? items[selectedItem].subMenu : null;
	}

	/**
	 * An explicit width wins. A pager takes its current page's width; otherwise the widest content
	 * is used, capped at the screen width.
	 */
	private int getWidth() {
		if (width > 0) {
			return width;
		}
		if (screenType == 3 && getPage() != null) {
			return getPage().getWidth();
		}
		return getPreferredWidth(Toolkit.getScreenWidth());
	}

	/**
	 * Calls layout() first so titleHeight and contentHeight match the current width. In the pager,
	 * the view is as tall as the page's content plus its title.
	 */
	private int getViewHeight() {
		layout();
		if (height > 0) {
			return height - titleHeight;
		}
		if (screenType == 3 && getPage() != null) {
			return getPage().getViewHeight() + getPage().titleHeight;
		}
		return contentHeight;
	}

	/**
	 * Wraps the title and every item at the current width and places the items one below the
	 * other in id order.
	 */
	private void layout() {
		int w = getWidth();
		if (layoutWidth == w) {
			return;
		}
		// Set before the work below, so the nested getViewHeight() call at the end, which calls
		// layout() again, returns at once instead of recursing.
		layoutWidth = w;
		if (selectedItem == -1) {
			// Sub-menu items count here, so a pager starts on its first page.
			selectedItem = getNextItem(-1, 1);
		}
		int inner = w - 2 * X_MARGIN;
		titleHeight = 0;
		if (titleImage != null) {
			titleHeight = titleImage.getHeight() + 2 * Y_MARGIN;
		} else if (titleSprite != null) {
			titleHeight = titleSprite.getHeight() + 2 * Y_MARGIN;
		} else if (titleText != null) {
			// Title height is wrapped line count times font height plus top and bottom margins.
			titleHeight = splitString(titleText, getTitleFont(), inner).length * getTitleFont().getHeight() + 2 * Y_MARGIN;
		}
		int top = 0;
		for (int id = 0; id < items.length; id++) {
			MenuItem item = items[id];
			if (item == null || item.subMenu != null) {
				continue;
			}
			int iconWidth = getIconWidth(item);
			String text = getShownText(item);
			// An icon-only item gets no text lines, so its height comes from the icon alone.
			if (text.length() == 0 && iconWidth > 0) {
				item.lines = new String[0];
			} else {
				// Text beside an icon wraps in the width left after the icon and one X_MARGIN gap.
				item.lines = splitString(text, getItemFont(item), inner - (iconWidth > 0 ? iconWidth + X_MARGIN : 0));
			}
			item.top = top;
			// For example, a 20 px icon beside 2 lines of a 10 px font gives max(20, 20) + 6 = 26.
			item.itemHeight = Math.max(getIconHeight(item), item.lines.length * getItemFont(item).getHeight()) + 2 * Y_MARGIN;
			top += item.itemHeight;
		}
		contentHeight = top;
		// Re-clamps the scroll after content changes; when content is shorter than the view, the
		// upper bound is negative and the result is 0.
		scroll = Math.max(0, Math.min(scroll, contentHeight - getViewHeight()));
	}

	/**
	 * Measures unwrapped title and item texts, plus icon and gap, and page widths. For example, a
	 * widest row of 100 px gives 108 px, capped at maxWidth.
	 */
	public int getPreferredWidth(int maxWidth) {
		int widest = 0;
		if (titleText != null) {
			widest = getTitleFont().stringWidth(titleText);
		}
		for (int id = 0; id < items.length; id++) {
			MenuItem item = items[id];
			if (item != null && item.subMenu != null) {
				widest = Math.max(widest, item.subMenu.getWidth());
			} else if (item != null) {
				int iconWidth = getIconWidth(item);
				widest = Math.max(widest, getItemFont(item).stringWidth(getShownText(item)) + (iconWidth > 0 ? iconWidth + X_MARGIN : 0));
			}
		}
		return Math.min(widest + 2 * X_MARGIN, maxWidth);
	}

	/**
	 * Lays out at the given width, then restores the old width and invalidates again, so the next
	 * draw lays out at the real width.
	 */
	public int getPreferredHeight(int width, int maxHeight) {
		int oldWidth = this.width;
		this.width = width;
		layoutWidth = -1;
		layout();
		int preferred = titleHeight + contentHeight;
		if (screenType == 3 && getPage() != null) {
			preferred = titleHeight + getPage().getViewHeight() + getPage().titleHeight;
		}
		this.width = oldWidth;
		layoutWidth = -1;
		return Math.min(preferred, maxHeight);
	}

	/**
	 * Shows the menu: lays it out from the top, clears input waiting from before and installs
	 * the menu's soft keys, if it has any.
	 */
	public void setVisible() {
		// Forces a fresh layout from the top and drops any choice or press left from before.
		layoutWidth = -1;
		scroll = 0;
		layout();
		result = null;
		pressedItem = -1;
		// A menu without soft keys leaves the toolkit's current soft keys in place.
		if (softkeyIds.length > 0) {
			Toolkit.removeAllSoftKeys();
			for (int i = 0; i < softkeyIds.length; i++) {
				Toolkit.setSoftKey(softkeyIds[i], softkeyPositions[i]);
			}
		}
	}

	/**
	 * Pages are released first, while their items can still be found. Fonts, bounds, style and the
	 * selected id are kept.
	 */
	public void releaseScreen() {
		for (int id = 0; id < items.length; id++) {
			if (items[id] != null && items[id].subMenu != null) {
				items[id].subMenu.releaseScreen();
			}
		}
		items = new MenuItem[0];
		titleImage = null;
		titleSprite = null;
		titleText = null;
		softkeyIds = new int[0];
		softkeyPositions = new int[0];
		result = null;
		layoutWidth = -1;
	}

	/**
	 * A page's choice is taken over as this menu's own. An info text screen still clears the
	 * pending choice each update but never returns it.
	 */
	public int[] logicUpdate(int elapsedMs) {
		blinkTime += elapsedMs;
		if (getPage() != null) {
			int[] pageChoice = getPage().logicUpdate(elapsedMs);
			if (pageChoice != null) {
				result = pageChoice;
			}
		}
		int[] choice = result;
		result = null;
		return mInfoTextScreen ? null : choice;
	}

	/**
	 * Example: blink {500, 250} and blinkTime 600 give time 600 in a 750 cycle. Phase 0 uses 500,
	 * leaving 100 in phase 1, so the item is hidden.
	 */
	private boolean isShown(MenuItem item) {
		if (item.blink == null) {
			return true;
		}
		int total = 0;
		for (int i = 0; i < item.blink.length; i++) {
			total += item.blink[i];
		}
		int time = blinkTime % total;
		int phase = 0;
		while (time >= item.blink[phase]) {
			time -= item.blink[phase];
			phase++;
		}
		return phase % 2 == 0;
	}

	public void doDraw(Graphics g) {
		doDraw(g, x, y);
	}

	/**
	 * Stores the position so pointer hit tests match what was drawn.
	 */
	public void doDraw(Graphics g, int left, int top) {
		x = left;
		y = top;
		layout();
		int w = getWidth();
		int viewHeight = getViewHeight();
		if (style == 4 || style == 5) {
			g.setColor(BACKGROUND_COLOR);
			g.fillRect(left, top, w, titleHeight + viewHeight);
			g.setColor(BORDER_COLOR);
			g.drawRect(left, top, w - 1, titleHeight + viewHeight - 1);
		}
		drawTitle(g, left, top, w);
		top += titleHeight;
		MenuObject page = getPage();
		if (screenType == 3) {
			if (page != null) {
				int pageWidth = page.getWidth();
				// The page is centred horizontally in the pager's width.
				page.doDraw(g, left + ((w - pageWidth) >> 1), top);
				int middle = top + (page.titleHeight + page.getViewHeight()) / 2;
				// Each arrow sits at the page's vertical middle and appears only if a page exists
				// in that direction.
				if (getNextItem(selectedItem, -1) != -1) {
					drawArrow(g, leftArrow, left + X_MARGIN, middle, -1, 0);
				}
				if (getNextItem(selectedItem, 1) != -1) {
					drawArrow(g, rightArrow, left + w - X_MARGIN, middle, 1, 0);
				}
			}
			return;
		}
		// The clip is narrowed to the view while items are drawn, then restored for the arrows.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(left, top, w, viewHeight);
		int offset = -scroll;
		// For example, a 100 px view with 60 px of content gives an offset of 20, and the scroll
		// is ignored.
		if ((alignFlags & 2) != 0 && contentHeight < viewHeight) {
			offset = (viewHeight - contentHeight) >> 1;
		}
		for (int id = 0; id < items.length; id++) {
			MenuItem item = items[id];
			if (item != null && item.subMenu == null && isShown(item)) {
				drawItem(g, id, item, left, top + offset + item.top, w);
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
		// Arrows appear only when content overflows, each only if there is room to scroll that
		// way.
		if (useScrollArrows && contentHeight > viewHeight) {
			if (scroll > 0) {
				drawArrow(g, scrollUpArrow, left + (w >> 1), top + ARROW_SIZE, 0, -1);
			}
			if (scroll < contentHeight - viewHeight) {
				drawArrow(g, scrollDownArrow, left + (w >> 1), top + viewHeight - ARROW_SIZE, 0, 1);
			}
		}
	}

	private void drawTitle(Graphics g, int left, int top, int w) {
		if (titleHeight == 0) {
			return;
		}
		int centre = left + (w >> 1);
		if (titleImage != null) {
			g.drawImage(titleImage, centre, top + Y_MARGIN, Graphics.HCENTER | Graphics.TOP);
		} else if (titleSprite != null) {
			// sprite.draw places the frame's pivot at the point, so adding the pivot puts the
			// sprite's left edge at centre minus half its width.
			titleSprite.draw(g, centre - (titleSprite.getWidth() >> 1) + titleSprite.getPivotX(), top + Y_MARGIN + titleSprite.getPivotY());
		} else {
			g.setColor(TITLE_BAR_COLOR);
			g.fillRect(left, top, w, titleHeight);
			String[] lines = splitString(titleText, getTitleFont(), w - 2 * X_MARGIN);
			for (int i = 0; i < lines.length; i++) {
				getTitleFont().drawString(g, lines[i], centre, top + Y_MARGIN + i * getTitleFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	private void drawItem(Graphics g, int id, MenuItem item, int left, int top, int w) {
		// The selection is drawn only in list screens that are not info text.
		boolean selected = id == selectedItem && screenType == 0 && !mInfoTextScreen;
		if (selected && drawSelectionBackground) {
			g.setColor(selectionColor);
			g.fillRect(left, top, w, item.itemHeight);
		}
		ImageFont font = selected ? getSelectedFont() : getItemFont(item);
		int iconWidth = getIconWidth(item);
		int textWidth = 0;
		for (int i = 0; i < item.lines.length; i++) {
			textWidth = Math.max(textWidth, font.stringWidth(item.lines[i]));
		}
		// Total icon-plus-text width, used to centre the row when alignFlags bit 1 is set.
		int rowWidth = iconWidth + (iconWidth > 0 && textWidth > 0 ? X_MARGIN : 0) + textWidth;
		int rowX = left + X_MARGIN;
		if ((alignFlags & 1) != 0) {
			rowX = left + ((w - rowWidth) >> 1);
		}
		int rowTop = top + Y_MARGIN;
		if (item.icon != null) {
			item.icon.draw(g, rowX + item.icon.getPivotX(), rowTop + item.icon.getPivotY());
		} else if (iconWidth > 0) {
			g.drawImage(item.images[0], rowX, rowTop, Graphics.LEFT | Graphics.TOP);
		}
		int textX = rowX + (iconWidth > 0 ? iconWidth + X_MARGIN : 0);
		for (int i = 0; i < item.lines.length; i++) {
			int lineX = textX;
			// Lines are centred one by one only when there is no icon; with an icon they stay
			// left-aligned after it.
			if ((alignFlags & 1) != 0 && iconWidth == 0) {
				lineX = left + ((w - font.stringWidth(item.lines[i])) >> 1);
			}
			font.drawString(g, item.lines[i], lineX, rowTop + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		if (item.state == 1) {
			// A locked item carries a grey lock at its right end.
			int lockX = left + w - X_MARGIN - ARROW_SIZE;
			int lockY = top + (item.itemHeight >> 1);
			g.setColor(LOCKED_COLOR);
			g.drawRect(lockX + 1, lockY - ARROW_SIZE / 2, ARROW_SIZE - 3, ARROW_SIZE / 2);
			g.fillRect(lockX, lockY, ARROW_SIZE, ARROW_SIZE);
		}
	}

	/**
	 * Draws an arrow sprite, or a plain triangle pointing in direction (dx, dy) when the sprite
	 * has no picture, with its tip at (tipX, tipY).
	 */
	private static void drawArrow(Graphics g, SpriteObject sprite, int tipX, int tipY, int dx, int dy) {
		// The sprite is drawn with its pivot half a sprite back from the tip along the direction
		// of travel.
		if (sprite != null && sprite.getWidth() > 0) {
			sprite.draw(g, tipX - dx * (sprite.getWidth() >> 1), tipY - dy * (sprite.getHeight() >> 1));
			return;
		}
		g.setColor(BORDER_COLOR);
		int backX = tipX - dx * ARROW_SIZE;
		int backY = tipY - dy * ARROW_SIZE;
		// The base corners lie ARROW_SIZE to each side of a point ARROW_SIZE behind the tip. For
		// example, tip (50, 10) pointing up gives corners (58, 18) and (42, 18).
		g.fillTriangle(tipX, tipY, backX - dy * ARROW_SIZE, backY - dx * ARROW_SIZE, backX + dy * ARROW_SIZE, backY + dx * ARROW_SIZE);
	}

	/**
	 * The next existing item after id in direction step (1 or -1), or -1 when there is none.
	 */
	private int getNextItem(int id, int step) {
		// Skips null slots; starting from id -1 with step 1 finds the first item.
		for (int next = id + step; next >= 0 && next < items.length; next += step) {
			if (items[next] != null) {
				return next;
			}
		}
		return -1;
	}

	/**
	 * Locked items are ignored. A switch advances cyclically, e.g. 3 options at value 2 go to 0.
	 * The choice is reported with the position-0 soft key.
	 */
	private void choose(int id) {
		MenuItem item = items[id];
		if (item.state == 1) {
			return;
		}
		if (item.options != null) {
			item.value = (item.value + 1) % item.options.length;
			layoutWidth = -1;
		}
		result = new int[] { id, getSoftkeyAt(0) };
	}

	/**
	 * The soft key at a position; with none there, SELECT (0).
	 */
	private int getSoftkeyAt(int position) {
		for (int i = 0; i < softkeyIds.length; i++) {
			if (softkeyPositions[i] == position) {
				return softkeyIds[i];
			}
		}
		return 0;
	}

	/**
	 * Scrolls as little as needed to show the whole item. An item taller than the view is aligned
	 * to its top, since the min then picks item.top.
	 */
	private void select(int id) {
		selectedItem = id;
		layout();
		MenuItem item = items[id];
		int viewHeight = getViewHeight();
		if (item.top < scroll) {
			scroll = item.top;
		} else if (item.top + item.itemHeight > scroll + viewHeight) {
			scroll = Math.min(item.top, item.top + item.itemHeight - viewHeight);
		}
	}

	/**
	 * Clamped like layout(): never below 0 or past the last full view.
	 */
	private void scrollBy(int distance) {
		layout();
		scroll = Math.max(0, Math.min(scroll + distance, contentHeight - getViewHeight()));
	}

	/**
	 * Type 0 is a press, 1 a release and 3 a soft key, whose id is the key code.
	 */
	public void keyEventOccurred(int keyCode, int type) {
		// Records a choice for the selected item only when the key id is one of this menu's soft
		// keys.
		if (type == 3) {
			for (int i = 0; i < softkeyIds.length; i++) {
				if (softkeyIds[i] == keyCode) {
					result = new int[] { selectedItem, keyCode };
				}
			}
			return;
		}
		if (type != 0) {
			return;
		}
		layout();
		int action = Toolkit.getToolkitGameAction(keyCode);
		MenuItem item = selectedItem >= 0 && selectedItem < items.length ? items[selectedItem] : null;
		// Actions 11 and 13 turn the page when one exists that way; otherwise the key, including a
		// turn at either end, goes to the page.
		if (screenType == 3) {
			int page = getNextItem(selectedItem, action == 11 ? -1 : 1);
			if ((action == 11 || action == 13) && page != -1) {
				selectedItem = page;
			} else if (getPage() != null) {
				getPage().keyEventOccurred(keyCode, type);
			}
		} else if (action == 9 || action == 15) {
			// Action 9 steps back, 15 forward. Text screens, and lists at either end, scroll by
			// one line of the menu's item font instead.
			int step = action == 9 ? -1 : 1;
			int next = getNextItem(selectedItem, step);
			if (screenType == 0 && next != -1) {
				select(next);
			} else {
				scrollBy(step * (itemFont != null ? itemFont : defaultItemFont).getHeight());
			}
		} else if ((action == 11 || action == 13) && item != null && item.options != null) {
			choose(selectedItem);
		} else if ((action == 11 || action == 13) && item != null && item.max > item.min && item.state != 1) {
			// The slider value is clamped to min..max and reported at once as a choice.
			item.value = Math.max(item.min, Math.min(item.max, item.value + (action == 11 ? -1 : 1)));
			layoutWidth = -1;
			result = new int[] { selectedItem, getSoftkeyAt(0) };
		} else if (action == 12 && item != null) {
			choose(selectedItem);
		}
	}

	/**
	 * Hit test against the last drawn position, using the same offset as doDraw; points outside
	 * the view give -1.
	 */
	private int getItemAt(int px, int py) {
		layout();
		int top = y + titleHeight;
		int viewHeight = getViewHeight();
		if (px < x || px >= x + getWidth() || py < top || py >= top + viewHeight) {
			return -1;
		}
		int offset = -scroll;
		if ((alignFlags & 2) != 0 && contentHeight < viewHeight) {
			offset = (viewHeight - contentHeight) >> 1;
		}
		int contentY = py - top - offset;
		for (int id = 0; id < items.length; id++) {
			MenuItem item = items[id];
			if (item != null && item.subMenu == null && contentY >= item.top && contentY < item.top + item.itemHeight) {
				return id;
			}
		}
		return -1;
	}

	/**
	 * Type 0 is a press, 1 a release and 2 a drag. A press selects the item under it, a drag
	 * scrolls and a release on the pressed item chooses it; in the pager a swipe or a tap on an
	 * arrow turns the page.
	 */
	public void pointerEventOccurred(int px, int py, int type) {
		if (type == 0) {
			pressX = px;
			pressY = py;
			pressScroll = scroll;
			dragged = false;
			pressedItem = getItemAt(px, py);
			// In list screens a press moves the selection at once, before any release.
			if (pressedItem != -1 && screenType == 0) {
				selectedItem = pressedItem;
			}
		} else if (type == 2) {
			// Once set, the drag flag stays until the next press.
			if (Math.abs(py - pressY) > DRAG_DISTANCE || Math.abs(px - pressX) > DRAG_DISTANCE) {
				dragged = true;
			}
			if (screenType != 3) {
				// For example, press at y = 100 with scroll 0 and drag to y = 70 gives
				// scrollBy(30); the result is then clamped.
				scroll = pressScroll;
				scrollBy(pressY - py);
			}
		} else if (type == 1) {
			if (screenType == 3) {
				int direction = 0;
				// A leftward swipe shows the next page. For example, press at 200 and release at
				// 150 is 50 px, over 30, so direction 1.
				if (Math.abs(px - pressX) > SWIPE_DISTANCE) {
					direction = px < pressX ? 1 : -1;
				} else if (!dragged && px >= x && px < x + getWidth()) {
					int w = getWidth();
					// A tap in the left sixth goes back and one in the right sixth goes forward.
					// For example, w = 120 uses x < 20 and x >= 100.
					direction = px < x + w / 6 ? -1 : px >= x + w - w / 6 ? 1 : 0;
				}
				int page = direction == 0 ? -1 : getNextItem(selectedItem, direction);
				if (page != -1) {
					selectedItem = page;
				}
			} else if (!dragged && pressedItem != -1 && getItemAt(px, py) == pressedItem) {
				choose(pressedItem);
			}
			pressedItem = -1;
		}
	}

	/**
	 * layout() picks the first existing item when there is no selection yet.
	 */
	public int getSelectedItem() {
		if (selectedItem == -1) {
			layout();
		}
		return selectedItem;
	}

	/**
	 * Only sets the id; the menu does not scroll to it.
	 */
	public void setSelectedItem(int id) {
		selectedItem = id;
	}

	/**
	 * Screen y of the selected item's top, from the last drawn position plus title, scroll or
	 * centring offset.
	 */
	public int getSelectedItemY() {
		layout();
		MenuItem item = items[getSelectedItem()];
		int offset = -scroll;
		if ((alignFlags & 2) != 0 && contentHeight < getViewHeight()) {
			offset = (getViewHeight() - contentHeight) >> 1;
		}
		return y + titleHeight + offset + item.top;
	}

	public int getSelectedItemH() {
		layout();
		return items[getSelectedItem()].itemHeight;
	}

	public int getMaxItemAmount() {
		return itemCapacity;
	}

	/**
	 * Also scrolls back to the top; changeItemTextWithoutResetSize keeps the scroll, which the
	 * next layout re-clamps.
	 */
	public void changeItemText(int id, String text) {
		items[id].text = text;
		layoutWidth = -1;
		scroll = 0;
	}

	public void changeItemTextWithoutResetSize(int id, String text) {
		items[id].text = text;
		layoutWidth = -1;
	}

	/**
	 * Sets a slider value or a switch index as given, without clamping.
	 */
	public void setItemIntValue(int id, int value) {
		items[id].value = value;
		layoutWidth = -1;
	}

	public int getItemIntValue(int id) {
		return items[id].value;
	}

	/**
	 * State 1 locks the item: it is drawn with a lock and cannot be chosen. 0 is normal.
	 */
	public void setSelectionItemState(int id, int state) {
		// Any state is stored as given, but only 1 locks. Drawing reads the state directly, so no
		// relayout is needed.
		items[id].state = state;
	}

	/**
	 * The item is shown and hidden in turn for the given times, in ms, starting shown.
	 */
	public void setItemBlink(int id, int[] durationsMs) {
		// Phases are read from the menu's shared blinkTime, so the item does not restart shown
		// when this is called.
		items[id].blink = durationsMs;
	}

	/**
	 * Overrides the menu's item font for wrapping and drawing; when the item is selected in a
	 * list, it is drawn in the selected font instead.
	 */
	public void setMenuItemFont(int id, ImageFont font) {
		items[id].font = font;
		layoutWidth = -1;
	}

	public void setSelectedItemBackgroundColor(int rgb) {
		selectionColor = rgb;
	}

	public void setDrawSelectionBackground(boolean draw) {
		drawSelectionBackground = draw;
	}

	public void setScrollArrowUse(boolean use) {
		useScrollArrows = use;
	}
}

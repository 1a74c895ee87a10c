/*
 * Builds per-screen tables of on-screen rectangles from the collision boxes stored in sprite
 * animations, so menu code can look items up by index instead of hard-coding positions.
 * loadLayout(type) fetches that screen's animation from ResourceManager and copies each box into a
 * six-value row: x, y, width, height, centre x and centre y. Each box is shifted by half the
 * screen size, because the boxes are stored relative to the screen centre. getLayoutCoordinate
 * then reads single values from that table by an ITEM_ row index and a COORDINATE_VALUE_ column
 * index. loadLayout must run before any lookup, since the table is null until then.
 */
package com.drateno.TowerBloxxNY;

import java.lang.reflect.Array;

public class MenuLayout
{
	// Indices for coordinate values
	public static final int COORDINATE_VALUE_X = 0;
	public static final int COORDINATE_VALUE_Y = 1;
	public static final int COORDINATE_VALUE_W = 2;
	public static final int COORDINATE_VALUE_H = 3;
	public static final int COORDINATE_VALUE_CENTERX = 4;
	public static final int COORDINATE_VALUE_CENTERY = 5;

	// Main Menu Item Indexes
	public static final int ITEM_LOGO = 0;
	public static final int ITEM_SIGN_POST = 1;
	public static final int ITEM_MAIN_MENU_PLAY = 3;
	public static final int ITEM_MAIN_MENU_JOIN_NOW = 4;
	public static final int ITEM_MAIN_MENU_GMG = 5;
	public static final int ITEM_MAIN_MENU_TOOLBOX = 6;
	public static final int ITEM_BUTTON_BACKGROUND = 7;
	public static final int ITEM_BUTTON_LIST_1 = 8;
	public static final int ITEM_BUTTON_LIST_2 = 9;
	public static final int ITEM_BUTTON_LIST_3 = 10;
	public static final int ITEM_BUTTON_LIST_4 = 11;
	public static final int ITEM_BUTTON_LIST_5 = 12;

	// Map Screen
	public static final int ITEM_MAP_TITLE = 0;
	public static final int ITEM_MAP_CURRENT_SCORE = 1;
	public static final int ITEM_MAP_HIGH_SCORE = 2;
	public static final int ITEM_MAP_CONFIRM = 3;
	public static final int ITEM_MAP_BACK = 4;

	// Board view
	public static final int ITEM_BOARD_BACK = 0;
	public static final int ITEM_BOARD_TITLE = 1;
	public static final int ITEM_BOARD_TOOLBOX = 2;
	public static final int ITEM_BOARD_HAPPINESS_BAR = 3;
	public static final int ITEM_BOARD_DECK = 4;
	public static final int ITEM_BOARD_CARD_AMOUNT = 5;
	public static final int ITEM_BOARD_GALLERY = 6;
	public static final int ITEM_BOARD_GREENLIGHT = 7;
	public static final int ITEM_BOARD_REDLIGHT = 8;
	public static final int ITEM_BOARD_SCORE = 9;
	public static final int ITEM_BOARD_HAPPINESS_BAR_FILL = 10;
	public static final int ITEM_BOARD_SCOREFEEDBACK = 11;
	public static final int ITEM_BOARD_TOWER_SELECT_1 = 12;
	public static final int ITEM_BOARD_TOWER_SELECT_2 = 13;
	public static final int ITEM_BOARD_TOWER_SELECT_3 = 14;
	public static final int ITEM_BOARD_TOWER_SELECT_4 = 15;
	public static final int ITEM_BOARD_TOWER_SELECT_BG = 16;

	// Tower Gallery
	public static final int ITEM_BOARD_TOWER_GALLERY_SELECT_1 = 17;
	public static final int ITEM_BOARD_TOWER_GALLERY_SELECT_2 = 18;
	public static final int ITEM_BOARD_TOWER_GALLERY_SELECT_3 = 19;
	public static final int ITEM_BOARD_TOWER_GALLERY_SELECT_4 = 20;
	public static final int ITEM_BOARD_TOWER_GALLERY_NAME = 21;
	public static final int ITEM_BOARD_TOWER_GALLERY_DEMO_BUTTON = 22;
	public static final int ITEM_BOARD_TOWER_GALLERY_INFO = 23;
	public static final int ITEM_BOARD_TOWER_GALLERY_DESCRIPTION = 24;
	public static final int ITEM_BOARD_TOWER_UPGRADE_TOWER_IMAGE = 25;
	public static final int ITEM_BOARD_TOWER_UPGRADE_IMAGE = 26;
	public static final int ITEM_BOARD_TOWER_UPGRADE_SELECT_1 = 27;
	public static final int ITEM_BOARD_TOWER_UPGRADE_SELECT_2 = 28;
	public static final int ITEM_BOARD_TOWER_UPGRADE_SELECT_3 = 29;

	// Board view card popup
	public static final int ITEM_BOARD_CARD_TITLE = 30;
	public static final int ITEM_BOARD_CARD_IMAGE = 31;
	public static final int ITEM_BOARD_CARD_SELECTIONS = 32;
	public static final int ITEM_BOARD_CARD_DESCRIPTION = 33;
	public static final int ITEM_BOARD_CARD_POSITION = 34;

	// Pause Menu
	public static final int ITEM_PAUSE_MENU_BG = 0;
	public static final int ITEM_PAUSE_MENU_BACK_BUTTON = 1;
	public static final int ITEM_PAUSE_MENU_TITLE = 2;
	public static final int ITEM_PAUSE_MENU_BUTTON_1 = 3;
	public static final int ITEM_PAUSE_MENU_BUTTON_2 = 4;
	public static final int ITEM_PAUSE_MENU_BUTTON_3 = 5;
	public static final int ITEM_PAUSE_MENU_BUTTON_4 = 6;

	// Text Area view
	public static final int ITEM_TEXT_AREA_BG = 13;
	public static final int ITEM_TEXT_AREA_SCROLL_UP = 14;
	public static final int ITEM_TEXT_AREA_SCROLL_DOWN = 15;
	public static final int ITEM_TEXT_AREA_TITLE = 16;
	public static final int ITEM_TEXT_AREA = 17;
	public static final int ITEM_TEXT_AREA_BUTTON_1 = 18;
	public static final int ITEM_TEXT_AREA_BUTTON_2 = 19;
	public static final int ITEM_TEXT_AREA_BUTTON_3 = 20;
	public static final int ITEM_TEXT_AREA_BUTTON_4 = 21;
	public static final int ITEM_TEXT_AREA_BUTTON_5 = 22;
	public static final int ITEM_TEXT_AREA_BUTTON_6 = 23;
	public static final int ITEM_TEXT_AREA_BUTTON_7 = 24;
	public static final int ITEM_TEXT_AREA_BUTTON_8 = 25;

	// Upsell view
	public static final int ITEM_UPSELL_BACK = 26;
	public static final int ITEM_UPSELL_TITLE = 27;
	public static final int ITEM_UPSELL_LIST_1 = 28;
	public static final int ITEM_UPSELL_LIST_2 = 29;
	public static final int ITEM_UPSELL_LIST_3 = 30;
	public static final int ITEM_UPSELL_LIST_4 = 31;
	public static final int ITEM_UPSELL_LIST_5 = 32;
	public static final int ITEM_UPSELL_LIST_6 = 33;
	public static final int ITEM_UPSELL_LIST_7 = 34;
	public static final int ITEM_UPSELL_FULL_BUTTON = 35;

	// Challenges view
	public static final int ITEM_CHALLENGES_TITLE = 36;
	public static final int ITEM_CHALLENGES_BACKGROUND = 37;
	public static final int ITEM_CHALLENGES_LEFT_COLUMN_1 = 38;
	public static final int ITEM_CHALLENGES_LEFT_COLUMN_2 = 39;
	public static final int ITEM_CHALLENGES_LEFT_COLUMN_3 = 40;
	public static final int ITEM_CHALLENGES_LEFT_COLUMN_4 = 41;
	public static final int ITEM_CHALLENGES_LEFT_COLUMN_5 = 42;
	public static final int ITEM_CHALLENGES_MIDDLE_COLUMN_1 = 43;
	public static final int ITEM_CHALLENGES_MIDDLE_COLUMN_2 = 44;
	public static final int ITEM_CHALLENGES_MIDDLE_COLUMN_3 = 45;
	public static final int ITEM_CHALLENGES_MIDDLE_COLUMN_4 = 46;
	public static final int ITEM_CHALLENGES_MIDDLE_COLUMN_5 = 47;
	public static final int ITEM_CHALLENGES_RIGHT_COLUMN_1 = 48;
	public static final int ITEM_CHALLENGES_RIGHT_COLUMN_2 = 49;
	public static final int ITEM_CHALLENGES_RIGHT_COLUMN_3 = 50;
	public static final int ITEM_CHALLENGES_RIGHT_COLUMN_4 = 51;
	public static final int ITEM_CHALLENGES_RIGHT_COLUMN_5 = 52;

	// Trophy Menu
	public static final int ITEM_TROPHY_MENU_NAME = 53;
	public static final int ITEM_TROPHY_MENU_PRIZE = 54;
	public static final int ITEM_TROPHY_MENU_RIGHT = 55;
	public static final int ITEM_TROPHY_MENU_LEFT = 56;
	public static final int ITEM_TROPHY_MENU_DESCRIPTION = 57;
	public static final int ITEM_MAIN_MENU_SHARE = 58;
	public static final int ITEM_UPSELL_BUTTON = 59;
	public static final int ITEM_MAIN_MENU_HELP = 60;
	public static final int ITEM_BACK_1 = 61;

	// Half of the screen size, used as the layout origin
	public static final int HALF_SCREEN_X = Toolkit.getScreenWidth() >> 1;
	public static final int HALF_SCREEN_Y = Toolkit.getScreenHeight() >> 1;
	public static final int ITEM_BACK = 2;

	// Menu types
	public static final int TYPE_MAIN_MENU = 0;
	public static final int TYPE_MAP_SCREEN = 1;
	public static final int TYPE_BOARD_VIEW = 2;
	public static final int TYPE_PAUSE_SCREEN = 3;

	/**
	 * One row per item, six ints each. It is null until the first loadLayout call and is shared by
	 * every screen type this instance loads.
	 */
	private int[][] coordinates;

	/**
	 * Plain array lookup with no bounds handling: an item index past the loaded table's length, or
	 * a call before loadLayout, throws.
	 */
	public int getLayoutCoordinate(int itemIndex, int valueIndex)
	{
		return coordinates[itemIndex][valueIndex];
	}

	/**
	 * Fills the coordinate table for one screen type. The main menu, map and pause branches build
	 * rows only while the table is still null, so once any table exists those branches keep it.
	 * The board-view branch always replaces it with a fresh 35-row table.
	 */
	public void loadLayout(int type)
	{
		SpriteObject s;

		// Main menu: 62 rows are filled by collision-box index, then the upsell button row is
		// patched when openLite is set.
		if (type == TYPE_MAIN_MENU)
		{
			s = ResourceManager.getAnimation(131369);
			s.setAnimationFrame(0);

			if (coordinates == null)
			{
				coordinates = new int[62][6];
				// Row i takes collision box i. When the current frame has no box i, the loop moves
				// one frame forward and reads box i there. If there is no later frame, the loop
				// stops and the remaining rows stay zero.
				for (byte i = 0 ; i < coordinates.length ; i++)
				{
					if (s.getCollisionBox(i) == null)
					{
						if (s.getCurrentFrameIndex() + 1 >= s.getFrameCount())
							break;
						s.setAnimationFrame(s.getCurrentFrameIndex() + 1);
					}

					// Worked example with a half-width of 120: a box at x -50 with width 40 gives
					// X 70 and centre X 70 + 20 = 90.
					coordinates[i][COORDINATE_VALUE_X] = HALF_SCREEN_X + s.getCollisionBox(i).getX();
					coordinates[i][COORDINATE_VALUE_Y] = HALF_SCREEN_Y + s.getCollisionBox(i).getY();
					coordinates[i][COORDINATE_VALUE_W] = s.getCollisionBox(i).getWidth();
					coordinates[i][COORDINATE_VALUE_H] = s.getCollisionBox(i).getHeight();

					// The shift rounds the centre down, so a width of 41 adds 20.
					coordinates[i][COORDINATE_VALUE_CENTERX] = coordinates[i][COORDINATE_VALUE_X] + (coordinates[i][COORDINATE_VALUE_W] >> 1);
					coordinates[i][COORDINATE_VALUE_CENTERY] = coordinates[i][COORDINATE_VALUE_Y] + (coordinates[i][COORDINATE_VALUE_H] >> 1);
				}
			}
			// This runs on every main-menu load, even when the table already existed. The upsell
			// row's size and centre come from box 99 of frame 1, and its X and Y columns keep the
			// values the loop wrote.
			if(DCGotham.openLite)
			{
				s.setAnimationFrame(1);
				coordinates[ITEM_UPSELL_BUTTON][COORDINATE_VALUE_W] = s.getCollisionBox(99).getWidth();
				coordinates[ITEM_UPSELL_BUTTON][COORDINATE_VALUE_H] = s.getCollisionBox(99).getHeight();

				// Same centre rule as the loop: screen-centre offset plus box position plus half
				// the box size.
				coordinates[ITEM_UPSELL_BUTTON][COORDINATE_VALUE_CENTERX] = HALF_SCREEN_X + s.getCollisionBox(99).getX() + (coordinates[ITEM_UPSELL_BUTTON][COORDINATE_VALUE_W] >> 1);
				coordinates[ITEM_UPSELL_BUTTON][COORDINATE_VALUE_CENTERY] = HALF_SCREEN_Y + s.getCollisionBox(99).getY() + (coordinates[ITEM_UPSELL_BUTTON][COORDINATE_VALUE_H] >> 1);
			}
		}
		else if (type == TYPE_MAP_SCREEN)
		{
			// Map screen: five rows, ITEM_MAP_TITLE through ITEM_MAP_BACK, built with the same
			// frame-advancing loop as the main menu.
			s = ResourceManager.getAnimation(131424);
			s.setAnimationFrame(0);

			if (coordinates == null)
			{
				coordinates = new int[5][6];
				for (byte i = 0 ; i < coordinates.length ; i++)
				{
					if (s.getCollisionBox(i) == null)
					{
						if (s.getCurrentFrameIndex() + 1 >= s.getFrameCount())
							break;
						s.setAnimationFrame(s.getCurrentFrameIndex() + 1);
					}

					coordinates[i][COORDINATE_VALUE_X] = HALF_SCREEN_X + s.getCollisionBox(i).getX();
					coordinates[i][COORDINATE_VALUE_Y] = HALF_SCREEN_Y + s.getCollisionBox(i).getY();
					coordinates[i][COORDINATE_VALUE_W] = s.getCollisionBox(i).getWidth();
					coordinates[i][COORDINATE_VALUE_H] = s.getCollisionBox(i).getHeight();

					coordinates[i][COORDINATE_VALUE_CENTERX] = coordinates[i][COORDINATE_VALUE_X] + (coordinates[i][COORDINATE_VALUE_W] >> 1);
					coordinates[i][COORDINATE_VALUE_CENTERY] = coordinates[i][COORDINATE_VALUE_Y] + (coordinates[i][COORDINATE_VALUE_H] >> 1);
				}
			}
		}
		else if (type == TYPE_BOARD_VIEW)
		{
			// Rows are appended in reading order through cd rather than by box index. First come
			// every box of frames 0 to 3 of the first animation, then every box of the second
			// animation. The ITEM_BOARD_ constants 0 to 34 depend on that order and on how many
			// boxes each frame holds, and a total above 35 makes the write throw.
			coordinates = new int[35][6];
			byte cd = 0, j;

			s = ResourceManager.getAnimation(131401);
			for (byte i = 0 ; i < 4 ; i++)
			{
				s.setAnimationFrame(i);
				CollisionBox cb[] = s.getCollisionBoxes();
				for (j = 0 ; j < cb.length ; j++)
				{
					coordinates[cd][COORDINATE_VALUE_X] = HALF_SCREEN_X + cb[j].getX();
					coordinates[cd][COORDINATE_VALUE_Y] = HALF_SCREEN_Y + cb[j].getY();
					coordinates[cd][COORDINATE_VALUE_W] = cb[j].getWidth();
					coordinates[cd][COORDINATE_VALUE_H] = cb[j].getHeight();

					coordinates[cd][COORDINATE_VALUE_CENTERX] = coordinates[cd][COORDINATE_VALUE_X] + (coordinates[cd][COORDINATE_VALUE_W] >> 1);
					coordinates[cd][COORDINATE_VALUE_CENTERY] = coordinates[cd][COORDINATE_VALUE_Y] + (coordinates[cd][COORDINATE_VALUE_H] >> 1);

					cd++;
				}
			}

			// No frame is set on this second animation, so its boxes come from whatever frame it
			// currently shows.
			s = ResourceManager.getAnimation(131414);
			CollisionBox cb[] = s.getCollisionBoxes();
			for (j = 0 ; j < cb.length ; j++)
			{
				coordinates[cd][COORDINATE_VALUE_X] = HALF_SCREEN_X + cb[j].getX();
				coordinates[cd][COORDINATE_VALUE_Y] = HALF_SCREEN_Y + cb[j].getY();
				coordinates[cd][COORDINATE_VALUE_W] = cb[j].getWidth();
				coordinates[cd][COORDINATE_VALUE_H] = cb[j].getHeight();

				coordinates[cd][COORDINATE_VALUE_CENTERX] = coordinates[cd][COORDINATE_VALUE_X] + (coordinates[cd][COORDINATE_VALUE_W] >> 1);
				coordinates[cd][COORDINATE_VALUE_CENTERY] = coordinates[cd][COORDINATE_VALUE_Y] + (coordinates[cd][COORDINATE_VALUE_H] >> 1);

				cd++;
			}
		}
		else if (type == TYPE_PAUSE_SCREEN)
		{
			// Pause screen: nine rows, built with the same frame-advancing loop; the named
			// ITEM_PAUSE_MENU_ constants use rows 0 to 6.
			s = ResourceManager.getAnimation(131510);
			s.setAnimationFrame(0);

			if (coordinates == null)
			{
				coordinates = new int[9][6];
				for (byte i = 0 ; i < coordinates.length ; i++)
				{
					if (s.getCollisionBox(i) == null)
					{
						if (s.getCurrentFrameIndex() + 1 >= s.getFrameCount())
							break;
						s.setAnimationFrame(s.getCurrentFrameIndex() + 1);
					}

					coordinates[i][COORDINATE_VALUE_X] = HALF_SCREEN_X + s.getCollisionBox(i).getX();
					coordinates[i][COORDINATE_VALUE_Y] = HALF_SCREEN_Y + s.getCollisionBox(i).getY();
					coordinates[i][COORDINATE_VALUE_W] = s.getCollisionBox(i).getWidth();
					coordinates[i][COORDINATE_VALUE_H] = s.getCollisionBox(i).getHeight();

					coordinates[i][COORDINATE_VALUE_CENTERX] = coordinates[i][COORDINATE_VALUE_X] + (coordinates[i][COORDINATE_VALUE_W] >> 1);
					coordinates[i][COORDINATE_VALUE_CENTERY] = coordinates[i][COORDINATE_VALUE_Y] + (coordinates[i][COORDINATE_VALUE_H] >> 1);
				}
			}
		}

		// Asks the VM to collect garbage once a layout is loaded, such as the table the board-view
		// branch just discarded.
		System.gc();
	}

}

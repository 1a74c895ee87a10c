package com.drateno.TowerBloxxNY;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Keeps high-score tables in memory and in one persistent record, and shows them as a tabbed menu.
 * The table constants below index the first dimension of scores and the rows of the name table.
 */
public class ReferenceHighScore implements IHighScore {

	public static final int HIGH_SCORE_TABLE_QUICK_HEIGHT = 0;

	public static final int HIGH_SCORE_TABLE_QUICK_TOONIES = 1;

	public static final int HIGH_SCORE_TABLE_TIME_ATTACK_HEIGHT = 2;

	public static final int HIGH_SCORE_TABLE_CITY_UPPER_SIDE = 3;

	public static final int HIGH_SCORE_TABLE_CITY_PARK_AREA = 4;

	public static final int HIGH_SCORE_TABLE_CITY_MIDTOWN = 5;

	public static final int HIGH_SCORE_TABLE_CITY_DOWNTOWN = 6;

	public static final int HIGH_SCORE_TABLE_CITY_F_DISTRICT = 7;

	/**
	 * Indexed [table][row][column]. Rows 0-4 hold the ranked entries, best first. Row 5 only
	 * catches the entry pushed out by an insert and is never saved.
	 */
	private static int[][][] scores;

	private static String[][] highscoreTables;

	/**
	 * The constructor fills slots 0 and 1. insertScore writes slots 2 and 4, and setState writes
	 * slot 3.
	 */
	private static int[] tableState;// store the state of the highscore system[0-> #tables],[1->#columns],[2->the inserted
									// table],[3->is visible],[4->the inserted position if inserted]

	private MenuObject menu;

	private int pendingResult;

	/**
	 * One group per menu tab, in the same order as titleIds. The second group lists areas in the
	 * order that Map.isAreaAvailable is asked about them.
	 */
	private static final int[][] tableGroups = { { HIGH_SCORE_TABLE_QUICK_HEIGHT, HIGH_SCORE_TABLE_QUICK_TOONIES },
			{ HIGH_SCORE_TABLE_CITY_UPPER_SIDE, HIGH_SCORE_TABLE_CITY_PARK_AREA, HIGH_SCORE_TABLE_CITY_MIDTOWN,
					HIGH_SCORE_TABLE_CITY_DOWNTOWN, HIGH_SCORE_TABLE_CITY_F_DISTRICT },
			{ HIGH_SCORE_TABLE_TIME_ATTACK_HEIGHT } };

	// text ids of the tab titles
	private static final int[] titleIds = { 82, 124, 84 };

	private boolean needsSoftKeyRefresh;

	/**
	 * Only the top entry (row 0) of the table is shown, followed by a trailing space.
	 */
	private static String formatTableScores(final int table) {
		String formatedScores = "";
		for (int i = 0; i <= 0; i++) {
			formatedScores = formatedScores
					+ DChocMIDlet.getInstance().getFormattedScore(table, 0, scores[table][i][0]) + " ";
		}
		return formatedScores;
	}

	private static final String HIGHSCORE_RMS_RECORD = "hs";

	/**
	 * Writes tables x 5 rows x columns ints, in table, row, column order. loadScores must read
	 * them in the same order. Nothing is written while cheats are enabled, so cheated results stay
	 * in memory only.
	 */
	private static void saveScores() {

		if (Game.smCheatsEnabled) {
			return;
		}

		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(baos);

			for (int table = 0; table < tableState[0]; table++) {
				for (int row = 0; row < 5; row++) {
					for (int col = 0; col < tableState[1]; col++) {
						dos.writeInt(scores[table][row][col]);
					}
				}
			}

			// The streams are closed only after the bytes are taken. An exception anywhere skips
			// the write and is swallowed.
			Toolkit.writeRecord(HIGHSCORE_RMS_RECORD, baos.toByteArray());

			dos.close();
			baos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * If no record exists, the scores stay all zero. If the record is short, the exception stops
	 * the read partway, and rows already read keep their stored values.
	 */
	private static void loadScores() {

		try {
			final byte[] data = Toolkit.readRecord(HIGHSCORE_RMS_RECORD);

			if (data != null) {
				final ByteArrayInputStream bais = new ByteArrayInputStream(data);
				final DataInputStream dis = new DataInputStream(bais);

				for (int table = 0; table < tableState[0]; table++) {
					for (int row = 0; row < 5; row++) {
						for (int col = 0; col < tableState[1]; col++) {
							scores[table][row][col] = dis.readInt();
						}
					}
				}

				dis.close();
				bais.close();
			}
		} catch (Exception e) {
		}
	}

	public static IHighScore getHighScoreManager() {
		return new ReferenceHighScore();
	}

	public ReferenceHighScore() {

		// This must be set up before loadScores, which loops using tableState[0] and [1].
		tableState = new int[5];// highscore tables with 5 entries and 1 column
		tableState[0] = DChocMIDlet.getInstance().getHighscoreTables().length;
		tableState[1] = 1;

		// The scores array is replaced on each construction, so every instance shares and reloads
		// the same static data.
		scores = new int[tableState[0]][6][tableState[1]];// 6 is for 5 entries and 1
															// for the empty entry which will be added to the
															// highscore table
		loadScores();

		pendingResult = 0;

		if (menu == null) {
			initMenus();
		}

		needsSoftKeyRefresh = true;

	}

	/**
	 * place is 1-based. The returned row is the live array, not a copy.
	 */
	public int[] getScore(final int table, final int place) {
		return scores[table][place - 1];
	}

	/**
	 * Zeroes only the five saved rows, then saves at once.
	 */
	public void clearScores() {
		for (int table = 0; table < tableState[0]; table++) {
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < tableState[1]; col++) {
					scores[table][row][col] = 0;
				}
			}
		}

		saveScores();
	}

	/**
	 * Inserts a score to the highscore table
	 * 
	 * @param table
	 *            The table you want to insert new score
	 * @param score
	 *            The new score - an array of length n where n corresponds to the number of parameters to consider when
	 *            ranking the scores.
	 * @param playerName
	 *            The player name (not used).
	 * @return The position of the new score, or -1 if it was not added.
	 */
	public int insertScore(final int table, final int[] score, final String playerName) {

		// _score is a new array each call, so the inserted row does not share storage with the
		// caller's array. It has room for one column only, so a longer score array throws.
		tableState[2] = table;
		final int[] _score = new int[1];
		int _pos = -1;
		for (int col = 0; col < score.length; col++) {
			_score[col] = score[col];
		}

		// The comparison is strict, so a score equal to the fifth entry is not added. A tie with
		// any entry goes below it. Example: with 50, 40, 30, 20, 10 in the table, inserting 35
		// shifts 30, 20 and 10 down a row, puts 35 at row 2, and returns 3.
		if (_score[0] > scores[table][4][0]) { // if new score bigger than the smallest
			_pos = 5 + 1; // go to the 6th position
			for (int row = (5 - 1); row >= 0; row--) {
				if (_score[0] > scores[table][row][0]) { // search where to put it

					// Row arrays are moved by reference. The array that drops off row 4 ends up in
					// row 5.
					scores[table][row + 1] = scores[table][row]; // and move the smaller score one place down
					// _pos starts at 6 and drops once per row shifted, giving the 1-based place of
					// the new entry.
					_pos = _pos - 1;
					if (row == 0) {
						scores[table][row] = _score; // new top score
						break;
					}
				}

				if (_score[0] <= scores[table][row][0]) {
					scores[table][row + 1] = _score; // insert new below the bigger score
					break;
				}

			}
			saveScores(); // and store it to recordstore
		} else {
			_pos = -1; // no new score
		}

		tableState[4] = _pos; // return a position of score to highscoreengine
		return tableState[4];
	}

	/**
	 * pendingResult is reported once, then reset to 0.
	 */
	public int logicUpdate(final int delta) {

		if (needsSoftKeyRefresh) {
			Toolkit.removeAllSoftKeys();
			Toolkit.setSoftKey(5, 0);
			needsSoftKeyRefresh = false;
		}

		menu.logicUpdate(delta);

		final int result = pendingResult;
		pendingResult = 0;

		return result;
	}

	public void doDraw(final Graphics g) {
		if (menu != null)
			menu.doDraw(g);
	}

	public void keyEventOccurred(final int key, final int type) {

		// The back soft key (key 5, event type 3) sets the result that the next logicUpdate
		// returns.
		if (type == 3) {
			if (key == 5) {
				pendingResult = 1;
			}
		}

		if (menu != null) {
			menu.keyEventOccurred(key, type);

			if ((type == 0) || (type == 1)) {
				switch (Toolkit.getToolkitGameAction(key)) {
				case 11:
				case 13:
					needsSoftKeyRefresh = true;
					break;
				default:
				}
			}
		}
	}

	public void pointerEventOccurred(final int type, final int x, final int y) {
		if (menu != null) {
			menu.pointerEventOccurred(type, x, y);
			needsSoftKeyRefresh = true;
		}

		needsSoftKeyRefresh = true;
	}

	private boolean activeState;

	public boolean setState(final int state) {
		needsSoftKeyRefresh = true;

		activeState = (state == 1);

		// tableState[3] becomes 0 only when there is more than one table and the state is not 1.
		if (!(tableState[0] == 1) && (activeState == false)) {
			tableState[3] = 0;
		} else {
			tableState[3] = 1;
		}

		// Returns false for states 1 and 2, and true for all others.
		return !(state == 2 || state == 1);
	}

	public void initMenus() {

		{
			highscoreTables = DChocMIDlet.getInstance().getHighscoreTables();
			menu = new MenuObject();
			// Define general properties of the new screen
			menu.setScreen(3, Tuner.ACHIEVEMENTS.length, 3);
			// Set the text for the header
			menu.setTitleBarDvc(Toolkit.getText(41), null, 1);

			final MenuObject[] subMenu = new MenuObject[Tuner.ACHIEVEMENTS.length];

			int sub;
			for (int cnt = 0; cnt < titleIds.length; cnt++) {
				subMenu[cnt] = new MenuObject();
				subMenu[cnt].setScreen(1, 6, 3);
				subMenu[cnt].setTitleBar(Toolkit.getText(titleIds[cnt]), null,
						1);
				// sub is also the area index, so skipping a locked area leaves that item slot
				// empty instead of renumbering the items after it.
				for (sub = 0; sub < tableGroups[cnt].length; sub++) {
					if (cnt == 1) {
						// dont display locked areas
						if (!Map.isAreaAvailable(sub)) {
							continue;
						}
					}
					subMenu[cnt]
							.setItem(sub,
									1,
									highscoreTables[tableGroups[cnt][sub]][0] + ": "
											+ formatTableScores(tableGroups[cnt][sub]), null,
									-1);
				}
				// Each tab is 80% of the screen width and half the screen height.
				subMenu[cnt].setSize(Toolkit.getScreenWidth() * 80 / 100, Toolkit.getScreenHeight() / 2);
				menu.setSubMenuItem(cnt, subMenu[cnt]);
			}

			menu.setSelectedItem(0);

			// Set menu size ( 100 percent - fullscreen)
			menu.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		}

	}

	public String getPlayerName() {
		return null;
	}

	public String getHighScoreMenuItemLabel() {
		return Toolkit.getText(41);
	}
}

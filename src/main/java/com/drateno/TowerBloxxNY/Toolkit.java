package com.drateno.TowerBloxxNY;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The platform services the game reaches statically: a fixed logical 320x480 screen, resources
 * and texts from the assets, records in the app's files, soft keys and volumes.
 */
public final class Toolkit {
	/**
	 * The game works on this fixed logical size, whatever the device's size.
	 */
	private static final int SCREEN_WIDTH = 320;
	private static final int SCREEN_HEIGHT = 480;
	private static final int SOFT_KEY_AREA_HEIGHT = 40;
	private static final int SOFT_KEY_SLOTS = 5;
	/** Toolkit's own record: music volume, sound effect volume. */
	private static final String TOOLKIT_RECORD = "toolkit";

	/**
	 * Null until init runs, so every resource, text and record call needs init first. It holds the
	 * application context, not the activity passed in, so the activity is not kept alive by this
	 * static field.
	 */
	private static Context context;
	private static String[] texts = new String[0];
	private static Properties properties = new Properties();
	private static boolean writingEnabled = true;
	private static int musicVolume = 5;
	private static int soundEffectVolume = 5;

	// soft key id -> label text id, soft key id -> icon
	private static final Hashtable<Integer, Integer> softKeyLabels = new Hashtable<Integer, Integer>();
	private static final Hashtable<Integer, Image> softKeyIcons = new Hashtable<Integer, Image>();
	/**
	 * -1 marks an empty slot. There is one entry per SOFT_KEY_SLOTS.
	 */
	private static final int[] softKeys = { -1, -1, -1, -1, -1 };

	private Toolkit() {
	}

	/**
	 * Called from DChocMIDlet.onCreate before the game starts: opens the texts, the properties and
	 * the stored volumes.
	 */
	static void init(Context ctx) {
		context = ctx.getApplicationContext();
		// A new init always starts with writing on, even if an earlier run turned it off.
		writingEnabled = true;
		try {
			InputStream in = context.getAssets().open(TextIDs.LANGUAGE_BINARY_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			Vector<String> lines = new Vector<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				lines.addElement(line);
			}
			reader.close();
			texts = new String[lines.size()];
			lines.copyInto(texts);
		} catch (IOException e) {
			// Without the language file every getText returns "".
			texts = new String[0];
		}
		properties = new Properties();
		try {
			InputStream in = context.getAssets().open("toolkit.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
		}
		byte[] volumes = readRecord(TOOLKIT_RECORD);
		// Any record whose length is not exactly two bytes is ignored, and both volumes fall back
		// to 5.
		if (volumes != null && volumes.length == 2) {
			musicVolume = volumes[0];
			soundEffectVolume = volumes[1];
		} else {
			musicVolume = 5;
			soundEffectVolume = 5;
		}
		// Soft keys defined before init do not survive it.
		softKeyLabels.clear();
		softKeyIcons.clear();
		removeAllSoftKeys();
	}

	public static int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public static int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	// ---------------------------------------------------------------- resources

	public static byte[] getResourceBytes(int id) {
		try {
			// Resources are assets named "r/" plus the decimal id; id 12 reads "r/12".
			InputStream in = context.getAssets().open("r/" + id);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read gives -1 at the end, and 0 only for an empty buffer, so "> 0" ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// A missing resource gives an empty array, never null; getImage tests for that length.
			return new byte[0];
		}
	}

	public static DataInputStream getResourceStream(int id) {
		return new DataInputStream(new ByteArrayInputStream(getResourceBytes(id)));
	}

	/** Returns null for a missing resource or one that is not an image. */
	public static Image getImage(int id) {
		byte[] data = getResourceBytes(id);
		if (data.length == 0) {
			return null;
		}
		try {
			return Image.createImage(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- texts

	/**
	 * Texts keep the two characters backslash and n where a line breaks; an id outside the table
	 * gives "".
	 */
	public static String getText(int textId) {
		// A negative or too-large id gives "" rather than an exception.
		if (textId < 0 || textId >= texts.length) {
			return "";
		}
		return texts[textId];
	}

	/** Puts params[i] in place of {i}. */
	public static String replaceParameters(String text, String[] params) {
		// Only the first {i} of each index is replaced. Text put in for an earlier token is
		// searched again by later ones. "{0} of {1}" with {"3", "5"} gives "3 of 5".
		for (int i = 0; i < params.length; i++) {
			String token = "{" + i + "}";
			int index = text.indexOf(token);
			if (index >= 0) {
				text = text.substring(0, index) + params[i] + text.substring(index + token.length());
			}
		}
		return text;
	}

	public static String[] getLanguageDescriptions() {
		return null;
	}

	public static int getSelectedLanguageIndex() {
		return 0;
	}

	public static String getSelectedLanguageCode() {
		return getText(TextIDs.TID_LANGUAGE_CODE);
	}

	public static String getNetworkUsageTerms(int type) {
		return "";
	}

	public static String getChocolateClubCode() {
		return "";
	}

	// ---------------------------------------------------------------- properties

	public static String getToolkitProperty(int id) {
		// Property keys are the decimal id. An id not in toolkit.properties gives null.
		return properties.getProperty(String.valueOf(id));
	}

	public static String getJadPropertyValue(String key) {
		return null;
	}

	// ---------------------------------------------------------------- factories

	public static IRenderingPlatform getRenderingPlatform() {
		return SimpleRenderingPlatform.getRenderingPlatform();
	}

	public static ILicenseManager getLicenseManager() {
		return FreeTrial.getLicenseManager();
	}

	public static IHighScore getHighScoreManager() {
		return ReferenceHighScore.getHighScoreManager();
	}

	// ---------------------------------------------------------------- records

	private static File recordFile(String name) {
		return new File(context.getFilesDir(), name);
	}

	/** Returns null when the record does not exist. */
	public static byte[] readRecord(String name) {
		File file = recordFile(name);
		if (!file.exists()) {
			return null;
		}
		try {
			// The whole record is read into one array of the file's length.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeRecord(String name, byte[] data) {
		writeRecord(name, data, 0);
	}

	/** A null data erases the record. The write is finished when this returns. */
	public static void writeRecord(String name, byte[] data, int mode) {
		// While writing is disabled, both writes and erases are dropped without notice.
		if (!writingEnabled) {
			return;
		}
		File file = recordFile(name);
		if (data == null) {
			file.delete();
			return;
		}
		// The data goes to name.tmp and is synced before the rename. A failed write then leaves
		// the old record as it was.
		File temp = recordFile(name + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(temp);
			out.write(data);
			out.getFD().sync();
			out.close();
			temp.renameTo(file);
		} catch (IOException e) {
			// On an IOException the temporary file is removed and the existing record is
			// untouched.
			temp.delete();
		}
	}

	public static void enableWritingToRecordStore(boolean enabled) {
		writingEnabled = enabled;
	}

	// ---------------------------------------------------------------- volumes

	private static void saveVolumes() {
		// The order is music, then sound effects, as init reads them. Each volume is kept in one
		// signed byte, so only -128..127 comes back as set.
		writeRecord(TOOLKIT_RECORD, new byte[] { (byte) musicVolume, (byte) soundEffectVolume });
	}

	public static int getMusicVolume() {
		return musicVolume;
	}

	public static void setMusicVolume(int volume) {
		musicVolume = volume;
		saveVolumes();
	}

	public static int getSoundEffectVolume() {
		return soundEffectVolume;
	}

	public static void setSoundEffectVolume(int volume) {
		soundEffectVolume = volume;
		saveVolumes();
	}

	// ---------------------------------------------------------------- soft keys

	/** Defines a soft key; setSoftKey shows it. */
	public static void createSoftKey(int softKeyId, int labelTextId, Image icon, int iconPosition) {
		softKeyLabels.put(Integer.valueOf(softKeyId), Integer.valueOf(labelTextId));
		if (icon != null) {
			softKeyIcons.put(Integer.valueOf(softKeyId), icon);
		} else {
			softKeyIcons.remove(Integer.valueOf(softKeyId));
		}
	}

	/** Slot 0 is the left (positive) key, slot 1 the right (negative) one, the others the middle. */
	public static void setSoftKey(int softKeyId, int slot) {
		// slot must be 0..4. Placing an id does not remove it from another slot.
		softKeys[slot] = softKeyId;
	}

	public static int getSoftKey(int slot) {
		return softKeys[slot];
	}

	public static void removeAllSoftKeys() {
		for (int i = 0; i < SOFT_KEY_SLOTS; i++) {
			softKeys[i] = -1;
		}
	}

	/** The slot the key is placed in, or -1. */
	public static int getSoftKeyType(int softKeyId) {
		// Returns the lowest slot holding the id.
		for (int i = 0; i < SOFT_KEY_SLOTS; i++) {
			if (softKeys[i] == softKeyId) {
				return i;
			}
		}
		return -1;
	}

	public static int getSoftKeyAreaHeight() {
		return SOFT_KEY_AREA_HEIGHT;
	}

	// left third for slot 0, right third for slot 1, middle for the first other placed key
	private static int softKeyColumn(int slot) {
		// Slots 2, 3 and 4 all map to the middle column. softKeyInColumn takes the lowest placed
		// slot, so only one middle key is shown or hit.
		return slot == 0 ? 0 : (slot == 1 ? 2 : 1);
	}

	private static int softKeyInColumn(int column) {
		for (int i = 0; i < SOFT_KEY_SLOTS; i++) {
			if (softKeys[i] != -1 && softKeyColumn(i) == column) {
				return softKeys[i];
			}
		}
		return -1;
	}

	/** The placed soft key under a logical point in the soft key bar, or -1. */
	static int getSoftKeyAt(int x, int y) {
		// The bar covers y 440 and below. Columns split x as 0..106, 107..213 and 214..319, since
		// x * 3 / 320 gives 0, 1 or 2.
		if (y < SCREEN_HEIGHT - SOFT_KEY_AREA_HEIGHT || x < 0 || x >= SCREEN_WIDTH) {
			return -1;
		}
		return softKeyInColumn(x * 3 / SCREEN_WIDTH);
	}

	/** Draws the placed soft keys in a bar at the bottom of the logical screen. */
	static void drawSoftKeys(Graphics g) {
		int top = SCREEN_HEIGHT - SOFT_KEY_AREA_HEIGHT;
		// 320 / 3 is 106, so the three buttons span x 0..317.
		int width = SCREEN_WIDTH / 3;
		for (int column = 0; column < 3; column++) {
			int id = softKeyInColumn(column);
			if (id == -1) {
				continue;
			}
			int x = column * width;
			g.setColor(0x203040);
			g.fillRect(x + 2, top + 2, width - 4, SOFT_KEY_AREA_HEIGHT - 4);
			g.setColor(0xffffff);
			// drawRect covers one pixel more than its width and height, so width - 5 puts the
			// outline on the fill's edge.
			g.drawRect(x + 2, top + 2, width - 5, SOFT_KEY_AREA_HEIGHT - 5);
			Image icon = softKeyIcons.get(Integer.valueOf(id));
			if (icon != null) {
				// Anchor 3 is HCENTER | VCENTER: the icon is centred in its button.
				g.drawImage(icon, x + width / 2, top + SOFT_KEY_AREA_HEIGHT / 2, 3);
			} else {
				Integer label = softKeyLabels.get(Integer.valueOf(id));
				// HCENTER | TOP
				g.drawString(label != null ? getText(label.intValue()) : "", x + width / 2, top + 12, 17);
			}
		}
	}

	// ---------------------------------------------------------------- game actions

	/** 9 up, 11 left, 12 fire, 13 right, 15 down (d-pad, or the phone keys 2, 4, 5, 6, 8); else 0. */
	public static int getToolkitGameAction(int keyCode) {
		// These are Android key codes. Any other key gives 0.
		switch (keyCode) {
		case 19: // DPAD_UP
		case 9: // KEYCODE_2
			return 9;
		case 21: // DPAD_LEFT
		case 11: // KEYCODE_4
			return 11;
		case 23: // DPAD_CENTER
		case 66: // ENTER
		case 12: // KEYCODE_5
			return 12;
		case 22: // DPAD_RIGHT
		case 13: // KEYCODE_6
			return 13;
		case 20: // DPAD_DOWN
		case 15: // KEYCODE_8
			return 15;
		}
		return 0;
	}
}

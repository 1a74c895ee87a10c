/*
 * Holds one level tile. Its resource id is fixed at construction, and the slot type, animation id
 * and image come later from load. load reads three ints in order from the provider's stream: slot
 * type, animation resource id and image resource id, where -1 means no image. freeResources drops
 * only the image, so a later load reads the stream again.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Tile {
	public static final int SLOT_TYPE_CLOSED = 0;
	public static final int SLOT_TYPE_OPEN = 1;
	public static final int SLOT_TYPE_RESIDENTIAL = 2;
	public static final int SLOT_TYPE_COMMERCIAL = 3;
	public static final int SLOT_TYPE_MONUMENT = 4;
	public static final int SLOT_TYPE_SKYSCRAPER = 5;
	public static final int SLOT_TYPE_NONE = 6;
	
	private final int resourceId;
	private int slotType;
	private int animationResourceId;
	private Image image;
	
	public Tile(int resourceId) {
		this.resourceId = resourceId;
	}
	
	/**
	 * Elibereaza resursele folostie de tile
	 */
	public void freeResources() {
		image = null;
	}
	public int getAnimationResourceId() {
		return animationResourceId;
	}
	public Image getImage() {
		return image;
	}
	public int getSlotType() {
		return slotType;
	}
	
    public void load(LevelDataProvider levelDataProvider) throws IOException {
		// The skip depends only on the image. A tile whose image id is -1 re-reads its stream on
		// every load call.
		if (image != null) {
			return;
		}
		
		DataInputStream dis = levelDataProvider.getResourceData(resourceId);

		slotType = dis.readInt();
		animationResourceId = dis.readInt();

		int imageResourceId = dis.readInt();
		if (imageResourceId != -1) {
			image = DavinciUtilities.getImage(imageResourceId, 0,
						1024);
		}
    }
	
	public void setAnimationResourceId(int animationResourceId) {
		this.animationResourceId = animationResourceId;
	}
	public void setSlotType(int slotType) {
		this.slotType = slotType;
	}
}

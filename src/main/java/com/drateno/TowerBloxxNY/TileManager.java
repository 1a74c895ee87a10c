/*
 * Builds tile sets from one resource stream. The stream holds an unsigned byte count of sets; each
 * set then has a byte tile count, byte width, byte height and one int resource id per tile. Tiles
 * are created unloaded, and preload later calls load on every non-null tile across all sets.
 * Because counts and sizes are single bytes, each is capped at 255.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class TileManager {
	private final TileSet[] tileSets;
	
	public TileManager(int resourceId, LevelDataProvider levelDataProvider) throws IOException {
		DataInputStream dis = levelDataProvider.getResourceData(resourceId);
		int numTileSets = dis.readUnsignedByte();
		tileSets = new TileSet[numTileSets];
		
		for (int i = 0; i < numTileSets; i++) {
			int numTiles = dis.readUnsignedByte();
			int tilewidth = dis.readUnsignedByte();
			int tileheight = dis.readUnsignedByte();
			Tile[] tiles = new Tile[numTiles];
			for (int j = 0; j < numTiles; j++) {
				int tileResourceId = dis.readInt();
                // An id of -1 leaves that array slot null, which preloadTileSet skips.
                if (tileResourceId != -1)
                    tiles[j] = new Tile(tileResourceId);
			}
			tileSets[i] = new TileSet(tiles, tilewidth, tileheight);
		}
	}
	
	public int getNumberOfTileSets() {
		return tileSets.length;
	}

	/**
	 * slotId is a plain index into the set array, with no range check.
	 */
	public TileSet getTileSet(int slotId) {
		return tileSets[slotId];
	}

	/**
	 * Efectueaza preîncărcarea tuturor resurselor pentru toate tileset-urile
	 */
	public void preload(LevelDataProvider levelDataProvider) throws IOException {
		for (int i = 0; i < tileSets.length; i++) {
			preloadTileSet(tileSets[i], levelDataProvider);
		}
	}
	
	/**
	 * Null slots left by -1 ids are skipped.
	 */
	public void preloadTileSet(TileSet tileSet, LevelDataProvider levelDataProvider) throws IOException{
		for (int i = 0; i < tileSet.size(); i++) {
			Tile tile = tileSet.getTile(i);
			if (tile != null)
				tile.load(levelDataProvider);
		}
	}
}

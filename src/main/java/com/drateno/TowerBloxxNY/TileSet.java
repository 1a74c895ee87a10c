package com.drateno.TowerBloxxNY;

/**
 * Holds a fixed-size tile array and one tile size for the whole set; entries may be null.
 */
public class TileSet {
	private final Tile[] tiles;
	private final int tilewidth;
	private final int tileheight;

	
	public TileSet(Tile[] tiles, int tilewidth, int tileheight) {
		this.tiles = tiles;
		this.tilewidth = tilewidth;
		this.tileheight = tileheight;
	}

	/**
	 * Returneaza un tile dintr-un index dat
	 * @param tileId - index
	 * @return tile
	 */
	public Tile getTile(int tileId) {
		return tiles[tileId];
	}

	/**
	 * Returneaza inaltimea unui tile dintr-un tileset
	 */
	public int getTileheight() {
		return tileheight;
	}

	/**
	 * Returneaza lărgimea unui tile dintr-un tileset
	 */
	public int getTilewidth() {
		return tilewidth;
	}
	
	public void setTile(Tile tile, int tileId) {
		tiles[tileId] = tile;
	}
	
	public int size() {
		return tiles.length;
	}
}

/*
 * Reads the same resource layout as the other tile layers: grid width and height, a count and list
 * of tile set ids, then one byte per cell. Every non-empty cell is resolved to a tile in one of
 * the listed sets, loaded through the data provider, and kept in a flat array sized width times
 * height.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerBackground_big {
  private final int tileHeight;
  private final int tileWidth;
  private int height;
  private int width;
  private Tile[] tiles;

  public LayerBackground_big(int resIndex, LevelDataProvider dataProvider, TileManager tileManager) throws IOException {
    // Parse the header of the resource.
    DataInputStream dis = dataProvider.getResourceData(resIndex);
    width = dis.readInt();
    height = dis.readInt();
    int number = dis.readUnsignedByte();
    TileSet[] tileSetArray = new TileSet[number];
    for (int i = 0; i < tileSetArray.length; i++) {
      tileSetArray[i] = tileManager.getTileSet(dis.readUnsignedByte());
    }
    // The first listed set fixes the tile dimensions, so at least one set id must be present.
    tileWidth = tileSetArray[0].getTilewidth();
    tileHeight = tileSetArray[0].getTileheight();

    // Read the tile data; -1 marks an empty cell.
    tiles = new Tile[width * height];
    for (int i = 0; i < tiles.length; i++) {
      byte data = dis.readByte();
      if (data == -1) {
        continue;
      }
      // Finds the owning set by subtracting each set's size in turn; for sizes 8 and 4, byte 9
      // leaves 1 then -3, so set 1 and local index 1.
      int index = data;
      int t = -1;
      int size;
      do {
        t++;
        size = tileSetArray[t].size();
        index -= size;
      } while (index >= 0);
      Tile tile = tileSetArray[t].getTile(index + size);
      tile.load(dataProvider);
      tiles[i] = tile;
    }
  }

  public int getHeight() {
    return height;
  }

  public int getTileheight() {
    return tileHeight;
  }

  public Tile[] getTiles() {
    return tiles;
  }

  public int getTilewidth() {
    return tileWidth;
  }

  public int getWidth() {
    return width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  /**
   * Only the stored value changes; the tiles array keeps its original length.
   */
  public void setWidth(int width) {
    this.width = width;
  }
}

/*
 * Loads a decoration tile layer from a level resource whose header gives the grid size and the
 * tile sets in use, followed by one byte per cell. A byte of -1 leaves the cell null; any other
 * value picks a tile across the listed sets, which is loaded before being stored.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerDecorations {
  private final int tileHeight;
  private final int tileWidth;
  private int height;
  private int width;
  private Tile[] tiles;

  public LayerDecorations(int resourceIndex, LevelDataProvider dataProvider, TileManager tileManager)
      throws IOException {
    // Parse the header of the resource.
    DataInputStream dis = dataProvider.getResourceData(resourceIndex);
    width = dis.readInt();
    height = dis.readInt();
    int number = dis.readUnsignedByte();
    TileSet[] tileSetArray = new TileSet[number];
    for (int i = 0; i < tileSetArray.length; i++) {
      tileSetArray[i] = tileManager.getTileSet(dis.readUnsignedByte());
    }
    // Dimensions are taken from set 0 only, so the set count read above must not be zero.
    tileWidth = tileSetArray[0].getTilewidth();
    tileHeight = tileSetArray[0].getTileheight();

    // Read the tile data; -1 marks an empty cell.
    tiles = new Tile[width * height];
    for (int i = 0; i < tiles.length; i++) {
      byte data = dis.readByte();
      if (data == -1) {
        continue;
      }
      // Converts the global byte into a set and local index; with sizes 5 and 5, byte 7 gives 2
      // then -3, so t is 1 and index 2.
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

  /**
   * Updates only the reported height; the tiles array is not resized.
   */
  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}

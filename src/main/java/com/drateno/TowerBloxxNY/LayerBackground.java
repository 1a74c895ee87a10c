/*
 * Builds a tile layer from a level resource: a header with grid width, height and the tile sets
 * used, then one byte per cell naming a tile across those sets. Each referenced tile is loaded
 * through the data provider and stored in a flat array of width times height cells, where empty
 * cells stay null.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerBackground {
  private final int tileHeight;
  private final int tileWidth;
  private int height;
  private int width;
  private Tile[] tiles;

  public LayerBackground(int resIndex, LevelDataProvider dataProvider, TileManager tileManager) throws IOException {
    // Parse the header of the resource.
    DataInputStream dis = dataProvider.getResourceData(resIndex);
    width = dis.readInt();
    height = dis.readInt();
    int number = dis.readUnsignedByte();
    TileSet[] tileSetArray = new TileSet[number];
    for (int i = 0; i < tileSetArray.length; i++) {
      tileSetArray[i] = tileManager.getTileSet(dis.readUnsignedByte());
    }
    // Tile size comes only from the first set, so the resource must list at least one set.
    tileWidth = tileSetArray[0].getTilewidth();
    tileHeight = tileSetArray[0].getTileheight();

    // Read the tile data; -1 marks an empty cell.
    tiles = new Tile[width * height];
    for (int i = 0; i < tiles.length; i++) {
      byte data = dis.readByte();
      if (data == -1) {
        continue;
      }
      // Treats the sets as laid end to end and subtracts sizes until the index goes negative; with
      // sizes 10 and 20, byte 13 ends on set 1 at -17, giving local index 3.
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

  public void setWidth(int width) {
    this.width = width;
  }
}

/*
 * Builds one tile layer from a level resource stream. It reads the grid size and the list of tile
 * sets the layer uses, then one byte per grid cell. Each byte is resolved to a Tile from the
 * shared TileManager, which is then loaded through the same data provider. The tile size comes
 * from the first used tile set, and the cells are kept as a flat array of width times height
 * entries.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerSlots {

    private int width;
    private int height;
    private final int tilewidth;
    private final int tileheight;
    private Tile[] tiles;

    public LayerSlots(int layerResourceId, LevelDataProvider levelResourcesProvider, TileManager fullTileSet)
            throws IOException {
        DataInputStream dis = levelResourcesProvider.getResourceData(layerResourceId);

        // layer dimension in tiles
        this.width = dis.readInt();
        this.height = dis.readInt();

        // At least one used tile set must be listed, because the tile width and height are taken
        // from entry 0.
        TileSet usedTileSets[] = new TileSet[dis.readUnsignedByte()];

        for (int usedTileSet = 0; usedTileSet < usedTileSets.length; ++usedTileSet) {
            usedTileSets[usedTileSet] = fullTileSet.getTileSet(dis.readUnsignedByte());
        }

        this.tilewidth = usedTileSets[0].getTilewidth();
        this.tileheight = usedTileSets[0].getTileheight();

        this.tiles = new Tile[this.width * this.height];
        for (int index = 0; index < tiles.length; ++index) {
            byte tileIndex = dis.readByte();

            // A byte of -1 leaves the cell null, meaning the slot holds no tile.
            if (tileIndex != -1) {
                int tileIndex2 = tileIndex;

                // find the used tile set that holds this tile index
                int tileSet2 = -1;
                // Tile indices run on across the used sets in their listed order. Subtracting each
                // set's size until the remainder turns negative picks the set, and adding that
                // size back gives the index inside it. For example, with sizes 4 and 6, index 5
                // becomes 1 after set 0 and then -5 after set 1, so set 1 is chosen at local index
                // 1.
                for (; (tileIndex2 -= usedTileSets[tileSet2
                        += 1].size()) >= 0;) {
                }

                Tile tile = usedTileSets[tileSet2]
                        .getTile((tileIndex2 + (usedTileSets[tileSet2].size())));
                tile.load(levelResourcesProvider);
                tiles[index] = tile;
            }
        }
    }

    public int getHeight() {
        return this.height;
    }

    public int getTileheight() {
        return this.tileheight;
    }

    public Tile[] getTiles() {
        return this.tiles;
    }

    public int getTilewidth() {
        return this.tilewidth;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

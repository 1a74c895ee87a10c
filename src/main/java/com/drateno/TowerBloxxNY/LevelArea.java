/*
 * Loads one level area from a resource stream: three happiness milestone integers, then a layer
 * count, then a resource id and a type byte for each layer. Each entry is passed to loadLayer,
 * which builds the matching layer. Tile layers read their own resources through the same provider
 * and tile manager.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LevelArea {

    private int firstHappinessMilestone;
    private int secondHappinessMilestone;
    private int thirdHappinessMilestone;

    /**
     * Holds one entry per layer in stream order. An entry is null when its type was not
     * recognised.
     */
    private final LayerLink layers[];

    public LevelArea(int levelAreaResourceId, LevelDataProvider levelResourcesProvider, TileManager fullTileSet)
            throws IOException {
        DataInputStream dis = levelResourcesProvider.getResourceData(levelAreaResourceId);

        this.firstHappinessMilestone = dis.readInt();
        this.secondHappinessMilestone = dis.readInt();
        this.thirdHappinessMilestone = dis.readInt();

        this.layers = new LayerLink[dis.readUnsignedByte()];

        for (int resource = 0; resource < this.layers.length; ++resource) {
            // Java evaluates arguments from left to right, so the int resource id is read before
            // the type byte, which matches their order in the stream.
            this.layers[resource] = LevelArea.loadLayer(dis.readInt(), dis.readUnsignedByte(),
                    levelResourcesProvider,
                    fullTileSet);
        }
    }

    public static LayerLink loadLayer(int layerResourceId, int layerType, LevelDataProvider levelResourcesProvider,
            TileManager fullTileSet) throws IOException {
        LayerLink newLayer;

        // Only type 0 is handled, and it wraps a LayerSlots in a LayerLink. Any other type returns
        // null and leaves a null entry in the layers array, which callers of getLayers must allow
        // for.
        switch (layerType) {
            case 0:
                newLayer = new LayerLink(new LayerSlots(layerResourceId, levelResourcesProvider, fullTileSet));
                break;
            default:
                newLayer = null;
                break;
        }

        return newLayer;
    }

    public int get1stHappinessMilestone() {
        return this.firstHappinessMilestone;
    }

    public int get2ndHappinessMilestone() {
        return this.secondHappinessMilestone;
    }

    public int get3rdHappinessMilestone() {
        return this.thirdHappinessMilestone;
    }

    public LayerLink[] getLayers() {
        return this.layers;
    }

    public void set1stHappinessMilestone(int firstHappinessMilestone) {
        this.firstHappinessMilestone = firstHappinessMilestone;
    }

    public void set2ndHappinessMilestone(int secondHappinessMilestone) {
        this.secondHappinessMilestone = secondHappinessMilestone;
    }

    public void set3rdHappinessMilestone(int thirdHappinessMilestone) {
        this.thirdHappinessMilestone = thirdHappinessMilestone;
    }

}

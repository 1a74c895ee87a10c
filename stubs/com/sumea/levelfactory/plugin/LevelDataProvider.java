// Stand-in for the level-data plug-in interface of the level editor library (not available):
// only the member the game calls. ToolkitDataProvider implements it.
package com.sumea.levelfactory.plugin;

import java.io.DataInputStream;

public interface LevelDataProvider
{
    /**
     * Returns a new stream positioned at the first byte of the resource.
     */
    DataInputStream getResourceData(int resourceId);
}

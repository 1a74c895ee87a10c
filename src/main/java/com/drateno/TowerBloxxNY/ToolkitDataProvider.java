/*
 * Adapts Toolkit's resource streams to LevelDataProvider, so tile and level loading fetch data by
 * resource id.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;

public class ToolkitDataProvider implements LevelDataProvider
{
    public DataInputStream getResourceData(int resourceId)
    {
        return Toolkit.getResourceStream(resourceId);
    }
}

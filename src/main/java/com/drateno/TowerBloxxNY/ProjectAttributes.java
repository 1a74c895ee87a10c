/*
 * Reads a project's animation resource id, day count and three happiness milestones from a level
 * resource stream, then keeps them as plain fields with getters and setters. The constructor reads
 * one int and four shorts in a fixed order, so the resource must be laid out the same way; a
 * stream that ends early surfaces as an IOException from DataInputStream.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class ProjectAttributes {

    private int animationResourceId;
    private short days;
    private short firstHappinessMilestone;
    private short secondHappinessMilestone;
    private short thirdHappinessMilestone;

    /**
     * Stream layout: int animation id, then short days, then the first, second and third
     * milestones, 12 bytes in all; any bytes after them are not read.
     */
    public ProjectAttributes(int resourceId, LevelDataProvider levelDataProvider) throws IOException {
        DataInputStream _dis;

        _dis = levelDataProvider.getResourceData(resourceId);

        this.animationResourceId = _dis.readInt();
        this.days = _dis.readShort();

        this.firstHappinessMilestone = _dis.readShort();
        this.secondHappinessMilestone = _dis.readShort();
        this.thirdHappinessMilestone = _dis.readShort();

    }

    public short get1stHappinessMilestone() {
        return firstHappinessMilestone;
    }

    public short get2ndHappinessMilestone() {
        return secondHappinessMilestone;
    }

    public short get3rdHappinessMilestone() {
        return thirdHappinessMilestone;
    }

    public int getAnimationResourceId() {
        return animationResourceId;
    }

    public short getDays() {
        return days;
    }

    public void set1stHappinessMilestone(short firstHappinessMilestone) {
        this.firstHappinessMilestone = firstHappinessMilestone;
    }

    public void set2ndHappinessMilestone(short secondHappinessMilestone) {
        this.secondHappinessMilestone = secondHappinessMilestone;
    }

    public void set3rdHappinessMilestone(short thirdHappinessMilestone) {
        this.thirdHappinessMilestone = thirdHappinessMilestone;
    }

    public void setAnimationResourceId(int animationResourceId) {
        this.animationResourceId = animationResourceId;
    }

    public void setDays(short days) {
        this.days = days;
    }
}

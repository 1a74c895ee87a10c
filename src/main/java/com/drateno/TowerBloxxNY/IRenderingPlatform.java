/*
 * SpriteObject reaches an implementation through Toolkit.getRenderingPlatform(). Its draw methods
 * that take a Graphics first hand that Graphics to setGraphicsContext. draw(x, y) reads the
 * context back with getGraphicsContext, so it draws on whichever context was set last.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * A drawing back end: clip, colour, primitives and images, with a pivot added to coordinates and
 * rotation, scale, colour modification, blur and filters as render parameters.
 */
public interface IRenderingPlatform {
    void clipRect(int x, int y, int width, int height);
    void disableAllEffects();
    void drawImage(DChocImage image, int x, int y, int transform, int anchor);
    void drawLine(int x1, int y1, int x2, int y2);
    void drawRect(int x, int y, int width, int height);
    void fillBezier(int[] points, int offset, int segmentCount);
    void fillEllipse(int x, int y, int width, int height);
    void fillPolygon(int[] points, int offset, int count);
    void fillRect(int x, int y, int width, int height);
    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3);
    int getBlurHeight();
    int getBlurWidth();
    int getClipHeight();
    int getClipWidth();
    int getClipX();
    int getClipY();
    int getColor();
    int getColorModification();
    int getFilters();
    /**
     * SpriteObject.draw(int, int) draws frame images straight onto the Graphics returned here, so
     * this must hold a usable context before that call.
     */
    Graphics getGraphicsContext();
    int getPivotX();
    int getPivotY();
    int getRenderMode();
    int getRotation();
    int getScaleHeight();
    int getScaleWidth();
    boolean isFilterEnabled(int filter);
    boolean isFrameUpToDate(DChocImage image);
    void makeImageTransparent(DChocImage image, int color, int threshold);
    void popParameters();
    void pushParameters();
    void setBlur(int width, int height);
    void setClip(int x, int y, int width, int height);
    void setColor(int color);
    void setColor(int alpha, int red, int green, int blue);
    void setColorARGB(int argb);
    void setColorKey(int color);
    void setColorModification(int color);
    void setColorModification(int alpha, int red, int green, int blue);
    void setFiltering(int filter, boolean enabled);
    void setFilters(int filters);
    void setGraphicsContext(DChocImage image);
    /**
     * Each SpriteObject.draw that receives a Graphics calls this before drawing its frame, which
     * replaces the context later read by getGraphicsContext.
     */
    void setGraphicsContext(Graphics graphics);
    void setPivot(int x, int y);
    void setRenderMode(int mode);
    void setRotation(int angle);
    void setScale(int width, int height);
}

/*
 * Draws through a MIDP Graphics context with no special effects: pivot offsets are added to
 * drawing coordinates, while the getters for rotation, scale, blur, filters and color modification
 * return fixed neutral values and the matching setters do nothing. Every drawing and clip call
 * goes to the Graphics object stored by setGraphicsContext, so that must be called before anything
 * is drawn. Polygons are passed through the scale and rotation getters, then filled either as a
 * native triangle or by a scanline fill over static edge tables. Bezier outlines are flattened
 * into a polygon and filled the same way. getRenderingPlatform lazily creates one shared instance.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimpleRenderingPlatform implements IRenderingPlatform {
    /**
     * Scanline-fill tables, static so every instance shares them, sized to the vertex count and
     * reallocated only when a polygon with more vertices arrives. Per edge they hold start y, end
     * y, current x in 16.16 fixed point and x step per row.
     */
    private static int[] activeEdges;
    private static int[] edgeStartY;
    private static int[] edgeEndY;
    private static int[] edgeX;
    private static int[] edgeXStep;
    private static IRenderingPlatform instance;
    /**
     * Flattened Bezier outline as x,y pairs, grown on demand and reused between calls.
     */
    private static int[] bezierPoints;
    /**
     * Distinct vertex y values, sorted ascending before the fill, used as band breaks where the
     * set of active edges can change.
     */
    private static int[] scanYs;
    private Graphics graphics;
    /**
     * Offset added to the coordinates of the image, line, rect, ellipse and polygon calls, but not
     * to any clip call.
     */
    private int pivotX;
    private int pivotY;
    /**
     * Per-instance buffers for the screen-space polygon vertices, grown when a larger vertex count
     * arrives.
     */
    private int[] transformedX;
    private int[] transformedY;
    /**
     * Six-int scratch buffer reused by fillTriangle.
     */
    private int[] triangleCoords;

    public SimpleRenderingPlatform() {
        // disableAllEffects has an empty body here, so the graphics context stays null until
        // setGraphicsContext is called.
        this.disableAllEffects();
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        // Result is the intersection of the requested rectangle with the current clip. Example:
        // clip (0,0,100,100) and request (80,-10,50,50) give left 80, right 100, top 0, bottom 40,
        // so setClip(80,0,20,40).
        int clipX = this.getClipX();
        int clipY = this.getClipY();
        int clipWidth = this.getClipWidth();
        int clipHeight = this.getClipHeight();
        // The <= and >= tests treat rectangles that only share an edge as disjoint; the clip is
        // then reduced to zero size at its current origin so later draws show nothing.
        if (x + width <= clipX || y + height <= clipY || x >= clipX + clipWidth || y >= clipY + clipHeight) {
            this.graphics.setClip(clipX, clipY, 0, 0);
            return;
        }

        int right;
        if (x + width > clipX + clipWidth) {
            right = clipX + clipWidth;
        } else {
            right = x + width;
        }

        int left;
        if (x < clipX) {
            left = clipX;
        } else {
            left = x;
        }

        int bottom;
        if (y + height > clipY + clipHeight) {
            bottom = clipY + clipHeight;
        } else {
            bottom = y + height;
        }

        int top;
        if (y < clipY) {
            top = clipY;
        } else {
            top = y;
        }

        this.graphics.setClip(left, top, right - left, bottom - top);
    }

    @Override
    public void disableAllEffects() {
    }

    @Override
    public void drawImage(DChocImage image, int x, int y, int transform, int anchor) {
        Image img = image.getImage();
        int anchoredX;
        // Anchor bits use the MIDP values: 1 centers horizontally, 8 aligns right, otherwise left;
        // 2 centers vertically, 32 aligns bottom, otherwise top. Example: a 30-pixel-wide image
        // centered at x 100 starts at 85.
        if ((anchor & 1) != 0) {
            anchoredX = x - (image.getWidth() >> 1);
        } else if ((anchor & 8) != 0) {
            anchoredX = x - image.getWidth();
        } else {
            anchoredX = x;
        }

        int anchoredY;
        if ((anchor & 2) != 0) {
            anchoredY = y - (image.getHeight() >> 1);
        } else if ((anchor & 32) != 0) {
            anchoredY = y - image.getHeight();
        } else {
            anchoredY = y;
        }

        int drawX = anchoredX + this.getPivotX();
        int drawY = anchoredY + this.getPivotY();
        boolean regioned = image.isRegioned();
        if (transform != 0) {
            // map the platform's flip/rotate flags to MIDP Sprite transforms
            int baseTransform = 0;
            // Bit 1 contributes Sprite value 2 and bit 2 contributes 1, then the first set bit
            // among 4, 8 and 16 ORs in 5, 3 or 6. Example: transform 1|4 gives 2|5 = 7.
            if ((transform & 1) != 0) {
                baseTransform = 0 | 2;
            }

            if ((transform & 2) != 0) {
                baseTransform |= 1;
            }

            int spriteTransform;
            if ((transform & 4) != 0) {
                spriteTransform = baseTransform | 5;
            } else if ((transform & 8) != 0) {
                spriteTransform = baseTransform | 3;
            } else if ((transform & 16) != 0) {
                spriteTransform = baseTransform | 6;
            } else {
                spriteTransform = baseTransform;
            }

            // Anchor 20 is TOP|LEFT because the anchor offset was already applied to drawX and
            // drawY.
            if (!regioned) {
                this.graphics.drawRegion(img, 0, 0, image.getWidth(), image.getHeight(), spriteTransform, drawX, drawY, 20);
            } else {
                this.graphics.drawRegion(img, image.getRegionX(), image.getRegionY(), image.getRegionWidth(), image.getRegionHeight(), spriteTransform, drawX, drawY, 20);
            }
        } else {
            // A region is shown by clipping to its screen rectangle and drawing the whole image
            // shifted back by the region origin, then restoring the saved clip.
            int oldClipX = 0;
            int oldClipY = 0;
            int oldClipWidth = 0;
            int oldClipHeight = 0;
            if (regioned) {
                oldClipX = this.graphics.getClipX();
                oldClipY = this.graphics.getClipY();
                oldClipWidth = this.graphics.getClipWidth();
                oldClipHeight = this.graphics.getClipHeight();
                int regionWidth;
                int regionHeight;
                if ((transform & 4) == 0 && (transform & 16) == 0) {
                    regionWidth = image.getRegionWidth();
                    regionHeight = image.getRegionHeight();
                } else {
                    regionWidth = image.getRegionHeight();
                    regionHeight = image.getRegionWidth();
                }

                // Returns without drawing when the region lies wholly outside the current clip;
                // the clip has not been changed yet, so there is nothing to restore.
                if (drawX + regionWidth <= oldClipX || drawY + regionHeight <= oldClipY || drawX >= oldClipX + oldClipWidth || drawY >= oldClipY + oldClipHeight) {
                    return;
                }

                // Graphics.clipRect intersects with the current clip, so the region never draws
                // outside the area that was already allowed.
                this.graphics.clipRect(drawX, drawY, regionWidth, regionHeight);
            }

            if (transform == 0) {
                int imageX = drawX;
                int imageY = drawY;
                if (regioned) {
                    // Example: a region at (32,0) of the sheet drawn at x 100 places the image at
                    // 68, so the region's left edge lands on 100.
                    imageX = drawX - image.getRegionX();
                    imageY = drawY - image.getRegionY();
                }

                this.graphics.drawImage(img, imageX, imageY, 20);
            }

            if (regioned) {
                // Restores the clip saved above so later draws are not confined to this region.
                this.graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
            }
        }

    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        // Both endpoints are shifted by the pivot before drawing.
        x1 += this.getPivotX();
        y1 += this.getPivotY();
        x2 += this.getPivotX();
        y2 += this.getPivotY();
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        // Only the origin is shifted; width and height pass through unchanged.
        x += this.getPivotX();
        y += this.getPivotY();
        this.graphics.drawRect(x, y, width, height);
    }

    @Override
    public void fillBezier(int[] points, int offset, int segmentCount) {
        // Each point takes six ints: x and y at +0 and +1, and control coordinates at +2,+3 and
        // +4,+5. A segment runs from a point's x,y through its +4,+5 control and the next point's
        // +2,+3 control to the next point's x,y, and the last segment wraps back to offset so the
        // outline is closed.
        int writeIndex = 0;
        int pointCount = 0;

        // first pass counts the polygon points, second pass generates them
        for(int pass = 0; pass < 2; ++pass) {
            if (pass == 1) {
                // Two ints per point are needed; the static buffer is reused whenever it is
                // already large enough.
                if (bezierPoints == null || bezierPoints.length < pointCount * 2) {
                    bezierPoints = new int[pointCount * 2];
                }
            }

            int readIndex = offset;

            for(int segment = 0; segment < segmentCount; ++segment) {
                int startX = points[readIndex];
                int startY = points[readIndex + 1];
                int control1X = points[readIndex + 4];
                int control1Y = points[readIndex + 5];
                readIndex += 6;
                int nextIndex;
                if (segment == segmentCount - 1) {
                    nextIndex = offset;
                } else {
                    nextIndex = readIndex;
                }

                int control2X = points[nextIndex + 2];
                int control2Y = points[nextIndex + 3];
                int endX = points[nextIndex];
                int endY = points[nextIndex + 1];
                // A segment whose controls sit on its endpoints is a straight line and contributes
                // only its start point.
                if (startX == control1X && startY == control1Y && control2X == endX && control2Y == endY) {
                    if (pass == 0) {
                        ++pointCount;
                    } else {
                        // Coordinates are narrowed to 16 bits before being stored.
                        bezierPoints[writeIndex++] = (short)startX;
                        bezierPoints[writeIndex++] = (short)startY;
                    }
                } else {
                    // The length of the control polygon bounds the curve length from above, and
                    // one point is emitted per 8 units of it, with at least one. Example: length
                    // 40 gives 5 steps.
                    int length = approximateLength(startX - control1X, startY - control1Y) + approximateLength(control1X - control2X, control1Y - control2Y) + approximateLength(control2X - endX, control2Y - endY);
                    int steps;
                    if (length > 8) {
                        steps = length / 8;
                    } else {
                        steps = 1;
                    }

                    if (pass == 0) {
                        pointCount += steps;
                    } else {
                        // t is 15-bit fixed point with 32768 as 1.0 and stays below it, so a
                        // segment's end point is not emitted twice; it arrives as the next
                        // segment's start. Example: 5 steps give stepSize 6553 and t values 0,
                        // 6553, 13106, 19659, 26212.
                        int stepSize = 32768 / steps;
                        int t = 0;

                        for(int step = 0; step < steps; t += stepSize) {
                            bezierPoints[writeIndex++] = (short)interpolateBezier(startX, control1X, control2X, endX, t);
                            bezierPoints[writeIndex++] = (short)interpolateBezier(startY, control1Y, control2Y, endY, t);
                            ++step;
                        }
                    }
                }
            }
        }

        // Points are still relative here; fillPolygon adds the pivot.
        this.fillPolygon(bezierPoints, 0, pointCount);
    }

    @Override
    public void fillEllipse(int x, int y, int width, int height) {
        x += this.getPivotX();
        y += this.getPivotY();
        this.graphics.fillArc(x, y, width, height, 0, 360);
    }

    @Override
    public void fillPolygon(int[] points, int offset, int count) {
        int scaleWidth = this.getScaleWidth();
        int scaleHeight = this.getScaleHeight();
        int pivotX = this.getPivotX();
        int pivotY = this.getPivotY();
        if (this.transformedX == null || this.transformedX.length < count) {
            this.transformedX = new int[count];
            this.transformedY = new int[count];
        }

        int rotation = this.getRotation();
        int sin = MathUtils.sin(rotation);
        int cos = MathUtils.cos(rotation);

        // scale is 10-bit fixed point, sin and cos are 15-bit fixed point
        for(int n = 0; n < count; ++n) {
            // Example: with scale 1024, x * 1024 >> 10 leaves x unchanged.
            int scaledX = points[offset] * scaleWidth >> 10;
            int scaledY = points[offset + 1] * scaleHeight >> 10;
            this.transformedX[n] = (scaledX * cos - scaledY * sin >> 15) + pivotX;
            this.transformedY[n] = (scaledX * sin + scaledY * cos >> 15) + pivotY;
            offset += 2;
        }

        // Three vertices go straight to the native triangle fill; other counts use the scanline
        // fill below.
        if (count == 3) {
            this.graphics.fillTriangle(this.transformedX[0], this.transformedY[0], this.transformedX[1], this.transformedY[1], this.transformedX[2], this.transformedY[2]);
        } else {
            if (activeEdges == null || count > activeEdges.length) {
                activeEdges = new int[count];
                edgeStartY = new int[count];
                edgeEndY = new int[count];
                edgeX = new int[count];
                edgeXStep = new int[count];
                scanYs = new int[count];
            }

            // edge x positions are kept in 16.16 fixed point
            for(int n = 0; n < count; ++n) {
                edgeX[n] = this.transformedX[n] << 16;
                edgeStartY[n] = this.transformedY[n];
            }

            // Edge n runs from vertex n to vertex n+1, the last wrapping to vertex 0. edgeXStep
            // briefly holds the end x until the step is computed.
            for(int n = 0; n < count; ++n) {
                int next = n + 1;
                if (next == count) {
                    next = 0;
                }

                edgeEndY[n] = edgeStartY[next];
                edgeXStep[n] = edgeX[next];
            }

            int scanCount = 0;

            for(int n = 0; n < count; ++n) {
                int deltaY = edgeEndY[n] - edgeStartY[n];
                // Horizontal edges keep their end x in edgeXStep, but they are never selected as
                // active, because startY <= y < endY cannot hold when startY equals endY.
                if (deltaY != 0) {
                    // orient every edge top to bottom
                    if (deltaY < 0) {
                        int swapY = edgeStartY[n];
                        edgeStartY[n] = edgeEndY[n];
                        edgeEndY[n] = swapY;
                        int swapX = edgeX[n];
                        edgeX[n] = edgeXStep[n];
                        edgeXStep[n] = swapX;
                        deltaY = -deltaY;
                    }

                    // Step is the x change per row in 16.16. Example: from x 10 to x 20 over 5
                    // rows, (10 << 16) / 5 is 2 << 16, so two pixels per row.
                    edgeXStep[n] -= edgeX[n];
                    edgeXStep[n] /= deltaY;
                }

                int startY = edgeStartY[n];
                int endY = edgeEndY[n];
                boolean hasStart = false;
                boolean hasEnd = false;

                // Linear search keeps each y value only once.
                for(int m = scanCount; --m >= 0; ) {
                    if (scanYs[m] == startY) {
                        hasStart = true;
                    }

                    if (scanYs[m] == endY) {
                        hasEnd = true;
                    }
                }

                if (!hasStart) {
                    scanYs[scanCount++] = startY;
                }

                if (!hasEnd) {
                    scanYs[scanCount++] = endY;
                }
            }

            // Simple exchange sort into ascending order.
            for(int n = 0; n < scanCount; ++n) {
                for(int m = n + 1; m < scanCount; ++m) {
                    if (scanYs[n] > scanYs[m]) {
                        int swap = scanYs[n];
                        scanYs[n] = scanYs[m];
                        scanYs[m] = swap;
                    }
                }
            }

            // The sweep starts at the topmost y; between consecutive breaks the active edges do
            // not change, so they are gathered once per band.
            int y = scanYs[0];
            int scanIndex = 1;

            while(true) {
                int activeCount = 0;

                for(int edge = count; --edge >= 0; ) {
                    // The half-open range [startY, endY) stops a vertex shared by two edges from
                    // being counted twice.
                    if (edgeStartY[edge] <= y && edgeEndY[edge] > y) {
                        activeEdges[activeCount++] = edge;
                    }
                }

                // sort active edges by x, then by slope
                for(int n = 0; n < activeCount; ++n) {
                    for(int m = n + 1; m < activeCount; ++m) {
                        int edgeA = activeEdges[n];
                        int xA = edgeX[edgeA];
                        int edgeB = activeEdges[m];
                        int xB = edgeX[edgeB];
                        // Ties on x are broken by slope, so edges that leave a shared vertex are
                        // paired in their left-to-right order further down.
                        if (xA > xB || xA == xB && edgeXStep[edgeA] > edgeXStep[edgeB]) {
                            activeEdges[m] = edgeA;
                            activeEdges[n] = edgeB;
                        }
                    }
                }

                int nextScanIndex = scanIndex + 1;
                int stopY = scanYs[scanIndex];
                // The final band runs one extra row so the bottom row is filled too, using the
                // edges gathered at the start of that band.
                if (nextScanIndex == scanCount) {
                    stopY += 1;
                }

                for(; y < stopY; ++y) {
                    int left = Integer.MIN_VALUE;

                    // Sorted active edges are taken in pairs, and each pair bounds one filled
                    // span.
                    for(int n = 0; n < activeCount; n += 2) {
                        int leftEdge = activeEdges[n];
                        int leftX = edgeX[leftEdge];
                        int rightEdge = activeEdges[n + 1];
                        int rightX = edgeX[rightEdge];
                        // round the 16.16 positions to whole pixels
                        int spanStart = ((leftX & 0xffff) >> 15) + (leftX >> 16);
                        // Example: 10.5 in 16.16 rounds to 11. The +1 makes the right edge
                        // inclusive.
                        int spanEnd = ((rightX & 0xffff) >> 15) + (rightX >> 16) + 1;
                        // left starts at Integer.MIN_VALUE and then holds the previous span's end,
                        // so a span that overlaps the one before starts where that one stopped and
                        // pixels are not filled twice.
                        if (spanStart >= left) {
                            left = spanStart;
                        }

                        this.graphics.fillRect(left, y, spanEnd - left, 1);
                        edgeX[leftEdge] += edgeXStep[leftEdge];
                        edgeX[rightEdge] += edgeXStep[rightEdge];
                        left = spanEnd;
                    }
                }

                // Returns once the last band has been drawn.
                if (nextScanIndex >= scanCount) {
                    return;
                }

                scanIndex = nextScanIndex;
            }
        }
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        x += this.getPivotX();
        y += this.getPivotY();
        this.graphics.fillRect(x, y, width, height);
    }

    @Override
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // Routing through fillPolygon gives triangles the same pivot, scale and rotation handling
        // as other polygons.
        if (this.triangleCoords == null) {
            this.triangleCoords = new int[6];
        }

        this.triangleCoords[0] = x1;
        this.triangleCoords[1] = y1;
        this.triangleCoords[2] = x2;
        this.triangleCoords[3] = y2;
        this.triangleCoords[4] = x3;
        this.triangleCoords[5] = y3;
        this.fillPolygon(this.triangleCoords, 0, 3);
    }

    @Override
    public int getBlurHeight() {
        return 0;
    }

    @Override
    public int getBlurWidth() {
        return 0;
    }

    @Override
    public int getClipHeight() {
        return this.graphics.getClipHeight();
    }

    @Override
    public int getClipWidth() {
        return this.graphics.getClipWidth();
    }

    @Override
    public int getClipX() {
        return this.graphics.getClipX();
    }

    @Override
    public int getClipY() {
        return this.graphics.getClipY();
    }

    @Override
    public int getColor() {
        return this.graphics.getColor();
    }

    @Override
    public int getColorModification() {
        // A fixed constant; setColorModification has no effect, so this value never changes.
        return -8355712;
    }

    @Override
    public int getFilters() {
        return 0;
    }

    @Override
    public Graphics getGraphicsContext() {
        return this.graphics;
    }

    @Override
    public int getPivotX() {
        return this.pivotX;
    }

    @Override
    public int getPivotY() {
        return this.pivotY;
    }

    @Override
    public int getRenderMode() {
        return 0;
    }

    @Override
    public int getRotation() {
        // Angle fed to MathUtils.sin and cos in fillPolygon.
        return 0;
    }

    @Override
    public int getScaleHeight() {
        // 1024 is 1.0 in the 10-bit fixed point that fillPolygon multiplies by.
        return 1024;
    }

    @Override
    public int getScaleWidth() {
        return 1024;
    }

    @Override
    public boolean isFilterEnabled(int filter) {
        return false;
    }

    @Override
    public boolean isFrameUpToDate(DChocImage image) {
        // Reports every image as up to date.
        return true;
    }

    @Override
    public void makeImageTransparent(DChocImage image, int color, int threshold) {
    }

    @Override
    public void popParameters() {
    }

    @Override
    public void pushParameters() {
    }

    @Override
    public void setBlur(int width, int height) {
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    @Override
    public void setColor(int color) {
        this.graphics.setColor(color);
    }

    @Override
    public void setColor(int alpha, int red, int green, int blue) {
        // Each component is cut to its low 8 bits before packing. Example: (255, 300, 0, 16) packs
        // red as 44, giving 0xFF2C0010.
        alpha &= 255;
        red &= 255;
        green &= 255;
        blue &= 255;
        int argb = alpha << 24 | red << 16 | green << 8 | blue;
        this.setColorARGB(argb);
    }

    @Override
    public void setColorARGB(int argb) {
        // MIDP Graphics.setColor ignores the high byte, so alpha has no effect.
        this.graphics.setColor(argb);
    }

    @Override
    public void setColorKey(int color) {
    }

    @Override
    public void setColorModification(int color) {
    }

    @Override
    public void setColorModification(int alpha, int red, int green, int blue) {
    }

    @Override
    public void setFiltering(int filter, boolean enabled) {
    }

    @Override
    public void setFilters(int filters) {
    }

    @Override
    public void setGraphicsContext(DChocImage image) {
        // Later drawing goes into the image's own Graphics context.
        this.setGraphicsContext(image.getGraphics());
    }

    @Override
    public void setGraphicsContext(Graphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public void setPivot(int x, int y) {
        this.pivotX = x;
        this.pivotY = y;
    }

    @Override
    public void setRenderMode(int mode) {
    }

    @Override
    public void setRotation(int angle) {
    }

    @Override
    public void setScale(int width, int height) {
    }

    // cheap distance estimate: larger axis plus about 0.41 of the smaller one
    private static int approximateLength(int dx, int dy) {
        dx = Math.abs(dx);
        dy = Math.abs(dy);
        // Example: dx 100 and dy 50 give 100 + (5300 >> 8) = 120, where the true length is about
        // 111.8.
        return dx > dy ? dx + (dy * 106 >> 8) : dy + (dx * 106 >> 8);
    }

    // cubic Bezier point with t in 15-bit fixed point
    private static int interpolateBezier(int p0, int p1, int p2, int p3, int t) {
        // Bernstein weights in 15-bit fixed point. Example: t = 16384 (0.5) gives weights 4096,
        // 12288, 12288 and 4096, which add up to 32768.
        int inverse = 32768 - t;
        int inverseSquared = inverse * inverse >> 15;
        int tSquared = t * t >> 15;
        int weight0 = inverse * inverseSquared >> 15;
        int weight1 = 3 * inverseSquared * t >> 15;
        int weight2 = 3 * inverse * tSquared >> 15;
        int weight3 = t * tSquared >> 15;
        return weight0 * p0 + weight1 * p1 + weight2 * p2 + weight3 * p3 >> 15;
    }

    public static IRenderingPlatform getRenderingPlatform() {
        // Created on the first call and returned on every later call.
        if (instance == null) {
            instance = new SimpleRenderingPlatform();
        }

        return instance;
    }
}

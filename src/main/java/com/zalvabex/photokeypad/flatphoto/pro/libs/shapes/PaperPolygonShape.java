package com.zalvabex.photokeypad.flatphoto.pro.libs.shapes;

import android.graphics.Path;

/**
 * An irregular, paper-cut polygon: every corner of the regular polygon is turned round the centre,
 * the even ones by minAngle and the odd ones by maxAngle degrees, so the same values always give
 * the same shape.
 */
public class PaperPolygonShape extends RegularPolygonShape {
    private int mMinAngle;
    private int mMaxAngle;

    public PaperPolygonShape(int minAngle, int maxAngle) {
        this.mMinAngle = minAngle;
        this.mMaxAngle = maxAngle;
    }

    @Override
    public Path buildPath(int vertices, float centreX, float centreY, float radius) {
        Path path = new Path();
        for (int i = 0; i < vertices; i++) {
            // With 4 vertices, minAngle 10 and maxAngle 20, the corners sit at 10, 110, 190 and
            // 290 degrees.
            double turn = Math.toRadians(i % 2 == 0 ? mMinAngle : mMaxAngle);
            addPoint(path, i == 0, centreX, centreY, radius, 2 * Math.PI * i / vertices + turn);
        }
        path.close();
        return path;
    }
}

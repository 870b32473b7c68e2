package com.zalvabex.photokeypad.flatphoto.pro.libs.shapes;

import android.graphics.Path;

/**
 * A star: each corner is followed by a point halfway round to the next one. Concave, that point
 * lies inside at radiusScale * radius, giving spikes. Not concave, the corners sit at
 * radiusScale * radius and each edge is pushed outward into a round arch that reaches radius,
 * giving a scalloped, flower-like outline.
 */
public class StarPolygonShape extends RegularPolygonShape {
    private float mRadiusScale;
    private boolean mConcave;

    public StarPolygonShape(float radiusScale, boolean concave) {
        this.mRadiusScale = radiusScale;
        this.mConcave = concave;
    }

    @Override
    public Path buildPath(int vertices, float centreX, float centreY, float radius) {
        Path path = new Path();
        double half = Math.PI / vertices;
        if (mConcave) {
            for (int i = 0; i < 2 * vertices; i++) {
                // Even points are corners on radius; odd points lie halfway between them, at
                // radiusScale * radius.
                float r = i % 2 == 0 ? radius : radius * mRadiusScale;
                addPoint(path, i == 0, centreX, centreY, r, half * i);
            }
        } else {
            // Each edge is an arch from corner to corner whose control points sit straight out
            // from the corners, far enough for the top of the arch to reach radius.
            float corner = radius * mRadiusScale;
            // The arch's midpoint lies at (corner + 3 * bulge) * cos(half) / 4 from the centre;
            // setting that to radius gives this formula. For example, with 6 vertices, radius 100
            // and scale 0.8: corner 80, bulge about 127.
            float bulge = (float) ((radius / Math.cos(half) - corner / 4) * 4 / 3);
            path.moveTo(pointX(centreX, corner, 0), pointY(centreY, corner, 0));
            for (int i = 0; i < vertices; i++) {
                double from = half * 2 * i;
                double to = half * 2 * (i + 1);
                path.cubicTo(pointX(centreX, bulge, from), pointY(centreY, bulge, from),
                        pointX(centreX, bulge, to), pointY(centreY, bulge, to),
                        pointX(centreX, corner, to), pointY(centreY, corner, to));
            }
        }
        path.close();
        return path;
    }
}

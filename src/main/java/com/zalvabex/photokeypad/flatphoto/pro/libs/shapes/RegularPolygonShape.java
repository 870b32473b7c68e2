package com.zalvabex.photokeypad.flatphoto.pro.libs.shapes;

import android.graphics.Path;

/**
 * A regular polygon whose first corner points straight up. Subclasses change how the outline
 * between the corners runs.
 */
public class RegularPolygonShape {

    public RegularPolygonShape() {
    }

    /**
     * Builds the closed outline of a polygon with the given number of corners on a circle of
     * radius around (centreX, centreY).
     */
    public Path buildPath(int vertices, float centreX, float centreY, float radius) {
        Path path = new Path();
        for (int i = 0; i < vertices; i++) {
            // With 4 vertices the corners are at 0, 90, 180 and 270 degrees: top, right, bottom,
            // left.
            addPoint(path, i == 0, centreX, centreY, radius, 2 * Math.PI * i / vertices);
        }
        path.close();
        return path;
    }

    /**
     * Moves or draws a line to the point at distance radius and angle (radians, clockwise from
     * straight up).
     */
    protected static void addPoint(Path path, boolean first, float centreX, float centreY, float radius, double angle) {
        float x = pointX(centreX, radius, angle);
        float y = pointY(centreY, radius, angle);
        if (first) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    protected static float pointX(float centreX, float radius, double angle) {
        return centreX + (float) (radius * Math.sin(angle));
    }

    protected static float pointY(float centreY, float radius, double angle) {
        // Screen y grows downward, so subtracting cos puts angle 0 above the centre and makes
        // angles run clockwise.
        return centreY - (float) (radius * Math.cos(angle));
    }
}

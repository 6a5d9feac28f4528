/*
 * A point on a circle around (centerX, centerY) at an integer angle in degrees, with a second end
 * point; both start at the same spot, and spread pushes them apart along the radius.
 */
package com.norronia.acoustics.other;

import android.graphics.Point;

/**
 * 圆线上点
 */
public class CirclePoint extends Point
{
	public double radius;
	public int angle;
	public double centerX;
	public double centerY;
	public int endX;
	public int endY;

	public CirclePoint(int angle, double radius, double centerX, double centerY)
	{
		this.angle = angle;
		this.radius = radius;
		this.centerX = centerX;
		this.centerY = centerY;
		Point point = pointAt(angle, radius);
		x = point.x;
		y = point.y;
		endX = point.x;
		endY = point.y;
	}

	// Position a point at the given angle and distance from the center
	public Point pointAt(int angle, double radius)
	{
		double x = 0;
		double y = 0;
		// Axis angles skip the trigonometry so that, for example, cos(90°) does not leave a tiny
		// nonzero x; y grows with sine.
		if (angle == 0)
		{ y = 0; x = radius; }
		else if (angle == 90)
		{ y = radius; x = 0; }
		else if (angle == -180)
		{ y = 0; x = -radius; }
		else if (angle == -90)
		{ y = -radius; x = 0; }
		else
		{
			y = radius * Math.sin(Math.toRadians(angle));
			x = radius * Math.cos(Math.toRadians(angle));
		}

		// The center is added before the int cast, which truncates toward zero.
		return new Point((int) (x + centerX), (int) (y + centerY));
	}

	/**
	 * Start moves outward and end inward by scale; for example, angle 0, radius 10, center
	 * (100,100) and scale 5 give (115,100) and (105,100).
	 */
	public void spread(int scale)
	{
		Point point0 = pointAt(angle, radius + scale);
		x = point0.x;
		y = point0.y;

		Point point1 = pointAt(angle, radius - scale);
		endX = point1.x;
		endY = point1.y;
	}
}

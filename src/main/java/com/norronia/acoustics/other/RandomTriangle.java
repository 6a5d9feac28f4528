/*
 * Generates small random triangles and steps them along a random heading. create rebuilds a shared
 * grid of candidate offsets, picks three, shifts them by the given width and height, and retries
 * until isValid accepts the shape. Each new triangle gets a heading from pickAngle, which rejects
 * axis angles and any heading within 30 degrees of the previous one, kept in static lastAngle.
 * Callers then advance it with move and check isOutside.
 */
package com.norronia.acoustics.other;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomTriangle
{
	public static int range = 45;
	//随机数生成器
	public static Random random = new Random(System.currentTimeMillis());

	public static List<Point> candidates = new ArrayList<>();

	/**
	 * Shared by all instances, so consecutive triangles head at least 30 degrees apart.
	 */
	public static int lastAngle;

	public Point vertex1;
	public Point vertex2;
	public Point vertex3;
	public int angle;

	public RandomTriangle(Point vertex1, Point vertex2, Point vertex3)
	{
		this.vertex1 = vertex1;
		this.vertex2 = vertex2;
		this.vertex3 = vertex3;
		this.angle = pickAngle();
	}

	private int pickAngle()
	{
		// Gives an angle in -179..180.
		int angle = 180 - new Random(System.currentTimeMillis() * System.currentTimeMillis()).nextInt(360);
		if (angle == 0 || angle == 90 || angle == 180 || angle == -90 || angle == -180 || Math.abs(lastAngle - angle) < 30)
		{
			// Retries by recursion until an angle passes; only an accepted angle updates
			// lastAngle.
			angle = pickAngle();
		}
		else
		{
			lastAngle = angle;
		}
		return angle;
	}

	public static RandomTriangle create(int maxWidth, int maxHeight)
	{
		candidates.clear();
		// i takes 46 values from -45 to 45 and j takes 45 values from -45 to 43, giving 2070
		// points, but only indices below range*range (2025) are drawn.
		for (int i = -range; i <= range; i = i + 2)
		{
			for (int j = -range; j < range; j = j + 2)
			{
				candidates.add(new Point(i, j));
			}
		}
		Point vertex1 = candidates.get(random.nextInt(range * range));
		Point vertex2 = candidates.get(random.nextInt(range * range));
		Point vertex3 = candidates.get(random.nextInt(range * range));

		RandomTriangle triangle = new RandomTriangle(vertex1, vertex2, vertex3);
		// Moves the vertices in place, so they lie within 45 of (maxWidth, maxHeight); distances,
		// and so isValid, are unchanged.
		translate(triangle, maxWidth, maxHeight);
		if (isValid(triangle))
		{
			return triangle;
		}
		return create(maxWidth, maxHeight);
	}

	public static boolean isValid(RandomTriangle triangle)
	{
		double d1 = Math.sqrt(Math.pow((triangle.vertex1.x - triangle.vertex2.x), 2) + Math.pow((triangle.vertex1.y - triangle.vertex2.y), 2));
		double d2 = Math.sqrt(Math.pow((triangle.vertex1.x - triangle.vertex3.x), 2) + Math.pow((triangle.vertex1.y - triangle.vertex3.y), 2));
		double d3 = Math.sqrt(Math.pow((triangle.vertex2.x - triangle.vertex3.x), 2) + Math.pow((triangle.vertex2.y - triangle.vertex3.y), 2));

		// 检查有无重叠点
		if (d1 + d2 <= d3 + range / 10 || d1 + d3 <= d2 + range / 10 || d2 + d3 <= d1 + range / 10 || d1 <= range / 10 || d2 <= range / 10 || d3 <= range / 10)
		{
			return false;
		}
		return true;
	}

	public static void translate(RandomTriangle triangle, int xOffset, int yOffset)
	{
		triangle.vertex1.x = triangle.vertex1.x + xOffset;
		triangle.vertex2.x = triangle.vertex2.x + xOffset;
		triangle.vertex3.x = triangle.vertex3.x + xOffset;
		triangle.vertex1.y = triangle.vertex1.y + yOffset;
		triangle.vertex2.y = triangle.vertex2.y + yOffset;
		triangle.vertex3.y = triangle.vertex3.y + yOffset;
	}

	public boolean isOutside(int maxWidth, int maxHeight)
	{
		// Only vertex1 is tested, against exclusive bounds.
		return vertex1.x <= 0 || vertex1.y <= 0 || vertex1.x >= maxWidth || vertex1.y >= maxHeight;
	}

	public void move(int distance)
	{
		// The offsets truncate toward zero; angle 60 and distance 10 give (5, 8).
		int xOffset = (int) (distance * Math.cos(Math.toRadians(angle)));
		int yOffset = (int) (distance * Math.sin(Math.toRadians(angle)));
		translate(this, xOffset, yOffset);
	}
}

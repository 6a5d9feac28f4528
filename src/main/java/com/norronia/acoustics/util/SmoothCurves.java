/*
 * Draws smooth strokes on a Canvas. drawCurve joins two points with a quadratic whose control
 * point is their midpoint, so it renders as a straight segment. drawClosedCurve draws a closed
 * loop through CirclePoints. It places two cubic Bézier control points around each point, derived
 * from the midpoints of neighbouring edges, then strokes each segment as its own path.
 */
package com.norronia.acoustics.util;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.norronia.acoustics.other.CirclePoint;

import java.util.List;

public class SmoothCurves
{

	/**
	 * 两点的距离
	 */
	private static double distance(Point p0, Point p1)
	{
		return Math.sqrt((p0.x - p1.x) * (p0.x - p1.x) + (p0.y - p1.y) * (p0.y - p1.y));
	}

	/**
	 * 按比例 f 从 b 向 a 插值
	 */
	private static Point interpolate(Point a, Point b, double f)
	{
		Point p = new Point();
		// f = 1 gives a and f = 0 gives b; a=(10,0), b=(0,0), f=0.3 gives (3,0).
		p.x = (int) ((a.x - b.x) * f + b.x);
		p.y = (int) (f * (a.y - b.y) + b.y);
		return p;
	}

	/**
	 * 以两点中点为控制点连接两点绘制路径
	 */
	public static void drawCurve(Canvas canvas, Point startPoint, Point endPoint, Paint paint)
	{
		// This leaves the CornerPathEffect set on the caller's paint after the call.
		paint.setPathEffect(new CornerPathEffect(1f));
		Path smoothPath = new Path();
		smoothPath.moveTo(startPoint.x, startPoint.y);
		smoothPath.quadTo((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2, endPoint.x, endPoint.y);
		canvas.drawPath(smoothPath, paint);
	}

	/**
	 * 用三次贝塞尔曲线绘制经过各点的闭合平滑曲线
	 */
	public static void drawClosedCurve(Canvas canvas, List<CirclePoint> circlePoints, double smooth, Paint paint)
	{
		int length = circlePoints.size();
		Point[] middlePoints = new Point[length];
		for (int i = 0; i < length; i++)
		{
			Point p1 = circlePoints.get(i);
			Point p2 = circlePoints.get((i + 1) % length);
			// middlePoints[i] is the midpoint of the edge from point i to point i+1, wrapping at
			// the end.
			middlePoints[i] = new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
		}

		Point[] middlePoints2 = new Point[length];
		for (int i = 0; i < length; i++)
		{
			Point p1 = circlePoints.get(i);
			Point p2 = circlePoints.get((i + 1) % length);
			Point p3 = circlePoints.get((i + 2) % length);
			double d1 = distance(p1, p2);
			double d2 = distance(p2, p3);
			// For example, d1=3 and d2=1 give 0.75, placing the key point three quarters of the
			// way from middlePoints[i] toward middlePoints[i+1].
			double percentage = d1 / (d1 + d2);
			middlePoints2[i] = interpolate(middlePoints[(i + 1) % length], middlePoints[i], percentage);
		}

		Point[] controlPoints = new Point[2 * length];
		int i1 = 0;
		for (int i = 0; i < length; i++)
		{
			Point keyPoint = middlePoints2[i];
			Point points = circlePoints.get((i + 1) % length);
			int diffX = keyPoint.x - points.x;
			int diffY = keyPoint.y - points.y;
			// Shifting both midpoints by the key-point-to-vertex offset makes the segment between
			// them pass through vertex i+1.
			Point controlPoint1 = new Point(middlePoints[i].x - diffX, middlePoints[i].y - diffY);
			Point controlPoint2 = new Point(middlePoints[(i + 1) % length].x - diffX, middlePoints[(i + 1) % length].y - diffY);
			// smooth scales the control distance from the vertex: 0 collapses it onto the vertex,
			// 1 keeps the full offset. Index 2i is before vertex i+1 and 2i+1 is after it.
			controlPoints[i1++] = interpolate(controlPoint1, points, smooth);
			controlPoints[i1++] = interpolate(controlPoint2, points, smooth);
		}

		Path smoothPath = new Path();
		for (int i = 0; i < length; i++)
		{
			Point p1 = circlePoints.get(i);
			Point p2 = circlePoints.get((i + 1) % length);
			// With length 3 and i=0, cp1 is index 5 (after vertex 0) and cp2 is index 0 (before
			// vertex 1).
			Point cp1 = controlPoints[(2 * i + 2 * length - 1) % (2 * length)];
			Point cp2 = controlPoints[(2 * i) % (2 * length)];
			// One Path is reused, and each segment is drawn separately; an empty list draws
			// nothing.
			smoothPath.reset();
			smoothPath.moveTo(p1.x, p1.y);
			smoothPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, p2.x, p2.y);
			canvas.drawPath(smoothPath, paint);
		}
	}
}

/*
 * Holds one closed contour: a line width set by the constructor, a grade starting at zero, and two
 * point lists starting empty.
 */
package com.hw.weather.nwp.data.micaps.sub;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 封闭等值线的数据描述类。
 */
public class ClosedContour
{
	public int lineWidth;
	public List<Point2D.Float> lines;
	public float grade;
	public List<Point2D.Float> gradeItems;

	public ClosedContour(int lineWidth)
	{
		this.lineWidth = lineWidth;
		lines = new ArrayList<Point2D.Float>();
		grade = 0.0f;
		gradeItems = new ArrayList<Point2D.Float>();
	}
}

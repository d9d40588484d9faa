package com.quavilio.jgeo.seismic.view.internal.image.clipimage;

/**
 * Corner coordinates (x1, y1) and (x2, y2) of a rectangle in image pixels,
 * used to copy a part of a bitmap onto a part of the destination.
 */
public class cgClipCorners
{
	private int _x1;
	private int _x2;
	private int _y1;
	private int _y2;

	public cgClipCorners(int x1, int x2, int y1, int y2)
	{
		_x1 = x1;
		_x2 = x2;
		_y1 = y1;
		_y2 = y2;
	}

	public int getX1()
	{
		return _x1;
	}

	public void setX1(int x1)
	{
		_x1 = x1;
	}

	public int getX2()
	{
		return _x2;
	}

	public void setX2(int x2)
	{
		_x2 = x2;
	}

	public int getY1()
	{
		return _y1;
	}

	public void setY1(int y1)
	{
		_y1 = y1;
	}

	public int getY2()
	{
		return _y2;
	}

	public void setY2(int y2)
	{
		_y2 = y2;
	}
}

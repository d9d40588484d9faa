/*
 * Stand-in for JCarnac2D's cgPrinter: tiles an export area over printed pages and tells a view
 * which part of that area a page shows.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

public class cgPrinter {

	private final Rectangle _area;

	/** @param area the export area to print, in export-bounds coordinates */
	public cgPrinter(Rectangle area) {
		_area = new Rectangle(area);
	}

	/**
	 * The top-left, in export-bounds coordinates, of the part printed on a page: the pages cover the
	 * area row by row, each page as large as its imageable area.
	 */
	public Point getPrintPosition(PageFormat pf, int pageIndex) {
		int pw = Math.max(1, (int) pf.getImageableWidth());
		int ph = Math.max(1, (int) pf.getImageableHeight());
		int columns = Math.max(1, (_area.width + pw - 1) / pw);
		return new Point(_area.x + (pageIndex % columns) * pw, _area.y + (pageIndex / columns) * ph);
	}
}

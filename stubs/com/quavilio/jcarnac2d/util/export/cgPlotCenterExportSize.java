/*
 * Stand-in for JCarnac2D's cgPlotCenterExportSize: the export size of a whole plot, from the export
 * size of its centre view and the sizes of the annotations around it.
 */
package com.quavilio.jcarnac2d.util.export;

import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.view.cgGenericPlotLayout;
import com.quavilio.jcarnac2d.view.cgPlot;

import java.awt.Insets;

public class cgPlotCenterExportSize implements cgExportSizeCalculator {

	private final cgPlot _plot;
	private final cgExportSizeDescriptor _centerSize;

	public cgPlotCenterExportSize(cgPlot plot, cgExportSizeDescriptor centerSize) {
		_plot = plot;
		_centerSize = centerSize;
	}

	/** The centre size plus the annotation bands, each exported one dot per pixel. */
	public cgExportSizeDescriptor getTotalSize() {
		Insets a = ((cgGenericPlotLayout) _plot.getLayout()).getAnnotationInsets();
		double dot = _centerSize.getExportScale();
		cgDimension c = _centerSize.getExportSize();
		cgDimension total = new cgDimension(c.getWidth() + (a.left + a.right) * dot,
				c.getHeight() + (a.top + a.bottom) * dot);
		return new cgExportSizeDescriptor(total, _centerSize.getUnitOfMeasure(), _centerSize.getExportMode(),
				_centerSize.getDpi());
	}
}

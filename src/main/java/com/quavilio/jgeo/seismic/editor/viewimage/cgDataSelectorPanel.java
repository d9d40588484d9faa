package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

/**
 * The data selector panel of the cgPipeline editor: the
 * cgDataViewSelectorPanel over the pipeline of a seismic view.
 */
public class cgDataSelectorPanel extends cgDataViewSelectorPanel {

	/**
	 * Creates the panel.
	 * 
	 * @param pipeline
	 *            - the pipeline to be edited, a cgAbstractPipeline.
	 * @param seismicView
	 *            - the view showing the pipeline.
	 */
	public cgDataSelectorPanel(cgPipeline pipeline, cgBaseSeismicView seismicView) {
		super((cgAbstractPipeline) pipeline, seismicView);
	}
}

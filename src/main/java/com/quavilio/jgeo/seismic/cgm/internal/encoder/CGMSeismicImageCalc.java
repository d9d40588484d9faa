package com.quavilio.jgeo.seismic.cgm.internal.encoder;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;

import java.awt.geom.Point2D;

/**
 * Interface for Calculator classes which implement the calculation of cgm seismic
 * parameters depending on the exported image and parameter.
 * 
 *
 */
public interface CGMSeismicImageCalc {
	
	/**
	 * Calculate the distance between two traces
	 * 
	 * @param tr transformation from model to output coordinates
	 * @param image the image
	 * @return trace step in output coordinates
	 */
	double calculateTraceStep(cgTransformation tr, cgSeismicImageInterface image);
	
	/**
	 * Calculate the length of the baseline
	 * 
	 * @param tr transformation from model to output coordinates
	 * @param image the image
	 * @param mbox the bounding box of the image
	 * @return the baseline length in output coordinates
	 */
	double calculateBaselineLength(cgTransformation tr, cgSeismicImageInterface image, cgRect mbox);
	
	/**
	 * Calculate the x position of the first point of the wiggle trace
	 * for a certain trace
	 * 
	 * @param tr transformation from model to output coordinates
	 * @param image the seismic image
	 * @param traceStep the distance between two traces
	 * @param virtualTraceId the number of the requested trace
	 * @param endTrace the number of the last trace
	 * @return the x coordinate of the first point of the trace
	 */
	double calculateTraceStartX(cgTransformation tr, cgSeismicImageInterface image, 
			double traceStep, int virtualTraceId, int endTrace);
	
	/**
	 * Calculate the y position of the first point of the wiggle trace
	 * for a certain trace
	 * 
	 * @param tr transformation from model to output coordinates
	 * @param image the seismic image
	 * @param traceStep the distance between two traces
	 * @param virtualTraceId the number of the requested trace
	 * @param endTrace the number of the last trace
	 * @return the y coordinate of the first point of the trace
	 */
	double calculateTraceStartY(cgTransformation tr, cgSeismicImageInterface image, 
			double traceStep, int virtualTraceId, int endTrace);
	
	/**
	 * The normed vector giving the amplitude direction needed for the cgm data.
	 * 
	 * @param tr transformation from model to output coordinates
	 * @param image the seismic image
	 * @return the [x y] amplitude direction
	 */
	Point2D getCGMTraceAmplitudeDirection(cgTransformation tr, cgSeismicImageInterface image);
	
	/**
	 * The normed vector giving the trace base direction needed for the cgm data.
	 * 
	 * @param tr transformation from model to output coordinates
	 * @param image the seismic image
	 * @return the [x y] baseline direction
	 */
	Point2D getCGMTraceBaselineDirection(cgTransformation tr, cgSeismicImageInterface image);
}

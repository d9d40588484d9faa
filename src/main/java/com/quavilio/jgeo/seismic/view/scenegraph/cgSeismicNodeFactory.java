/*
 * Extends the node factory with three creators of seismic image nodes that take the same
 * parameters: pipeline, direction, position with anchor alignment, size, and two boolean flags.
 * Only the signatures are fixed here; how the node each creator returns differs, and what the
 * flags do, is up to each implementation.
 */
package com.quavilio.jgeo.seismic.view.scenegraph;

import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeFactory;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;

/**
 * Creates seismic scene graph nodes.
 */
public
interface cgSeismicNodeFactory extends cgNodeFactory
{
    /**
     * The x and y with the alignment place the node, and the width and height size it.
     */
    cgSeismicImageNode createSeismicImageNode(
            cgAbstractPipeline pipeline,
            cgSeismicImageNode.SeismicDirection dir, 
            double x, double y, 
            cgAnchoredShapeNode.AnchorAlignment alignment, 
            double width, double height,
            boolean hacks, boolean container);
   
    cgSeismicImageNode createGenericSeismicImageNode(
            cgAbstractPipeline pipeline,
            cgSeismicImageNode.SeismicDirection dir, 
            double x, double y, 
            cgAnchoredShapeNode.AnchorAlignment alignment, 
            double width, double height,
            boolean hacks, boolean container);
   
    cgSeismicImageNode createVSSeismicImageNode(
            cgAbstractPipeline pipeline,
            cgSeismicImageNode.SeismicDirection dir, 
            double x, double y, 
            cgAnchoredShapeNode.AnchorAlignment alignment, 
            double width, double height,
            boolean hacks, boolean container);
}

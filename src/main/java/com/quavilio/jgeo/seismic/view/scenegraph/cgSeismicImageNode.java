/*
 * Declares a scene-graph node that shows a seismic image; besides anchoring, it exposes setters
 * for its data pipeline, its transparency and whether traces run left to right or right to left.
 */
package com.quavilio.jgeo.seismic.view.scenegraph;

import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;

/**
 * Scene graph node showing a seismic image.
 * 
 */
public
interface cgSeismicImageNode
extends cgAnchoredShapeNode 
{
    public enum SeismicDirection
    {   
        DIR_LEFT_TO_RIGHT, 
        DIR_RIGHT_TO_LEFT;
    };
    
    void setPipeline(cgAbstractPipeline pipeline);
    
    void setTransparency(int trans);
    
    void setSeismicDirection(SeismicDirection dir);
}

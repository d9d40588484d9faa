/*
 * Declares registration of pipeline-editor listeners and exposes the current X and Y scale
 * factors.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

public interface ScalingNotification
{

    public void addPipelineEditorListener(cgPipelineEditorListener listener);

    public double getXScale();
    public double getYScale();

}

/*
 * Callback that cgSeismicTransformation invokes synchronously after a recalculation that notifies.
 */
package com.quavilio.jgeo.seismic.view;

import java.util.EventListener;

public interface cgSeismicTransformationListener extends EventListener
{
    public abstract void transformationChanged(cgSeismicTransformationEvent stte);
}

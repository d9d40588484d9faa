package com.quavilio.jgeo.seismic.pipeline;

/**
 * Listener of color map editor for events.
 */
public interface cgColorMapListener extends com.quavilio.util.gui.coloreditor.cgColorMapListener {
}

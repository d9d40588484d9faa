/*
 * Opens a colormap editor when an action fires. Each constructor sets only one source, a pipeline
 * or a colormap, and the pipeline is checked first. The editor gets a ColormapEditorListener bound
 * to that same source, so pressing OK writes the edited colors back into it.
 */
package com.quavilio.jgeo.seismic.editor.internal.image;

import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.util.gui.coloreditor.ColormapEditor;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener implementation for the ColormapEditor.
 * 
 */
public class cgCreateColorMapDialogListener implements ActionListener {

    cgPipeline _pipeline;
    cgColorMap _cmap;
    Component _frameParent;

    public cgCreateColorMapDialogListener(cgPipeline pipeline, Component frameParent) {
        _pipeline = pipeline;
        _frameParent = frameParent;
    }
    
    public cgCreateColorMapDialogListener(cgColorMap cmap, Component frameParent) {
        _cmap = cmap;
        _frameParent = frameParent;
    }

    public void actionPerformed(ActionEvent e) {
        ColormapEditor editor = null;

        // The colormap is looked up through the rasterizer on each action, so a colormap replaced
        // in the pipeline after construction is still the one edited.
        if( _pipeline != null){
            editor = cgColorMapDialog.createColorMapEditor(_pipeline, _frameParent);
            editor.addColormapEditorListener(new ColormapEditorListener(_pipeline));
        }else if( _cmap != null){
            editor = cgColorMapDialog.createColorMapEditor(_cmap, _frameParent);
            editor.addColormapEditorListener(new ColormapEditorListener(_cmap));
        }


        // The persistence manager supplies the supported array names and localized tab names.
        editor.setPersistenceManager(new cgColormapEditorManager());
        editor.setVisible(true);

    }
}

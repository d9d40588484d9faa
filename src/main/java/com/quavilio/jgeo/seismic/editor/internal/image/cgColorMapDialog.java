/*
 * Builds a ColormapEditor preloaded with a colormap's current colors. The pipeline overload takes
 * the colormap from the trace rasterizer and delegates to the colormap overload. That overload
 * copies the ramp, five single-color properties and any wiggle colors into arrays registered under
 * fixed names, the same names ColormapEditorListener reads back on OK. The editor's owner window
 * is found by walking up the component hierarchy.
 */
package com.quavilio.jgeo.seismic.editor.internal.image;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.util.gui.coloreditor.ColormapEditor;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * A static helper method for creating a ColormapEditor.
 * 
 */
public class cgColorMapDialog {

    /**
     * Creates a ColormapEditor with the currently active ColorMap's values
     * already loaded into it.
     * 
     * @param pipeline
     *     The seismic pipeline containing the active ColorMap
     * @param frameParent
     *     The parent Frame passed on to the created ColormapEditor
     * 
     * @return The created ColormapEditor
     */
    public static ColormapEditor createColorMapEditor(cgPipeline pipeline,
            Component frameParent) {

        return createColorMapEditor(pipeline.getTraceRasterizer().getColorMap(), 
                frameParent);
    }

    public static ColormapEditor createColorMapEditor(cgColorMap cmap,
            Component frameParent) {

        // A null colormap is rejected here, including when the pipeline overload passes a
        // rasterizer that has no colormap.
        if (cmap == null)
            throw new IllegalArgumentException("Colormap of pipeline is null");

        // Allocate our color buffer.
        Color[] ramp = new Color[cmap.getRampSize()];
        // Each single-color property is wrapped in a one-element array because the editor only
        // holds named color arrays; ColormapEditorListener reads back element 0 only.
        Color[] positiveMF = new Color[1];
        Color[] negativeMF = new Color[1];
        Color[] foreground = new Color[1];
        Color[] background = new Color[1];
        Color[] highlighting = new Color[1];
        Color wiggleColors[] = null;

        // Determine if this colormap also contains wiggle colors.
        if (cmap.getWiggleColorCount() != 0) {
            // The wiggle array exists only when the count is nonzero, so the "Wiggle Colors" tab
            // is left out otherwise and the listener then gets null for it and leaves the wiggle
            // colors untouched.
            wiggleColors = new Color[cmap.getWiggleColorCount()];

            for (int i = 0; i < cmap.getWiggleColorCount(); i++)
                wiggleColors[i] = cmap.getWiggleColor(i);
        }

        for (int i = 0; i < cmap.getRampSize(); i++)
            ramp[i] = cmap.getColor(i);

        positiveMF[0] = cmap.getPositiveFill();
        negativeMF[0] = cmap.getNegativeFill();
        foreground[0] = cmap.getForeground();
        background[0] = cmap.getBackground();
        highlighting[0] = cmap.getHighlight();

        // These array names must match the strings ColormapEditorListener queries and those listed
        // by cgColormapEditorManager.
        ColormapEditor editor = createColormapEditor_recursive(frameParent);
        editor.addColorArray("Color Ramp", ramp); // Necessary
        editor.addColorArray("Positive MF", positiveMF); // Necessary
        editor.addColorArray("Negative MF", negativeMF); // Necessary
        editor.addColorArray("Foreground", foreground); // Necessary
        editor.addColorArray("Background", background); // Necessary
        editor.addColorArray("Highlighting", highlighting); // Necessary

        if (wiggleColors != null)
            editor.addColorArray("Wiggle Colors", wiggleColors);

        return editor;
    }

    static ColormapEditor createColormapEditor(cgAbstractPanel panel) {
        return createColormapEditor_recursive(panel);
    }

    /**
     * Recurses through getParent until it finds a Dialog or Frame to own the editor; for example,
     * a panel inside a dialog yields a dialog-owned editor. Reaching null means there is no window
     * ancestor, so an unowned editor is made modal instead.
     */
    private static ColormapEditor createColormapEditor_recursive(Component container) {

        if (container == null) {
            ColormapEditor editor = new ColormapEditor();
            editor.setModal(true);
            return editor;
        }

        if (container instanceof Dialog)
            return new ColormapEditor((Dialog) container);
        if (container instanceof Frame)
            return new ColormapEditor((Frame) container);

        return createColormapEditor_recursive(container.getParent());
    }
}

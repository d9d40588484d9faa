package com.quavilio.jgeo.seismic.editor.internal.image;

import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.util.gui.coloreditor.ColormapEditor;
import com.quavilio.util.gui.coloreditor.ColormapEditorAdapter;
import com.quavilio.util.gui.coloreditor.ColormapEditorEvent;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;
import java.util.List;

/**
 * An event handler implementation for the ColormapEditor.
 * 
 */
public class ColormapEditorListener extends ColormapEditorAdapter {

    private cgPipeline _pipeline;
    private cgColorMap cmap;

    /**
     * Each constructor sets one source only. With a pipeline, the colormap is fetched again from
     * its rasterizer on every press.
     */
    public ColormapEditorListener(cgPipeline pipeline){
         _pipeline = pipeline;
    }
    
    public ColormapEditorListener(cgColorMap colorMap){
         cmap = colorMap;
    }

    /**
     * This is called by the ColormapEditor when the OK button is pressed
     * leaving a new colormap inside the editor. The new colormap is then
     * saved to the seismic pipeline.
     */
    public void buttonPressed(ColormapEditorEvent e) {
        
        if( _pipeline != null)
            cmap = _pipeline.getTraceRasterizer().getColorMap();

        // The name array could not be known previously since name strings
        // can be provided by the user.
        ColormapEditor editor = (ColormapEditor) e.getSource();
        List<String> colorNameList = editor.getNameArrays();

        /*
         * Compute the size of the resulting colormap based on the sizes of
         * each of the component color arrays.
         */
        int compositeLength = 0;
        // The total size covers every named array. Example: a 64-color ramp, five one-color
        // properties and 8 wiggle colors give 77.
        for (int i = 0; i < colorNameList.size(); i++)
            compositeLength += editor.getColorArraySize(colorNameList.get(i));

        // These names must match the keys used by cgColorMapDialog and cgColormapEditorManager.
        Color[] userColors = editor.getColorArray("Color Ramp");
        Color[] wiggleColors = editor.getColorArray("Wiggle Colors");

        int wiggleCount = 0;
        if (wiggleColors != null)
            wiggleCount = wiggleColors.length;

        // Notification is off while size, ramp size and the special indices change together, and
        // is restored before the ramp colors are written.
        cmap.setNotify(false);
        cmap.setSize(compositeLength);
        cmap.setRampSize(userColors.length);
        // The five property slots sit just before the wiggle colors. With the sizes above:
        // background 64, foreground 65, positive fill 66, negative fill 67, highlight 68, wiggle
        // colors 69 to 76.
        cmap.setBackgroundIndex(cmap.getSize() - wiggleCount - 5);
        cmap.setForegroundIndex(cmap.getSize() - wiggleCount - 5 + 1);
        cmap.setPositiveFillIndex(cmap.getSize() - wiggleCount - 5 + 2);
        cmap.setNegativeFillIndex(cmap.getSize() - wiggleCount - 5 + 3);
        cmap.setHighlightIndex(cmap.getSize() - wiggleCount - 5 + 4);

        Color[] positiveMF = editor.getColorArray("Positive MF");
        Color[] negativeMF = editor.getColorArray("Negative MF");
        Color[] foreground = editor.getColorArray("Foreground");
        Color[] background = editor.getColorArray("Background");
        Color[] highlighting = editor.getColorArray("Highlighting");

        // For simplicity, consider only one color for each property
        if (positiveMF != null)
            cmap.setPositiveFill(positiveMF[0]);
        if (negativeMF != null)
            cmap.setNegativeFill(negativeMF[0]);
        if (foreground != null)
            cmap.setForeground(foreground[0]);
        if (background != null)
            cmap.setBackground(background[0]);
        if (highlighting != null)
            cmap.setHighlight(highlighting[0]);

        // Without wiggle colors in the editor, the colormap's wiggle color count is left as it
        // was.
        if (wiggleCount != 0) {
            cmap.setWiggleColorCount(wiggleCount);
            for (int i = 0; i < wiggleCount; i++)
                cmap.setWiggleColor(i, wiggleColors[i]);
        }

        cmap.setNotify(true);

        /*
         * Create interpolation points for the new colormap (Necessary to setUseLinearInterpolation(true)
         * in the colormap) and then set the user colors. The last loop is responsible for the actual
         * creation of the interpolation points. Whenever a new color is set, a NEW interpolation point
         * is created by the colormap where this new color will be based off of. If we are not interested
         * in creating another interpolation point, setInterpolationPoint(i, false) can be instead called
         * to prevent this from happening. The net effect of such an operation is to actually modify an
         * existing interpolation point *without* creating a new one.
         */
        int rampSize = cmap.getRampSize();
        for (int i = 0; i < rampSize; i++) {
            if (i == rampSize - 1)
                cmap.setColor(i, userColors[i], true);
            else
                cmap.setColor(i, userColors[i], false);

            cmap.setInterpolationPoint(i, false);
        }
    }
}

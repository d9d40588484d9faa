/*
 * A Swing panel that edits a pipeline's trace rasterizer settings: the plot type as a bit mask
 * chosen with eight check boxes, a clipping factor, and a decimation spacing. Call getData first:
 * it loads the pipeline's current values into the fields and records them as the old values.
 * setData then sends only the values that differ from those, and returns whether anything was
 * sent. The check box listener keeps invalid plot type combinations from being selected, rebuilds
 * _plotType, and enables or disables the numeric fields. The colour map button opens the colour
 * map dialog unless setColorMapButtonListener replaces that action.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.internal.image.cgCreateColorMapDialogListener;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.util.text.BoundedFloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Controls the trace rasterizer settings of a pipeline.
 */
public class cgRasterizerViewPanel extends cgAbstractPanel {
    private static final String PANEL_NAME = "RasterizerView";

    private cgAbstractPipeline _pipeline = null;

    /**
     * Index i of _plotTypes and _types stands for bit 1 << i of the plot type mask, so this count
     * must match the array length.
     */
    private static final int _numberOfTypes = 8;
    /**
     * These labels are also used to find which box fired an event, so two identical translated
     * labels would both resolve to the first index.
     */
    private static final String[] _plotTypes = new String[] {
        ResourceLoader.getString ("@360.WIGGLE_TRACE"),
        ResourceLoader.getString ("@361.POSITIVE_FILL"),
        ResourceLoader.getString ("@362.NEGATIVE_FILL"),
        ResourceLoader.getString ("@363.VARIABLE_DENSITY"),
        ResourceLoader.getString ("@364.INTERPOLATED_DENSITY"),
        ResourceLoader.getString ("@365.POSITIVE_COLOR_FILL"),
        ResourceLoader.getString ("@366.NEGATIVE_COLOR_FILL"),
        ResourceLoader.getString ("@367.LOBE_COLOR_FILL")
    };


    private BoundedFloatFieldDocument _rastClipDocument;
    /**
     * The _old fields hold the last values read from or sent to the pipeline;
     * updatePipelineParameters compares against them so unchanged values are not sent again.
     */
    private float                   _oldClipValue;
    private BoundedFloatFieldDocument _decThresholdDocument;
    private float                   _oldDecThreshold;
    /**
     * Bit mask of the selected boxes; for example, wiggle (bit 0) plus positive fill (bit 1) gives
     * 1 | 2 = 3.
     */
    private int                     _plotType;
    private int                     _oldPlotType;
    private JCheckBox[]             _types;
    private JLabel                  _rastClipLabel;
    private JTextField              _rastClip;
    private JLabel                  _decThresholdLabel;
    private JTextField              _decThreshold;
    private JButton                 _cmapButton;
    private cgCreateColorMapDialogListener _createColorMapListener;

    /**
     * The pipeline must be non-null, since initialize asks it for its colour map.
     */
    public cgRasterizerViewPanel(cgAbstractPipeline pipeline) {
        super();
        _pipeline = pipeline;
        initialize();
    }

    public cgRasterizerViewPanel(cgAbstractPipeline pipeline, cgSeismicView seismicView) {
        super();
        _pipeline = pipeline;
        initialize();
    }

    public cgRasterizerViewPanel(cgAbstractPipeline pipeline, cgBaseSeismicView seismicView) {
        super();
        _pipeline = pipeline;
        initialize();
    }

    private void initialize() {
        _rastClipDocument = new BoundedFloatFieldDocument();
        // Each numeric field accepts up to 10 characters and has a lower bound of zero.
        _rastClipDocument.setMaxLength(10);
        _rastClipDocument.setMinBound(0.0F);
        _types = new JCheckBox[_numberOfTypes];
        CheckBoxListener l = new CheckBoxListener();

        // All boxes start unselected; getData selects them from the pipeline's plot type.
        for (int i = 0; i < _numberOfTypes; i++) {
            _types[i] = new JCheckBox(_plotTypes[i], false);
            _types[i].addActionListener(l);
        }
        _rastClip = new FloatTextField(_rastClipDocument);
        _rastClipLabel = new JLabel (ResourceLoader.getString ("@369.LABEL._CLIPPING_FACTOR"));
        _decThresholdDocument = new BoundedFloatFieldDocument();
        _decThresholdDocument.setMaxLength(10);
        _decThresholdDocument.setMinBound(0.0F);
        _decThreshold = new FloatTextField(_decThresholdDocument);
        _decThresholdLabel = new JLabel (ResourceLoader.getString ("@460.LABEL._DECIMATION_SPACING"));
        _cmapButton = new JButton (ResourceLoader.getString ("@370.BUTTON.COLOR_MAP_"));
        // The default button action is bound to the colour map object the pipeline returns at
        // construction time.
        _createColorMapListener = new cgCreateColorMapDialogListener(_pipeline.getColorMap(), this);
        _cmapButton.addActionListener(_createColorMapListener);

        // Columns are a 12dlu indent, a label at preferred width, a 3dlu gap and a field at least
        // 20dlu wide; the leading offset of 1 starts each appended row after the indent.
        FormLayout layout = new FormLayout("12dlu, pref, 3dlu, [20dlu,min]");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.setLeadingColumnOffset(1);
        builder.appendSeparator (ResourceLoader.getString ("@368.DIALOG.PLOT_TYPE"));

        for (int i = 0; i < _types.length; i++) {
            builder.append(_types[i]);
            builder.nextLine();
        }
        builder.appendSeparator();
        builder.append(_rastClipLabel, _rastClip);
        builder.nextLine();

        // For a cgVSSeismicPipeline the decimation field is left out of the layout, but its
        // document is still loaded by getData and read by setData.
        if (!(_pipeline instanceof cgVSSeismicPipeline)) {
            builder.append(_decThresholdLabel, _decThreshold);
            builder.nextLine();
        }

        builder.appendSeparator();
        builder.nextLine();
        builder.append(_cmapButton);
        builder.nextLine();
        // add form builder panel to this panel
        JPanel builderPanel = builder.getPanel();
        // Capping the size lets the glue on either side centre the form horizontally.
        builderPanel.setMaximumSize(new Dimension (400,400));

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createGlue());
        add(builderPanel);
        add(Box.createGlue());
    }

    public String getName() {
        return PANEL_NAME;
    }

    /**
     * Reads data from the pipeline's trace rasterizer into the panel.
     */
    public void getData() throws BadLocationException {
        // The document remove and insert calls below are what can throw BadLocationException.
        Float clip = new Float(_pipeline.getTraceRasterizer().getClippingValue());
        // clear old string
        _rastClipDocument.remove(0, _rastClipDocument.getLength());
        // add new one
        _rastClipDocument.insertFloat(0, clip, null);
        _oldClipValue = clip.floatValue();
        Float dec = new Float(_pipeline.getDecimationThreshold());
        // clear old string
        _decThresholdDocument.remove(0, _decThresholdDocument.getLength());
        // add new one
        _decThresholdDocument.insertFloat(0, dec, null);
        _oldDecThreshold = dec.floatValue();
        // setCheckBoxes tests the _plotType field rather than its argument, so the field is
        // assigned first. setSelected does not fire action events, so CheckBoxListener does not
        // run during this load.
        _plotType = _pipeline.getTraceRasterizer().getPlotType();
        setCheckBoxes(_plotType);
        _oldPlotType = _plotType;
    }

    /**
     * Sends any changed data to the cgPipeline.
     */
    private boolean updatePipelineParameters() {
        // The plot type is applied first, and each numeric field is parsed in its own try block,
        // so a malformed clipping value does not stop the decimation value from being sent.
        boolean isChange = false;
        if (_plotType != _oldPlotType) {
            _pipeline.getTraceRasterizer().setPlotType(_plotType);
            _oldPlotType = _plotType;
            isChange = true;
        }
        try {
            float f;
            f = _rastClipDocument.getFloat();
            // Exact float comparison: retyping the same number sends nothing and does not count as
            // a change.
            if (f != _oldClipValue) {
                _pipeline.getTraceRasterizer().setClippingValue(f);
                _oldClipValue = f;
                isChange = true;
            }
        } catch (NumberFormatException nex) {
            // field was illegal format
            error("Illegal clipping value format");
        }

        try {
            float f;
            f = _decThresholdDocument.getFloat();
            if (f != _oldDecThreshold) {
                _pipeline.setDecimationThreshold(f);
                _oldDecThreshold = f;
                isChange = true;
            }
        } catch (NumberFormatException nex) {
            // field was illegal format
            error("Illegal decimation threshold format");
        }
       // True if at least one of the three settings was sent to the pipeline.
       return isChange;
    }
   /**
    * Updates the check boxes with the variable plotType
    */
    private void setCheckBoxes(int type) {
        // clear any previously selected checkboxes
        for (int j=0; j<_numberOfTypes; j++) {
            // All boxes are cleared first so that only bits set in the mask stay selected; for
            // example, mask 9 (binary 1001) selects boxes 0 and 3.
            if (_types[j].isSelected()) {
                _types[j].setSelected(false);
            }
        }
        // now set the proper check boxes depending on the plot type
        for (int j=0; j<_numberOfTypes; j++) {
            if ((_plotType & (1 << j)) != 0) {
               _types[j].setSelected(true);
            }
        }
    }

    /**
     * Inner class used to handle changes to the plot type check boxes.
     */
    private class CheckBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // The source is assumed to be one of the boxes registered in initialize, since only
            // those have this listener.
            Object current = event.getSource();
            String label = ((JCheckBox)current).getText();

            // The box is found by label; if no label matched, which would stay -1 and the lookup
            // below would throw.
            int which = -1;
            int i;
            for (i = 0; i < _numberOfTypes; i++) {
                if (label.equals(_plotTypes[i])) {
                    which = i;
                    break;
                }
            }

            // isSelected already reflects the click, so true means the box was just turned on.
            boolean state = _types[which].isSelected();

            if (state) {
                // this is a new check box
                if (which == 3) {
                    // clear check boxes 4,5,6,7
                    for (i = 4; i <= 7; i++)
                        _types[i].setSelected(false);
                } else if (which == 5 || which == 6) {
                    // clear check boxes 1,2,3,4,7
                    for (i = 1; i <= 4; i++)
                        _types[i].setSelected(false);
                    // After this branch only wiggle (0) and the colour fills (5, 6) can stay
                    // selected alongside the positive or negative colour fill.
                    _types[7].setSelected(false);
                } else if (which == 4) {
                    // clear check boxes 3,5,6,7
                    for (i = 5; i <= 7; i++)
                        _types[i].setSelected(false);
                    // Variable density (3) and interpolated density (4) exclude each other and
                    // every colour fill, but may be combined with wiggle and the plain fills.
                    _types[3].setSelected(false);
                } else if (which == 1 || which == 2) {
                    // clear check boxes 5,6,7
                    for (i = 5; i <= 7; i++)
                        _types[i].setSelected(false);
                } else if (which == 7) {
                    // clear check boxes 1,2,3,4,5,6
                    for (i = 1; i <= 6; i++)
                        _types[i].setSelected(false);
                }

            } else {
                // the current checkbox was deselected.  Couple of cases:
                //    3) Deselected a color fill
                //    2) Deselected a fill
                //    1) Deselected background, and now must have wiggle

                // Count the number of check boxes.  If no check boxes set,
                // fall back to wiggle trace with positive fill.
                for (i = 0; i <= 7; i++)
                   if (_types[i].isSelected()) break;
                // The search loop leaves i at 8 only when no box is selected; the fallback then
                // selects wiggle and positive fill, giving mask 3.
                if (i > 7) {
                    _types[0].setSelected(true);
                    _types[1].setSelected(true);
                }
            }

            boolean wiggleSet;
            // Always true unless density fill without wiggle
            if (_types[3].isSelected() || _types[4].isSelected()) {
                // With a density background on, the clip and decimation fields stay enabled only
                // if wiggle or a plain fill (boxes 0 to 2) is also selected; without a density box
                // they are always enabled.
                wiggleSet = false;
                for (i = 0; i <= 2; i++)
                    if (_types[i].isSelected()) wiggleSet = true;
            } else {
                wiggleSet = true;
            }
            _rastClipLabel.setEnabled(wiggleSet);
            _rastClip.setEnabled(wiggleSet);
            _decThresholdLabel.setEnabled(wiggleSet);
            _decThreshold.setEnabled(wiggleSet);

            // Now set this.plotType accordingly
            int type = 0;
            for (int k = 0; k < _numberOfTypes; k++) {
                // The mask is rebuilt from every box instead of toggling one bit, because the
                // branches above may have cleared other boxes; for example, wiggle plus variable
                // density gives 1 | 8 = 9.
                if (_types[k].isSelected()) type |= (1 << k);
            }
            _plotType = type;
        }
    }

    /**
     * Apply changes made in the dialogGUI to model.
     */
    public boolean setData() {
        // The new values reach the pipeline only here; before this, box changes only update
        // _plotType.
        return updatePipelineParameters();
    }

    public void setColorMapButtonListener(ActionListener e) {
        // Only the default colour map listener is removed, so a second call adds another listener
        // and leaves the first one attached as well.
        _cmapButton.removeActionListener(_createColorMapListener);
        _cmapButton.addActionListener(e);
    }
}

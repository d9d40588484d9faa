/*
 * Edits where the inline and crossline axis annotations are placed on a time-slice plot and the
 * step used for each axis. getData copies the plot's locations and steps into the two combo boxes
 * and the two integer documents, and records each value as an _old baseline. setData maps the
 * selections and text back to plot values and writes only those that differ from their baseline.
 * It then advances that baseline and calls updateAxes once if anything was written. getData should
 * run before setData so the baselines match the plot; with no plot set, both methods do nothing.
 */
package com.quavilio.jgeo.seismic.editor.tsliceannotation;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSlicePlot;
import com.quavilio.util.text.BoundedIntegerFieldDocument;
import com.quavilio.util.text.IntegerTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Panel for Axes annotation
 *
 */
public class cgTimeSliceAxesAnnPanel extends cgAbstractTSliceAnnotationPanel
{
    private static final String PANEL_NAME = "Time Slice Axis Annotation";
    /**
     * The location fields hold the plot value last mapped; the _old fields hold the value last
     * read from or written to the plot and decide whether setData pushes a change.
     */
    private int _inlineLoc;
    private int _oldInlineLoc;
    /**
     * The step documents sit behind IntegerTextField views; getData and setData read and write the
     * documents directly, not the fields.
     */
    private BoundedIntegerFieldDocument _inlineStepDocument =
        new BoundedIntegerFieldDocument();
    private int _oldInlineStep;
    private int _xlineLoc;
    private int _oldXlineLoc;
    private BoundedIntegerFieldDocument _xlineStepDocument;
    private int _oldXlineStep;
    private JComboBox _inlineLocation;
    private JTextField _inlineStepField;
    private JComboBox _xlineLocation;
    private JTextField _xlineStepField;

    /**
     * Create panel for Axes annotation
     *
     */
    public cgTimeSliceAxesAnnPanel()
    {
        // Each step document is configured with a maximum length of 10 and a minimum bound of 0
        // before its field wraps it.
        _inlineStepDocument.setMaxLength(10);
        _inlineStepDocument.setMinBound(0);
        _inlineStepField = new IntegerTextField(_inlineStepDocument);

        _inlineLocation = new JComboBox();
        _inlineLocation.setEditable(false);
        // getData and setData match entries by their localized text, not by index, so the strings
        // added here must match the ones used there, or a plot value cannot be selected.
        _inlineLocation.addItem(ResourceLoader.getString("@352.NONE"));
        _inlineLocation.addItem(ResourceLoader.getString("@416.DIALOG.TOP"));
        _inlineLocation.addItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
        _inlineLocation.addItem(ResourceLoader.getString("@446.TOP_BOTTOM"));

        _xlineStepDocument = new BoundedIntegerFieldDocument();
        _xlineStepDocument.setMaxLength(10);
        _xlineStepDocument.setMinBound(0);
        _xlineStepField = new IntegerTextField(_xlineStepDocument);

        _xlineLocation = new JComboBox();
        _xlineLocation.setEditable(false);
        _xlineLocation.addItem(ResourceLoader.getString("@352.NONE"));
        _xlineLocation.addItem(ResourceLoader.getString("@425.LEFT"));
        _xlineLocation.addItem(ResourceLoader.getString("@426.RIGHT"));
        _xlineLocation.addItem(ResourceLoader.getString("@436.LEFT_RIGHT"));

        // build the form
        FormLayout          layout;
        DefaultFormBuilder  builder;

        // Two columns: right-aligned labels at least 40 dlu or their preferred width, a 3 dlu gap,
        // then 90 dlu fields.
        layout = new FormLayout("right:[40dlu,pref], 3dlu, 90dlu ");
        builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.appendSeparator(ResourceLoader.getString("@447.DIALOG.INLINE"));
        builder.append(ResourceLoader.getString("@419.LABEL.LOCATION"),
                       _inlineLocation);
        builder.append(ResourceLoader.getString("@392.STEP"), _inlineStepField);
        builder.appendSeparator(ResourceLoader.getString(
            "@448.DIALOG.CROSSLINE"));
        builder.append(ResourceLoader.getString("@419.LABEL.LOCATION"),
                       _xlineLocation);
        builder.append(ResourceLoader.getString("@392.STEP"), _xlineStepField);

        // Glue on both sides of the form, which is capped at 200 by 200, keeps it centred
        // horizontally instead of stretched across the panel.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        JPanel builderPanel = builder.getPanel();
        builderPanel.setMaximumSize(new Dimension(200, 200));
        this.add(Box.createGlue());
        this.add(builderPanel);
        this.add(Box.createGlue());
    }

    /**
     * Get the panel name.
     *
     * @return the name of the service.
     */
    public String getName()
    {
        return PANEL_NAME;
    }

    /**
     * Get data from the model.
     *
     * @throws BadLocationException
     */
    public void getData()  throws BadLocationException
    {
        // Without a plot the widgets and baselines keep their previous state. With one, both the
        // working value and the baseline take the plot's value, so an untouched panel reports no
        // location change.
        if (getPlot() != null)
        {
            //Inline Annotation
            _oldInlineLoc = _inlineLoc = getPlot().getInlineAxesLoc();

            switch (_inlineLoc)
            {
                case cgSeismicTimeSlicePlot.TOP:
                   _inlineLocation.setSelectedItem(ResourceLoader.getString(
                        "@416.DIALOG.TOP"));
                   break;

               case cgSeismicTimeSlicePlot.BOTTOM:
                    _inlineLocation.setSelectedItem(ResourceLoader.getString(
                        "@417.DIALOG.BOTTOM"));
                    break;

                // The combined TOP|BOTTOM value selects the top-and-bottom entry; any value not
                // matched above, NONE included, shows the NONE entry.
                case  (cgSeismicTimeSlicePlot.TOP | cgSeismicTimeSlicePlot.BOTTOM):
                    _inlineLocation.setSelectedItem(ResourceLoader.getString(
                        "@446.TOP_BOTTOM"));
                    break;

                default:
                    _inlineLocation.setSelectedItem(ResourceLoader.getString(
                        "@352.NONE"));
                    break;
            }

            //Xline annotation
            _oldXlineLoc = _xlineLoc = getPlot().getXlineAxesLoc();
            switch (_xlineLoc)
            {
                case cgSeismicTimeSlicePlot.LEFT:
                    _xlineLocation.setSelectedItem(ResourceLoader.getString(
                        "@425.LEFT"));
                    break;

                case cgSeismicTimeSlicePlot.RIGHT:
                   _xlineLocation.setSelectedItem(ResourceLoader.getString(
                       "@426.RIGHT"));
                   break;

               // LEFT|RIGHT selects the left-and-right entry; any other unmatched value shows
               // NONE.
               case (cgSeismicTimeSlicePlot.LEFT | cgSeismicTimeSlicePlot.RIGHT):
                   _xlineLocation.setSelectedItem(ResourceLoader.getString(
                       "@436.LEFT_RIGHT"));
                   break;

               default:
                   _xlineLocation.setSelectedItem(ResourceLoader.getString(
                       "@352.NONE"));
                   break;
            }

            //Inline Step
            Integer step =
                (int) getPlot().getInlineAxesStep();
            // The document is cleared before the insert, so it holds only the plot's step. A
            // BadLocationException from either call propagates out of getData and leaves the
            // crossline step unloaded.
            _inlineStepDocument.remove(0, _inlineStepDocument.getLength());
            _inlineStepDocument.insertInt(0, step, null);
            // The baseline is the int-narrowed step, which is the value setData compares the
            // parsed text against.
            _oldInlineStep = step;

            //Xline Step
            step = (int) getPlot().getXlineAxesStep();
            _xlineStepDocument.remove(0, _xlineStepDocument.getLength());
            _xlineStepDocument.insertInt(0, step, null);
            _oldXlineStep = step;
        }
    }

    /**
     * Set the data to the model.
     *
     * @return true if data have been changed.
     */
    public boolean setData()
    {
        boolean isChange = false;

        if (getPlot() != null)
        {
            //Inline annotation location
            String selItem = (String)_inlineLocation.getSelectedItem();
            // The selection is matched against the same localized strings that filled the combo;
            // anything unrecognised falls back to NONE.
            if (selItem.equals(ResourceLoader.getString("@416.DIALOG.TOP")))
            {
                _inlineLoc = cgSeismicTimeSlicePlot.TOP;
            }
            else if (selItem.equals(ResourceLoader.getString("@417.DIALOG.BOTTOM")))
            {
                _inlineLoc = cgSeismicTimeSlicePlot.BOTTOM;
            }
            else if (selItem.equals(ResourceLoader.getString("@446.TOP_BOTTOM")))
            {
                _inlineLoc = (cgSeismicTimeSlicePlot.TOP | cgSeismicTimeSlicePlot.BOTTOM);
            }
            else
            {
                _inlineLoc = cgSeismicTimeSlicePlot.NONE;
            }

            // Only a differing location is written, and the baseline moves with it, so a second
            // setData with no further edits reports no change.
            if (_inlineLoc != _oldInlineLoc)
            {
                getPlot().setInlineAxesLoc(_inlineLoc);
                _oldInlineLoc = _inlineLoc;
                isChange = true;
            }

            //Xline annotation location
            selItem = (String)_xlineLocation.getSelectedItem();
            if (selItem.equals(ResourceLoader.getString("@425.LEFT")))
            {
                _xlineLoc = cgSeismicTimeSlicePlot.LEFT;
            }
            else if (selItem.equals(ResourceLoader.getString("@426.RIGHT")))
            {
                _xlineLoc = cgSeismicTimeSlicePlot.RIGHT;
            }
            else if (selItem.equals(ResourceLoader.getString("@436.LEFT_RIGHT")))
            {
                 _xlineLoc = (cgSeismicTimeSlicePlot.LEFT | cgSeismicTimeSlicePlot.RIGHT);
            }
            else
            {
                _xlineLoc = cgSeismicTimeSlicePlot.NONE;
            }

            if (_xlineLoc != _oldXlineLoc)
            {
                getPlot().setXlineAxesLoc(_xlineLoc);
                _oldXlineLoc = _xlineLoc;
                isChange = true;
            }

            //Inline step
            try
            {
                // Integer.valueOf rejects an empty field or an out-of-range value. For example,
                // 9999999999 exceeds 2147483647, so error is reported and this step is left as it
                // was. The location and crossline settings are still applied.
                String str = _inlineStepDocument.getText(0, _inlineStepDocument.getLength());
                Integer i = Integer.valueOf(str);
                if (i.intValue() != _oldInlineStep)
                {
                    getPlot().setInlineAxesStep(i.intValue());
                    _oldInlineStep = i;
                    isChange = true;
                }
            }
            catch (NumberFormatException nex)
            {
                error("Illegal inline step value format");
            }
            catch (BadLocationException lex)
            {
                error("Can not read inline step value");
            }

            //Xline step
            try
            {
                // The crossline step is parsed separately from the inline step, so a bad value in
                // one field does not block the other.
                String str = _xlineStepDocument.getText(0, _xlineStepDocument.getLength());
                Integer i = Integer.valueOf(str);
                if (i.intValue() != _oldXlineStep)
                {
                    getPlot().setXlineAxesStep(i.intValue());
                    _oldXlineStep = i;
                    isChange = true;
                }
            }
            catch (NumberFormatException nex)
            {
                error("Illegal crossline step value format");
            }
            catch (BadLocationException lex)
            {
                error("Can not read crossline step value");
            }

            // updateAxes runs once after all setters instead of after each one, and only when at
            // least one value was written.
            if (isChange)
            {
                getPlot().updateAxes();
            }
        }
        return isChange;
    }
}

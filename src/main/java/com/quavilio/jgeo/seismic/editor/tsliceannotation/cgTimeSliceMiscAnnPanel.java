/*
 * Edits a time-slice plot's title text and location, its four side labels and its color bar
 * location. getData fills the combo boxes and text documents from the plot and stores each value
 * as an _old baseline. setData reads them back, writes to the plot only the values that differ
 * from their baseline, and advances those baselines. It calls updateMiscAnnotation once if
 * anything was written. A listener disables the title text while the title location is NONE.
 * getData should run before setData so the baselines reflect the plot; with no plot set, both
 * methods do nothing.
 */
package com.quavilio.jgeo.seismic.editor.tsliceannotation;

import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicTimeSlicePlot;
import com.quavilio.util.text.TextFieldDocument;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Panel to edit the plot miscellaneous annotation.
 *
 */
public class cgTimeSliceMiscAnnPanel extends cgAbstractTSliceAnnotationPanel
{
    private static final String PANEL_NAME = "Time Slice Misc Annotation";
    /**
     * The title document is given a maximum length of 50 in the constructor; the title field
     * displays this document, and getData and setData work on the document directly.
     */
    private TextFieldDocument _titleDocument = new TextFieldDocument();
    /**
     * Each _old field holds the last value read from or written to the plot; setData compares
     * against it to decide what to write.
     */
    private String _oldTitle;
    private int _titleLoc;
    private int _oldTitleLoc;
    private TextFieldDocument _leftLabelDocument;
    private String _oldLeftLabel;
    private TextFieldDocument _rightLabelDocument;
    private String _oldRightLabel;
    private TextFieldDocument _topLabelDocument;
    private String _oldTopLabel;
    private TextFieldDocument _bottomLabelDocument;
    private String _oldBottomLabel;
    /**
     * The color bar takes a single plot value; unlike the axes panel, no combined sides are
     * offered.
     */
    private int _cbarLoc;
    private int _oldCbarLoc;
    private JComboBox _titleLocation;
    private JLabel _titleLabel;
    private JTextField _titleField;
    private JTextField _leftLabelField;
    private JTextField _rightLabelField;
    private JTextField _topLabelField;
    private JTextField _bottomLabelField;
    private JComboBox _cbarField;

    /**
     * Create panel for title, labels and color bar.
     */
    public cgTimeSliceMiscAnnPanel()
    {
        //Title
        _titleDocument.setMaxLength(50);
        _titleLabel = new JLabel(ResourceLoader.getString("@415.LABEL.TEXT"));
        _titleField = new JTextField();
        _titleField.setDocument(_titleDocument);

        _titleLocation = new JComboBox();
        _titleLocation.setEditable(false);
        _titleLocation.addItem(ResourceLoader.getString("@352.NONE"));
        _titleLocation.addItem(ResourceLoader.getString("@416.DIALOG.TOP"));
        _titleLocation.addItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
        // JComboBox fires an action event on every setSelectedItem call, so this listener also
        // runs when getData loads the title location, and the title widgets' enabled state follows
        // the plot. Until the first such event both stay enabled, even though NONE is the initial
        // selection.
        _titleLocation.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JComboBox cb = (JComboBox)e.getSource();
                boolean enable = true;

                String selItem = (String)cb.getSelectedItem();
                // Disabling only greys out the title widgets. The text is kept, and setData still
                // compares and writes it even when the location is NONE.
                if (selItem.equals(ResourceLoader.getString("@352.NONE")))
                {
                    enable = false;
                }

                _titleLabel.setEnabled(enable);
                _titleField.setEnabled(enable);
            }
        });

        //Labels
        _leftLabelDocument = new TextFieldDocument();
        // Each side label gets its own document with the same maximum length of 50 as the title.
        _leftLabelDocument.setMaxLength(50);
        _rightLabelDocument = new TextFieldDocument();
        _rightLabelDocument.setMaxLength(50);
        _topLabelDocument = new TextFieldDocument();
        _topLabelDocument.setMaxLength(50);
        _bottomLabelDocument = new TextFieldDocument();
        _bottomLabelDocument.setMaxLength(50);

        _leftLabelField = new JTextField();
        _leftLabelField.setDocument(_leftLabelDocument);
        _rightLabelField = new JTextField();
        _rightLabelField.setDocument(_rightLabelDocument);
        _topLabelField = new JTextField();
        _topLabelField.setDocument(_topLabelDocument);
        _bottomLabelField = new JTextField();
        _bottomLabelField.setDocument(_bottomLabelDocument);

        // Colorbar
        _cbarField = new JComboBox();
        _cbarField.setEditable(false);
        // Four single sides plus NONE; getData and setData match these entries by their localized
        // text.
        _cbarField.addItem(ResourceLoader.getString("@352.NONE"));
        _cbarField.addItem(ResourceLoader.getString("@425.LEFT"));
        _cbarField.addItem(ResourceLoader.getString("@426.RIGHT"));
        _cbarField.addItem(ResourceLoader.getString("@416.DIALOG.TOP"));
        _cbarField.addItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));

        // build the form
        FormLayout          layout;
        DefaultFormBuilder  builder;

        // Same two-column layout as the axes panel: right-aligned labels at least 40 dlu or their
        // preferred width, a 3 dlu gap, then 90 dlu fields.
        layout = new FormLayout("right:[40dlu,pref], 3dlu, 90dlu ");
        builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.appendSeparator(ResourceLoader.getString("@418.DIALOG.TITLE"));
        builder.append(ResourceLoader.getString("@419.LABEL.LOCATION"),
                       _titleLocation);
        builder.append(_titleLabel, _titleField);
        builder.appendSeparator(ResourceLoader.getString("@420.LABEL.LABELS"));
        builder.append(ResourceLoader.getString("@421.LABEL.LEFT"),
                       _leftLabelField);
        builder.append(ResourceLoader.getString("@422.LABEL.RIGHT"),
                       _rightLabelField);
        builder.append(ResourceLoader.getString("@423.LABEL.TOP"),
                       _topLabelField);
        builder.append(ResourceLoader.getString("@424.LABEL.BOTTOM"),
                       _bottomLabelField);
        // An unlabeled separator sets the color bar row apart from the label rows.
        builder.appendSeparator();
        builder.append(ResourceLoader.getString("@427.LABEL._COLOR_BAR"), _cbarField);

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        JPanel builderPanel = builder.getPanel();
        // Capped at 200 by 400, the taller form is flanked by glue so it stays centred
        // horizontally.
        builderPanel.setMaximumSize(new Dimension(200, 400));
        this.add(Box.createGlue());
        this.add(builderPanel);
        this.add(Box.createGlue());
    }

    /**
     * Get the panel name.
     *
     * @return the name of the panel.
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
    public void getData() throws BadLocationException
    {
        // Without a plot, nothing is loaded and the baselines keep their earlier values.
        if (getPlot() != null)
        {
            // Color bar
            _oldCbarLoc = _cbarLoc = getPlot().getColorBarLoc();
            // LEFT, RIGHT, TOP and BOTTOM each have their own entry; any other value shows NONE.
            switch (_cbarLoc)
            {
                case cgSeismicTimeSlicePlot.LEFT:
                    _cbarField.setSelectedItem(ResourceLoader.getString(
                        "@425.LEFT"));
                    break;

                case cgSeismicTimeSlicePlot.RIGHT:
                    _cbarField.setSelectedItem(ResourceLoader.getString(
                        "@426.RIGHT"));
                    break;

                case cgSeismicTimeSlicePlot.TOP:
                    _cbarField.setSelectedItem(ResourceLoader.getString(
                        "@416.DIALOG.TOP"));
                    break;

                case cgSeismicTimeSlicePlot.BOTTOM:
                    _cbarField.setSelectedItem(ResourceLoader.getString(
                        "@417.DIALOG.BOTTOM"));
                    break;

                default:
                    _cbarField.setSelectedItem(ResourceLoader.getString(
                        "@352.NONE"));
                    break;
            }

            //Title
            _oldTitleLoc = _titleLoc = getPlot().getTitleLoc();
            // Only TOP and BOTTOM have title entries; any other stored location displays as NONE
            // and, through the listener, disables the title text.
            switch (_titleLoc)
            {
                case cgSeismicTimeSlicePlot.TOP:
                    _titleLocation.setSelectedItem(ResourceLoader.getString(
                        "@416.DIALOG.TOP"));
                    break;
                case cgSeismicTimeSlicePlot.BOTTOM:
                    _titleLocation.setSelectedItem(ResourceLoader.getString(
                        "@417.DIALOG.BOTTOM"));
                    break;
                default:
                    _titleLocation.setSelectedItem(ResourceLoader.getString(
                        "@352.NONE"));
                    break;
            }

            // The existing text is removed before the plot's title is inserted, and the baseline
            // is the plot's string itself. A BadLocationException here propagates and leaves the
            // labels below unloaded.
            String title = getPlot().getTitle();
            _titleDocument.remove(0, _titleDocument.getLength());
            _titleDocument.insertString(0, title, null);
            _oldTitle = title;

            //Left label
            String leftLabel = getPlot().getLeftLabel();
            // Each label repeats the same clear, insert and record-baseline steps as the title.
            _leftLabelDocument.remove(0, _leftLabelDocument.getLength());
            _leftLabelDocument.insertString(0, leftLabel, null);
            _oldLeftLabel = leftLabel;

            //Right label
            String rightLabel = getPlot().getRightLabel();
            _rightLabelDocument.remove(0, _rightLabelDocument.getLength());
            _rightLabelDocument.insertString(0, rightLabel, null);
            _oldRightLabel = rightLabel;

            //Top label
            String topLabel = getPlot().getTopLabel();
            _topLabelDocument.remove(0, _topLabelDocument.getLength());
            _topLabelDocument.insertString(0, topLabel, null);
            _oldTopLabel = topLabel;

            //Bottom label
            String bottomLabel = getPlot().getBottomLabel();
            _bottomLabelDocument.remove(0, _bottomLabelDocument.getLength());
            _bottomLabelDocument.insertString(0, bottomLabel, null);
            _oldBottomLabel = bottomLabel;
        }
    }

    /**
     * Set data back to the model.
     *
     * @return true if data have been modified.
     */
    public boolean setData()
    {
        boolean isChange = false;

        if (getPlot() != null)
        {
            //Title
            String selItem = (String)_titleLocation.getSelectedItem();
            // An unrecognised selection maps to NONE, the same value the NONE entry itself yields.
            if (selItem.equals(ResourceLoader.getString("@416.DIALOG.TOP")))
            {
                _titleLoc = cgSeismicTimeSlicePlot.TOP;
            }
            else if (selItem.equals(ResourceLoader.getString(
                "@417.DIALOG.BOTTOM")))
            {
                _titleLoc = cgSeismicTimeSlicePlot.BOTTOM;
            }
            else
            {
                _titleLoc = cgSeismicTimeSlicePlot.NONE;
            }

            // The location is written only if it differs, and the baseline advances, so a repeated
            // setData with no edits returns false.
            if (_titleLoc != _oldTitleLoc)
            {
                getPlot().setTitleLoc(_titleLoc);
                _oldTitleLoc = _titleLoc;
                isChange = true;
            }

            try
            {
                // A failed read reports an error and skips only this value; the labels and color
                // bar that follow are still processed.
                String title = _titleDocument.getText(0,
                    _titleDocument.getLength());
                // The check is exact string equality, so even a change in whitespace alone counts
                // as an edit and is written.
                if (!title.equals(_oldTitle))
                {
                    getPlot().setTitle(title);
                    _oldTitle = title;
                    isChange = true;
                }
            }
            catch (BadLocationException lex)
            {
                error("Can not read title");
            }

            //Left label
            try
            {
                String leftLabel = _leftLabelDocument.getText(0,
                    _leftLabelDocument.getLength());
                if (!leftLabel.equals(_oldLeftLabel))
                {
                    getPlot().setLeftLabel(leftLabel);
                    _oldLeftLabel = leftLabel;
                    isChange = true;
                }
            }
            catch (BadLocationException lex)
            {
                error("Can not read left label");
            }

            //Right label
            try
            {
                String rightLabel = _rightLabelDocument.getText(0,
                    _rightLabelDocument.getLength());
                if (!rightLabel.equals(_oldRightLabel))
                {
                    getPlot().setRightLabel(rightLabel);
                    _oldRightLabel = rightLabel;
                    isChange = true;
                }
            }
            catch (BadLocationException lex)
            {
                error("Can not read right label");
            }

            //Top label
            try
            {
                String topLabel = _topLabelDocument.getText(0,
                    _topLabelDocument.getLength());
                if (!topLabel.equals(_oldTopLabel))
                {
                    getPlot().setTopLabel(topLabel);
                    _oldTopLabel = topLabel;
                    isChange = true;
                }
            }
            catch (BadLocationException lex)
            {
                error("Can not read top label");
            }

            //Bottom label
            try
            {
                String bottomLabel = _bottomLabelDocument.getText(0,
                    _bottomLabelDocument.getLength());
                // Each label follows the same compare, write and advance steps as the title, in
                // turn.
                if (!bottomLabel.equals(_oldBottomLabel))
                {
                    getPlot().setBottomLabel(bottomLabel);
                    _oldBottomLabel = bottomLabel;
                    isChange = true;
                }
            }
            catch (BadLocationException lex)
            {
                error("Can not read bottom label");
            }

            // Color bar
            selItem = (String)_cbarField.getSelectedItem();
            // Mirrors getData's switch. For example, choosing the right entry yields RIGHT, which
            // is written only if the plot's color bar was somewhere else.
            if (selItem.equals(ResourceLoader.getString("@425.LEFT")))
            {
                _cbarLoc = cgSeismicTimeSlicePlot.LEFT;
            }
            else if (selItem.equals(ResourceLoader.getString("@426.RIGHT")))
            {
                _cbarLoc = cgSeismicTimeSlicePlot.RIGHT;
            }
            else if (selItem.equals(ResourceLoader.getString(
                "@416.DIALOG.TOP")))
            {
                _cbarLoc = cgSeismicTimeSlicePlot.TOP;
            }
            else if (selItem.equals(ResourceLoader.getString(
                "@417.DIALOG.BOTTOM")))
            {
                _cbarLoc = cgSeismicTimeSlicePlot.BOTTOM;
            }
            else
            {
                _cbarLoc = cgSeismicTimeSlicePlot.NONE;
            }

            if (_cbarLoc != _oldCbarLoc)
            {
                getPlot().setColorBarLoc(_cbarLoc);
                _oldCbarLoc = _cbarLoc;
                isChange = true;
            }

            // A single updateMiscAnnotation call covers every change made above; when nothing
            // differed, the plot is not touched and false is returned.
            if (isChange)
            {
                getPlot().updateMiscAnnotation();
            }
        }
        return isChange;
    }
}

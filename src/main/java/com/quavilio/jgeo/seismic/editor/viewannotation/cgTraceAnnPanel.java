/*
 * Edits which header fields annotate the trace axes and, for each annotated field, its label step,
 * label angle, minimum label spacing, axis side and whether lines and ticks are drawn. getData
 * copies the plot's state into two list models, for fields not yet annotated and fields annotated,
 * and into six vectors kept index-aligned with the annotated list; the annotated fields and their
 * values are reversed on the way in. setData compares each part with a saved copy, pushes changed
 * parts back in the plot's order and asks the plot to rebuild its trace axes. The add, remove, up
 * and down buttons change the annotated list and all six vectors together, so row i matches entry
 * i of each vector. A modal dialog edits the vectors at the chosen rows: its OK only writes the
 * vectors, while Apply also runs setData and repaints the plot.
 */
package com.quavilio.jgeo.seismic.editor.viewannotation;

import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;
import com.quavilio.util.text.FloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Sets the settings for annotation of traces. This includes
 *
 *      - what to annotate with
 *      - step between 2 annotation labels
 *      - angle in which to draw labels
 *      - minimum label spacing
 *      - at what axis (top, bottom,...) to draw annotation
 *      - whether to draw lines and ticks for the annotated traces
 *
 * Associations are shown in the list.
 */
public class cgTraceAnnPanel extends cgAbstractAnnotationPanel {
    /**
     * Fixed name returned by getName; unlike the other labels it does not come from
     * ResourceLoader.
     */
    private static final String PANEL_NAME = "Trace Annotation";

    /**
     * Header fields that can still be added; the _old copy holds the state last loaded from or
     * written to the plot and is what setData compares against.
     */
    private DefaultListModel _available = new DefaultListModel();
    private DefaultListModel _oldAvailable = new DefaultListModel();
    /**
     * Header fields chosen for annotation, in displayed row order, which is the reverse of the
     * order the plot stores them in; every per-field vector below is indexed by the same row
     * numbers.
     */
    private DefaultListModel _selected = new DefaultListModel();
    private DefaultListModel _oldSelected = new DefaultListModel();

    // Default axis settings values
    private static final double LABEL_ANGLE_DEFAULT                  = 0.0;
    /**
     * Default label step for a newly added field whose annotation step is trace relative; other
     * fields get TRACE_STEP_SPACING_NOT_ANN_REL_DEFAULT.
     */
    private static final double TRACE_STEP_SPACING_ANN_REL_DEFAULT   = 10.0;
    private static final double TRACE_STEP_SPACING_NOT_ANN_REL_DEFAULT = 1.0;
    /**
     * Default minimum label spacing given to each newly added field.
     */
    private static final double MIN_TRACE_TICK_SPACING_DEFAULT       = 40.0;
    private static final boolean LINES_SHOW_DEFAULT = true;
    private static final boolean TICKS_SHOW_DEFAULT = true;

    // Axis settings array
    private Vector<Double> _steps = new Vector<Double>();
    /**
     * Each working vector has an _old twin holding the values last loaded from or sent to the
     * plot. Working vectors must hold exactly one entry per row of _selected, because setData, the
     * selected list renderer and the editor dialog all read them by row index.
     */
    private Vector<Double> _oldSteps = new Vector<Double>();
    /**
     * Label angles are held in radians with the opposite sign to what the dialog shows; a stored
     * -0.5236 is shown as 30 degrees.
     */
    private Vector<Double> _labelAngles = new Vector<Double>();
    private Vector<Double> _oldLabelAngles = new Vector<Double>();
    private Vector<Double> _minTickSpacings = new Vector<Double>();
    private Vector<Double> _oldMinTickSpacings = new Vector<Double>();
    private Vector<Boolean> _lines = new Vector<Boolean>();
    private Vector<Boolean> _oldLines = new Vector<Boolean>();
    private Vector<Boolean> _ticks = new Vector<Boolean>();
    private Vector<Boolean> _oldTicks = new Vector<Boolean>();
    /**
     * Axis side per field, one of the cgSeismicPlot location constants that the dialog maps to its
     * combo entries.
     */
    private Vector<Integer> _axisLocation = new Vector<Integer>();
    private Vector<Integer> _oldAxisLocation = new Vector<Integer>();
    /**
     * The plot's overall trace axis location, read in getData and given as the axis side of each
     * field added afterwards.
     */
    private int _location;

    /**
     * Where axis labels are drawn; setData only sets it to TOP_BOTTOM or NONE from the side-label
     * checkbox, while getData may load any value from the plot.
     */
    private int _axisLabelLocation;
    private int _oldAxisLabelLocation;

    private JList _availableFields;
    private JButton _addButton;
    private JButton _removeButton;

    private JList  _selectedFields;
    private JButton _upButton;
    private JButton _downButton;
    private JButton _editButton;

    private JCheckBox _sideLabelCheckBox;

    /**
     * Creates a panel for the traces' annotation.
     */
    public cgTraceAnnPanel() {
        super();

        // The components must exist before buildListsPanel places them in the form.
        initComponents();

        setLayout(new BorderLayout());
        add(buildListsPanel(), BorderLayout.CENTER);
    }

    /**
     * Initialize the edit components.
     */
     private void initComponents() {
        // Of available fields
        _available.addListDataListener(new AvailableListDataListener());
        // The available list shows field names only; choosing items in it enables the add button
        // through AvailableListSelectionListener.
        _availableFields = new JList(_available);
        _availableFields.setCellRenderer(new AvailableFieldCellRenderer());
        _availableFields.getSelectionModel().addListSelectionListener(new AvailableListSelectionListener());

        _addButton = new JButton("==>");
        _addButton.setEnabled(false);
        _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // For each chosen available field, one entry is appended to every per-field vector
                // and the field is appended to _selected, so the new row's index matches the new
                // last entry of each vector. The vectors are filled before _selected.addElement,
                // so the selected list renderer, which reads _steps at the row index, already
                // finds a step for the new row.
                int[] sel = _availableFields.getSelectedIndices();
                for(int i=0;i<sel.length;i++) {
                    // Default step depends on whether the annotation step is trace relative
                    cgHeaderFieldDesc fldDesc = ((cgHeaderFieldDesc)_available.elementAt(sel[i]));
                    // Trace-relative fields start with a step of 10, the others with a step of 1.
                    if (fldDesc.isAnnStepTraceRelative()) {
                        _steps.add(new Double(TRACE_STEP_SPACING_ANN_REL_DEFAULT));
                    } else {
                        _steps.add(new Double(TRACE_STEP_SPACING_NOT_ANN_REL_DEFAULT));
                    }

                    // By default set label angle to LABEL_ANGLE_DEFAULT
                    _labelAngles.add(new Double(LABEL_ANGLE_DEFAULT));

                    // By default set minimum label spacing to MIN_TRACE_TICK_SPACING_DEFAULT
                    _minTickSpacings.add(new Double(MIN_TRACE_TICK_SPACING_DEFAULT));

                    // By default set lines and ticks values
                    _lines.add(new Boolean(LINES_SHOW_DEFAULT));
                    _ticks.add(new Boolean(TICKS_SHOW_DEFAULT));

                    _selected.addElement(_available.elementAt(sel[i]));

                    // By default use the plot's trace axes location
                    _axisLocation.add(new Integer(_location));
                }

                // getSelectedIndices returns indices in ascending order, so removing from the
                // highest down keeps the indices still to be removed valid; for chosen rows 1 and
                // 3, row 3 goes first, then row 1.
                for (int i = sel.length - 1; i >= 0; --i) {
                    _available.remove(sel[i]);
                }
            }
        });

        _removeButton = new JButton("<==");
        _removeButton.setEnabled(false);
        _removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chosen fields go back to the end of the available list in ascending row
                // order, before anything is removed from _selected.
                int[] sel = _selectedFields.getSelectedIndices();
                for(int i=0;i<sel.length;i++) {
                    _available.addElement(_selected.elementAt(sel[i]));
                }

                // Walking backwards keeps the remaining chosen indices valid; each row is dropped
                // from _selected and from all six vectors at the same index, which keeps them
                // aligned.
                for (int i = sel.length - 1; i >= 0; --i) {
                    _selected.remove(sel[i]);

                    // Remove corresponding axis settings
                    _steps.remove(sel[i]);
                    _labelAngles.remove(sel[i]);
                    _minTickSpacings.remove(sel[i]);
                    _lines.remove(sel[i]);
                    _ticks.remove(sel[i]);
                    _axisLocation.remove(sel[i]);
                }
            }
        });

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel2.add(Box.createGlue());
        panel2.add(_addButton);
        panel2.add(Box.createGlue());
        panel2.add(_removeButton);
        panel2.add(Box.createGlue());

        // Of selected fields
        _selected.addListDataListener(new SelectedListDataListener());
        _selectedFields = new JList(_selected);
        _selectedFields.setCellRenderer(new SelectedFieldCellRenderer());
        _selectedFields.getSelectionModel().addListSelectionListener(new SelectedListSelectionListener());
        _selectedFields.addMouseListener(new SelectedListMouseListener());

        // Up and down swap the chosen row with its neighbour in _selected and in every per-field
        // vector, then move the selection along. setButtonSensitivity enables them only for a
        // single chosen row that has a neighbour in that direction, so idx-1 and idx+1 stay in
        // range.
        _upButton = new JButton(ResourceLoader.getString("@454.BUTTON.UP")); // Up
        _upButton.setEnabled(false);
        _upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                int idx = _selectedFields.getSelectedIndex();
                shiftListModelElement(_selected, idx, SHIFT_UP);
                shiftDoubleArrayElement(_steps, idx, SHIFT_UP);
                shiftDoubleArrayElement(_labelAngles, idx, SHIFT_UP);
                shiftDoubleArrayElement(_minTickSpacings, idx, SHIFT_UP);
                shiftBooleanArrayElement(_lines, idx, SHIFT_UP);
                shiftBooleanArrayElement(_ticks, idx, SHIFT_UP);
                shiftIntegerArrayElement(_axisLocation, idx, SHIFT_UP);

                // Reselecting the moved row fires the selection listener, which recomputes the
                // buttons for the row's new position.
                _selectedFields.setSelectedIndex(idx-1);
            }
        });

        _downButton = new JButton(ResourceLoader.getString("@455.BUTTON.DN"));  // Down
        _downButton.setEnabled(false);
        _downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                int idx = _selectedFields.getSelectedIndex();
                shiftListModelElement(_selected, idx, SHIFT_DOWN);
                shiftDoubleArrayElement(_steps, idx, SHIFT_DOWN);
                shiftDoubleArrayElement(_labelAngles, idx, SHIFT_DOWN);
                shiftDoubleArrayElement(_minTickSpacings, idx, SHIFT_DOWN);
                shiftBooleanArrayElement(_lines, idx, SHIFT_DOWN);
                shiftBooleanArrayElement(_ticks, idx, SHIFT_DOWN);
                shiftIntegerArrayElement(_axisLocation, idx, SHIFT_DOWN);

                _selectedFields.setSelectedIndex(idx+1);
            }
        });

        _editButton = new JButton(ResourceLoader.getString("@462.BUTTON.EDIT_")); // Edit ...
        _editButton.setEnabled(false);
        _editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // All chosen rows are edited together: the dialog shows the first row's values and
                // writes the entered values to every chosen row.
                int[] idx = _selectedFields.getSelectedIndices();
                createAxisSettingEditor(idx);
             }
         });

        // Of axis labeling panel
        _sideLabelCheckBox = new JCheckBox(ResourceLoader.getString("@463.LABEL.AXIS_LABELS"));
    }

    /**
     * Builds the list builders panel.
     *
     * @return a panel with field lists.
     */
    private Component buildListsPanel() {
        // Seven columns hold the available list, a gap, the add/remove buttons, a gap, the
        // selected list, a gap and the up/down/edit buttons. The rows are the separator titles, a
        // gap, the lists (which take the extra height), a gap and the side-label checkbox under
        // the selected list.
        FormLayout layout = new FormLayout(
                "fill:default:grow, 5dlu, p, 5dlu,fill:default:grow, 5dlu, p",
                "p, 4dlu, fill:p:grow, 4dlu, p");

        // Grouping columns 1 and 5 gives the two lists the same width.
        layout.setColumnGroups(new int[][]{{1,5}});

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(ResourceLoader.getString("@453.DIALOG.AVAILABLE_FIELDS"), cc.xy(1, 1));
        builder.add(new JScrollPane(_availableFields), cc.xy(1, 3));
        builder.add(buildAddRemoveStackButtons(), cc.xy(3, 3));

        // This title spans both the selected list and its button column.
        builder.addSeparator(ResourceLoader.getString("@456.DIALOG.SELECTED_FIELDS"), cc.xyw(5, 1, 3));
        builder.add(new JScrollPane(_selectedFields), cc.xy(5, 3));
        builder.add(_sideLabelCheckBox, cc.xy(5, 5));
        builder.add(buildUpDownEditStackButtons(), cc.xyw(7, 3, 1));

        return builder.getContainer();
    }

    /**
     * Build and return the add/remove buttons panel.
     *
     * @return the add/remove buttons panel.
     */
    private Component buildAddRemoveStackButtons() {
         // The two buttons are stacked vertically with equal gridded sizes and a related gap
         // between them.
         ButtonStackBuilder builder = new ButtonStackBuilder();

        builder.addGridded(_addButton);
        builder.addRelatedGap();
        builder.addGridded(_removeButton);

        return builder.getPanel();
    }

    /**
     * Build and return the up/down/edit buttons panel.
     *
     * @return The up/down/edit buttons panel.
     */
    private Component buildUpDownEditStackButtons() {
        ButtonStackBuilder builder = new ButtonStackBuilder();

        builder.addGridded(_upButton);
        builder.addRelatedGap();
        builder.addGridded(_downButton);
        builder.addRelatedGap();
        builder.addGridded(_editButton);

        return builder.getPanel();
    }

    //--------------------------------------------------------------------------
    //      Public overrided methods
    //--------------------------------------------------------------------------

    @Override
    public String getName() {
        return PANEL_NAME;
    }

    /**
     * Populate fields from the data model.
     */
    @Override
    public void getData() throws BadLocationException {

        // Without a plot nothing is loaded, and the lists and vectors keep whatever they held.
        if (getPlot() != null) {
            // Adjust width of the left/rigth fields
            String name = "";
            // Both lists get a fixed cell width equal to the pixel width of the longest name among
            // all available and selected fields, so cells keep their size when fields move between
            // the lists.
            Vector<cgHeaderFieldDesc> keyFields = getPlot().getAvailable();
            FontMetrics fm = _availableFields.getFontMetrics(_availableFields.getFont());

            for (int i = 0; i < keyFields.size(); i++) {
                if( fm.stringWidth(keyFields.get(i).getName()) >  fm.stringWidth(name)) {
                    name = keyFields.get(i).getName();
                }
            }
            keyFields = getPlot().getSelected();
            for (int i = 0; i < keyFields.size(); i++) {
                if( fm.stringWidth(keyFields.get(i).getName()) >  fm.stringWidth(name)) {
                    name = keyFields.get(i).getName();
                }
            }
            _availableFields.setFixedCellWidth(fm.stringWidth(name));


            // The same search runs again with the selected list's own font metrics, since its font
            // may differ from the available list's.
            name = "";
            keyFields = getPlot().getAvailable();
            fm = _selectedFields.getFontMetrics(_selectedFields.getFont());

            for (int i = 0; i < keyFields.size(); i++) {
                if( fm.stringWidth(keyFields.get(i).getName()) >  fm.stringWidth(name)) {
                    name = keyFields.get(i).getName();
                }
            }
            keyFields = getPlot().getSelected();
            for (int i = 0; i < keyFields.size(); i++) {
                if( fm.stringWidth(keyFields.get(i).getName()) >  fm.stringWidth(name)) {
                    name = keyFields.get(i).getName();
                }
            }
            // Add space for steps [00000.00] at he end of the longer known name to fit into
            // the fixedCellWidth of the JList
            name = name + " [" + "00000.00" + "]";

            // The added suffix leaves room for the step shown after each selected name, as in Name
            // [10.0].
            _selectedFields.setFixedCellWidth(fm.stringWidth(name));

            // The plot stores per-field values in the opposite order to the displayed rows, so
            // each vector is reversed here and reversed back by setData; a plot order C, B, A
            // shows as A, B, C.
            Vector<Double> steps = reverseDoubleVectorOrder(getPlot().getSteps());
            // Working vectors and their _old twins are cleared together and refilled with the same
            // values, so right after loading, setData finds no difference in any vector.
            _steps.removeAllElements();
            _oldSteps.removeAllElements();

            _labelAngles.removeAllElements();
            _oldLabelAngles.removeAllElements();

            _minTickSpacings.removeAllElements();
            _oldMinTickSpacings.removeAllElements();

            _lines.removeAllElements();
            _oldLines.removeAllElements();
            _ticks.removeAllElements();
            _oldTicks.removeAllElements();

            _available.removeAllElements();
            _oldAvailable.removeAllElements();

            _selected.removeAllElements();
            _oldSelected.removeAllElements();

            _oldAxisLocation.removeAllElements();
            _axisLocation.removeAllElements();

            for (int i = 0; i < steps.size(); i++) {
                _steps.add(steps.get(i));
                _oldSteps.add(steps.get(i));
            }

            Vector<Double> labelAngles = reverseDoubleVectorOrder(getPlot().getTraceLabelAngles());
            for (int i = 0; i < labelAngles.size(); i++) {
                _labelAngles.add(labelAngles.get(i));
                _oldLabelAngles.add(labelAngles.get(i));

            }

            Vector<Double> minTickSpacing = reverseDoubleVectorOrder(getPlot().getMinTraceTickSpacing());
            for (int i = 0; i < minTickSpacing.size(); i++) {
                _minTickSpacings.add(minTickSpacing.get(i));
                _oldMinTickSpacings.add(minTickSpacing.get(i));

            }

            Vector<Boolean> lines = reverseBooleanVectorOrder(getPlot().getLinesSettings());
            for (int i = 0; i < lines.size(); i++) {
                _lines.add(lines.get(i));
                _oldLines.add(lines.get(i));

            }

            Vector<Boolean> ticks = reverseBooleanVectorOrder(getPlot().getTicksSettings());
            for (int i = 0; i < ticks.size(); i++) {
                _ticks.add(ticks.get(i));
                _oldTicks.add(ticks.get(i));

            }

            // Available fields keep the plot's order; only the selected fields and their per-field
            // vectors are reversed.
            Vector<cgHeaderFieldDesc> desc = getPlot().getAvailable();
            for (int i = 0; i < desc.size(); i++) {
                _available.addElement(desc.get(i));
                _oldAvailable.addElement(desc.get(i));
            }

            desc = reversecgHeaderFieldDescVectorOrder(getPlot().getSelected());
            for (int i = 0; i < desc.size(); i++) {
                _selected.addElement(desc.get(i));
                _oldSelected.addElement(desc.get(i));

            }

            Vector<Integer> axisLocations = reverseIntegerVectorOrder(getPlot().getTraceAxesLocations());
            for (int i = 0; i < axisLocations.size(); i++) {
                _axisLocation.add(axisLocations.get(i));
                _oldAxisLocation.add(axisLocations.get(i));
            }
            // Becomes the axis side of fields added later with the add button.
            _location = getPlot().getTraceAxesLoc();

            // Any of TOP, BOTTOM or TOP_BOTTOM ticks the checkbox; since setData maps a ticked box
            // to TOP_BOTTOM, a plot loaded with TOP and saved with the box still ticked ends up
            // with TOP_BOTTOM.
            _oldAxisLabelLocation = _axisLabelLocation = getPlot().getTraceAxesLabelLoc();
            switch (_axisLabelLocation) {
                case cgSeismicPlot.TOP:
                case cgSeismicPlot.BOTTOM:
                case cgSeismicPlot.TOP_BOTTOM:
                    _sideLabelCheckBox.setSelected(true);
                   break;
                default:
                    _sideLabelCheckBox.setSelected(false);
            }
        }
    }

    /**
     * Returns true if the settings have changed from the model; otherwise false.
     *
     * @return true if the settings have changed; otherwise false.
     */
    @Override
    public boolean setData() {
        // Set by every block below that writes to the plot; it decides whether the plot rebuilds
        // its trace axes at the end and is the return value.
        boolean isChange = false;

        // Available fields are handed to the plot in row order, and _oldAvailable is refilled from
        // the same rows.
        if (!_available.equals(_oldAvailable)) {
            Vector<cgHeaderFieldDesc> fldDesc = new Vector<cgHeaderFieldDesc>();
            _oldAvailable.removeAllElements();
            for (int i = 0; i < _available.size(); i++) {
                fldDesc.add((cgHeaderFieldDesc) _available.get(i));
                _oldAvailable.addElement(_available.get(i));
            }
            getPlot().setAvailable(fldDesc);
            isChange = true;
        }

        // Selected fields reach the plot in reverse row order, matching the reversal in getData,
        // while _oldSelected keeps row order; rows A, B, C are sent as C, B, A.
        if (!_selected.equals(_oldSelected)) {
            Vector<cgHeaderFieldDesc> fldDesc = new Vector<cgHeaderFieldDesc>();
            _oldSelected.removeAllElements();
           for (int i = 0; i < _selected.size(); i++) {
                int ir = (_selected.size() - i - 1);
                fldDesc.add((cgHeaderFieldDesc) _selected.get(ir));
                _oldSelected.addElement(_selected.get(i));
            }
            getPlot().setSelected(fldDesc);
            isChange = true;
        }

        // Vector.equals compares element by element, so steps with the same values in the same
        // order send nothing. The loop runs over _selected.size(), relying on _steps having one
        // entry per selected row; it refreshes _oldSteps in row order and sends the plot the
        // reversed order.
        if (!_steps.equals(_oldSteps)) {
            _oldSteps.removeAllElements();
            Vector<Double> stepsToPlot = new Vector<Double>(_selected.size());
            for (int i = 0; i < _selected.size(); i++) {
                _oldSteps.add(_steps.get(i));
                stepsToPlot.add(_steps.get(_selected.size() - i - 1));
            }
            getPlot().setSteps(stepsToPlot);
            isChange = true;
        }

        // Same pattern as the steps: radians in row order go to _oldLabelAngles and the reversed
        // copy to the plot.
        if (!_labelAngles.equals(_oldLabelAngles)) {
            _oldLabelAngles.removeAllElements();
            Vector<Double> labelAnglesToPlot = new Vector<Double>(_selected.size());
            for (int i = 0; i < _selected.size(); i++) {
                _oldLabelAngles.add(_labelAngles.get(i));
                labelAnglesToPlot.add(_labelAngles.get(_selected.size() - i - 1));
            }
            getPlot().setTraceLabelAngles(labelAnglesToPlot);
            isChange = true;
        }

        // Minimum spacings follow the same compare, refresh and reverse pattern.
        if (!_minTickSpacings.equals(_oldMinTickSpacings)) {
            _oldMinTickSpacings.removeAllElements();
            Vector<Double> minTickSpacingToPlot = new Vector<Double>(_selected.size());
            for (int i = 0; i < _selected.size(); i++) {
                _oldMinTickSpacings.add(_minTickSpacings.get(i));
                minTickSpacingToPlot.add(_minTickSpacings.get(_selected.size() - i - 1));
            }
            getPlot().setMinTraceTickSpacing(minTickSpacingToPlot);
            isChange = true;
        }

        // Line flags follow the same compare, refresh and reverse pattern.
        if (!_lines.equals(_oldLines)) {
            _oldLines.removeAllElements();
            Vector<Boolean> linesToPlot = new Vector<Boolean>(_selected.size());
            for (int i = 0; i < _selected.size(); i++) {
                _oldLines.add(_lines.get(i));
                linesToPlot.add(_lines.get(_selected.size() - i - 1));
            }
            getPlot().setLinesSettings(linesToPlot);
            isChange = true;
        }

        // Tick flags follow the same compare, refresh and reverse pattern.
        if (!_ticks.equals(_oldTicks)) {
            _oldTicks.removeAllElements();
            Vector<Boolean> ticksToPlot = new Vector<Boolean>(_selected.size());
            for (int i = 0; i < _selected.size(); i++) {
                _oldTicks.add(_ticks.get(i));
                ticksToPlot.add(_ticks.get(_selected.size() - i - 1));
            }
            getPlot().setTicksSettings(ticksToPlot);
            isChange = true;
        }

        // Per-field axis sides follow the same compare, refresh and reverse pattern.
        if (!_axisLocation.equals(_oldAxisLocation)) {
            _oldAxisLocation.removeAllElements();
            Vector<Integer> traceAxesLocsToPlot = new Vector<Integer>(_selected.size());
            for (int i = 0; i < _selected.size(); i++) {
                _oldAxisLocation.add(_axisLocation.get(i));
                traceAxesLocsToPlot.add(_axisLocation.get(_selected.size() - i - 1));
            }
            getPlot().setTraceAxesLocations(traceAxesLocsToPlot);
            isChange = true;
        }

        // The checkbox has two states, so the label location written back is only TOP_BOTTOM or
        // NONE.
        boolean sideLabel = _sideLabelCheckBox.isSelected();
        if (sideLabel) {
           _axisLabelLocation = cgSeismicPlot.TOP_BOTTOM;
        } else {
           _axisLabelLocation = cgSeismicPlot.NONE;
        }
         if (_axisLabelLocation != _oldAxisLabelLocation) {
           getPlot().setTraceAxesLabelLoc(_axisLabelLocation);
           _oldAxisLabelLocation = _axisLabelLocation;
           isChange = true;
        }

        // A single updateTraceAxes call after all setters lets the plot rebuild its axes once from
        // the complete new state.
        if(isChange) {
            getPlot().updateTraceAxes();
        }
        return isChange;
    }

    /**
     * Opens the modal axis settings dialog for the given rows of the selected list, owned by the
     * nearest enclosing JDialog found by walking up the parent chain; with none found the owner is
     * null and the dialog is not positioned relative to anything. A null or empty index array, or
     * any negative index, opens nothing. The title joins the field names, so rows named X and Z
     * give X, Z. Because the dialog is modal, setVisible returns only after it is closed.
     */
    private void createAxisSettingEditor(int[]idx) {

        // get the owner of the dialog
        Container c = getParent();
        while ((c != null) && !(c instanceof JDialog)) {
            c = c.getParent();
        }
        JDialog dlg;
        if (c != null){
            dlg = (JDialog) c;
        } else {
            dlg = null;
        }

        if (idx == null || idx.length == 0) return;

        StringBuffer title = new StringBuffer();

        for (int i=0;i<idx.length;i++) {
            if(idx[i]<0) return;
            String fldName = ((cgHeaderFieldDesc)_selected.get(idx[i])).getName();
            if (i > 0) {
                title.append(", ");
            }
            title.append(fldName);
        }

        cgAxisSettingsEditor axisEditor = new cgAxisSettingsEditor(dlg,
                                                                   title.toString(), idx);

        if (dlg != null) {
            axisEditor.setLocationRelativeTo(dlg);
        }
        axisEditor.pack();
        axisEditor.setVisible(true);        
    }

    /**
     * Handles list model for operations UP | DOWN
     */
    private static final int SHIFT_UP   = -1;
    /**
     * The two values are the offset from the moved row to the row it swaps with.
     */
    private static final int SHIFT_DOWN = 1;

    /**
     * Swaps the element at idx with its neighbour above for SHIFT_UP or below for SHIFT_DOWN; any
     * other direction does nothing. The caller must keep idx plus the shift inside the model. Each
     * set fires a contents-changed event, which reaches SelectedListDataListener when the model is
     * _selected.
     */
    void shiftListModelElement(DefaultListModel list, int idx, int direction) {

        int shift;

        if (direction == SHIFT_UP) {
            shift = -1;
        } else if (direction == SHIFT_DOWN) {
            shift = 1;
        } else {
            return;
        }

        // Move header names
        Object objFld = list.get(idx + shift);
        list.set(idx + shift, list.get(idx));
        list.set(idx, objFld);
    }

    /**
     * Changes the order of elements in Integer array for operations UP | DOWN.
     */
    private void shiftIntegerArrayElement(Vector<Integer> list, int idx, int direction) {

        // Same swap as shiftListModelElement, applied to a per-field vector so it stays aligned
        // with the moved list row.
        int shift;

        if (direction == SHIFT_UP) {
            shift = -1;
        } else if (direction == SHIFT_DOWN) {
            shift = 1;
        } else {
            return;
        }

        // Swap the elements
        Integer objFld = list.get(idx + shift);
        list.set(idx + shift, list.get(idx));
        list.set(idx, objFld);
   }

    /**
     * Changes the order of elements in Double array for operations UP | DOWN.
     */
    private void shiftDoubleArrayElement(Vector<Double> list, int idx, int direction) {

        // Double form of the same neighbour swap, used for steps, angles and spacings.
        int shift;

        if (direction == SHIFT_UP) {
            shift = -1;
        } else if (direction == SHIFT_DOWN) {
            shift = 1;
        } else {
            return;
        }

        // Swap the elements
        Double objFld = list.get(idx + shift);
        list.set(idx + shift, list.get(idx));
        list.set(idx, objFld);
    }

    /**
     * Changes the order of elements in Boolean array for operations UP | DOWN.
     */
    private void shiftBooleanArrayElement(Vector<Boolean> list, int idx, int direction) {

        // Boolean form of the same neighbour swap, used for the line and tick flags.
        int shift;

        if (direction == SHIFT_UP) {
            shift = -1;
        } else if (direction == SHIFT_DOWN) {
            shift = 1;
        } else {
            return;
        }

        // Swap the elements
        Boolean objFld = list.get(idx + shift);
        list.set(idx + shift, list.get(idx));
        list.set(idx, objFld);
    }

    /**
     * Sets sensetivity of the buttons depending on the selected list item
     */
    private void setButtonSensitivity() {

        // With nothing chosen in the selected list, remove, up, down and edit are all off.
        if (_selectedFields.isSelectionEmpty()) {
            _removeButton.setEnabled(false);
            _upButton.setEnabled(false);
            _downButton.setEnabled(false);
            _editButton.setEnabled(false);
        } else {
            _removeButton.setEnabled(true);

            // Determine number of selected items
            int selNum = 0;
            // Counts the chosen rows: several rows allow remove and edit but no moving, a single
            // row also allows moving where a neighbour exists.
            for (int i = 0; i < _selected.getSize(); i++) {
                if (_selectedFields.isSelectedIndex(i)) {
                    selNum++;
                }
            }
            if (selNum <= 0) {
                _upButton.setEnabled(false);
                _downButton.setEnabled(false);
                _editButton.setEnabled(false);
            } else if (selNum > 1) {
                _upButton.setEnabled(false);
                _downButton.setEnabled(false);
                _editButton.setEnabled(true);
            } else {
                _editButton.setEnabled(true);
                // For one chosen row, a one-row list moves nowhere, the first row can only move
                // down, the last only up, and any other row both ways; in a three-row list with
                // row 2 chosen, only up is enabled.
                if (_selected.getSize() == 1) {
                    _upButton.setEnabled(false);
                    _downButton.setEnabled(false);
                } else if (_selectedFields.isSelectedIndex(0)) {
                    _upButton.setEnabled(false);
                    _downButton.setEnabled(true);
                } else if (_selectedFields.isSelectedIndex(_selected.getSize() - 1)) {
                    _upButton.setEnabled(true);
                    _downButton.setEnabled(false);
                } else {
                    _upButton.setEnabled(true);
                    _downButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns a new vector with the input's elements in reverse order, leaving the input as it
     * was; an empty input gives an empty vector. It converts between the plot's order and the
     * displayed row order.
     */
    private Vector<Double> reverseDoubleVectorOrder(Vector<Double> inputV) {
        int inputSize = inputV.size();
        Vector<Double> outputV = new Vector<Double>(inputSize);
        for (int i = 0; i < inputSize; i++) {
            outputV.add(inputV.get(inputSize - i - 1));
        }
        return outputV;
    }

    /**
     * Integer form of the same reversal, used for the per-field axis sides.
     */
    private Vector<Integer> reverseIntegerVectorOrder(Vector<Integer> inputV) {
        int inputSize = inputV.size();
        Vector<Integer> outputV = new Vector<Integer>(inputSize);
        for (int i = 0; i < inputSize; i++) {
            outputV.add(inputV.get(inputSize - i - 1));
        }
        return outputV;
    }

    /**
     * Boolean form of the same reversal, used for the line and tick flags.
     */
    private Vector<Boolean> reverseBooleanVectorOrder(Vector<Boolean> inputV) {
        int inputSize = inputV.size();
        Vector<Boolean> outputV = new Vector<Boolean>(inputSize);
        for (int i = 0; i < inputSize; i++) {
            outputV.add(inputV.get(inputSize - i - 1));
        }
        return outputV;
    }

    /**
     * Field-descriptor form of the same reversal, used for the selected fields.
     */
    private Vector<cgHeaderFieldDesc> reversecgHeaderFieldDescVectorOrder(Vector<cgHeaderFieldDesc> inputV) {
        int inputSize = inputV.size();
        Vector<cgHeaderFieldDesc> outputV = new Vector<cgHeaderFieldDesc>(inputSize);
        for (int i = 0; i < inputSize; i++) {
            outputV.add(inputV.get(inputSize - i - 1));
        }
        return outputV;
    }

    /**
     * Renders an available field by its name only; it can be static because it needs no panel
     * state. One label is reused for every cell, so each call resets text, colours, enabled state
     * and font.
     */
    private static class AvailableFieldCellRenderer extends JLabel implements ListCellRenderer {

        /**
         * Creates a label renderer component.
         */
        public AvailableFieldCellRenderer() {
            setOpaque(true);
        }

        /**
         * Create cgHeaderFieldDesc for the given list, value, index, and
         * selection status.
         *
         * @param list         source list.
         * @param value        cell value.
         * @param index        cell index.
         * @param isSelected   true if cell is currently selected; false otherwise.
         * @param cellHasFocus true if cell has focus; false otherwise.
         * @return a label cell renderer component.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            setText(((cgHeaderFieldDesc)value).getName());

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());

            return this;
        }
    }

    /**
     * Renders a selected field as its name followed by its label step in brackets; it is an inner
     * class because it reads the panel's _steps at the row index, which must therefore hold an
     * entry for every row.
     */
    private class SelectedFieldCellRenderer extends JLabel implements ListCellRenderer {

        /**
         * Creates a label renderer component.
         */
        public SelectedFieldCellRenderer() {
            setOpaque(true);
        }

        /**
         * Create cgHeaderFieldDesc for the given list, value, index, and
         * selection status.
         *
         * @param list         source list.
         * @param value        cell value.
         * @param index        cell index.
         * @param isSelected   true if cell is currently selected; false otherwise.
         * @param cellHasFocus true if cell has focus; false otherwise.
         * @return a label cell renderer component.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            // Plain strings are shown as they are; any other value must be a cgHeaderFieldDesc.
            if (value instanceof String) {
                setText((String) value);
            } else {
                String s = ((cgHeaderFieldDesc) value).getName();
                Double step = _steps.get(index);
                // A step of zero shows as [1]; other steps use Double.toString, so a step of 10
                // shows as [10.0].
                if (step == 0) {
                    setText(s + " [1]");
                } else {
                    setText(s + " [" + _steps.get(index).toString() + "]");
                }
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());

            return this;
        }
    }

    /**
     * Updates button sensitivity for add button.
     */
    private class AvailableListDataListener implements ListDataListener {

        /**
         * Additions need no handling; the add button is enabled only by choosing items, through
         * AvailableListSelectionListener.
         */
        public void intervalAdded(ListDataEvent e) {
        }

        /*
         * Sent after the indices in the index0,index1 interval have been
         * removed from the data model. The type parameter will be ListDataEvent.INTERVAL_REMOVED.
         *
         * @param event
         */
        public void intervalRemoved(ListDataEvent e) {
            // An emptied list has nothing to choose, so the add button goes off.
            if (_available.getSize() == 0) {
                _addButton.setEnabled(false);
            }
        }

        /*
         * Sent when the contents of the list have changed in a way that's too
         * complex to characterize with the previous methods. For example, this
         * is sent when an item has been replaced. Index0 and index1 bracket the
         * change. The type parameter will be ListDataEvent.CONTENTS_CHANGED.
         *
         * @param event
         */
        public void contentsChanged(ListDataEvent e) {
            if (_available.getSize() == 0) {
                _addButton.setEnabled(false);
            }
        }
    }

    /**
     * Updates button sensitivity, when the selection changes for add button.
     */
    private class AvailableListSelectionListener implements ListSelectionListener {

        /**
         * The add button follows whether anything is chosen in the available list.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (_availableFields.isSelectionEmpty()) {
                _addButton.setEnabled(false);
            } else {
                _addButton.setEnabled(true);
            }
        }
    }

    /**
     * Updates button sensitivity for remove button.
     */
    private class SelectedListDataListener implements ListDataListener {

        /**
         * Additions need no handling here; the button states follow from the selection listener.
         */
        public void intervalAdded(ListDataEvent e) {
        }

        /*
         * Sent after the indices in the index0,index1 interval have been
         * removed from the data model. The type parameter will be ListDataEvent.INTERVAL_REMOVED.
         *
         * @param event
         */
        public void intervalRemoved(ListDataEvent e) {
            // After rows are removed, the button states are recomputed from what is still chosen.
            setButtonSensitivity();
        }

        /*
         * Sent when the contents of the list have changed in a way that's too
         * complex to characterize with the previous methods. For example, this
         * is sent when an item has been replaced. Index0 and index1 bracket the
         * change. The type parameter will be ListDataEvent.CONTENTS_CHANGED.
         *
         * @param event
         */
        public void contentsChanged(ListDataEvent e) {
            // Calls to set on _selected, from row swaps or the editor's forced refresh, arrive
            // here. An empty list turns all four buttons off and a one-row list allows edit but no
            // moving; other sizes leave the states as they were.
            if (_selected.getSize() == 0) {
                _removeButton.setEnabled(false);
                _upButton.setEnabled(false);
                _downButton.setEnabled(false);
                _editButton.setEnabled(false);
            }
             if (_selected.getSize() == 1) {
                _upButton.setEnabled(false);
                _downButton.setEnabled(false);
                _editButton.setEnabled(true);
            }
        }
    }

    /**
     * Updates button sensitivity, when the selection changes for remove button.
     */
    private class SelectedListSelectionListener implements ListSelectionListener {

        /**
         * Every change of choice in the selected list recomputes the four buttons.
         */
        public void valueChanged(ListSelectionEvent e) {
            setButtonSensitivity();
        }
    }

    /**
     * Opens the axis settings editor on a double click in the selected list.
     */
    private class SelectedListMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // On a double click the row under the pointer becomes the only chosen row and its
            // editor opens; a click below the last row picks the nearest row. For an empty list
            // locationToIndex gives -1, so the selection is only cleared and no editor opens.
            if(e.getClickCount() == 2) {
               int idx = _selectedFields.locationToIndex(e.getPoint());
               _selectedFields.clearSelection();
               _selectedFields.setSelectedIndex(idx);
               if (idx >= 0) {
                createAxisSettingEditor(new int[]{idx});
               }
            }
        }
    }

    /**
     * A dialog showing axis settings
     */
    private class cgAxisSettingsEditor extends JDialog {

        /**
         * Rows of the selected list this dialog edits; the first is displayed and all are written.
         */
        private int[] _idx;

        /**
         * Documents behind the three numeric fields; values are read from and written to them
         * rather than to the fields.
         */
        private FloatFieldDocument _stepDocument;
        private FloatFieldDocument _angleDocument;
        private FloatFieldDocument _minTickSpacingDocument;

        /**
         * Angle in degrees as last displayed or applied; updateAxisSettings writes an angle only
         * when the entered value differs from it.
         */
        private float _oldLabelAngle;

        /**
         * Checkbox states copied when the settings are shown and again when they are written.
         */
        private boolean _lineStatus;
        private boolean _tickStatus;

        private JTextField _stepField;
        private JTextField _angleField;
        private JTextField _minTickSpacingField;
        private JCheckBox _drawLines;
        private JCheckBox _drawTicks;

        /**
         * Entries are none, top, bottom, and top and bottom, in that order; choices are matched by
         * their localized text.
         */
        private JComboBox _locationField;

        /**
         * Edits axis settings for one or more traces.
         *
         * @param owner is a parent object
         */
        public cgAxisSettingsEditor(Dialog owner, String title, int[] idx) {
            // Modal, so createAxisSettingEditor waits until the dialog is disposed; closing the
            // window disposes it without writing anything.
            super(owner, title, true);
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

            _idx = idx;

            // Components must exist before the panels that place them are built, and before
            // getAxisSettings fills them.
            initComponents();

            getContentPane().add(buildAxisSettingPanel(), BorderLayout.CENTER);
            getContentPane().add(buildControlPanel(), BorderLayout.SOUTH);

            try {
                // Any failure while filling the fields is reported through error, and the dialog
                // still opens with whatever was filled.
                getAxisSettings(0); // Show the settings of the first selected field
            } catch (Exception e) {
                error("Getting of axis settings failed");
            }
        }

        /**
         * Creates the UI components for the axis settings.
        */
        private void initComponents() {
            // Each numeric field accepts at most 10 characters and is sized for 4 columns.
            _stepDocument = new FloatFieldDocument();
            _stepDocument.setMaxLength(10);
            _stepField = new FloatTextField(_stepDocument);
            _stepField.setColumns(4);

            _angleDocument = new FloatFieldDocument();
            _angleDocument.setMaxLength(10);
            _angleField = new FloatTextField(_angleDocument);
            _angleField.setColumns(4);

            _minTickSpacingDocument = new FloatFieldDocument();
            _minTickSpacingDocument.setMaxLength(10);
            _minTickSpacingField = new FloatTextField(_minTickSpacingDocument);
            _minTickSpacingField.setColumns(4);

            _locationField = new JComboBox();
            _locationField.setEditable(false);
            _locationField.addItem(ResourceLoader.getString("@352.NONE"));
            _locationField.addItem(ResourceLoader.getString("@416.DIALOG.TOP"));
            _locationField.addItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
            _locationField.addItem(ResourceLoader.getString("@446.TOP_BOTTOM"));

            _drawLines = new JCheckBox(ResourceLoader.getString("@459.SHOW_LINES"));
            _drawTicks = new JCheckBox(ResourceLoader.getString("@521.SHOW_TICK"));
        }

        /**
         * Creates a panel containing axis settings to edit.
         *
         * @return the UI component panel.
         */
        private Component buildAxisSettingPanel() {

            // One form row per setting: a right-aligned label at least 40dlu wide, a 3dlu gap and
            // a 90dlu editor.
            FormLayout layout = new FormLayout("right:[40dlu,pref], 3dlu, 90dlu ");

            DefaultFormBuilder builder = new DefaultFormBuilder(layout);
            builder.setDefaultDialogBorder();
            builder.appendSeparator();

            builder.append(ResourceLoader.getString("@464.LABEL._LABEL_STEP_IN_TRACES..."), _stepField);
            builder.nextLine();
            builder.append(ResourceLoader.getString("@465.LABEL._LABEL_ANGLE"), _angleField);
            builder.nextLine();
            builder.append(ResourceLoader.getString("@466.LABEL._MIN_LABEL_SPACING..."), _minTickSpacingField);
            builder.nextLine();
            builder.append(ResourceLoader.getString("@419.LABEL.LOCATION"), _locationField);
            builder.nextLine();
            // The two checkboxes share the last row, one in each column.
            builder.append(_drawLines, _drawTicks);

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
            // Glue on both sides centres the form, capped at 200 by 200 pixels, when the dialog is
            // wider.
            panel.add(Box.createGlue());
            JPanel builderPanel = builder.getPanel();
            builderPanel.setMaximumSize(new Dimension(200, 200));
            panel.add(builderPanel);
            panel.add(Box.createGlue());
            return panel;
        }

        /**
         * Populate dialog fields from the data model.
         *
         */
        private void getAxisSettings(int i) throws BadLocationException {
            // Header fields settings
            // Trace label step
            double step = _steps.get(_idx[i]).doubleValue();
            // A step of zero is shown as an empty field rather than as 0.
            Float valueStep = new Float(step);
            _stepDocument.remove(0, _stepDocument.getLength());
            if (step == 0.0) {
                _stepDocument.insertString(0, "", null);
            } else {
                _stepDocument.insertFloat(0, valueStep, null);
            }

            // Label angle
            double labelAngle = Math.toDegrees(_labelAngles.get(_idx[i]).doubleValue());
            // Stored radians become degrees with the sign flipped, so -0.5236 shows as 30; zero is
            // not negated, which would put -0.0 in the field.
            if(labelAngle != 0.0) {
                labelAngle = -1.0 * labelAngle;
            }
            Float valueLabelAngle = new Float(labelAngle);
            _angleDocument.remove(0, _angleDocument.getLength());
            _angleDocument.insertFloat(0, valueLabelAngle, null);
            // Remembered so updateAxisSettings can tell whether the angle was edited.
            _oldLabelAngle = valueLabelAngle.floatValue();

            // Minimum tick spacing
            double minTickSpacing = _minTickSpacings.get(_idx[i]).doubleValue();
            Float valueMinTickSpacing = new Float(minTickSpacing);
            _minTickSpacingDocument.remove(0, _minTickSpacingDocument.getLength());
            _minTickSpacingDocument.insertFloat(0, valueMinTickSpacing, null);

             // Axis side
           int axisLocation = _axisLocation.get(_idx[i]).intValue();

            // Any location other than top, bottom, or top and bottom is shown as none.
            switch (axisLocation) {
                case cgSeismicPlot.TOP:
                   _locationField.setSelectedItem(ResourceLoader.getString("@416.DIALOG.TOP"));
                   break;
                case cgSeismicPlot.BOTTOM:
                   _locationField.setSelectedItem(ResourceLoader.getString("@417.DIALOG.BOTTOM"));
                   break;
                case cgSeismicPlot.TOP_BOTTOM:
                   _locationField.setSelectedItem(ResourceLoader.getString("@446.TOP_BOTTOM"));
                   break;
                default:
                   _locationField.setSelectedItem(ResourceLoader.getString("@352.NONE"));
            }

            // Labeling line style
           _lineStatus = _lines.get(_idx[i]);
           // The checkboxes show the first chosen row's line and tick flags.
           _drawLines.setSelected(_lineStatus);

            // Labeling tick style
           _tickStatus = _ticks.get(_idx[i]);
           _drawTicks.setSelected(_tickStatus);
        }

        /**
         * Update axis settings for the trace field at the given position.
         * @param i       - position in the index array of this dialog
         *
         */
        private void updateAxisSettings(int i) {
            // Writes the dialog's values to row _idx[i]; OK and Apply call it once per chosen row,
            // so with several rows each gets the same step, spacing, location, lines and ticks. A
            // value whose reading throws NumberFormatException is reported through error and left
            // unchanged for that row, while the other values are still written.
            try {
                // Trace label step
                Float f = new Float(_stepDocument.getFloat());
                _steps.set(_idx[i],
                                     new Double(f.floatValue()));
            } catch (NumberFormatException nex) {
                error("Illegal step value format");
            }

            // Label angle in degrees
            try {
                // The angle is written only when the entered degrees differ from _oldLabelAngle,
                // so leaving it untouched keeps each row's own angle. _oldLabelAngle changes only
                // on the last row, or later rows would see no change: with rows 0 and 2, a shown 0
                // and an entry of 30, both rows get toRadians(-30), about -0.5236.
                Float f = new Float(_angleDocument.getFloat());
                if (f.floatValue() != _oldLabelAngle) {
                   if (i == _idx.length - 1) {
                       _oldLabelAngle = f.floatValue();
                   }
                   // Zero is stored unnegated because -0.0 and 0.0 are unequal under
                   // Double.equals, which would make setData see a change in the angle vector.
                   if (f.floatValue() != 0.0) {
                       _labelAngles.set(_idx[i], new Double(Math.toRadians(-1.0 * f.floatValue())));
                   } else {
                       _labelAngles.set(_idx[i], new Double(Math.toRadians(f.floatValue())));
                   }
                }
            } catch (NumberFormatException nex) {
                error("Illegal label angle format");
            }

            // Minimum tick spacing
            try {
                Float f = new Float(_minTickSpacingDocument.getFloat());
                // A negative spacing is clamped to zero and the field rewritten to show it, so -5
                // becomes 0.
                if (f.floatValue() < 0.0) {
                   f = new Float(0.0f);
                   _minTickSpacingDocument.remove(0, _minTickSpacingDocument.getLength());
                   _minTickSpacingDocument.insertFloat(0, f, null);
                }
                _minTickSpacings.set(_idx[i], new Double(f.floatValue()));
            } catch (BadLocationException ex) {
                error("Illegal minimum tick spacing format");
            } catch (NumberFormatException nex) {
                error("Illegal minimum tick spacing format");
            }

            // Trace axis location
            String strSel = (String)_locationField.getSelectedItem();
            // Text not matching top, bottom, or top and bottom, including the none entry, yields
            // NONE.
            int axisLocation = cgSeismicPlot.NONE;

            if(strSel.equals(ResourceLoader.getString("@416.DIALOG.TOP"))) {
               axisLocation = cgSeismicPlot.TOP;
            } else if(strSel.equals(ResourceLoader.getString("@417.DIALOG.BOTTOM"))) {
               axisLocation = cgSeismicPlot.BOTTOM;
            } else if(strSel.equals(ResourceLoader.getString("@446.TOP_BOTTOM"))) {
               axisLocation = cgSeismicPlot.TOP_BOTTOM;
            }
            _axisLocation.set(_idx[i], axisLocation);

            // Trace axis line and tick settings
            _lineStatus = _drawLines.isSelected();
            // The checkbox states are copied to the row, the same for every chosen row.
            _lines.set(_idx[i], _lineStatus);

            _tickStatus = _drawTicks.isSelected();
            _ticks.set(_idx[i], _tickStatus);
        }

        /**
         * Build and return the axis settings control buttons panel.
         *
         * @return the axis settings control buttons panel.
         */
        private JPanel buildControlPanel() {
            JButton ok_btn = new JButton(ResourceLoader.getString("@398.BUTTON.OK"));
            JButton apply_btn = new JButton(ResourceLoader.getString("@399.BUTTON.APPLY"));
            JButton cancel_btn = new JButton(ResourceLoader.getString("@335.BUTTON.CANCEL"));

            ButtonBarBuilder builder = new ButtonBarBuilder();
            builder.addGlue();
            builder.addGriddedButtons(new JButton[]{ok_btn, apply_btn, cancel_btn});
            builder.setDefaultDialogBorder();

            // OK writes every chosen row to the vectors and closes without touching the plot; the
            // plot sees the values only when setData next runs. The list refresh by setting each
            // row to itself fires contentsChanged, so the new steps appear in the labels.
            ok_btn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    for (int i = 0; i < _idx.length; i++) {
                        updateAxisSettings(i);
                        // Force the list update
                        _selected.set(_idx[i], _selected.get(_idx[i]));
                    }
                    dispose();
                }
            });

            // Apply writes the rows, pushes all of the panel's changes to the plot through
            // setData, then validates and repaints the plot; the dialog stays open for further
            // edits.
            apply_btn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    for (int i = 0; i < _idx.length; i++) {
                        updateAxisSettings(i);
                        // Force the list update
                        _selected.set(_idx[i], _selected.get(_idx[i]));
                   }
                   // Update plot data model with new values
                   setData();
                   // Validate plot data
                   getPlot().validate();
                   // Repaint the plot
                   getPlot().repaint();
                }
            });

            // Cancel closes without writing the current entries; values already applied remain in
            // the panel and the plot.
            cancel_btn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });

            return builder.getPanel();
        }
    }
}

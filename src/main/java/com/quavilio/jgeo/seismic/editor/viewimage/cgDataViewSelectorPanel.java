/*
 * A Swing form for editing a data selector pipeline: the primary and secondary header keys, their
 * start, end and step values, the gap options and an embedded start/end values sub-panel. getData
 * fills the combos and text documents from the pipeline and the view, and records each value in a
 * matching _old* field. setData then compares the current field contents with those recorded
 * values. It pushes only the differences to the pipeline, between setNotify(true) and
 * setNotify(false), and fires one MODEL_CHANGED event to registered listeners when anything
 * changed. getData has to run before setData, because the combo items and the comparison values
 * both come from it.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;
import com.quavilio.jgeo.seismic.view.cgSeismicTransformation;
import com.quavilio.jgeo.seismic.view.cgSeismicView;
import com.quavilio.util.text.BoundedIntegerFieldDocument;
import com.quavilio.util.text.FloatFieldDocument;
import com.quavilio.util.text.FloatTextField;
import com.quavilio.util.text.IntegerTextField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * 
 * The panel contains elements for editing the pipeline parameters of the data
 * selector.
 */
public class cgDataViewSelectorPanel extends cgAbstractPanel {

	private static final String PANEL_NAME = "DataSelectorView";
	private cgAbstractPipeline _pipeline;
	private cgBaseSeismicView _seismicView;

	/**
	 * Each _old* field holds the value last loaded from or written to the pipeline; the update
	 * methods compare the edited value with it and overwrite it after each successful push, so a
	 * value is only sent again when it differs.
	 */
	private int _oldPrimaryKey;
	private FloatFieldDocument _primaryStartDocument;
	private float _oldPrimaryStart;
	private FloatFieldDocument _primaryEndDocument;
	private float _oldPrimaryEnd;
	private FloatFieldDocument _primaryStepDocument;
	private float _oldPrimaryStep;

	/**
	 * Checkbox state read at load and at apply; _oldApplyGaps is the value last pushed.
	 */
	private boolean _applyGaps;
	private boolean _oldApplyGaps;
	private BoundedIntegerFieldDocument _gapSizeDocument;
	private int _oldGapSize;
	/**
	 * Embedded start/end values panel placed in the last form row; setStartEndValuesPanel can
	 * replace it at the same position.
	 */
	private cgStartEndValuesPanel _panel3;

	private int _oldSecondaryKey;
	private FloatFieldDocument _secondaryStartDocument;
	private float _oldSecondaryStart;
	private FloatFieldDocument _secondaryEndDocument;
	private float _oldSecondaryEnd;
	private FloatFieldDocument _secondaryStepDocument;
	private float _oldSecondaryStep;

	private JComboBox _primaryField;

	private JTextField _primaryStart;

	private JTextField _primaryEnd;

	private JTextField _primaryStep;

	private JCheckBox _applyGapsBox;
	private JLabel _gapSizeLabel;
	private JTextField _gapSize;

	private JComboBox _secondaryField;
	private JLabel _secondaryStartLabel;
	private JLabel _secondaryEndLabel;
	private JLabel _secondaryStepLabel;

	private JTextField _secondaryStart;

	private JTextField _secondaryEnd;

	private JTextField _secondaryStep;

	/**
	 * List of pipeline editor listeners.
	 */
	private List<cgPipelineEditorListener> _pipelineEditorListeners = new ArrayList<cgPipelineEditorListener>(
			1);

	/**
	 * Creates the panel.
	 * 
	 * @param pipeline
	 *            - the pipeline to be edited.
	 */
	public cgDataViewSelectorPanel(cgAbstractPipeline pipeline,
			cgSeismicView seismicView) {

		// Both fields must be set before initialize, which reads the pipeline's sample units to
		// build the sub-panel.
		_pipeline = pipeline;
		_seismicView = seismicView;

		initialize();
	}

	/**
	 * Same as the other constructor; only the declared view type differs.
	 */
	public cgDataViewSelectorPanel(cgAbstractPipeline pipeline,
			cgBaseSeismicView seismicView) {
		_pipeline = pipeline;
		_seismicView = seismicView;

		initialize();
	}

	public void setStartEndValuesPanel(cgStartEndValuesPanel panel)
			throws BadLocationException {
		// The current sub-panel must already sit in a parent laid out by FormLayout. The loop
		// scans children from last to first and reinserts the new panel at the same index with the
		// same constraints. It then reloads all fields through getData so the new panel shows the
		// pipeline values.
		Container parent = _panel3.getParent();
		int count = parent.getComponentCount();
		int i;
		for (i = count - 1; i >= 0; i--) {
			Component comp = parent.getComponent(i);
			if (comp == _panel3) {
				Object constraints = ((FormLayout) parent.getLayout()).getConstraints(comp);
				parent.remove(comp);
				parent.add(panel, constraints, i);
				_panel3 = panel;

				getData();
				break;
			}
		}
		// Runs even when the old panel was not found, in which case nothing is replaced.
		validate();
	}

	/**
	 * Initializes the panel.
	 */
	private void initialize() {
		// Each numeric field accepts at most 10 characters.
		_primaryStartDocument = new FloatFieldDocument();
		_primaryStartDocument.setMaxLength(10);
		_primaryEndDocument = new FloatFieldDocument();
		_primaryEndDocument.setMaxLength(10);
		_primaryStepDocument = new FloatFieldDocument();
		_primaryStepDocument.setMaxLength(10);

		_gapSizeDocument = new BoundedIntegerFieldDocument();
		_gapSizeDocument.setMaxLength(10);
		// Gap size cannot go below 0.
		_gapSizeDocument.setMinBound(0);

		_primaryField = new JComboBox();
		_primaryField.setEditable(false);
		// Gap controls are disabled while the trace entry is selected and enabled for any header
		// field. A null selection, as happens while the combo is being cleared, leaves them
		// untouched. The listener uses components created further down; this works because items
		// are only added in getData, after initialize has finished.
		_primaryField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String item = (String) cb.getSelectedItem();
				boolean enable = true;
				if (item == null)
					return;
				if (item.equals(ResourceLoader.getString("@345.TRACE_")))
					enable = false;

				_applyGapsBox.setEnabled(enable);
				_gapSizeLabel.setEnabled(enable);
				_gapSize.setEnabled(enable);
			}
		});

		_applyGapsBox = new JCheckBox(ResourceLoader.getString("@346.APPLY_GAPS"));
		_gapSizeLabel = new JLabel(ResourceLoader.getString("@350.LABEL.GAPS_SIZE"));

		_primaryStart = new FloatTextField(_primaryStartDocument);
		_primaryEnd = new FloatTextField(_primaryEndDocument);
		_primaryStep = new FloatTextField(_primaryStepDocument);
		_gapSize = new IntegerTextField(_gapSizeDocument);

		_secondaryStartDocument = new FloatFieldDocument();
		_secondaryStartDocument.setMaxLength(10);
		_secondaryEndDocument = new FloatFieldDocument();
		_secondaryEndDocument.setMaxLength(10);
		_secondaryStepDocument = new FloatFieldDocument();
		_secondaryStepDocument.setMaxLength(10);

		_secondaryField = new JComboBox();
		_secondaryField.setEditable(false);
		// Selecting the none entry disables the secondary range labels and fields; any header
		// field enables them.
		_secondaryField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String item = (String) cb.getSelectedItem();
				boolean enable = true;
				if (item == null)
					return;

				if (item.equals(ResourceLoader.getString("@352.NONE")))
					enable = false;

				_secondaryStartLabel.setEnabled(enable);
				_secondaryEndLabel.setEnabled(enable);
				_secondaryStepLabel.setEnabled(enable);

				_secondaryStart.setEnabled(enable);
				_secondaryEnd.setEnabled(enable);
				_secondaryStep.setEnabled(enable);
			}
		});

		_secondaryStartLabel = new JLabel(ResourceLoader.getString("@347.LABEL.START_VALUE"));
		_secondaryEndLabel = new JLabel(ResourceLoader.getString("@348.LABEL.END_VALUE"));
		_secondaryStepLabel = new JLabel(ResourceLoader.getString("@349.LABEL.STEP_VALUE"));

		_secondaryStart = new FloatTextField(_secondaryStartDocument);
		_secondaryEnd = new FloatTextField(_secondaryEndDocument);
		_secondaryStep = new FloatTextField(_secondaryStepDocument);

		// Initial unit for the sub-panel; getData replaces it with the view transformation's unit
		// when one is available.
		int sampleUnit = _pipeline.getSampleUnits();
		_panel3 = new cgStartEndValuesPanel(sampleUnit);

		// Three columns: right-aligned labels at least 40dlu wide, a 3dlu gap, then a 90dlu field
		// column.
		FormLayout layout = new FormLayout(
				"right:[40dlu,pref], 3dlu, 90dlu ");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.appendSeparator(ResourceLoader.getString("@351.DIALOG.PRIMARY_KEY"));
		builder.append(ResourceLoader.getString("@344.LABEL.KEY_FIELD"), _primaryField);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@347.LABEL.START_VALUE"), _primaryStart);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@348.LABEL.END_VALUE"), _primaryEnd);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@349.LABEL.STEP_VALUE"), _primaryStep);
		builder.nextLine();
		// The empty label keeps the checkbox in the field column.
		builder.append("", _applyGapsBox);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@350.LABEL.GAPS_SIZE"), _gapSize);
		builder.nextLine();

		builder.appendSeparator(ResourceLoader.getString("@353.DIALOG.SECONDARY_KEY"));
		builder.append(ResourceLoader.getString("@344.LABEL.KEY_FIELD"), _secondaryField);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@347.LABEL.START_VALUE"), _secondaryStart);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@348.LABEL.END_VALUE"), _secondaryEnd);
		builder.nextLine();
		builder.append(ResourceLoader.getString("@349.LABEL.STEP_VALUE"), _secondaryStep);
		builder.nextLine();
		// The sub-panel spans all three columns.
		builder.append(_panel3, 3);

		// Glue on both sides centers the form horizontally; the form itself is capped at 400 by
		// 410 pixels.
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
		add(javax.swing.Box.createGlue());
		JPanel builderPanel = builder.getPanel();
		builderPanel.setMaximumSize(new java.awt.Dimension(400, 410));
		add(builderPanel);
		add(javax.swing.Box.createGlue());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#getName()
	 */
	@Override
	public String getName() {
		return PANEL_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#getData()
	 */
	@Override
	public void getData() throws BadLocationException {

		// Without a pipeline or a view, nothing is loaded and the fields keep their contents.
		if (_pipeline != null && _seismicView != null) {

			cgTransformation trStd = _seismicView.getTransformation();
			// The sample scale unit is only taken from a seismic transformation; other
			// transformations leave the sub-panel unit unchanged.
			if (trStd != null && trStd instanceof cgSeismicTransformation) {

				cgSeismicTransformation tr = (cgSeismicTransformation) _seismicView
						.getTransformation();
				int sampleUnit = tr.getSampleScaleUnit();

				_panel3.setSampleScaleUnit(sampleUnit);
			}

			// The combo is rebuilt on each call: the trace entry comes first, then the header
			// names in pipeline order.
			_primaryField.removeAllItems();

			_primaryField.addItem(ResourceLoader.getString("@345.TRACE_"));

			Vector<cgHeaderFieldDesc> flds = _pipeline.getPrimaryKeys();
			for (int i = 0; i < flds.size(); i++) {
				cgHeaderFieldDesc fldDesc = flds.get(i);
				_primaryField.addItem(fldDesc.getName());
			}

			_oldPrimaryKey = _pipeline.getPrimaryKey();
			// -1 selects the trace entry instead of a header field
			if (_oldPrimaryKey != cgDataSelector.CG_TRACE_ID) {
				// Header fields are matched by identifier. If none matches, the combo keeps the
				// entry it selected when the first item was added, which is the trace entry.
				for (int i = 0; i < flds.size(); i++) {
					cgHeaderFieldDesc fldDesc = flds.get(i);
					if (fldDesc.getIdentifier() == _oldPrimaryKey) {
						_primaryField.setSelectedItem(fldDesc.getName());
						break;
					}
				}
			} else
				_primaryField.setSelectedItem(ResourceLoader.getString("@345.TRACE_"));

			// primary start value
			double primaryKeyStart = _pipeline.getPrimaryKeyStart();
			// Converting to float turns -Double.MAX_VALUE into negative infinity. That sentinel is
			// shown as an empty field, and updatePrimaryParameters skips empty fields, so the
			// infinite old value is only compared once the user types a number.
			Float primaryStart = new Float(primaryKeyStart);
			_primaryStartDocument.remove(0, _primaryStartDocument.getLength());
			if (primaryKeyStart == -Double.MAX_VALUE)
				_primaryStartDocument.insertString(0, "", null);
			else
				_primaryStartDocument.insertFloat(0, primaryStart, null);
			_oldPrimaryStart = primaryStart.floatValue();

			// primary end value
			double primaryKeyEnd = _pipeline.getPrimaryKeyEnd();
			Float primaryEnd = new Float(primaryKeyEnd);
			_primaryEndDocument.remove(0, _primaryEndDocument.getLength());
			// Double.MAX_VALUE marks an open end and is shown as an empty field.
			if (primaryKeyEnd == Double.MAX_VALUE)
				_primaryEndDocument.insertString(0, "", null);
			else
				_primaryEndDocument.insertFloat(0, primaryEnd, null);
			_oldPrimaryEnd = primaryEnd.floatValue();

			// primary step value
			double primaryKeyStep = _pipeline.getPrimaryKeyStep();
			Float primaryStep = new Float(primaryKeyStep);
			_primaryStepDocument.remove(0, _primaryStepDocument.getLength());
			// A step of 0 is shown as an empty field.
			if (primaryKeyStep == 0.0)
				_primaryStepDocument.insertString(0, "", null);
			else
				_primaryStepDocument.insertFloat(0, primaryStep, null);
			_oldPrimaryStep = primaryStep.floatValue();

			_applyGaps = _pipeline.getApplyGaps();
			_oldApplyGaps = _applyGaps;
			_applyGapsBox.setSelected(_applyGaps);

			// The gap size is always written as a number, never left empty.
			Integer gapSize = _pipeline.getGapSize();
			_gapSizeDocument.remove(0, _gapSizeDocument.getLength());
			_gapSizeDocument.insertInt(0, gapSize, null);
			_oldGapSize = gapSize.intValue();

			_secondaryField.removeAllItems();
			// The none entry comes first, so it is selected when the secondary key matches no
			// header field.
			_secondaryField.addItem(ResourceLoader.getString("@352.NONE"));
			flds = _pipeline.getSecondaryKeys();
			for (int i = 0; i < flds.size(); i++) {
				cgHeaderFieldDesc fldDesc = flds.get(i);
				_secondaryField.addItem(fldDesc.getName());
			}

			_oldSecondaryKey = _pipeline.getSecondaryKey();
			if (_oldSecondaryKey != cgDataSelector.CG_NONE) {
				for (int i = 0; i < flds.size(); i++) {
					cgHeaderFieldDesc fldDesc = flds.get(i);
					if (fldDesc.getIdentifier() == _oldSecondaryKey) {
						_secondaryField.setSelectedItem(fldDesc.getName());
						break;
					}
				}
			} else
				_secondaryField.setSelectedItem(ResourceLoader.getString("@352.NONE"));

			double secondaryKeyStart = _pipeline.getSecondaryKeyStart();
			Float secondaryStart;
			// The value is clamped before conversion so the recorded old value stays finite; for
			// example, -Double.MAX_VALUE becomes -3.4028235E38 instead of negative infinity. The
			// field itself is still shown empty for the exact sentinel.
			if (secondaryKeyStart <= -Float.MAX_VALUE)
				secondaryStart = new Float(-Float.MAX_VALUE);
			else
				secondaryStart = new Float(secondaryKeyStart);
			_secondaryStartDocument.remove(0, _secondaryStartDocument.getLength());
			if (secondaryKeyStart == -Double.MAX_VALUE)
				_secondaryStartDocument.insertString(0, "", null);
			else
				_secondaryStartDocument.insertFloat(0, secondaryStart, null);
			_oldSecondaryStart = secondaryStart.floatValue();

			double secondaryKeyEnd = _pipeline.getSecondaryKeyEnd();
			Float secondaryEnd;
			// Same clamping at the upper end, to Float.MAX_VALUE.
			if (secondaryKeyEnd >= Float.MAX_VALUE)
				secondaryEnd = new Float(Float.MAX_VALUE);
			else
				secondaryEnd = new Float(secondaryKeyEnd);
			_secondaryEndDocument.remove(0, _secondaryEndDocument.getLength());
			if (secondaryKeyEnd == Double.MAX_VALUE)
				_secondaryEndDocument.insertString(0, "", null);
			else
				_secondaryEndDocument.insertFloat(0, secondaryEnd, null);
			_oldSecondaryEnd = secondaryEnd.floatValue();

			double secondaryKeyStep = _pipeline.getSecondaryKeyStep();
			Float secondaryStep = new Float(secondaryKeyStep);
			_secondaryStepDocument.remove(0, _secondaryStepDocument.getLength());
			if (secondaryKeyStep == 0.0)
				_secondaryStepDocument.insertString(0, "", null);
			else
				_secondaryStepDocument.insertFloat(0, secondaryStep, null);
			_oldSecondaryStep = secondaryStep.floatValue();

			// The sub-panel loads its own values last, after the unit was set above.
			_panel3.getData(_pipeline);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavilio.jgeo.seismic.editor.cgAbstractPanel#setData()
	 */
	@Override
	public boolean setData() {
		return updatePipelineParameters();
	}

	/**
	 * Updates pipeline parameters.
	 * 
	 * @return true if any parameter changed.
	 */
	private boolean updatePipelineParameters() {

		// Every pipeline setter below runs between setNotify(true) and setNotify(false).
		boolean isChange = false;
		_pipeline.setNotify(true);
		// Stays the trace identifier when the selected name matches no header field, which is the
		// case for the trace entry.
		int newPrimaryKey = cgDataSelector.CG_TRACE_ID;

		// Selection is resolved by name; with duplicate names the first matching field wins.
		String strSel = (String) _primaryField.getSelectedItem();
		Vector<cgHeaderFieldDesc> flds = _pipeline.getPrimaryKeys();
		for (int i = 0; i < flds.size(); i++) {
			cgHeaderFieldDesc fldDesc = flds.get(i);
			if (strSel.equals(fldDesc.getName())) {
				newPrimaryKey = fldDesc.getIdentifier();
				break;
			}
		}

		// A new key is pushed first, then all primary range fields are sent. The change flag is
		// set whatever the range comparison returns.
		if (newPrimaryKey != _oldPrimaryKey) {
			_pipeline.setPrimaryKey(newPrimaryKey);
			setPrimaryParameters();
			_oldPrimaryKey = newPrimaryKey;
			isChange = true;
		} else
			isChange = updatePrimaryParameters();

		int newSecondaryKey = cgDataSelector.CG_NONE;

		strSel = (String) _secondaryField.getSelectedItem();
		flds = _pipeline.getSecondaryKeys();
		for (int i = 0; i < flds.size(); i++) {
			cgHeaderFieldDesc fldDesc = flds.get(i);
			if (strSel.equals(fldDesc.getName())) {
				newSecondaryKey = fldDesc.getIdentifier();
				break;
			}
		}

		// When only the primary side changed, the secondary range is still applied, but its result
		// is ignored because the flag is already true. For example, a new primary key plus an
		// edited secondary end stores both and returns true.
		if (newSecondaryKey != _oldSecondaryKey) {
			_pipeline.setSecondaryKey(newSecondaryKey);
			setSecondaryParameters();
			_oldSecondaryKey = newSecondaryKey;
			isChange = true;
		} else if (isChange)
			updateSecondaryParameters();
		else
			isChange = updateSecondaryParameters();

		// Sub-panel changes count toward the same result and event.
		if (_panel3.updatePipelineParameters(_pipeline))
			isChange = true;

		_applyGaps = _applyGapsBox.isSelected();
		if (_applyGaps != _oldApplyGaps) {
			_pipeline.setApplyGaps(_applyGaps);
			_oldApplyGaps = _applyGaps;
			isChange = true;
		}

		try {
			// A gap size that cannot be parsed is reported, and the old size stays; the other
			// changes from this apply are kept.
			Integer i = _gapSizeDocument.getInt();
			if (i.intValue() != _oldGapSize) {
				_pipeline.setGapSize(i);
				_oldGapSize = i.intValue();
				isChange = true;
			}
		} catch (NumberFormatException nex) {
			error("Illegal gap size value format");
		}

		_pipeline.setNotify(false);

		// At most one event is fired per apply, however many parameters changed.
		if (isChange) {
			notifyListeners(new cgPipelineEditorEvent(this, cgPipelineEditorEvent.MODEL_CHANGED));
		}

		return isChange;
	}

	/**
	 * Updates primary key parameters.
	 * 
	 * @return true if any primary key parameter changed.
	 */
	private boolean updatePrimaryParameters() {

		boolean isChange = false;
		try {
			// An empty start field is skipped, so an open start stays open. Each field has its own
			// try block, so a bad value in one does not stop the others.
			if (_primaryStartDocument.getLength() > 0 && _primaryStartDocument.getFloat() != _oldPrimaryStart) {
				_oldPrimaryStart = _primaryStartDocument.getFloat();
				_pipeline.setPrimaryKeyStart(_oldPrimaryStart);
				isChange = true;
			}
		} catch (NumberFormatException nex) {
			error("Illegal primary key start value format");
		}

		try {
			// An empty end field falls back to the old value and so counts as unchanged. For
			// example, typing 100 over an old value of 50 sends 100 and records it.
			float f = _primaryEndDocument.getLength() > 0 ? _primaryEndDocument.getFloat() : _oldPrimaryEnd;
			if (f != _oldPrimaryEnd) {
				_oldPrimaryEnd = f;
				_pipeline.setPrimaryKeyEnd(_oldPrimaryEnd);
				isChange = true;
			}
		} catch (NumberFormatException nex) {
			error("Illegal primary key end value format");
		}

		try {
			// Same rule for the step: empty means unchanged.
			float f = _primaryStepDocument.getLength() > 0 ? _primaryStepDocument.getFloat() : _oldPrimaryStep;
			if (f != _oldPrimaryStep) {
				_oldPrimaryStep = f;
				_pipeline.setPrimaryKeyStep(_oldPrimaryStep);
				isChange = true;
			}
		} catch (NumberFormatException nex) {
			error("Illegal primary key step value format");
		}

		return isChange;
	}

	/**
	 * Adds a pipeline editor listener.
	 * 
	 * @param pipelineEditorListener
	 *            - the pipeline editor listener to be added.
	 */
	public void addPipelineEditorListener(
			cgPipelineEditorListener pipelineEditorListener) {
		_pipelineEditorListeners.add(pipelineEditorListener);
	}

	/**
	 * Removes a pipeline editor listener.
	 * 
	 * @param pipelineEditorListener
	 *            - the pipeline editor listener to be removed.
	 */
	public void removePipelineEditorListener(
			cgPipelineEditorListener pipelineEditorListener) {
		_pipelineEditorListeners.remove(pipelineEditorListener);
	}

	/**
	 * Notifies pipeline listeners on pipeline event.
	 * 
	 * @param e
	 *            - pipeline event.
	 */
	protected void notifyListeners(cgPipelineEditorEvent e) {
		Iterator<cgPipelineEditorListener> i = _pipelineEditorListeners.iterator();
		while (i.hasNext()) {
			cgPipelineEditorListener pel = i.next();
			pel.processPipelineEditorEvent(e);
		}
	}

	/**
	 * The return value is dropped because the caller already sets the change flag when the key
	 * changed.
	 */
	private void setPrimaryParameters() {
		updatePrimaryParameters();
	}

	/**
	 * Emptiness is checked on the raw text before parsing. Read errors and format errors are
	 * reported separately, per field.
	 */
	private boolean updateSecondaryParameters() {

		boolean isChange = false;
		try {
			// An empty field leaves the pipeline value unchanged, including the open-range
			// sentinels loaded by getData.
			String str = _secondaryStartDocument.getText(0, _secondaryStartDocument.getLength());
			if (str.length() > 0) {
				float f = _secondaryStartDocument.getFloat();
				if (f != _oldSecondaryStart) {
					_oldSecondaryStart = f;
					_pipeline.setSecondaryKeyStart(_oldSecondaryStart);
					isChange = true;
				}
			}

		} catch (NumberFormatException nex) {
			error("Illegal secondary key start value format");
		} catch (BadLocationException lex) {
			error("Can not read secondary key start value");
		}

		try {
			String str = _secondaryEndDocument.getText(0, _secondaryEndDocument.getLength());
			if (str.length() > 0) {
				float f = _secondaryEndDocument.getFloat();
				if (f != _oldSecondaryEnd) {
					_oldSecondaryEnd = f;
					_pipeline.setSecondaryKeyEnd(_oldSecondaryEnd);
					isChange = true;
				}
			}
		} catch (NumberFormatException nex) {
			error("Illegal secondary key end value format");
		} catch (BadLocationException lex) {
			error("Can not read secondary key end value");
		}

		try {
			String str = _secondaryStepDocument.getText(0, _secondaryStepDocument.getLength());
			if (str.length() > 0) {
				float f = _secondaryStepDocument.getFloat();
				if (f != _oldSecondaryStep) {
					_oldSecondaryStep = f;
					_pipeline.setSecondaryKeyStep(_oldSecondaryStep);
					isChange = true;
				}
			}
		} catch (NumberFormatException nex) {
			error("Illegal secondary key step value format");
		} catch (BadLocationException lex) {
			error("Can not read secondary key step value");
		}

		return isChange;
	}

	/**
	 * As on the primary side, the caller ignores the result because a key change already marks the
	 * model as changed.
	 */
	private void setSecondaryParameters() {
		updateSecondaryParameters();
	}

}

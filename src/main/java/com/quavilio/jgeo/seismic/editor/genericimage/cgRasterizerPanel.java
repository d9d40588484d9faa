package com.quavilio.jgeo.seismic.editor.genericimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.internal.image.cgCreateColorMapDialogListener;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;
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

//-----------------------------------------------------------------------
//
//  cgRasterizerPanel.java -- Pipeline Editor panel
//  Implements type of trace plotting using check boxes.
//  Check boxes keep up with an order of plot types and that's why we need
//  CheckBoxListener to check our "types"
//
//-----------------------------------------------------------------------
public class cgRasterizerPanel extends cgAbstractPanel
{
   // name of this panel
	private static final String PANEL_NAME = "Generic Image Rasterizer";

   // Pipeline
   private cgPipeline _pipeline = null;
   private cgAbstractPipeline _abstractPipeline = null;

   // Plot types
   private static final int _numberOfTypes = 8;
   /**
    * Index i of this array is bit (1 << i) of the plot type, and the listener finds the clicked
    * box by its label, so the labels must stay distinct and in this order.
    */
   private static final String[] _plotTypes =
	{
		ResourceLoader.getString("@360.WIGGLE_TRACE"),          // Wiggle Trace
		ResourceLoader.getString("@361.POSITIVE_FILL"),  // Positive Value Shading
		ResourceLoader.getString("@362.NEGATIVE_FILL"),  // Negative Value Shading
		ResourceLoader.getString("@363.VARIABLE_DENSITY"),      // Variable Density
		ResourceLoader.getString("@364.INTERPOLATED_DENSITY"),  // Interpolated Density
		ResourceLoader.getString("@365.POSITIVE_COLOR_FILL"),   // Positive color Fill
		ResourceLoader.getString("@366.NEGATIVE_COLOR_FILL"),   // Negative color Fill
		ResourceLoader.getString("@367.LOBE_COLOR_FILL")        // Lobe color Fill
   };

   // Clipping factor
   private BoundedFloatFieldDocument _rastClipDocument;
   private float _oldClipValue;

   // Decimation threshhold
   private BoundedFloatFieldDocument _decThresholdDocument;
   private float _oldDecThreshold;

   // Plot type
   private int _plotType;
   private int _oldPlotType;

   // Check boxes
   private JCheckBox []_types;

   // Clipping label
   private JLabel _rastClipLabel;

   // Text field for clipping factor
   private JTextField _rastClip ;

   // Decimation threshhold label
   private JLabel _decThresholdLabel;

   // Text field for decimation threshhold label
   private JTextField _decThreshold ;

   // Color Map creation button
   private JButton _cmapButton;

   // Create color map listener
   private cgCreateColorMapDialogListener _createColorMapListener;

   // Constructor
   public cgRasterizerPanel(cgPipeline pipeline)
   {
      // Pipeline the panel modifies
      _pipeline = pipeline;
      // The decimation threshold is read and written only through _abstractPipeline, which stays
      // null for any other pipeline.
      if (_pipeline instanceof cgAbstractPipeline)
         _abstractPipeline = (cgAbstractPipeline)_pipeline;

      // Initialize Panel
      initialize();
   }

   // Initialize the panel
   private void initialize()
   {
      // Create clipping factor document
      _rastClipDocument = new BoundedFloatFieldDocument();
      _rastClipDocument.setMaxLength(10);
      _rastClipDocument.setMinBound(0);

      // Create check boxes for types and listener
      _types = new JCheckBox[8];
      CheckBoxListener l = new CheckBoxListener();
      // The loop bound, the array size 8 and the length of _plotTypes must all agree.
      for (int i = 0; i < _numberOfTypes; i++)
      {
         _types[i] = new JCheckBox(_plotTypes[i], false);
         _types[i].addActionListener(l);
      }

      // Create clipping factor field
      _rastClip = new FloatTextField(_rastClipDocument);

      // Create clipping factor label
      _rastClipLabel = new JLabel(ResourceLoader.getString("@369.LABEL._CLIPPING_FACTOR"));

      // Create decimation threshhold document
      _decThresholdDocument = new BoundedFloatFieldDocument();
      _decThresholdDocument.setMaxLength(10);
      _decThresholdDocument.setMinBound(0);

      // Create decimation threshhold field
      _decThreshold = new FloatTextField(_decThresholdDocument);

      // Create decimation threshhold label
      _decThresholdLabel = new JLabel(ResourceLoader.getString("@460.LABEL._DECIMATION_SPACING"));

      // Create Color Map button
      _cmapButton = new JButton(ResourceLoader.getString("@370.BUTTON.COLOR_MAP_"));

      // The listener is kept in a field so setColorMapButtonListener can remove it later.
      _createColorMapListener = new cgCreateColorMapDialogListener(_pipeline, this);
      _cmapButton.addActionListener(_createColorMapListener);

      // Build the panel
      FormLayout layout = new FormLayout("12dlu, pref, 3dlu, [20dlu,min]");
      DefaultFormBuilder builder = new DefaultFormBuilder(layout);

      builder.setDefaultDialogBorder();
      builder.setLeadingColumnOffset(1);

      builder.appendSeparator(ResourceLoader.getString("@368.DIALOG.PLOT_TYPE"));

      // Append check boxes
      for (int i = 0; i < _types.length; i++)
      {
         builder.append(_types[i]);
         builder.nextLine();
      }

      builder.appendSeparator();

      // Append clipping factor entry
      builder.append(_rastClipLabel, _rastClip);
      builder.nextLine();

      // We don't need that for VS Pipeline
      if (_pipeline instanceof cgVSSeismicPipeline == false)
      {
         // The VS pipeline gets no decimation row, but the field still exists and is still filled
         // when the pipeline is a cgAbstractPipeline.
         builder.append(_decThresholdLabel, _decThreshold);
         builder.nextLine();
      }

      builder.appendSeparator();
      builder.nextLine();
      builder.append(_cmapButton);
      builder.nextLine();

      JPanel builderPanel = builder.getPanel();
      builderPanel.setMaximumSize(new Dimension(400, 400));
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      add(Box.createGlue());
      add(builderPanel);
      add(Box.createGlue());
   }

   @Override
   public String getName() { return PANEL_NAME; }

   //*******************************************************************************
   //                Methods related to setting and extracting
   //                data from and to the pipeline
   //*******************************************************************************
   // Set new values in the panel
   @Override
   public void getData() throws BadLocationException
   {
      if (_pipeline != null)
      {
         // Each value read here is also stored in its _old field, so updatePipelineParameters
         // pushes only values the user has since changed.
         Float clip = new Float(_pipeline.getTraceRasterizer().getClippingValue());
         _rastClipDocument.remove(0, _rastClipDocument.getLength());
         _rastClipDocument.insertFloat(0, clip, null);
         _oldClipValue = clip.floatValue();

         _pipeline.getTraceRasterizer();
         _pipeline.getTraceRasterizer();

         if (_abstractPipeline != null)
         {
            Float dec = new Float(_abstractPipeline.getDecimationThreshold());
            _decThresholdDocument.remove(0, _decThresholdDocument.getLength());
            _decThresholdDocument.insertFloat(0, dec, null);
            _oldDecThreshold = dec.floatValue();
         }

         _plotType = _pipeline.getTraceRasterizer().getPlotType();
         // setCheckBoxes tests the _plotType field, so it must be assigned first.
         setCheckBoxes(_plotType);
         _oldPlotType = _plotType;
      }
   }

   // Fill the pipeline from the panel data
   // Returns true if any parameter has been changed
   private boolean updatePipelineParameters()
   {
      boolean isChange = false;

      // If something has been changed
      if (_plotType != _oldPlotType)
      {
         // Set Plot Type to the pipeline
         _pipeline.getTraceRasterizer().setPlotType(_plotType);
         _oldPlotType = _plotType;
         isChange = true;
      }

      // Extract clipping factor
      try
      {
         // If getFloat throws, the error is reported and the remaining parameters are still
         // applied; isChange counts only successful changes.
         Float f = new Float(_rastClipDocument.getFloat());
         // Exact float comparison: retyping the same value is not a change.
         if (f.floatValue() != _oldClipValue)
         {
            _pipeline.getTraceRasterizer().setClippingValue(f.floatValue());
            _oldClipValue = f.floatValue();
            isChange = true;
         }
      }
      catch (NumberFormatException nex)
      {
         error("Illegal clipping value format");
      }

      // Only abstract pipelines have a decimation threshold
      if (_abstractPipeline != null)
      {
         // Extract decimation threshold
         try
         {
            Float f = new Float(_decThresholdDocument.getFloat());
            if (f.floatValue() != _oldDecThreshold)
            {
               _abstractPipeline.setDecimationThreshold(f.floatValue());
               _oldDecThreshold = f.floatValue();
               isChange = true;
            }
         }
         catch (NumberFormatException nex)
         {
            error("Illegal decimation threshold format");
         }
      }

      return isChange;
   }

   // Sets check boxes using the current plot type
   private void setCheckBoxes(int p)
   {
      // First of all, reset all boxes
      for (int j = 0; j < _numberOfTypes; j++)
      {
         if (_types[j].isSelected())
            _types[j].setSelected(false);
      }
      // Now set all boxes depending of type
      for (int j = 0; j < _numberOfTypes; j++)
      {
         // Box j is checked when bit j is set; for example, plot type 9 (binary 1001) checks boxes
         // 0 and 3.
         if ((_plotType & (1 << j)) != 0)
            _types[j].setSelected(true);
      }
   }

   //*******************************************************************************
   // Listener for one of check boxes - updates the plot type of the panel
   //*******************************************************************************
   private class CheckBoxListener implements ActionListener
   {
      /**
       * Boxes are identified by label text, not by reference.
       */
      public void actionPerformed(ActionEvent event)
      {
         int which = -1;
         Object current = event.getSource();
         String label = ((JCheckBox)current).getText();

         // Find which box has been selected
         for (int i = 0; i < _numberOfTypes; i++)
         {
            if (label.equals(_plotTypes[i]))
            {
               which = i;
               break;
            }
         }
         // is it on or off?
         boolean state = _types[which].isSelected();
         // Exclusive groups: 3 clears 4-7, 5 or 6 clears 1-4 and 7, 4 clears 3 and 5-7, 1 or 2
         // clears 5-7, 7 clears 1-6, and 0 clears nothing.
         if (state == true)
         {
            // here is the algorithm how to deal with exclusive types. If one
            // of _types selected, deselect others from the same group
            if (which == 3)
            {
               for (int i = 4; i <= 7; i++)
                  _types[i].setSelected(false);
            }
            else if (which == 5 || which == 6)
            {
               for (int i = 1; i <= 4; i++)
                  _types[i].setSelected(false);
               _types[7].setSelected(false);
            }
            else if (which == 4)
            {
               for (int i = 5; i <= 7; i++)
                  _types[i].setSelected(false);
               _types[3].setSelected(false);
            }
            else if (which == 1 || which == 2)
            {
               for (int i = 5; i <= 7; i++)
                  _types[i].setSelected(false);
            }
            else if (which == 7)
            {
               for (int i = 1; i <= 6; i++)
                  _types[i].setSelected(false);
            }
         }
         else
         {
            // if we have turn off the box, some box should be selected
            int i;
            // Unchecking the last checked box checks boxes 0 and 1, so the plot type never becomes
            // zero.
            for (i = 0; i <= 7; i++)
            {
               if (_types[i].isSelected() == true)
                  break;
            }
            // if nothing has been found
            if (i > 7)
            {
               _types[0].setSelected(true);
               _types[1].setSelected(true);
            }
         }
         // if no wiggles, deactivate some parameters
         boolean wiggleSelected;
         // The clip and decimation fields are disabled only when a density type (3 or 4) is on and
         // none of boxes 0-2 is.
         if (_types[3].isSelected() || _types[4].isSelected())
         {
            wiggleSelected = false;
            for (int i = 0; i <= 2; i++)
            {
               if (_types[i].isSelected() == true)
                  wiggleSelected = true;
            }
         }
         else
            wiggleSelected = true;

         _rastClipLabel.setEnabled(wiggleSelected);
         _rastClip.setEnabled(wiggleSelected);
         _decThresholdLabel.setEnabled(wiggleSelected);
         _decThreshold.setEnabled(wiggleSelected);

         // The mask is rebuilt from every box because checking one box may have cleared others.
         // For example, boxes 0 and 1 give 3. The pipeline receives it only on setData.
         int type = 0;
         for (int k = 0; k < cgRasterizerPanel._numberOfTypes; k++)
         {
            if (_types[k].isSelected() == true)
               type |= 1 << k;
         }
         _plotType = type;
      }
   }

   /**
    * Returns true if at least one parameter was pushed to the pipeline.
    */
   @Override
   public boolean setData()
   {
      // update parameters and return result
      return updatePipelineParameters();
   }

   // Replaces the default color map button listener
   public void setColorMapButtonListener(ActionListener e)
   {
      // Only the default listener is removed, so a second call keeps the previously added listener
      // as well.
      _cmapButton.removeActionListener(_createColorMapListener);
      _cmapButton.addActionListener(e);
   }

}

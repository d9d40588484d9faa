/*
 * Edits the trace rasterizer settings of a pipeline through a form of eight plot-type check boxes,
 * a clipping field, a decimation-spacing field that exists only when the pipeline is not a
 * cgVSSeismicPipeline, and a color map button. getData copies the current pipeline values into the
 * controls and remembers them as the old values. The check box listener keeps the selection
 * consistent and rebuilds the plot-type bit mask. setData writes back only the values that differ
 * from those remembered ones, so getData should run first.
 */
package com.quavilio.jgeo.seismic.editor.viewimage;

import com.quavilio.jgeo.seismic.editor.cgAbstractPanel;
import com.quavilio.jgeo.seismic.editor.internal.image.cgCreateColorMapDialogListener;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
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
 * The panel with graphical editor components for
 * rasterization parameters editing.
 */
public class cgRasterizerPanel extends cgAbstractPanel
{
	private static final String PANEL_NAME = "Rasterizer";
	
	//Seismic pipeline
	private cgPipeline _pipeline = null;
	/**
	 * Same object as _pipeline, cast once for the decimation threshold accessors; the constructor
	 * throws ClassCastException if the pipeline is not a cgAbstractPipeline.
	 */
	private cgAbstractPipeline _abstractPipeline = null;

	/*
	String for each plot type that is allowed for display on the check box.
	*/
	private static final int _numberOfTypes =  8;
	/**
	 * Index i of this array matches bit 1 << i of the rasterizer plot type. The listener finds a
	 * box by comparing its text to these labels, so two equal labels would both resolve to the
	 * first index.
	 */
	private static final String[] _plotTypes = 
	{
		ResourceLoader.getString("@360.WIGGLE_TRACE" ),
		ResourceLoader.getString("@361.POSITIVE_FILL" ),
		ResourceLoader.getString("@362.NEGATIVE_FILL" ),
		ResourceLoader.getString("@363.VARIABLE_DENSITY" ),
		ResourceLoader.getString("@364.INTERPOLATED_DENSITY" ),
		ResourceLoader.getString("@365.POSITIVE_COLOR_FILL" ),
		ResourceLoader.getString("@366.NEGATIVE_COLOR_FILL" ),
		ResourceLoader.getString("@367.LOBE_COLOR_FILL" )
		
	};
	
	private BoundedFloatFieldDocument _rastClipDocument;
	/**
	 * Old values hold what was last read from or written to the pipeline; a field is written back
	 * only when its parsed value differs from them.
	 */
	private float _oldClipValue;
	
	private BoundedFloatFieldDocument _decThresholdDocument;
	private float _oldDecThreshold;	
	
	/**
	 * Bit mask with one bit per check box, for example boxes 0 and 1 selected give 3.
	 */
	private int _plotType, _oldPlotType;
	
	private JCheckBox[] _types;
	private JLabel _rastClipLabel;
	private JTextField _rastClip;
	
	private JLabel _decThresholdLabel;
	private JTextField _decThreshold;
	
	private JButton _cmapButton;
	private cgCreateColorMapDialogListener _createColorMapListener;
	
	public cgRasterizerPanel(cgPipeline pipeline, cgSeismicView seismicView)
	{	
		_pipeline = pipeline;
		_abstractPipeline = (cgAbstractPipeline) _pipeline;
		initialize();
	}
	
	public cgRasterizerPanel(cgPipeline pipeline, cgBaseSeismicView seismicView)
	{	
		_pipeline = pipeline;
		_abstractPipeline = (cgAbstractPipeline) _pipeline;
		initialize();
	}

	
	private void initialize()
	{
		_rastClipDocument = new BoundedFloatFieldDocument();
		_rastClipDocument.setMaxLength( 10 );
		_rastClipDocument.setMinBound( 0.0f );
		
		_types = new JCheckBox[ _numberOfTypes ];
		CheckBoxListener l = new CheckBoxListener();
		// The bound 8 matches _numberOfTypes and the length of _plotTypes.
		for ( int i = 0; i < 8; ++ i ) {
			_types[ i ] = new JCheckBox( _plotTypes[ i ], false );
			_types[ i ].addActionListener( l );
		}
		_rastClip = new FloatTextField( _rastClipDocument );
		_rastClipLabel = new JLabel(ResourceLoader.getString("@369.LABEL._CLIPPING_FACTOR" ) );
	    // The decimation document, field and label stay null for cgVSSeismicPipeline, so every
	    // later use repeats this instanceof test.
	    if( !( _pipeline instanceof cgVSSeismicPipeline ) ) {
	        _decThresholdDocument = new BoundedFloatFieldDocument();
	        _decThresholdDocument.setMaxLength( 10 );
	        _decThresholdDocument.setMinBound( 0.0f );
			_decThreshold = new FloatTextField( _decThresholdDocument );
	        _decThresholdLabel = new JLabel(ResourceLoader.getString("@460.LABEL._DECIMATION_SPACING" ) );	    
	    }
	    _cmapButton = new JButton(ResourceLoader.getString("@370.BUTTON.COLOR_MAP_" ));
	    // Default button action; setColorMapButtonListener can replace it.
	    _createColorMapListener = new cgCreateColorMapDialogListener(_pipeline, this );
	    _cmapButton.addActionListener(_createColorMapListener);

	    
		// create the layout and the form and build it
		FormLayout layout = new FormLayout("12dlu, pref, 3dlu, [20dlu,min]");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		
		// dialog border shows around the panel
		builder.setDefaultDialogBorder();
		
		//start build the dialog
		builder.setLeadingColumnOffset(1);
		// With the leading column offset of 1, rows start in the second column, so the 12dlu first
		// column acts as an indent.
		builder.appendSeparator(ResourceLoader.getString("@368.DIALOG.PLOT_TYPE"));
		for(int i=0; i<_types.length; i++){
			builder.append(_types[i]);
			builder.nextLine();
		}
		builder.appendSeparator(); 
		builder.append(_rastClipLabel, _rastClip);	
		builder.nextLine();
		
	    if( !( _pipeline instanceof cgVSSeismicPipeline ) ) {
	        builder.append(_decThresholdLabel, _decThreshold);
	        builder.nextLine();
	    }	    
		builder.appendSeparator(); builder.nextLine();
		builder.append(_cmapButton);
		builder.nextLine();
		
		// info: the builder holds a JPanel that can be retrieved via getPanel()
		JPanel builderPanel = builder.getPanel();
		
		//limit the maximum size of the form panel
		builderPanel.setMaximumSize( new Dimension( 400, 400 ) );
		
		//pack up a new box layout
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		
		//glue on both sides centers the form horizontally
		add( Box.createGlue() );
		add( builderPanel );		
		add( Box.createGlue() );
		
	}
		
	public String getName() 
	{ 		
		return PANEL_NAME;
	}
	
	
	public void getData()
	throws BadLocationException
	{
		
		Float clip = new Float( _pipeline.getTraceRasterizer().getClippingValue() );
		// The whole document is cleared first so the field shows only the new value.
		_rastClipDocument.remove( 0, _rastClipDocument.getLength() );
		_rastClipDocument.insertFloat( 0, clip, null );
		_oldClipValue = clip.floatValue();
		
		if( !( _pipeline instanceof cgVSSeismicPipeline ) ) {
            Float dec = new Float( _abstractPipeline.getDecimationThreshold() );
    		_decThresholdDocument.remove( 0, _decThresholdDocument.getLength() );
    		_decThresholdDocument.insertFloat( 0, dec, null   );
    		_oldDecThreshold = dec.floatValue();
		}
		_plotType = _pipeline.getTraceRasterizer().getPlotType();
		// setCheckBoxes reads the _plotType field, so it must be assigned before this call.
		setCheckBoxes( _plotType );
		_oldPlotType = _plotType;
	}
	

	private boolean updatePipelineParameters()
	{				
		// Defaults
		boolean isChange = false;

		// Rasterizer plot type
		if( _plotType != _oldPlotType ) {
			_pipeline.getTraceRasterizer().setPlotType( _plotType );
			_oldPlotType = _plotType;
			isChange = true;
		}
		
		// Rasterizer clipping value
		try {
			// If the text cannot be parsed, getFloat throws NumberFormatException. The error is
			// reported and the old value is kept, so the next setData tries again, while changes
			// made in other fields still count.
			float f = _rastClipDocument.getFloat();
			if( f != _oldClipValue ) {
				_pipeline.getTraceRasterizer().setClippingValue( f );
				_oldClipValue = f;
				isChange = true;
			}
		} catch( NumberFormatException nex ) {
			error( "Illegal clipping value format" );
		}


	
		// Pipeline decimation threshold
		if( !( _pipeline instanceof cgVSSeismicPipeline ) ) {
		    try {
		        float f = _decThresholdDocument.getFloat();
		        if( f != _oldDecThreshold ) {
		            _abstractPipeline.setDecimationThreshold( f  );
		            _oldDecThreshold = f;
		            isChange = true;
		        }
		    } catch( NumberFormatException nex ) {
		        error( "Illegal decimation threshold format" );
		    }
		}

		// True when at least one of plot type, clipping or decimation threshold was written to the
		// pipeline.
		return isChange;
	}
	
	/**
	 * Clears every box, then selects box j for each set bit j of _plotType, for example 9 (binary
	 * 1001) selects boxes 0 and 3; the type argument is not read.
	 */
	private void setCheckBoxes( int type )
	{
		for ( int j = 0; j < 8; ++j )
			if( _types[ j ].isSelected() ) _types[ j ].setSelected( false );
		for ( int j = 0; j < 8; ++j ) {
			if ( ( _plotType & 1 << j ) != 0 ) {
				_types[ j ].setSelected( true );
			}
		}
	}
	
	/**
	 * Keeps the plot-type boxes compatible and rebuilds _plotType after each click. Selecting 3
	 * clears 4–7; selecting 5 or 6 clears 1–4 and 7; selecting 4 clears 3 and 5–7; selecting 1 or
	 * 2 clears 5–7; selecting 7 clears 1–6; box 0 clears nothing.
	 */
	private class CheckBoxListener implements ActionListener  
	{
		public void actionPerformed( ActionEvent event ) 
		{
			
			Object current = event.getSource();
			String label = ((JCheckBox)current).getText();
			int which = -1, i;
			// The clicked box is identified by its label text, not by its position.
			for ( i = 0; i < _numberOfTypes; ++i ) {
				if ( label.equals( _plotTypes[i] ) ) {
					which = i;
					break;
				}
			}
			
			boolean state = _types[ which ].isSelected();
			if ( state ) {
				if ( which == 3 ) 
					for ( i = 4; i <= 7; ++i ) _types[ i ].setSelected( false );
				else if ( which == 5 || which == 6 ) {
					for ( i = 1; i <= 4; ++i ) _types[ i ].setSelected( false );
					_types[7].setSelected( false );
				}
				else if ( which == 4 ) {
					for ( i = 5; i <= 7; ++i ) _types[ i ].setSelected( false );
					_types[3].setSelected( false );
				}
				else if ( which == 1 || which == 2 )
					for ( i = 5; i <= 7; ++i ) _types[ i ].setSelected( false );
				else if ( which == 7 ) {
					for ( i = 1; i <= 6; ++i ) _types[ i ].setSelected( false );
				}
											
			}
			else {			
				// When the last selected box is cleared, the loop ends with i at 8 and boxes 0 and
				// 1 are selected again, so the mask is never zero after a click.
				for ( i = 0; i <= 7; ++i ) 
					if ( _types[ i ].isSelected() ) break;
				if ( i > 7 ) {
					_types[0].setSelected( true );
					_types[1].setSelected( true );
				}
			}
			
			// Clipping and decimation stay enabled unless box 3 or 4 is selected with none of
			// boxes 0–2. For example, box 3 alone disables them, while boxes 0 and 3 keep them
			// enabled.
			boolean wiggleSelected;
			if ( _types[3].isSelected() || _types[4].isSelected() ) {
				wiggleSelected = false;
				for(i = 0; i <= 2; ++i) {
					if (_types[i].isSelected()) wiggleSelected = true;
				}
			}
			else wiggleSelected = true;
			_rastClipLabel.setEnabled( wiggleSelected );
			_rastClip.setEnabled( wiggleSelected );
			if( !( _pipeline instanceof cgVSSeismicPipeline ) ) {
			    _decThresholdLabel.setEnabled( wiggleSelected );
			    _decThreshold.setEnabled( wiggleSelected );
			}
			// For example, boxes 0 and 2 selected give 1 | 4 = 5.
			int type = 0;
			for ( int k = 0; k < 8; ++k )
				if( _types[ k ].isSelected() ) type |= 1 << k;
			_plotType = type;
		}
	}
	
	public boolean setData()
	{
		return updatePipelineParameters();
	}
	
	public void setColorMapButtonListener( ActionListener e )
	{
		// Only the default listener is removed, so a listener added by an earlier call stays
		// attached together with the new one.
		_cmapButton.removeActionListener( _createColorMapListener );
		_cmapButton.addActionListener( e );
	}
}

/*
 * Shows a modal dialog that runs a CGM export of a range of traces on a background thread and
 * watches its progress from the Swing event thread. The constructor works out the trace range and
 * builds the labels and progress bar. It also creates a polling timer and the worker thread, and
 * start() must then be called to launch them both. The shared CGMProgress carries two things
 * between the threads: the last trace id the worker has finished, and an interrupt flag that
 * cancel() sets. The timer closes the dialog once the reported progress passes the last trace.
 */
package com.quavilio.jgeo.seismic.cgm;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;
import com.quavilio.jgeo.seismic.view.cgSeismicViewClipImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * This class displays an information dialog showing informations about exporting process progress 
 */
public class CGMOutputProgressDialog extends JDialog {
	
	/** Progress info */
	private CGMProgress _progress = new CGMProgress();
	/** CGM encoder */
	private CGMSeismicEncoder _encoder;
	/** Seismic image */
	private cgSeismicImageInterface _image;
	/** Color index in CGM color table */
	private int _colorIdx;
	/** Starting trace to be drawn */
	private int _traceStart;
	/** Last trace to be drawn */
	private int _traceEnd;
	/** Progress timer */
	private Timer _timer;
	/** Output generation thread */
	private CGMOutputThread _outputThread;
	/** Progress bar */
	private JProgressBar _pbar;
	/** Name of the image */
	private JLabel _imageName;
	/** Number of drawn trace */
	private JLabel _traceNum;
	/** Total number of traces */
	private JLabel _totalNum;
	
	/**
	 * Constructor
	 * 
	 * @param owner Dialog owner
	 * @param name Dialog name
	 * @param encoder CGM encoder
	 * @param image Seismic image
	 * @param colorIdx Indexed color table color index
	 */
	public CGMOutputProgressDialog(Frame owner, String name, CGMSeismicEncoder encoder, cgSeismicImageInterface image, int colorIdx) {
		super(owner, name, true);

		_encoder = encoder;
		_image = image;
		_colorIdx = colorIdx;
		
		// A clipped view exports only its model clip bounds; any other image exports its whole
		// model limits.
		cgRect ml = null;
		if(_image instanceof cgSeismicViewClipImage) {
			cgSeismicViewClipImage vcImage = (cgSeismicViewClipImage)_image;
			ml = vcImage.getModelClipBounds();
		}
		else
			ml = _image.getModelLimits();

		// The right bound is exclusive, so left 0 and right 100 give traces 0 to 99.
		_traceStart = (int)ml.getLeft();
		_traceEnd = (int)ml.getRight()-1;
		_imageName = new JLabel(_image.getName(), SwingConstants.CENTER);
		_imageName.setForeground(Color.black);
		_traceNum = new JLabel("", SwingConstants.CENTER);
		_traceNum.setForeground(Color.black);
		// Shows _traceEnd+1, for example 100 for the range 0 to 99.
		_totalNum = new JLabel(Integer.toString(_traceEnd+1), SwingConstants.CENTER);
		_totalNum.setForeground(Color.black);

		JPanel panel1 = new JPanel(new GridLayout(1,4));
		panel1.setMaximumSize(new Dimension(400,30));
		panel1.add(new JLabel(ResourceLoader.getString("@332.LABEL._PIPELINE_")));
		panel1.add(_imageName);
		panel1.add(new JLabel());
		panel1.add(new JLabel());
		
		JPanel panel2 = new JPanel(new GridLayout(1,4));
		panel2.setMaximumSize(new Dimension(400,30));
		panel2.add(new JLabel(ResourceLoader.getString("@333.LABEL._TRACE_")));
		panel2.add(_traceNum);
		panel2.add(new JLabel(ResourceLoader.getString("@334.LABEL._OUT_OF_")));
		panel2.add(_totalNum);
		
		// The bar's minimum and maximum are trace ids themselves, so its value is always set to a
		// trace id.
		_pbar = new JProgressBar(_traceStart, _traceEnd);
		_pbar.setStringPainted(true);
		_pbar.setValue(_traceStart);
		
		JPanel panel3 = new JPanel(new GridLayout(1,1));
		panel3.setMaximumSize(new Dimension(400,30));
		panel3.add(_pbar);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(panel1);
        panel.add(panel2);
        panel.add(Box.createVerticalStrut(10));
        panel.add(panel3);
        panel.add(Box.createVerticalStrut(10));
		
        getContentPane().add(BorderLayout.CENTER, panel);
		getContentPane().add(BorderLayout.SOUTH, buildControlPanel());
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});				
		
		// A 1 ms repeating timer polls the worker on the event thread. For the range 0 to 99 with
		// progress 49, p is 50 and percent is 50*100/100 = 50. When the worker reports trace 99, p
		// becomes 100, which is greater than _traceEnd, so the dialog closes.
		_timer = new Timer(1, new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		    	int p = _progress.get()+1;
		    	int percent = (p*100)/(_traceEnd-_traceStart+1);

		    	_traceNum.setText(Integer.toString(p));

		    	_pbar.setValue(p);
		    	_pbar.setString(percent+"%");
		    	
		    	if(p>_traceEnd)
		   			cancel();
		    }
		  });	
		
		_outputThread = new CGMOutputThread(_progress, _encoder, _image, _colorIdx, _traceStart, _traceEnd);		
	}

	/**
	 * Starts output generation
	 */
	public void start() {
		// The worker runs until it finishes or sees the interrupt flag, while the timer only reads
		// the shared progress.
		_outputThread.start();
		_timer.start();
	}

	/**
	 * Build dialog buttons panel
	 * @return Dialog buttons panel
	 */
    private JPanel buildControlPanel() {
        JPanel panel = new JPanel(new GridLayout(1, 3));
        JButton cancel_btn = new JButton(ResourceLoader.getString("@335.BUTTON.CANCEL"));
        
        panel.add(new JLabel());
        panel.add(cancel_btn);
        panel.add(new JLabel());
      
        cancel_btn.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent e)
            { cancel(); }
        });
        
        return panel;
    }
    
    /**
     * Stop output generation thread and close dialog
     */
    private void cancel() {
    	// The flag is only set while the worker is alive. The generator checks it at the top of
    	// each trace iteration and stops the loop.
    	if(_outputThread.isAlive())
    		_progress.setInterrupted(true);
    	try {
    		// This pause gives the worker time to notice the flag before the dialog is disposed,
    		// and any exception from the sleep is ignored.
    		Thread.sleep(500);
    	}
    	catch(Exception ex) {
    	}
    	// The timer is stopped before dispose so that no later tick can call cancel again.
    	_timer.stop();
    	dispose();
    }
}

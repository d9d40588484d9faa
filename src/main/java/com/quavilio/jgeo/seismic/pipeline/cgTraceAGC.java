package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.util.cgRangeInt;

/**
* AGC Trace Process for seismic traces. This trace process
* performs an Automatic Gain Control algorithm on the incoming trace. The 
* class has three main properties: Window size, AGC Length and
* Desired amplitude average.
* Window size is measured either in number of samples or in time. For each
* sample, the process looks at a surrounding window of Window Size samples.
* The absolute sum of the samples in that window is computed, and the sample
* is scaled so that the average amplitude of the window matches the
* Desired amplitude average. 
*
* @see cgTraceProcessBase 
*
*/
public class cgTraceAGC extends cgTraceProcessBase {

    public static final int CG_AGC_SAMPLE  = 1; // Sample based AGC
    public static final int CG_AGC_TIME   = 2; // Time based AGC

    /**
     * Below this absolute sum, a window counts as silent and its samples are set to 0 instead of
     * receiving a huge gain.
     */
    private static final double ZERO_THRESHHOLD = 1.0E-12; // Zero-ish value threshhold
    
    // The step size to use for the AGC algorithm. Default 1.
    // That means that the results are optimal. A larger step size makes
    // it faster but less optimal.
    private int _step;    
    
    // The first sample in the trace to apply AGC data from. 
    private int _startSample;

    // The length of the AGC to apply. If this is sat to 0 then the
    // AGC is applied to all samples from StartSample to the last sample.
    private int _agcLength;

    // The Window length in either number of samples or milliseconds. The unit depends
    // on the Automatic Gain Control Units chosen. The Window length determines the 
    // the number of samples used for computing the amplitude averages. 
    // The actual number of samples used is equal to WindowLength/sampleRate
    // for millisecond-based units, or simply WindowLength if samples are
    // used for the units instead.
    private double _windowLength;

    // Desired average amplitude value for the AGC process. The process will try to
    // normalize the resulting signal window by window to this value. So all average
    // values will be this value in the trace. 
    private double _desiredAverage;

    // Apply automatic gain control or not. If set to false, the trace
    // is not altered. 
    private boolean _apply;

    // The current automatic gain control units. The units are set
    // to indicate whether the window length is expressed in samples or in time. 
    private int _units;

    /**
     * Constructor for the _traceAGC. 
     */
    public cgTraceAGC() {
        super();
        
        // The step defaults to one, exact operation
        setStep( 1);

        // The default starts with the first sample
        setStartSample( 0);

        // AGC all samples 
        setAGCLength( 0);

        // The default window length is 250
        setWindowLength( 250);

        // Desired average is 1.0 
        setDesiredAverage( 1.0);

        // Default: true for apply AGC
        applyAGC( true);

        // Default for gain units
        setUnits( CG_AGC_SAMPLE);
    }

    
    /**
     * Mutator for the Step property. This determines the resolution
     * of the AGC algorithm. Default 1 means exact AGC.
     * 
     * @param anInt The new step size
     */
    private void setStep( int anInt) {
        // A step below 1 would stop the main loop from advancing, so it is clamped to 1.
        if (anInt < 1) {
            _step = 1;
        } else {
            _step = anInt;
        }
    }
    
    /**
     * Mutator for the starting sample to which AGC tool has to be applied
     * 
     * @param anInt First sample to apply AGC to
     */
    private void setStartSample( int anInt) {
        // Negative starts become 0, so the first written index lies inside the trace.
        if (anInt <= 0) {
            _startSample = 0;
        } else {
            _startSample = anInt;
        }
    }
    
    /**
     * Mutator for the AGC length property. Negative values are set to 0,
     * which means AGC is applied up to the end of the trace.
     * 
     * @param anInt The length of the segment where to apply AGC to 
     */
    private void setAGCLength( int anInt) {
        if (anInt < 0) {
            _agcLength = 0;
        } else {
            _agcLength = anInt;
        }
    }

    /**
     * Mutator for the Window Length. This signals the size of the
     * windows (in samples) to compute the gain coefficent for each sample 
     * @param aValue New Window Length. It is expressed
     * in samples if the units are samples, and in time
     * if the units are time (the Window Length has to be divided
     * by the sample rate of the data to get the actual number of samples).
     */
    public void setWindowLength( double aValue) {
        // Listeners are notified only on an actual change; the same holds for the units and apply
        // mutators.
        if (_windowLength != aValue) {
            _windowLength = aValue;
            fireTraceProcessEvent(new cgTraceProcessEvent( this, cgTraceProcessEvent.AGC_WINDOW_LENGTH));
        }
    }
    
    /** 
     * Retrieves the Window Legnth
     * @see #setWindowLength for details
     * 
     * @return The AGC Window Length property value
     */
    public double getWindowLength() {
        return _windowLength;
    }

    /**
     * Set the units. The units determine whether the window length is
     * expressed in samples or in time.
     *  
     * @param aValue New Units. Currently the choices are CG_AGC_SAMPLE and CG_AGC_TIME
     */
    public void setUnits(int aValue) {
        if (_units != aValue) {
            _units = aValue;
            fireTraceProcessEvent(new cgTraceProcessEvent( this, cgTraceProcessEvent.AGC_UNITS));
        }
    }

    public int getUnits() {
        return _units;
    }
    
    /**
     * Mutator for the desired average amplitude. The process algorithm will try to fit
     * the signal from the traces (dived by the average amplitude) to the desired
     * average amplitude value. 
     * 
     * @param aValue New desired amplitude signal value. 
     */
    protected void setDesiredAverage( double aValue) {
        _desiredAverage = aValue;
    }
    
    /**
     * Sets the apply flag property for AGC. If set to true, the AGC algorithm will be
     * applied to the traces when processed
     * @param aFlag AGC to be applied or not.
     */
    public void applyAGC( boolean aFlag) {
        if (_apply != aFlag) {
            _apply = aFlag;
            fireTraceProcessEvent(new cgTraceProcessEvent( this, cgTraceProcessEvent.AGC_APPLY));
        }
    }
    
    /** 
     * Checks if the AGC transform is going to be applied to traces or not
     * @return True if AGC is applied to the traces.
     */
    public boolean isApplied() {
        return _apply;
    }

    /**
     * Performs the Automatic Gain Control process. Uses the local methods and data to 
     * re-compute trace samples into AGC controlled valued. Due to the nature of the algorithm,
     * a window of at least two samples is needed for the AGC part to take effect.
     * @param traceId ;The trace to process
     * @param sampleRange ;The sample range requested, passed on when AGC is not applied
     * @param traceDataOut ;The output where AGC values should be written
     * @return false if the parent process failed
     * @see cgTraceProcessBase
     */
     public boolean process(int traceId, cgRangeInt sampleRange, cgTraceData traceDataOut) {
         
        // When AGC is disabled, the requested range is passed straight through.
        if( !_apply) {
            // Pass on the data of the parent process
            return ((cgTraceProcess) getParent()).process( traceId, sampleRange, traceDataOut);
        }
        
        int theWindow; // AGC Window length in number of samples

        // Compute adjusted value of the Window during the
        // AGC process. If the units are set to time, we must divide
        // the value by the sample rate to get the actual Window
        // value in samples.
        if (_units == CG_AGC_TIME) {
           // Time windows are divided by the sample rate and truncated: 250 at a sample rate of 4
           // gives 62 samples. A window of 1 or less passes the data through unchanged.
           theWindow = (int) (_windowLength /
                 getPipeline().getSeismicReader().getMetaData().getSampleRate());
        } else {
           theWindow = (int) _windowLength;
        }

        // Make sure there is a window we're looking for.
        // If the Window value is 1 or lower, just return the data.
        // Otherwise, we need to continue our AGC process.
        if( theWindow <= 1) {
            // Pass on the data of the parent process
            return ((cgTraceProcess) getParent()).process( traceId, sampleRange, traceDataOut);
        }
        
        // Get the samples from the parent. Get the whole trace and not only
        // the requested range, as the window extends beyond the requested samples.
        if( !((cgTraceProcess) getParent()).process( traceId,  null, getDataIn())) {
            // On failure, traceDataOut is left untouched.
            return false;
        }

        float[] in = getDataIn().getSamples();
        float[] out = traceDataOut.getSamples();


        // Get the absolute value of the input data. 
        float[] inAbs = new float[ in.length];

        // Calculate the absolute of the input data 
        for(int val=0; val < in.length; val++) {

            // Absolute values are stored separately, so the sliding sum subtracts exactly what it
            // added.
            inAbs[ val] = Math.abs( in[ val]);

        }

        // Create a new array in that case. 
        if( out == null ||  out.length < in.length) { 
            out = new float[ in.length];
            traceDataOut.setSamples( out);
        }

        // The output takes the key and sample count of the whole input trace, not of sampleRange.
        traceDataOut.setKey( getDataIn().getKey());
        traceDataOut.setNumberOfSamples( getDataIn().getNumberOfSamples());

        // The number of samples to process is from the start sample to
        // start sample + agc length. Only when the agc Length is not 0 and out 
        // of range, in which it is set to the end of the trace. 
        int sampleCnt = _agcLength;

        // Example with 1000 samples and start 100: a length of 0, or of 950 (since 100 + 950 >
        // 1000), gives 900 samples. A start past the end gives a negative count, and no samples
        // are written.
        if( sampleCnt == 0 || (_startSample + _agcLength > out.length)) {
        
                sampleCnt = out.length - _startSample;
        }
    
        // The window around the current sample, from its first sample
        // (inclusive) to its last sample (exclusive).
        int[] theWindow1 = new int[ 2];
  
        int halfWindow = theWindow / 2;
  
        // Set the first Window range. Set the trace.
        // Check if within trace bounderies. 
        theWindow1[ 0] = _startSample - halfWindow;
        // The window is theWindow wide and centred on the start sample: a window of 5 at start 0
        // covers -2 up to 3, end exclusive. Indices outside the trace are left out of both the sum
        // and windowSampleCount, so edge windows average only existing samples.
        theWindow1[ 1] = theWindow1[ 0] + theWindow;

        double windowSampleCount = 0.0;
        double windowAmplitude = 0.0;
        double windowAmplitudeFactor;
  
        // Calculate the amplitude for the start of the trace. 
        for( int wIndex = theWindow1[ 0]; wIndex < theWindow1[ 1]; wIndex++) { 
      
                // Skip the samples if they are out of range
                if( wIndex < 0 || wIndex >= in.length) { continue; }

                // Compute the sum of amplitudes for windowAmplitude
                windowAmplitude += inAbs[ wIndex];
                windowSampleCount = windowSampleCount + 1.0;
        }

        // Main loop. Go over all samples
        for( int ampIndex = 0; ampIndex < sampleCnt; ampIndex += _step) {
            
                // Compute the coefficent for the amplitude factor. 
                // As we now are only dealing with positive values.
                if( windowAmplitude > ZERO_THRESHHOLD) {

                    // This is the desired average divided by the window's mean absolute amplitude:
                    // desired 1 with 4 samples summing to 2 gives a factor of 2.
                    windowAmplitudeFactor = _desiredAverage * windowSampleCount / windowAmplitude;
                    
                } else {
                    windowAmplitudeFactor = 0.0;
                }
        
                // Set the actual entry here.
                int currentSampleIndex = _startSample + ampIndex;
        
                // Call the basic AGC process for the current sample. And damp it according the coefficent multiplier.
                // Do this for all samples in step range.
                for( int ampIndex2 = 0; ampIndex2 < _step; ampIndex2++) {
                    // The last step may run past the trace end; those indices are skipped. With a
                    // step above 1, all samples of a step share one factor.
                    if ( currentSampleIndex + ampIndex2 < in.length) {

                        out[ currentSampleIndex + ampIndex2] = (float) (in[currentSampleIndex + ampIndex2] * windowAmplitudeFactor);
                    }
                }

                // Slide the window: remove the samples leaving at the start from the
                // amplitude sum and add the samples entering at the end.
                for( int wIndex = 0; wIndex < _step; wIndex++) { 

                    // The width stays constant, so each index removed here is one added earlier.
                    // The sum and count therefore always cover the in-range part of the current
                    // window.
                    if( theWindow1[ 0] + wIndex >= 0 && theWindow1[ 0] + wIndex < in.length) {

                        windowSampleCount = windowSampleCount - 1.0;
                        windowAmplitude -= inAbs[ theWindow1[ 0] + wIndex];
                    }

                    if ( theWindow1[ 1] + wIndex >= 0 && theWindow1[ 1] + wIndex < in.length) {

                        windowSampleCount = windowSampleCount + 1.0;

                        // Add the next amplitude to the samples sum of amplitude.
                        windowAmplitude += inAbs[ theWindow1[ 1] + wIndex];
                    }
                }

                // Move the window start and end by the step.
                theWindow1[ 0] += _step;
                theWindow1[ 1] += _step;

        }
        
        return true;
     }

     /**
      * This process always processes the whole trace, therefore return true. 
      *
      * @return true always 
      */
     public boolean wholeTraceProcessed() {
         
        // Return true in all cases as this is not a standard process
        return true;    
     }
                    
    
    public boolean isStandardProcess() {

        return false;
    }

    
    public Object clone() {
        cgTraceAGC taClone = ( cgTraceAGC) super.clone();
        
        taClone._step = _step;
        taClone._startSample = _startSample;
        taClone._agcLength = _agcLength;
        taClone._windowLength = _windowLength;
        taClone._desiredAverage = _desiredAverage;
        taClone._apply = _apply;
        taClone._units = _units;
        
        return taClone;
    }
    
}

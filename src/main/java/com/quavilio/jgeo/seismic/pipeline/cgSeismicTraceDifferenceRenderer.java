package com.quavilio.jgeo.seismic.pipeline;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgSeismicMetaData;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceColorHandler;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.data.cgTraceStatusHandler;
import com.quavilio.jgeo.seismic.pipeline.internal.renderer.cgLocationConverter;
import com.quavilio.jgeo.seismic.util.cgRangeFloat;
import com.quavilio.jgeo.seismic.util.cgRangeInt;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;

/**
 * This class represents an operation that renders the difference
 * between the traces in two different pipelines. 
 * <br>
 * Use a cgSeismicPipeline to hold the current parameters and get the
 * currently selected rasterizer. Use a different pipeline to get the
 * traces from the synthetic traces. Use the pipeline's trace rasterizer
 * and use two sets of two cgTraceData to do the job.
 * Two are used to get the traces, two are used and swapped to hold the previous
 * and next traces.
 * <br>
 *
 */
public class cgSeismicTraceDifferenceRenderer extends cgBaseSeismicRenderer {

    // The pipeline to get the synthetic data from
    private cgSeismicPipeline _syntheticPipeline;

    // The two data structures to get the seismic trace data from. Two are used to alternate between 
    // current and previous data selection
    private cgTraceData[] _traceData = { new cgTraceData(), new cgTraceData()};

    // The two data structures to get the synthetic trace data from. Two are used to alternate
    private cgTraceData[] _syntheticTraceData = { new cgTraceData(), new cgTraceData()};

    // The rasterizer parameters to use for the rasterization of the trace
    private cgRasterizeTraceParameters _rasterParameters = new cgRasterizeTraceParameters();

    // The range of traces to render
    private cgRangeInt _traceRange = new cgRangeInt();

    // The range of pixels to render
    private cgRangeInt _pixelRange = new cgRangeInt();

    /**
     * The constructor to use for this difference renderer
     * @param pipeline
     */
    public cgSeismicTraceDifferenceRenderer(cgSeismicPipeline pipeline, 
                                            cgSeismicPipeline syntheticPipeline,
                                            cgRasterizer nonuse) {
        // The rasterizer argument is not kept here; draw fetches the pipeline's current trace
        // rasterizer on every call.
        setPipeline(pipeline);
        _syntheticPipeline = syntheticPipeline;
    }


    /**
     * Render the traces the different color data adn the wiggle traces, all on the same
     * time. 
     * 
     * @param aTransform The transform in view space coordinates to use
     */
    public void draw(cgTransformation aTransform) {
        
        /**
         * We must get the rasterizer here, as it can be changed after the renderer is constructed.
         * In that case we want to use the newly set rasterizer.
         */
        cgRasterizer rasterizer = getPipeline().getTraceRasterizer();

        // The bounding box as received. 
        cgRect displayBBox = getModelBBox();

        // The clip box in view coordinates. 
        cgRect clipBox =  aTransform.transformRect( displayBBox);

        // The trace range to process
        cgRangeInt traceRange = getTraceRange( aTransform );

        // The pixel range to process. This is the same for all traces

        cgRangeInt pixelRange = getPixelRange( clipBox );

        // All four buffers get the same sample count, the destination height. It is read again on
        // every draw.
        _traceData[ 0].setNumberOfSamples( getDestinationHeight( ));
        _traceData[ 1].setNumberOfSamples( getDestinationHeight( ));

        _syntheticTraceData[ 0].setNumberOfSamples( getDestinationHeight( ));
        _syntheticTraceData[ 1].setNumberOfSamples( getDestinationHeight( ));

        cgLocationConverter locConverter = getLocationConverter();
        
        double traceLoc;
  
        // The current trace to process
        int traceId;
  
        // The current trace location
        double locDouble;
        int   locInt;
        // Integer.MIN_VALUE means no trace has been rendered yet in this draw. Integer.MAX_VALUE
        // is set after a failed fetch. Either value makes the next rendered trace start without a
        // previous trace.
        int   lastTraceLoc = Integer.MIN_VALUE;

        // Check whether the trace is wiggled
        boolean wiggleTrace;
        
        // Check how many traces should be decimated wo wiggle traces to have non-overlapping traces
        int wiggleTraceSkip = 1;        
  
        // Perform the same trick as we do with variable density here for adjacent wiggle traces. 
        // This way the sampled value will be the same in overlapping areas
        double leftEdge = getModelBBox().getLeft()*aTransform.getScaleX();
  
        // Set the pixel size in the rasterizer. This must be done here. It depends on the scaling and 
        // can change for every call. The same holds for the view scales, these do not change whilst
        // rasterizing the trace. This information is used to do a correct image block merging
        rasterizer.setDeltaPixels( aTransform.getScaleX());
        
        // This rasterizer is the same for all traces. Perform some work 
        // here to speed up....
        cgTraceDataManager traceDataManager = getPipeline().getSeismicReader().getTraceDataManager();

        // Only the status handler is taken from the synthetic pipeline; trace colours come from
        // the main pipeline's manager alone. A null manager leaves its handlers null.
        cgTraceDataManager synthTraceDataManager = _syntheticPipeline.getSeismicReader().getTraceDataManager();

        cgTraceStatusHandler statusHandler = null;

        cgTraceStatusHandler synthStatusHandler = null;

        cgTraceColorHandler colorHandler = null;
                
        boolean flipped = false;
                
        // Get some information from the trace data manager
        
        if( traceDataManager != null) {
            statusHandler = traceDataManager.getTraceStatusHandler();
            colorHandler = traceDataManager.getTraceColorHandler();
        }
        
        if( synthTraceDataManager != null) {
            synthStatusHandler = synthTraceDataManager.getTraceStatusHandler();
        }
        
        // Flip trace because of reverse fill
        boolean origReverseFill = rasterizer.isReverseFill();

        // Right-to-left and top-to-bottom streams are drawn mirrored. Reverse fill is toggled
        // against its original value, and every sample of both traces is negated further down. The
        // original flag is restored after the loop.
        int direction = getPipeline().getDirection();

        if( (direction & cgSeismicImage.CG_SI_RIGHT_TO_LEFT) == cgSeismicImage.CG_SI_RIGHT_TO_LEFT || (direction & cgSeismicImage.CG_SI_TOP_TO_BOTTOM) == cgSeismicImage.CG_SI_TOP_TO_BOTTOM) {
            boolean reverseFill = false;
                     
            // Check reverse fill flag, though. 
            if( !origReverseFill) {
                reverseFill = true;
            }
                     
            rasterizer.setReverseFill( reverseFill);
            flipped = true;
        }
         
        // Check whether we have to perform JITP
        getPipeline().checkWholeTrace();

        // Decimation. When the rasterizer supports decimation, it will have
        // a positive decimation threshold. This results in the trace rasterizer
        // skipping traces that would be rendered closer together than that threshold.
        
        double minPixelSpacing = ((cgTraceDifferenceRasterizer) rasterizer).getDecimationThreshold();

        // When it is a positive value, it means that we use it. Then we calculate
        // After what amount of fraction pixels we allow the next trace to be rendered.
        // When the result is larger than one, we have a potential decimation.
        if( minPixelSpacing > 0.0) {
            // Example: a 4-pixel threshold at 1.5 pixels per trace gives round(2.67) = 3, so only
            // every third trace is rendered.
            wiggleTraceSkip = (int) Math.round( minPixelSpacing / aTransform.getScaleX());
        }
        
        // Rounding gives 0 when the threshold is under half a trace width, e.g. 0.5 / 1.5. A skip
        // of 1 keeps the modulo test below from dividing by zero and renders every trace.
        if( wiggleTraceSkip <= 0) {
            wiggleTraceSkip = 1;
        }
                // Update the deltaPixels in workview in case the division has changed
                // to make matching easier. 
                if( wiggleTraceSkip > 0) {
                    // The rasterizer gets the pixel distance between rendered traces, e.g. 1.5 * 3
                    // = 4.5, replacing the value set above. The density delta below stays at the
                    // plain scale.
                    double scaleX = aTransform.getScaleX() * wiggleTraceSkip;
                    rasterizer.setDeltaPixels( scaleX);
                }
                
        // Set the delta pixels to the same value as the scaleX in 
        // this view. This is the same any way, so before the rasterizer is called
        // this iteration.
        _rasterParameters.setDensityDeltaPixels( aTransform.getScaleX());
        
        int tracesProcessed = 0; // The nmber of actually processed traces

        // Set the sample range here on the cgRasterizeTraceParameters
        _rasterParameters.setSampleRange( pixelRange);
        // Set the index to the fore ground as that is what
        _rasterParameters.setWiggleColorIndex( rasterizer.getColorMap().getForegroundIndex());
        
        // Loop over all traces
        int traceStart = traceRange.getMin();
        int traceEnd = traceRange.getMax();
        for( traceId = traceStart; traceId <= traceEnd; traceId++) {
        
            // Calculate the trace locations, be careful in mapping them to pixels in
            // the same way as in variable density
            traceLoc =  getTraceLocation( traceId);
            // This is the same mapping as variable density: the trace centre times the scale,
            // minus the scaled left edge. Example: trace 10 at scale 2 with a left edge of 8 gives
            // 10.5 * 2 - 16 = 5.0.
            locDouble = traceLoc * aTransform.getScaleX() - leftEdge;
            locInt = locConverter.locDoubleToInt( locDouble);

            // Must handle the wiggle skipping here
            if( ( traceId % wiggleTraceSkip) == 0) {
        
                // Ids that are multiples of wiggleTraceSkip are rendered; with a skip of 3 these
                // are 0, 3, 6 and so on.
                wiggleTrace = false;
            } else {
            
                // true means the trace is neither fetched nor rendered. lastTraceLoc is left
                // unchanged, so the next rendered trace connects to the last rendered one.
                wiggleTrace = true;
            }
        
            if( !wiggleTrace) {

                // Slots alternate on successfully processed traces, not on traceId. So index ^ 1
                // always holds the most recently rendered pair, even after skipped or failed
                // traces.
                int index = tracesProcessed % 2;

                // The status and colour handlers are indexed by real trace; the pipelines are
                // asked for the virtual trace.
                int realTraceIndex = getPipeline().getDataSelector().virtualToReal( traceId);
                // Get both seismic and synthetic traces
                if( getPipeline().process( traceId, pixelRange, _traceData[ index]) &&
                    _syntheticPipeline.process( traceId, pixelRange, _syntheticTraceData[ index])) {
                
                    // This is reached only when both fetches succeed; && leaves the synthetic
                    // trace unfetched when the seismic one fails. A failure sets lastTraceLoc to
                    // Integer.MAX_VALUE instead.
                    tracesProcessed++;

                    // Apply normalization in the latest data set of the two containing the traces to process.
                    // This method does a scale and shift. It can work with most normalizations
                    // that are not trace based. 
                    resetTraceData( getPipeline(), _syntheticPipeline, _syntheticTraceData[ index]);
                                
                    // Adjust for a status of null, and a null data selector. Then we return the value for status OK
                    int traceStatus = statusHandler != null ? statusHandler.getTraceStatus( realTraceIndex):
                                                              getPipeline().getDataSelector() != null ? getPipeline().getDataSelector().getVirtualTraceMetaData( traceId).getTraceStatus() : cgSeismicConstants.CG_TS_NORMAL;
                    
                    // The status of the synthetic trace is not used
                    if( synthStatusHandler == null && _syntheticPipeline.getDataSelector() != null) {
                    }
                    
                    /* Flip trace as needed.
                     * Flip the traces and only the traces, not the samples. 
                     * Flip samples cause the same effect as flipping the trace location for 
                     * the rasterizer image block merge. 
                     */
              
                    if( flipped) {  
                        // Both traces are negated, so seismic and synthetic keep the same polarity
                        // relative to each other.
                        float[] trc = _traceData[ index].getSamples();
                    
                        for( int i=0; i < trc.length; i++) {
                            trc[ i] = -trc[ i];
                        }

                        float[] synthTrc = _syntheticTraceData[ index].getSamples();
                    
                        for( int i=0; i < synthTrc.length; i++) {
                            synthTrc[ i] = -synthTrc[ i];
                        }
                    }


                    /* 
                     * Flip traces whose polarity is reverse. Keep the same
                     * logic as above for flipped traces.
                     * If Reversed then flip all trace samples of both seismic and synthetic trace
                     */
                    if( traceStatus == cgSeismicConstants.CG_TS_REVERSED ) {
                        // This runs after the direction flip, so a reversed trace in a flipped
                        // view is negated twice and ends up with its stored polarity.
                        float[] trc = _traceData[ index].getSamples();
                    
                        for( int i=0; i < trc.length; i++) {
                            trc[ i] = -trc[ i];
                        }

                        float[] synthTrc = _syntheticTraceData[ index].getSamples();
                    
                        for( int i=0; i < synthTrc.length; i++) {
                            synthTrc[ i] = -synthTrc[ i];
                        }                        
                    }

                    // Set the previous trace if it is not the first one and if the previous trace
                    // was not skipped by decimation or a seismic data reader error.

                    if( traceId != traceStart && (lastTraceLoc != Integer.MAX_VALUE) && (lastTraceLoc != Integer.MIN_VALUE)) {  
                        // index ^ 1 selects the other slot, which holds the previous rendered
                        // seismic and synthetic traces. It is not used for the first trace of the
                        // range or after a failed fetch.
                        _rasterParameters.setPreviousTrace( _traceData[index ^ 1]);
                        _rasterParameters.setPreviousSyntheticTrace( _syntheticTraceData[index ^ 1]);
                    } else {
                        // Both previous traces are cleared together, so the rasterizer never gets
                        // a seismic predecessor without its synthetic one.
                        _rasterParameters.setPreviousTrace( null);
                        _rasterParameters.setPreviousSyntheticTrace( null);
                    }

                    // Set the current trace as well
                    _rasterParameters.setCurrentTrace( _traceData[ index ]);
                    _rasterParameters.setCurrentSyntheticTrace( _syntheticTraceData[ index ]);
                
                    // Set the other parameters in the raster parameters carrier. Set all of
                    // them whether they have changed or not to prevent mistakes. Setting them all
                    // is nearly as cheap as conditional setting them. 
                
                    _rasterParameters.setPreviousTraceLoc( lastTraceLoc);
                    _rasterParameters.setCurrentTraceLoc( locInt);
                    _rasterParameters.setTraceHighlighted( getPipeline().isTraceHighlighted( traceId));
                    // Always false here, as this point is reached only for rendered traces.
                    _rasterParameters.setWiggleTraceSkip( wiggleTrace);

                    // Use the trace color of the color handler when there is one
                    if( colorHandler != null) {
                        // Without a colour handler, the foreground index set before the loop is
                        // used for every trace.
                        _rasterParameters.setWiggleColorIndex( colorHandler.getTraceColorIndex( realTraceIndex));
                    }

                    // Rasterize the trace
                    rasterizer.rasterizeTrace( _rasterParameters);

                    // Set lastTracLoc to the current traceLoc.
                    lastTraceLoc = locInt;
                } else {
                    // Mark the previous trace as missing, so the next trace is not
                    // connected to it.
                    lastTraceLoc = Integer.MAX_VALUE;
                }
            }
        }
        
        // Reset the reverse fill flag of the rasterizer to its original status
        rasterizer.setReverseFill( origReverseFill);
    }


    /**
     * Special mutator to set the pipeline used to fetc synthetic traces of.
     *
     * @param pipeline
     */
    protected void setSyntheticPipeline(cgSeismicPipeline pipeline) {
        _syntheticPipeline = pipeline;
    }

    /**
     * How the renderer specific data has to be used is only known to the renderer, not
     * the Util. This renderer does not use it.
     * 
     * @param obj The object that contains the data
     */
    public void setRendererSpecificData(Object obj) {
    }

    /**
     * Return the trace location for the trace passed. This returns the 
     * *exact* trace location, which can be a double value. 
     * 
     * @param traceId The virtual traceId of the trace
     * @return The trace location
     */
    private double getTraceLocation( int traceId) {
        // Traces sit at the centre of their unit cell: trace 3 spans 3 to 4 and is located at 3.5.
        return (double) traceId + 0.5;
    }

    /**
     * Return the range of traces that is visible inside the provided coordinates.
     * NOTE that are virtual traceIds that are provided in the traceRange, not the real IDs.
     * 
     * @param transform The transform containing the clipping rectangle in view coordinates 
     * coordinates for which we wish to know the viewable trace range.
     * @return The trace range. 
     */
    private cgRangeInt getTraceRange( cgTransformation transform) {
        
        cgRasterizer rasterizer = getPipeline().getTraceRasterizer();
        // Extend the range of traces to handle with the width of the
        // clipping rectangle supported by the rasterizer.
        
        // Calculate the range
        int clippingValue = (int) Math.ceil( rasterizer.getClippingValue());

        // The range to use 
        int traceStart = (int) Math.floor( getDataBBox().getLeft() - clippingValue);

        // Never process traces before 0. This leads to flaky seismic data access and can
        // only lead to trouble. 
        if( traceStart < 0 ) {
            traceStart = 0;
        }

        int traceEnd = (int) Math.ceil( getDataBBox().getRight() + clippingValue);

        // Never process more than the last trace in this seismic reeader as that can 
        // leads to flaky seismic data access as well.
        if( traceEnd > getPipeline().getVirtualModelLimits().getRight() - 1.0) {
            // The cast truncates before the subtraction: a limit of 100.0 gives a last trace of
            // 99.
            traceEnd = (int) getPipeline().getVirtualModelLimits().getRight() - 1;
        }

        // The returned range is a shared field and is overwritten by the next call.
        _traceRange.setRange( traceStart, traceEnd);

        return _traceRange;
    }

    /**
     * Get the pixel range for the current trace range. A pixel range
     * is a sample range, just in screen space, not data samples.
     * 
     * @param clipRect The rectangle to use for clipping
     * @return The pixel range
     */
    private cgRangeInt getPixelRange( cgRect clipRect) {

        // The bottom edge is from min to max inclusive
        int pixelStart = (int) Math.round(getDataBBox().getBottom()*getPipeline().getTraceInterpolator().getInterpolationScaleFactor());
      
        // The top edge is max exclusive, so add one to get the range right. 
        // Also use ceil here, as it can return fraction values. Truc is fine as well. 
        // y+1 must be used here due the scaling used in the render system. A trace will be displayed
        // from y0 to ylast-1. Therefore it is best to render the samples from 0 to ysample+1.
        // The +1 is there to ensure we cover the full pixel area with all values of a trace. 
        int pixelEnd = (int) Math.ceil(getDataBBox().getTop()*getPipeline().getTraceInterpolator().getInterpolationScaleFactor()) + 1;

        // Example: bottom 10, top 50.2 and an interpolation scale factor of 2 give pixels 20 to
        // ceil(100.4) + 1 = 102. The range is a shared field as well.
        _pixelRange.setRange( pixelStart, pixelEnd);
        
        return _pixelRange;
    }

    /**
     * This method resets the data values from the newPipeline to data values
     * from the old pipeline. If there is no normalization set this method returns
     * the traceData unchanged. It also does nothing unless both pipelines use the
     * same normalization mode and that mode is one of the supported ones.
     * <br>
     * The user of this method should have ascertained that the new and old pipeline 
     * are ok. 
     * <br>
     * 
     * @param newPipe ;The new pipeline to reset data for
     * @param oldPipe The pipeline data has to be mapped into
     * @param traceData ;The traceData where the data is reset in
     *       
     */
    private void resetTraceData( cgSeismicPipeline newPipe, cgSeismicPipeline oldPipe, cgTraceData traceData) {

        // Any missing input, or trace data of size 0, leaves the samples unchanged. In draw,
        // newPipe is the main pipeline, oldPipe the synthetic one, and traceData the synthetic
        // trace.
        if( newPipe == null || oldPipe == null || traceData == null || traceData.getSize() == 0) {
            return;
        }
            
        // Get the two normalizations and reader. Make sure they are there. 
        cgNormalization normNew = newPipe.getTraceNormalization();
        cgNormalization normOld = oldPipe.getTraceNormalization();

        if( normNew == null || normOld == null) {
            return;
        }

        int normMode = normNew.getNormalizationMode();

        if( normMode != normOld.getNormalizationMode()) {
            return;
        }

        // Only average, maximum and RMS normalization are rescaled. Any other mode keeps the
        // samples as fetched.
        if( normMode != cgTraceNormalization.CG_NM_AVERAGE && normMode != cgTraceNormalization.CG_NM_MAXIMUM && normMode != cgTraceNormalization.CG_NM_RMS) {
            return;
        }

        // Get the readers
        cgSeismicReader readerNew = newPipe.getSeismicReader();
        cgSeismicReader readerOld = oldPipe.getSeismicReader();

        if( readerNew == null || readerOld == null) {
            return;
        }

        // Get the meta data, make sure it is there. 
        cgSeismicMetaData metaDataNew = readerNew.getMetaData();
        cgSeismicMetaData metaDataOld = readerOld.getMetaData();

        if( metaDataNew == null || metaDataOld == null) {
            return;
        }

        if( normMode == cgTraceNormalization.CG_NM_RMS) {
            double rmsNew = metaDataNew.getRMS();
            double rmsOld = metaDataOld.getRMS();

            // Sanity check against a division by zero.
            if( rmsNew == 0.0) {
                return;
            }

            // Example: rmsOld 2 and rmsNew 4 give a multiplier of 0.5 and no offset.
            double multiplier = rmsOld / rmsNew;
            double offset = 0.0;

            resetTraceData( multiplier, offset, traceData);
        } else if( normMode == cgTraceNormalization.CG_NM_AVERAGE) {
            double averageNew = metaDataNew.getAverage();
            double averageOld = metaDataOld.getAverage();

            // Sanity check against a division by zero.
            if( averageNew == 0.0) {
                return;
            }

            double multiplier = averageOld / averageNew;
            double offset = 0.0;

            resetTraceData( multiplier, offset, traceData);
        } else {
            // Calculate the multiplier and offset for resetting the trace data in the trace based normalizations
            boolean dataShiftable = normNew.isSeismicDataShiftable();

            // Given the mode checks above, this branch handles only CG_NM_MAXIMUM.
            float theScaleFactor = normNew.getScale();

            // The value range from min to max of the normalization to reset to
            cgRangeFloat rangeNew = new cgRangeFloat();
                
            // The value range from min to max of the normalization to reset from
            cgRangeFloat rangeOld = new cgRangeFloat();
                    
            rangeNew.setRange( metaDataNew.getMinimumAmplitude(), metaDataNew.getMaximumAmplitude());
            rangeOld.setRange( metaDataOld.getMinimumAmplitude(), metaDataOld.getMaximumAmplitude());

            // Calculate multiplier and offset for new and old pipeline
            float offsetNew = shiftForRange( rangeNew, dataShiftable);
            float multiplierNew = multiplierForRange( rangeNew, theScaleFactor);

            float offsetOld = shiftForRange( rangeOld, dataShiftable);
            float multiplierOld = multiplierForRange( rangeOld, theScaleFactor);
        
            // multiplierOld is 0 when the old amplitude range has min equal to max. Returning here
            // avoids using it as a divisor.
            if( multiplierOld == 0.0f){
                return;
            }
        
            // Example, shiftable data, scale 1: new range 0..10 gives offset -5 and multiplier
            // 0.2; old range 0..4 gives offset -2 and multiplier 0.5. The result is a multiplier
            // of 0.4 and an offset of (-5 + 2) * 0.5 = -1.5, so a sample of 4 becomes (4 - 1.5) *
            // 0.4 = 1.0.
            double multiplier = multiplierNew / multiplierOld;
            double offset = (offsetNew - offsetOld) * multiplierOld;

            resetTraceData( multiplier, offset, traceData);
        }
    }

    /**
     * Get the shift to apply to the data to calculate the
     * offset to use for multiplication. A range containing both negative and
     * positive values is not shifted unless the data is shiftable, otherwise
     * the shift moves the middle of the range to 0. This enables the symmetric
     * multiplication offset calculation. 
     * 
     * @param valueRange The value range to calculate the offset for
     * @param seismicDataShiftable Whether the seismic data may be shifted
     * @return The offset to use
     */
    private float shiftForRange( cgRangeFloat valueRange, boolean seismicDataShiftable) {

        // Compute the middle of this range and return the offset accordingly.
        if( valueRange.getMin() < 0 && valueRange.getMax() > 0 && !seismicDataShiftable) {
            // For non-shiftable data, a range straddling zero is left unshifted, keeping 0 in
            // place.
            return 0.0f;
        }

        // Otherwise the midpoint moves to 0: a range of 2..6 gives -4.
        return  (float)((valueRange.getMin() + valueRange.getMax()) / -2.0);
    }

    /**
     * This method returns the multiplier that maps the data range onto a range
     * with a width of twice the scale factor. Returns 0 for an empty range.
     * 
     * @param valueRange 
     * @return The multiplier to use
     */
    private float multiplierForRange( cgRangeFloat valueRange, double theScaleFactor) {

        if( valueRange.getMax() != valueRange.getMin()) {

            // Example: scale 1 and range -5..5 give 2 / 10 = 0.2.
            return (float) (theScaleFactor * 2.0 / ( valueRange.getMax() - valueRange.getMin()));
        }

        return 0.0f;
    }


    /**
     * This method shifts the trace samples by the offset and then
     * scales them by the multiplier.
     * 
     *@param multiplier 
     *<BR> Multiplier to apply to the samples 
     *@param offset 
     *<BR> Offset to add to the samples before multiplying 
     *@param traceData 
     *<BR> The trace data to reset 
     */    
    private void resetTraceData( double multiplier, double offset, cgTraceData traceData) {

        if( traceData == null || traceData.getNumberOfSamples() == 0) {
            return;
        }

        float[] data = traceData.getSamples();
                
        // Only the first getNumberOfSamples entries are rescaled; any further array entries are
        // left as they are.
        int cnt = traceData.getNumberOfSamples();

        for( int val = 0; val < cnt; val++) {
            // The offset is added before multiplying, matching how the offsets are computed above.
            data[ val] = (float) ((data[ val] + offset) * multiplier);
        }
            
        traceData.setSamples( data);
    }
}

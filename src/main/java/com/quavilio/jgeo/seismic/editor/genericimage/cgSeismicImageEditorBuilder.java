package com.quavilio.jgeo.seismic.editor.genericimage;

import com.quavilio.jgeo.seismic.editor.cgTabEditorBuilder;
import com.quavilio.jgeo.seismic.i18n.ResourceLoader;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgDualSeismicPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.view.cgGenericSeismicImage;

/** The builder for generic seismic image.
 */
public class cgSeismicImageEditorBuilder extends cgTabEditorBuilder{

    // The generic seismic image
    protected cgGenericSeismicImage _image = null;

    // The pipeline
    protected cgAbstractPipeline _pipeline = null;

    /** Constructor.
     * @param image The generic seismic image.
     */
    public cgSeismicImageEditorBuilder( cgGenericSeismicImage image){
        _image = image;
        _pipeline = _image.getAbstractPipeline();
    }


    /** Creates the panels.
     */
    public void create(){

        // Panels are built only on the first call; once a content pane exists, later calls leave
        // the existing tabs untouched.
        if( this.getContentPane() == null){
            super.create();

            cgDataSelectorPanel dataSelectorPanel= null;
            cgScalingPanel scalingPanel= null;
            cgRasterizerPanel rasterPanel= null;
            cgAGCPanel agcPanel= null;
            cgPipeline pipeline = null;
        
            // For a dual pipeline only its seismic pipeline is edited. Any other pipeline must be
            // a cgPipeline, or the cast throws ClassCastException.
            if( _pipeline instanceof cgDualSeismicPipeline){
                pipeline = ((cgDualSeismicPipeline)_pipeline).getSeismicPipeline(); 
            }else
                pipeline= (cgPipeline)_pipeline;

            // Build panels
            boolean agcPresent;
            // The AGC tab is offered only when the pipeline already has a trace AGC.
            if( pipeline.getTraceAGC() != null)
                agcPresent = true;
            else
                agcPresent = false;

            dataSelectorPanel = new cgDataSelectorPanel( pipeline);
            scalingPanel = new cgScalingPanel( pipeline);
            rasterPanel = new cgRasterizerPanel( pipeline);
            if( agcPresent)
                agcPanel= new cgAGCPanel(pipeline);

            // Add panels
            this.getPanels().add( ResourceLoader.getString("@394.DATA"), dataSelectorPanel);
            // Tab order is Data, Scaling, AGC (when present), then Rasterizer, even though the
            // rasterizer panel is built before the AGC panel.
            this.getPanels().add( ResourceLoader.getString("@395.SCALING"), scalingPanel);
            if( agcPresent)
                this.getPanels().add( ResourceLoader.getString("@396.AGC"), agcPanel);
            this.getPanels().add( ResourceLoader.getString("@397.RASTERIZER"), rasterPanel);
        }
    }


    /** Sets the updated data (provides flexibility for subclass editors 
      * for defining other customized setData treatment for multiple panels).
      * @return true, if some data were changed, false otherwise.
      */
    public boolean setData(){
        // The image is updated only when the panels report a change. If setGenericSeismicImageSize
        // returns false, the shape is invalidated instead.
        boolean repaint = false;

        // Set data over panels
        repaint = super.setData();

        // Update generic seismic image
        if( repaint)
            if( !_image.setGenericSeismicImageSize())
                _image.invalidateShape();

        // The result is the panels' change flag, whatever the image update did.
        return repaint;
    }
}

package com.quavilio.jgeo.seismic.view;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgVSSeismicPipeline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clipping seismic view for <code>cgVSSeismicPipeline</code> pipelines.
 * 
 * <br/>
 * <p><b>Note:</b><br>
 * This class is not thread-safe.
 * <br/></p>
 */
public class cgVSSeismicViewClip extends cgVSSeismicView implements cgSeismicViewClip
{
	/** Seismic Image map (pipeline as a key) */
	private Map<cgAbstractPipeline, cgSeismicImage> _clipImageMap;
	
	/**
	 * Creates a new <code>cgVSSeismicViewClip</code> with the specified pipeline.
	 * @param pipeline the seismic model which this view clips.
	 */
	public cgVSSeismicViewClip( cgVSSeismicPipeline pipeline )
	{
		// The super constructor already creates the first image through
		// getNewSeismicImageInstance, before the map field is assigned.
		super( pipeline );
		_clipImageMap = new HashMap<cgAbstractPipeline, cgSeismicImage>( 2 );
		// Registers that first image by hand, since the null check below skipped it. This relies
		// on the super constructor leaving at least one image in the list.
		_clipImageMap.put( pipeline, getSeismicImageList().get( 0 ) );
		
		// Runs after the map exists. setCacheMode only accepts 3, so this call cannot throw.
		initialSettings();
	}
	
	/**
	 * Creates a clip image for the given pipeline and registers it in the image map.
	 */
	protected cgSeismicImage getNewSeismicImageInstance( cgAbstractPipeline pipeline )
	{
		// Rejected before the cast below, so a wrong pipeline type gives a clear message.
		if( pipeline instanceof cgVSSeismicPipeline == false )
			throw new IllegalArgumentException( "cgPipeline must be an instance of cgVSSeismicPipeline" );
		
		cgSeismicImage image = new cgSeismicVSClipImage( ( cgVSSeismicPipeline )pipeline );
		
		// the map is not yet created while the super constructor runs
		if( _clipImageMap != null )
			_clipImageMap.put( pipeline, image );
		
		return image;
	}
	
	/**
	 * Sets the model clip bounds of the image belonging to the given pipeline.
	 */
	public void setModelClipBounds( cgRect clipBounds, cgPipeline pipeline )
	{
		// Only pipelines registered in the map have an image here, and that image must be a
		// cgSeismicVSClipImage.
		cgSeismicVSClipImage clipImage = ( cgSeismicVSClipImage )_clipImageMap.get(pipeline);
		clipImage.setModelClipBounds( clipBounds );
	}
	
	/**
	 * Sets the clip side of the image belonging to the given pipeline.
	 */
	public void setSide( int side, cgPipeline pipeline )
	{
		cgSeismicVSClipImage clipImage = ( cgSeismicVSClipImage )_clipImageMap.get(pipeline);
		clipImage.setSide( side );
	}
	
	/*
	 * Only the no-cache mode (3) is accepted.
	 */
	public void setCacheMode( int mode )
	{
		// Any mode other than 3 is refused, including during construction.
		if( mode != 3 )
			throw new IllegalArgumentException( "cgDefaultSeismicViewClip only supports CG_NO_CACHE cache mode" );
	}

	/*
	 * Invalidates the buffers of all clip images, then the view itself.
	 */
	public void invalidateSeismicView()
	{
		List<cgSeismicImage> images = getSeismicImageList();
		for( int i = 0; i < images.size(); i++ )
		{
			cgSeismicImage image = images.get( i );
			if( image instanceof cgSeismicVSClipImage )
				( ( cgSeismicVSClipImage )image ).invalidateBuffer();
		}
		
		// Clip buffers are dropped first, so the view's own invalidation works with fresh buffers.
		super.invalidateSeismicView();
	}

	// Disables image caching for this view and its main view
	private void initialSettings()
	{
		setCacheMode( 3 );		
		// The main view is also switched to mode 3.
		getMainView().setCacheMode( 3 );
	}

}

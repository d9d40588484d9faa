package com.quavilio.jgeo.seismic.util;

/**
 * Anything that can be added to a cache must implement <code>getKey()</code>
 * and <code>getSize()</code>.  Key is used for retrieval, and size is used to
 * calculate the number of bytes taken up in the cache. 
 *
 */


public interface cgCacheable 
{
	// Get the item's key
	public Object getKey();
	// Get the number of bytes this item takes up in memory
	public int getSize();
}

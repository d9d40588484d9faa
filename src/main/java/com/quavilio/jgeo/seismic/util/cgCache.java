package com.quavilio.jgeo.seismic.util;

import java.util.Hashtable;

/**
 * An LRU cache bounded by the sum of getSize() over its items, not by item count. The list head is
 * the most recently used item and the tail is the next to be evicted.
 */
public class cgCache implements Cloneable
{
	private Hashtable<Object,cgDoublyLinkedListNode>    _hashtable;
	private cgDoublyLinkedList  						_mruList;
	private int                 						_cacheSize;
	private int                 						_bytesConsumed;
	
	public  cgCache()
	{
		// With a size of 0, any item with a positive size is evicted as soon as it is pushed.
		this(0); 
	}

	public cgCache(int cacheSize)
	{
		super(); 
	
		if(cacheSize < 0)
		{
			throw new IllegalArgumentException(
				"J/Seismic error (Trace Cache Process):\n The size of cache " +
				"cannot be a negative value");
		}
		
		_hashtable     = new Hashtable<Object,cgDoublyLinkedListNode>(); 
		_mruList       = new cgDoublyLinkedList(); 
		_bytesConsumed = 0;
		_cacheSize     = cacheSize;		
	}


//========================== Public Methods =================================

	// Clone this cache, without its contents
	public Object clone() 
	{
		cgCache chClone;
		chClone = null;
		try 
		{
			// super.clone copies field references, so the table and list are replaced below.
			// Otherwise both caches would share the same entries.
			chClone = (cgCache) super.clone();
			// doesn't copy the hash trace info and renews it
			chClone._bytesConsumed = 0;
			chClone._cacheSize = this._cacheSize;
			chClone._hashtable = new Hashtable<Object,cgDoublyLinkedListNode>();
			chClone._mruList = new cgDoublyLinkedList();
		}
		
		catch(CloneNotSupportedException ex) 
		{
      		// Not expected, since this class implements Cloneable.
      		throw new UnsupportedOperationException(ex);
		}	
		return chClone;
	}

	/** Set the number of bytes allowed in the cache before the least
	 *  recently used (LRU) objects start getting thrown out. 
	 */
	public void setCacheSize(int cacheSize) 
	{
		if(cacheSize < 0)
		{
			throw new IllegalArgumentException(
				"J/Seismic error (Trace Cache Process):\n the size of cache incorrect\n ");
	    }
		
		_cacheSize = cacheSize;
		// Shrinking evicts least recently used items until the total fits.
		while(_bytesConsumed > _cacheSize) 
		{
			pop(); 
		}
   }

	/** Push an item onto the cache
	 */	
	public void push(cgCacheable object) 
	{
		cgDoublyLinkedListNode node;
		
		node = new cgDoublyLinkedListNode(object);
		_mruList.addToHead(node);
		_hashtable.put(object.getKey(), node); 
		_bytesConsumed += object.getSize();

		// Eviction runs after the insert. An item larger than the whole cache is therefore evicted
		// itself once every older item has gone.
		while(_bytesConsumed > _cacheSize) 
		{ 
			pop(); 
		}
	}

	/** Gets an object out of cache based on the key
	 */	
	public cgCacheable getObject(Object key) 
	{
		cgDoublyLinkedListNode  currentItem;
		
		currentItem = _hashtable.get(key);
		if(currentItem != null) 
		{ 
			// A lookup counts as a use, so a hit moves the item away from eviction.
			promote(currentItem); 
			return (cgCacheable) currentItem.getObject(); 
		} 
		else 
		{ 
			return null; 
		}
	}

	/** Removes an object from the cache, based on the key of the object
	 */	
	public void removeObject(Object key) 
	{
		cgDoublyLinkedListNode  currentItem;

		currentItem = _hashtable.get(key);
		if(currentItem != null) 
		{
			_hashtable.remove(key);
			_bytesConsumed -= ((cgCacheable) currentItem.getObject()).getSize();
			
			// Keeps the byte total from going negative.
			if(_bytesConsumed < 0)
			{
				_bytesConsumed = 0; 
			}
			_mruList.remove(currentItem);
		}
	}

//======================= Private Work Methods ==============================

    /** Remove least recently used object from cache
     */
    private void pop() 
    {
		cgDoublyLinkedListNode node;
		cgCacheable object;
		
		// Empty list: there is nothing to evict.
		if((node = _mruList.removeTail()) == null)
		{
			return; 
		}
		object = (cgCacheable)node.getObject(); 
		_hashtable.remove(object.getKey()); 
		_bytesConsumed -= object.getSize(); 
	}

	/** Move the given node to the most recently used position
	 */
	private void promote(cgDoublyLinkedListNode node) 
	{ 
		_mruList.remove(node);
		_mruList.addToHead(node); 
	}

	/** Invalidates the cache
	 */
	public void invalidateCache() 
	{
		_hashtable.clear();
		while(_mruList.removeTail() != null); 
		_bytesConsumed = 0; 
	}
}

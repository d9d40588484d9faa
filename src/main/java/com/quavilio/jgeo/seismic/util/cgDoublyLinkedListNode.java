/*
 * Holds one object plus previous and next links for a circular list. The constructor and both
 * setters replace null with this, so links are never null. A lone node points to itself, which
 * cgDoublyLinkedList.remove checks to spot a one-node list.
 */
package com.quavilio.jgeo.seismic.util;

public class cgDoublyLinkedListNode
{
	private cgDoublyLinkedListNode _previous;
	private cgDoublyLinkedListNode _next;
	private Object  _object;
	
	public cgDoublyLinkedListNode(Object object) 
	{
		_object = object;
		_previous   = this;
		_next   = this; 
	}
	
	public void setObject(Object object) 
	{ 
		_object = object; 
	}
	
	public Object getObject() 
	{ 
		return _object;  
	}
	
	public void setPrevious(cgDoublyLinkedListNode previous) 
	{ 
		if(previous == null) 
		{
			_previous = this; 
		}
		else 
		{
			_previous = previous; 
		}
	}
	
	public cgDoublyLinkedListNode getPrevious() 
	{ 
		return _previous; 
	}
	
	public void setNext(cgDoublyLinkedListNode next) 
	{ 
		if(next == null) 
		{
			_next = this; 
		}
		else 
		{
			_next = next; 
		}
	}
	
	public cgDoublyLinkedListNode getNext() 
	{ 
		return _next;   
	}
}

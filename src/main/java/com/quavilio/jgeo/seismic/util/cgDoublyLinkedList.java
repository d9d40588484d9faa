/*
 * Keeps nodes in a circular doubly linked ring, tracked only through _head, whose previous link is
 * the tail, so both ends are reached in constant time. cgCache uses addToHead, remove and
 * removeTail to keep its most recently used order.
 */
package com.quavilio.jgeo.seismic.util;

public class cgDoublyLinkedList
{
	/**
	 * Null means the list is empty; otherwise it is the head of a closed ring.
	 */
	private cgDoublyLinkedListNode _head;	

	public  cgDoublyLinkedListNode removeTail() 
	{
		cgDoublyLinkedListNode tail;
		
		if(_head != null) 
		{
			tail = _head.getPrevious(); 
			remove(tail);  
			return tail; 
		}
		else
		{ 
			return null; 
		}
	}

	public void remove(cgDoublyLinkedListNode node) 
	{
		cgDoublyLinkedListNode previousItem;
		cgDoublyLinkedListNode nextItem;
	
		previousItem  = node.getPrevious();
		nextItem  = node.getNext(); 
		// A node that is its own predecessor is alone in its ring.
		if(previousItem == node) 
		{ 
			if(node == _head) 
			{ 
				_head = null; 
			}
			return; 
		}
		previousItem.setNext(nextItem);
		nextItem.setPrevious(previousItem);
		if(_head == node) { _head = nextItem; }
	}

	public cgDoublyLinkedListNode addToHead(cgDoublyLinkedListNode node) 
	{
		cgDoublyLinkedListNode tail;
		
		if(_head != null) 
		{
			tail = _head.getPrevious(); 
			node.setPrevious(tail);
			node.setNext(_head);
			tail.setNext(node);
			_head.setPrevious(node);  
		}
		else
		{
			node.setPrevious(node);
			node.setNext(node);
		}
		// The new node becomes the head and the old tail links to it, so the ring stays closed.
		return (_head = node); 
	}

	/**
	 * The head is left unchanged when the list is not empty, so the new node sits just before it
	 * and becomes the tail.
	 */
	public cgDoublyLinkedListNode addToTail(Object object) 
	{
		cgDoublyLinkedListNode thisNode;
		cgDoublyLinkedListNode tail;
		
		thisNode = new cgDoublyLinkedListNode(object);
		if(_head == null) 
		{ 
			_head = thisNode; 
		} 
		else 
		{
			tail = _head.getPrevious(); 
			thisNode.setPrevious(tail);
			thisNode.setNext(_head);
			tail.setNext(thisNode);
			_head.setPrevious(thisNode);  
		}
		return thisNode; 
	}
}

/*
 * Declares a settable and readable parent reference for an implementing object.
 */
package com.quavilio.jgeo.seismic.util;

public interface cgLinkedListNode 
{
   public void setParent(Object parent);
   public Object getParent();
   
}

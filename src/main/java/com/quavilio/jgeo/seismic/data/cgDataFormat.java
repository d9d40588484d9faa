/*
 * Describes a data format by its line and trace header layouts and their sizes.
 */
package com.quavilio.jgeo.seismic.data;

import java.util.Vector;

public interface cgDataFormat {
   public Vector<cgHeaderFormat> getLineHeaderFormats();
   public Vector<cgHeaderFormat> getTraceHeaderFormats();
   public int getLineHeadersSize();
   public int getTraceHeadersSize();
}

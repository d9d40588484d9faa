/*
 * Serves as the base for trace-pipeline stages that read seismic data. Subclasses supply the data
 * format, model limits, metadata and per-trace metadata. This class derives key lists and counts
 * from the fields of the format's trace header formats. It also holds a trace data manager and
 * fires a TRACE_DATA_MANAGER event through the pipeline base whenever that reference changes.
 * Every key method calls getDataFormat afresh and walks the header formats, then their fields, in
 * Vector order.
 */
package com.quavilio.jgeo.seismic.data;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessBase;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessEvent;

import java.util.Vector;

public abstract class cgSeismicReader extends cgTraceProcessBase {
	
	private cgTraceDataManager _traceDataManager = null;
	
	public abstract cgDataFormat getDataFormat();
		
   public cgTraceDataManager getTraceDataManager() {
      return _traceDataManager;
   }

   public void setTraceDataManager(cgTraceDataManager traceDataManager) {
      // Compares references rather than using equals, so setting the same manager again fires
      // nothing.
      boolean stateChanged = (_traceDataManager != traceDataManager);

      _traceDataManager = traceDataManager;

      if (stateChanged) {
         fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.TRACE_DATA_MANAGER));
      }
   }

    public cgSeismicReader() {
       // The field starts as null, so passing null fires no event during construction.
       this(null);
    }
    
    public cgSeismicReader(cgTraceDataManager traceDataManager) {
       setTraceDataManager(traceDataManager);
    }
	
	public abstract cgRect getModelLimits();
	
	public abstract cgSeismicMetaData getMetaData();
	
	/**
	 * Counts a field when its key type is exactly primary or both flags, so fields with key types
	 * 1, 2, 3 and 0 give 2.
	 */
	public int getPrimaryKeyCount() {
		int count = 0;
		Vector<cgHeaderFormat> traceHdrFmts = getDataFormat().getTraceHeaderFormats();
		for(int i=0; i<traceHdrFmts.size(); i++) {
			cgHeaderFormat headerFmt = traceHdrFmts.get(i);
			Vector<cgHeaderFieldDesc> fields = headerFmt.getHeaderFields();
			for( int j=0; j<fields.size(); j++ ) {
				cgHeaderFieldDesc fldDesc = fields.get(j);
                if ( fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_ANY_KEY || 
                     fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_PRIMARY_KEY) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Counts secondary keys the same way, so a field marked CG_KT_ANY_KEY is counted here and by
	 * getPrimaryKeyCount; key types 1, 2, 3 and 0 also give 2.
	 */
	public int getSecondaryKeyCount() {
		int count = 0;
		Vector<cgHeaderFormat> traceHdrFmts = getDataFormat().getTraceHeaderFormats();
		for(int i=0; i<traceHdrFmts.size(); i++) {
			cgHeaderFormat headerFmt = traceHdrFmts.get(i);
			Vector<cgHeaderFieldDesc> fields = headerFmt.getHeaderFields();
			for( int j=0; j<fields.size(); j++ ) {
				cgHeaderFieldDesc fldDesc = fields.get(j);
                if ( fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_ANY_KEY ||
                     fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_SECONDARY_KEY)
				{
					count = count + 1;
				}
			}
		}
		return count;
	}
	
	/**
	 * Keeps every field whose key type is non-zero, so key types 1, 2, 3 and 0 give three fields.
	 * A code outside 0 to 3 is kept here but appears in neither the primary nor the secondary
	 * list, because those test exact values.
	 */
	public Vector<cgHeaderFieldDesc> getKeys() {
		Vector<cgHeaderFieldDesc> keys = new Vector<cgHeaderFieldDesc>();
		Vector<cgHeaderFormat> traceHdrFmts = getDataFormat().getTraceHeaderFormats();
		for(int i=0; i<traceHdrFmts.size(); i++) {
			cgHeaderFormat headerFmt = traceHdrFmts.get(i);
			Vector<cgHeaderFieldDesc> fields = headerFmt.getHeaderFields();
			for( int j=0; j<fields.size(); j++ ) {
				cgHeaderFieldDesc fldDesc = fields.get(j);
				if( fldDesc.getKeyType() != cgHeaderFieldDesc.CG_KT_NOT_KEY ) {
                    keys.add(fldDesc);
				}
			}
		}
		return keys;
	}
	
	/**
	 * Returns the same fields that getPrimaryKeyCount counts, in header order.
	 */
	public Vector<cgHeaderFieldDesc> getPrimaryKeys() {
		Vector<cgHeaderFieldDesc> keys = new Vector<cgHeaderFieldDesc>();
		Vector<cgHeaderFormat> traceHdrFmts = getDataFormat().getTraceHeaderFormats();
		for(int i=0; i<traceHdrFmts.size(); i++) {
			cgHeaderFormat headerFmt = traceHdrFmts.get(i);
			Vector<cgHeaderFieldDesc> fields = headerFmt.getHeaderFields();
			for( int j=0; j<fields.size(); j++ ) {
				cgHeaderFieldDesc fldDesc = fields.get(j);
                if ( fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_ANY_KEY || 
                     fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_PRIMARY_KEY) {
					keys.add(fldDesc);
				}
			}
		}
		return keys;
	}

	/**
	 * Returns the same fields that getSecondaryKeyCount counts, in header order.
	 */
	public Vector<cgHeaderFieldDesc> getSecondaryKeys() {
		Vector<cgHeaderFieldDesc> keys = new Vector<cgHeaderFieldDesc>();
		Vector<cgHeaderFormat> traceHdrFmts = getDataFormat().getTraceHeaderFormats();
		for(int i=0; i<traceHdrFmts.size(); i++) {
			cgHeaderFormat headerFmt = traceHdrFmts.get(i);
			Vector<cgHeaderFieldDesc> fields = headerFmt.getHeaderFields();
			for( int j=0; j<fields.size(); j++ ) {
				cgHeaderFieldDesc fldDesc = fields.get(j);
                if ( fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_ANY_KEY || 
                     fldDesc.getKeyType() == cgHeaderFieldDesc.CG_KT_SECONDARY_KEY)
                {
					keys.add(fldDesc);
				}
			}
		}
		return keys;
	}
	
	public abstract cgTraceMetaData getTraceMetaData(int traceIndex);
	
	public boolean wholeTraceProcessed() {
		return false;
	}

	public boolean isStandardProcess() {
		return true;
	}
	
	public Object clone() {
		return super.clone();
	}

}

/*
 * Extends the base header field description with an integer offset, which clone copies along with
 * the base fields.
 */
package com.quavilio.jgeo.seismic.data;

public class cgBinaryHeaderFieldDesc extends cgBaseHeaderFieldDesc {

   private int _offset;

   public Object clone() throws CloneNotSupportedException {
      // Goes through the base clone down to Object.clone, so the copy is already of this class and
      // the cast holds.
      cgBinaryHeaderFieldDesc desc = (cgBinaryHeaderFieldDesc)super.clone();
      desc._offset = this._offset;
      return desc;
   }

   public cgBinaryHeaderFieldDesc(int offset, int type, int identifier, String name, int keyType, boolean isAnnStepTraceRelative) {
      super(type, identifier, name, keyType, isAnnStepTraceRelative);
      _offset = offset;
   }
   public cgBinaryHeaderFieldDesc(int offset, int type, int identifier, String name, int keyType) {
     this(offset, type, identifier, name, keyType, false);
   }
   public int getOffset() {
    return _offset;
   }
    public void setOffset(int offset) {
        _offset = offset;
    }
}

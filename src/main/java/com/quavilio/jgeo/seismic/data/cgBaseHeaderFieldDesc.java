/*
 * Holds one header field's description: type code, numeric identifier, name, optional description,
 * key-type flags and whether its annotation step is trace-relative. The constructors chain from
 * fewest to most arguments, filling in a null description and a false trace-relative flag. Every
 * field but the trace-relative flag can be changed later through a setter. clone gives a separate
 * descriptor that shares the name and description strings, which is enough because strings cannot
 * change.
 */
package com.quavilio.jgeo.seismic.data;

public class cgBaseHeaderFieldDesc implements cgHeaderFieldDesc, Cloneable {
   private int _type;
   private int _identifier;
   private String _name;
   private String _description;
   /**
    * Every constructor overwrites this start value with its keyType argument.
    */
   private int _keyType = cgHeaderFieldDesc.CG_KT_NOT_KEY;
   // Indicates that annotation step for a field should be measured in traces space
   private boolean _isAnnStepTraceRelative = false;

   public Object clone() throws CloneNotSupportedException {
      // super.clone already copies every field of the object, and the assignments below repeat
      // that copy field by field.
      cgBaseHeaderFieldDesc desc = (cgBaseHeaderFieldDesc)super.clone();
      desc._type = this._type;
      desc._identifier = this._identifier;
      desc._name = this._name;
      desc._description = this._description;
      desc._keyType = this._keyType;
      desc._isAnnStepTraceRelative = this._isAnnStepTraceRelative;
      return desc;
   }
   public cgBaseHeaderFieldDesc(int type, int identifier, String name,
                                            int keyType, boolean isAnnStepTraceRelative) {
      this(type, identifier, name, null, keyType, isAnnStepTraceRelative);
   }
   public cgBaseHeaderFieldDesc(int type, int identifier, String name,
                                String description, int keyType, boolean isAnnStepTraceRelative) {
      _type = type;
      _identifier = identifier;
      _name = name;
      _description = description;
      _keyType = keyType;
      _isAnnStepTraceRelative = isAnnStepTraceRelative;
   }

   public cgBaseHeaderFieldDesc(int type, int identifier, String name,
                                            int keyType) {
      // Passes false, so the annotation step is not measured in trace space.
      this(type, identifier, name, keyType, false);
   }
   public int getType() {
      return _type;
   }
   public void setType(int type) {
      _type = type;
   }
   public int getIdentifier() {
      return _identifier;
   }
   public void setIdentifier(int identifier) {
      _identifier = identifier;
   }
   public String getName() {
      return _name;
   }
   public void setName(String name) {
      _name = name;
   }
   public String getDescription() {
      return _description;
   }
   public void setDescription(String description) {
       _description = description;
   }
   public int getKeyType() {
      return _keyType;
   }

   public void setKeyType(int keyType) {
      _keyType = keyType;
   }

   public boolean isAnnStepTraceRelative() {
      return _isAnnStepTraceRelative;
   }
}

package com.quavilio.jgeo.seismic.data;

import java.util.Iterator;
import java.util.Vector;

public class cgHeaderFormat implements cgSeismicConstants, Cloneable {

   public static final int CG_HF_ASCII = 0;
   public static final int CG_HF_EBCDIC = 1;
   public static final int CG_HF_BINARY = 2;
   public static final int CG_HF_STATISTICS = 3;

   private int _type;
   private int _length;
   private Vector<cgHeaderFieldDesc> _headerFields;


    /**
     * Deep copy a Vector of cgHeaderFieldDesc object. It assumes that each elements has
     * cgBaseHeaderFieldDesc as its base class and it has 'public Object clone()' implementation.
     * It is intended to clone _headerFields Vector which should contain headerfield objects of
     * Binary or Ascii line header.
     * New Vector for cloned objects are created, its initial capacity is the size of the
     * original one if that is not zero.
     */
    private Vector<cgHeaderFieldDesc> deep_copy(Vector<cgHeaderFieldDesc> src) throws CloneNotSupportedException {
        Vector<cgHeaderFieldDesc> dst;
        // An empty source gets Vector's default capacity of 10 rather than a zero-capacity Vector.
        if ((src.size() == 0)) {
                    dst = new Vector<cgHeaderFieldDesc>();
        } else {
                    dst = new Vector<cgHeaderFieldDesc>(src.size());
        }

        Iterator<cgHeaderFieldDesc> i = src.iterator();
        while (i.hasNext()) {
            Object elem = i.next();
            // Elements which don't support 'clone()' make the whole copy fail
            if (!(elem instanceof cgBaseHeaderFieldDesc)) {
                throw new CloneNotSupportedException("Class "+elem.getClass().getName()+" is not cloneable");
            } else {
                    cgBaseHeaderFieldDesc newelem = (cgBaseHeaderFieldDesc) (((cgBaseHeaderFieldDesc) elem).clone());
                    dst.add(newelem);
            }
        }
        return dst;
    }

    /**
     * Deep clone of _headerFields Vector is made, uses deep_copy helper method
     */
    public Object clone() throws CloneNotSupportedException {
        cgHeaderFormat clone = (cgHeaderFormat)super.clone();
        clone._type = this._type;
        clone._length = this._length;
        // Without this, super.clone() would leave both objects sharing one Vector, so a field
        // added to either would appear in both.
        clone._headerFields = deep_copy(this._headerFields);
        return clone;
    }

    public cgHeaderFormat(int type, int length) {
	  _type = type;
	  _length = length;
	  _headerFields = new Vector<cgHeaderFieldDesc>();
   }

   public int getType() {
      return _type;
   }

   public void setType(int type) {
      _type = type;
   }

   public int getLength() {
      return _length;
   }

   public void setLength(int length) {
      _length = length;
   }
   /**
    * Duplicates are accepted, and lookups return the earliest matching entry.
    */
   public void addFieldDescription(cgHeaderFieldDesc fieldDesc) {
      _headerFields.addElement(fieldDesc);
   }

   /**
    * Null entries are skipped. Returns null when no field has the identifier.
    */
   public cgHeaderFieldDesc getByIdentifier(int identifier) {
       for (int index = 0; index < _headerFields.size(); index++) {
           cgHeaderFieldDesc field = _headerFields.elementAt(index);
           if (field != null) {
               if (field.getIdentifier() == identifier) {
                   return field;
               }
           }
       }
       return null;
   }

   /**
    * This is a case-sensitive exact match on the name. Returns null when nothing matches.
    */
   public cgHeaderFieldDesc getByName(String name) {
       for (int index = 0; index < _headerFields.size(); index++) {
           cgHeaderFieldDesc field = _headerFields.elementAt(index);
           if (field != null) {
               if (field.getName().compareTo(name) == 0) {
                   return field;
               }
           }
       }
       return null;
   }

   /**
    * The live Vector is returned, so changes made through it alter this format and every later
    * lookup.
    */
   public Vector<cgHeaderFieldDesc> getHeaderFields() {
      return _headerFields;
   }

}

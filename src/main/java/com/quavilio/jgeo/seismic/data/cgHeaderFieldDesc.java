/*
 * Declares the contract for one header field description: type, identifier, name, description,
 * key-type flags and a read-only trace-relative annotation flag.
 */
package com.quavilio.jgeo.seismic.data;

public interface cgHeaderFieldDesc {
  // Define possible types of key. These are binary flags.
  public static final int CG_KT_NOT_KEY = 0;
  public static final int CG_KT_PRIMARY_KEY = 1;
  public static final int CG_KT_SECONDARY_KEY = 2;
  /**
   * ORs the primary and secondary flags, so it equals 3.
   */
  public static final int CG_KT_ANY_KEY = CG_KT_PRIMARY_KEY | CG_KT_SECONDARY_KEY;

  public int getType();
  public void setType(int type);
  public int getIdentifier();
  public void setIdentifier(int identifier);
  public String getName();
  public void setName(String name);
  public String getDescription();
  public void setDescription(String description);
  public int getKeyType();
  public void setKeyType(int keyType);
  public boolean isAnnStepTraceRelative();
}

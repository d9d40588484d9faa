package com.quavilio.jgeo.seismic.data.snap;

/**
 * <p/>
 * <code>cgSnapDirectionCheck</code> is implemented by <code>cgSnapDownDirectionCheck</code>
 * and <code>cgSnapUpDirectionCheck</code>.
 */
interface cgSnapDirectionCheck {

  /**
   * Each implementation fixes one snap direction: its limit test and its step.
   */
  public boolean limitCheck(int num, int intersampleSum);

  public int getIncOrDec(int intersampleSum);
}

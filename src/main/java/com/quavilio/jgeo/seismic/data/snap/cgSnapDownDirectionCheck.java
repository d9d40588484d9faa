package com.quavilio.jgeo.seismic.data.snap;

/**
 * <p/>
 * Used to snap in a negative direction.
 *
 */
class cgSnapDownDirectionCheck implements cgSnapDirectionCheck {

  /**
   * Check the snap direction.
   *
   * @param num                A value.
   * @param intersampleSum     The number of samples traversed in the decided snap direction.
   * @return true if <i>num</i> is greater than <i>intersampleSum</i>.
   */
  public boolean limitCheck(int num, int intersampleSum) {

    // Strict test: equal values give false, e.g. 3 > 3 is false.
    return num > intersampleSum;
  }

  /**
   * Returns the integer after decrementing num.
   *
   * @param num A value.
   * @return The integer after decrementing num.
   */
  public int getIncOrDec(int num) {
    // Steps toward lower values, e.g. 5 gives 4; only the returned value changes.
    return --num;
  }
}

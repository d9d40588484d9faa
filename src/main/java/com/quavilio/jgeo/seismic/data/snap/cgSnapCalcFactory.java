package com.quavilio.jgeo.seismic.data.snap;

import com.quavilio.jgeo.seismic.data.cgSnapSeismicPick;

/**
 * <p/>
 * Factory for snap calculation implementing <code>cgSnapCalc</code> and <code>cgSnapCalcCheck</code>.
 */

public class cgSnapCalcFactory {

  /**
   * Each calculation and check is created on first request and then reused, so all callers share
   * one object per type.
   */
  private static cgNearestMinimumSnapCalc _nearestMinimumSnapCalc = null;
  private static cgNearestMaximumSnapCalc _nearestMaximumSnapCalc = null;
  private static cgNearestZeroCrossingSnapCalc _nearestZeroCrossingSnapCalc = null;
  /**
   * The local variants reuse the minimum and maximum classes but are held apart from the plain
   * instances.
   */
  private static cgNearestMinimumSnapCalc _nearestLocalMinimumSnapCalc = null;
  private static cgNearestMaximumSnapCalc _nearestLocalMaximumSnapCalc = null;
  private static cgNearestMinCalcCheck _nearestMinCalcCheck = null;
  private static cgNearestMaxCalcCheck _nearestMaxCalcCheck = null;
  private static cgNearestMinCalcCheck _nearestLocalMinCalcCheck = null;
  private static cgNearestMaxCalcCheck _nearestLocalMaxCalcCheck = null;
  private static cgSnapCalcFactory _instance = null;

  /**
   * Returns the snap calculation for the given type.
   *
   * @param type Type of calculation.
   * @return A cgSnapCalc object.
   * @throws IllegalArgumentException type is invalid
   */
  public cgSnapCalc getInstanceOfSnapCalc(int type) {

    // Maps a cgSnapSeismicPick type to its shared calculation; any other value throws instead of
    // returning null.
    switch (type) {
      case cgSnapSeismicPick.NEAREST_MAXIMUM:
        return getInstanceOfNearestMaxSnapCalc();
      case cgSnapSeismicPick.NEAREST_MINIMUM:
        return getInstanceOfNearestMinSnapCalc();
      case cgSnapSeismicPick.NEAREST_ZERO_CROSSING:
        return getInstanceOfNearestZeroCrossingSnapCalc();
      case cgSnapSeismicPick.NEAREST_LOCAL_MAXIMUM:
        return getInstanceOfNearestLocalMaxSnapCalc();
      case cgSnapSeismicPick.NEAREST_LOCAL_MINIMUM:
        return getInstanceOfNearestLocalMinSnapCalc();
      default:
        throw new IllegalArgumentException("Unknown pick type: " + type);
    }
  }

  /**
   * Returns the shared instance of cgSnapCalcFactory
   *
   * @return A cgSnapCalcFactory object.
   */
  public static cgSnapCalcFactory getInstance() {
    // Creates the factory on the first call; every later call returns that same object.
    if (_instance == null) {
      _instance = new cgSnapCalcFactory();
    }
    return _instance;
  }

  /**
   * The constructor
   */
  protected cgSnapCalcFactory() {
  }

  /**
   * Input to the method is a type of calculation.
   *
   * @param type The type of calculation (MINIMUM, MAXIMUM...)
   * @return A cgSnapCalcCheck
   * @see #getInstanceOfNearestMinCalcCheck
   * @see #getInstanceOfNearestLocalMinCalcCheck
   * @see #getInstanceOfNearestMaxCalcCheck
   * @see #getInstanceOfNearestLocalMaxCalcCheck
   */
  protected static cgSnapCalcCheck getInstanceOfSnapCalcCheck(int type) {

    // Only the four minimum and maximum types have a check; any other type, zero crossing
    // included, throws IllegalArgumentException.
    switch (type) {
      case cgSnapSeismicPick.NEAREST_MAXIMUM:
        return getInstanceOfNearestMaxCalcCheck();

      case cgSnapSeismicPick.NEAREST_MINIMUM:
        return getInstanceOfNearestMinCalcCheck();

      case cgSnapSeismicPick.NEAREST_LOCAL_MAXIMUM:
        return getInstanceOfNearestLocalMaxCalcCheck();

      case cgSnapSeismicPick.NEAREST_LOCAL_MINIMUM:
        return getInstanceOfNearestLocalMinCalcCheck();

      default:
        throw new IllegalArgumentException(
            "cgSnapCalcFactory.getInstanceOfSnapCalcCheck(): Invalid type");
    }
  }

  /**
   * Returns an instance of a cgSnapCalc. If needed, the cgSnapCalc is created
   *
   * @return A cgSnapCalc
   */
  private synchronized static cgSnapCalc getInstanceOfNearestMinSnapCalc() {
    // Synchronized so concurrent first calls for this type create only one instance.
    if (_nearestMinimumSnapCalc == null) {
      _nearestMinimumSnapCalc = new cgNearestMinimumSnapCalc();
    }
    return _nearestMinimumSnapCalc;
  }

  /**
   * Returns an instance of a cgSnapCalc. If needed, the cgSnapCalc is created
   *
   * @return A cgSnapCalc
   */
  private synchronized static cgSnapCalc getInstanceOfNearestLocalMinSnapCalc() {
    if (_nearestLocalMinimumSnapCalc == null) {
      // Passing true is what sets this instance apart from the plain nearest-minimum calculation.
      _nearestLocalMinimumSnapCalc = new cgNearestMinimumSnapCalc(true);
    }
    return _nearestLocalMinimumSnapCalc;
  }

  /**
   * Returns an instance of a cgSnapCalc. If needed, the cgSnapCalc is created
   *
   * @return A cgSnapCalc
   */
  private synchronized static cgSnapCalc getInstanceOfNearestMaxSnapCalc() {
    if (_nearestMaximumSnapCalc == null) {
      _nearestMaximumSnapCalc = new cgNearestMaximumSnapCalc();
    }
    return _nearestMaximumSnapCalc;
  }

  /**
   * Returns an instance of a cgSnapCalc. If needed, the cgSnapCalc is created
   *
   * @return A cgSnapCalc
   */
  private synchronized static cgSnapCalc getInstanceOfNearestLocalMaxSnapCalc() {
    if (_nearestLocalMaximumSnapCalc == null) {
      // Passing true is what sets this instance apart from the plain nearest-maximum calculation.
      _nearestLocalMaximumSnapCalc = new cgNearestMaximumSnapCalc(true);
    }
    return _nearestLocalMaximumSnapCalc;
  }

  /**
   * Returns an instance of a cgSnapCalc. If needed, the cgSnapCalc is created
   *
   * @return A cgSnapCalc
   */
  private synchronized static cgSnapCalc getInstanceOfNearestZeroCrossingSnapCalc() {
    if (_nearestZeroCrossingSnapCalc == null) {
      _nearestZeroCrossingSnapCalc = new cgNearestZeroCrossingSnapCalc();
    }
    return _nearestZeroCrossingSnapCalc;
  }

  /**
   * Returns an instance of a cgSnapCalcCheck. If needed, the cgSnapCalcCheck is created
   *
   * @return A cgSnapCalcCheck
   */
  private synchronized static cgSnapCalcCheck getInstanceOfNearestMinCalcCheck() {

    if (_nearestMinCalcCheck == null) {
      _nearestMinCalcCheck = new cgNearestMinCalcCheck();
    }
    return _nearestMinCalcCheck;
  }

  /**
   * Returns an instance of a cgSnapCalcCheck. If needed, the cgSnapCalcCheck is created
   *
   * @return A cgSnapCalcCheck
   */
  private synchronized static cgSnapCalcCheck getInstanceOfNearestLocalMinCalcCheck() {

    if (_nearestLocalMinCalcCheck == null) {
      // Built with the same constructor as the plain minimum check, but kept as a separate
      // instance.
      _nearestLocalMinCalcCheck = new cgNearestMinCalcCheck();
    }
    return _nearestLocalMinCalcCheck;
  }

  /**
   * Returns an instance of a cgSnapCalcCheck. If needed, the cgSnapCalcCheck is created
   *
   * @return A cgSnapCalcCheck
   */
  private synchronized static cgSnapCalcCheck getInstanceOfNearestMaxCalcCheck() {

    if (_nearestMaxCalcCheck == null) {
      _nearestMaxCalcCheck = new cgNearestMaxCalcCheck();
    }
    return _nearestMaxCalcCheck;
  }

  /**
   * Returns an instance of a cgSnapCalcCheck. If needed, the cgSnapCalcCheck is created
   *
   * @return A cgSnapCalcCheck
   */
  private synchronized static cgSnapCalcCheck getInstanceOfNearestLocalMaxCalcCheck() {

    if (_nearestLocalMaxCalcCheck == null) {
      _nearestLocalMaxCalcCheck = new cgNearestMaxCalcCheck();
    }
    return _nearestLocalMaxCalcCheck;
  }

}

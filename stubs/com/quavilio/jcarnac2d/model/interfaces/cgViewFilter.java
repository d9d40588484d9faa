/*
 * Stand-in for JCarnac2D's cgViewFilter: an opaque token handed to renderers
 * (no member is used by JSeismic).
 */
package com.quavilio.jcarnac2d.model.interfaces;

public interface cgViewFilter {
}

/*
 * Stand-in for JCarnac2D's scene-graph cgNodeFactory (a marker: JSeismic uses no member).
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgNodeFactory {
}

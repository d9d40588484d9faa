/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.quavilio.jgeo.seismic.editor.tsliceimage;

class CgTimeSliceRasterizerPanelClosure {}

/*
 * Exposes the color-editor color map under this pipeline package without adding behaviour: each
 * constructor passes its arguments unchanged to the superclass constructor with the same parameter
 * list.
 */
package com.quavilio.jgeo.seismic.pipeline;

import java.io.File;
import java.io.IOException;

public class cgColorMap extends com.quavilio.util.gui.coloreditor.cgColorMap {
	
	public cgColorMap() {
		super();
	}
	
	public cgColorMap(int csize) {
		super(csize);
	}
	
	public cgColorMap(com.quavilio.util.gui.coloreditor.cgColorMap map) {
		super(map);
	}
	
	public cgColorMap(int csize, boolean transparent, boolean isColor) {
		super(csize,transparent,isColor);
	}
	
	public cgColorMap(int csize, int cwiggleSize) {
		super(csize,cwiggleSize);
	}
	
	public cgColorMap(int csize, boolean transparent, boolean isColor, int nReservedColors) {
		super(csize,transparent,isColor,nReservedColors);
	}
	
	/**
	 * Any IOException the superclass raises while reading the given file is passed on to the
	 * caller, so no map object is returned.
	 */
	public cgColorMap(File file) throws IOException {
		super(file);
	}
}

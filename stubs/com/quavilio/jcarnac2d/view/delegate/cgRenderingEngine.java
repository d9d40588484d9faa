/*
 * Plain stand-in for JCarnac2D's scene-graph rendering engine, a host renderer
 * that is not rebuilt here. It is only a singleton handing out node factories:
 * its seismic node factory makes nodes that keep what they are given (nothing
 * draws them).
 */
package com.quavilio.jcarnac2d.view.delegate;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeFactory;
import com.quavilio.jgeo.seismic.pipeline.cgAbstractPipeline;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicImageNode;
import com.quavilio.jgeo.seismic.view.scenegraph.cgSeismicNodeFactory;

public final class cgRenderingEngine {

	private static final cgRenderingEngine _instance = new cgRenderingEngine();

	private final cgSeismicNodeFactory _seismicFactory = new SeismicNodeFactory();

	private cgRenderingEngine() {
	}

	public static cgRenderingEngine getInstance() {
		return _instance;
	}

	/**
	 * The factory of the given type.
	 * @throws IllegalArgumentException for a type this stand-in does not know.
	 */
	public cgNodeFactory getNodeFactory(Class<? extends cgNodeFactory> type) {
		if (type == cgSeismicNodeFactory.class)
			return _seismicFactory;
		throw new IllegalArgumentException("No node factory for " + type.getName());
	}

	/** Makes seismic image nodes (the same kind for the three image types). */
	private static class SeismicNodeFactory implements cgSeismicNodeFactory {

		public cgSeismicImageNode createSeismicImageNode(cgAbstractPipeline pipeline,
				cgSeismicImageNode.SeismicDirection dir, double x, double y, cgAnchoredShapeNode.AnchorAlignment alignment,
				double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
			return new SeismicImageNode(pipeline, dir, x, y, alignment, width, height,
					orgInDeviceSpace, sizeInDeviceSpace);
		}

		public cgSeismicImageNode createGenericSeismicImageNode(cgAbstractPipeline pipeline,
				cgSeismicImageNode.SeismicDirection dir, double x, double y, cgAnchoredShapeNode.AnchorAlignment alignment,
				double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
			return new SeismicImageNode(pipeline, dir, x, y, alignment, width, height,
					orgInDeviceSpace, sizeInDeviceSpace);
		}

		public cgSeismicImageNode createVSSeismicImageNode(cgAbstractPipeline pipeline,
				cgSeismicImageNode.SeismicDirection dir, double x, double y, cgAnchoredShapeNode.AnchorAlignment alignment,
				double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
			return new SeismicImageNode(pipeline, dir, x, y, alignment, width, height,
					orgInDeviceSpace, sizeInDeviceSpace);
		}
	}

	/** A seismic image node that keeps what it is given; rotations add up. */
	public static class SeismicImageNode implements cgSeismicImageNode {

		private cgAbstractPipeline _pipeline;
		private SeismicDirection _direction;
		private double _x, _y, _width, _height;
		private AnchorAlignment _alignment;
		private boolean _orgInDeviceSpace, _sizeInDeviceSpace, _visible;
		private float _angle;
		private int _transparency;
		private cgAttribute _attribute;

		SeismicImageNode(cgAbstractPipeline pipeline, SeismicDirection dir, double x, double y,
				cgAnchoredShapeNode.AnchorAlignment alignment, double width, double height,
				boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
			_pipeline = pipeline;
			_direction = dir;
			_x = x;
			_y = y;
			_alignment = alignment;
			_width = width;
			_height = height;
			_orgInDeviceSpace = orgInDeviceSpace;
			_sizeInDeviceSpace = sizeInDeviceSpace;
		}

		public void setPipeline(cgAbstractPipeline pipeline) { _pipeline = pipeline; }
		public cgAbstractPipeline getPipeline() { return _pipeline; }
		public void setTransparency(int trans) { _transparency = trans; }
		public int getTransparency() { return _transparency; }
		public void setSeismicDirection(SeismicDirection dir) { _direction = dir; }
		public SeismicDirection getSeismicDirection() { return _direction; }
		public void rotate(float angle) { _angle += angle; }
		public float getRotationAngle() { return _angle; }
		public void setAnchorPoint(double x, double y) { _x = x; _y = y; }
		public double getAnchorX() { return _x; }
		public double getAnchorY() { return _y; }
		public void setAlignment(AnchorAlignment alignment) { _alignment = alignment; }
		public AnchorAlignment getAlignment() { return _alignment; }
		public void setSize(double w, double h) { _width = w; _height = h; }
		public double getWidth() { return _width; }
		public double getHeight() { return _height; }
		public void setOrgInDeviceSpace(boolean b) { _orgInDeviceSpace = b; }
		public boolean isOrgInDeviceSpace() { return _orgInDeviceSpace; }
		public void setSizeInDeviceSpace(boolean b) { _sizeInDeviceSpace = b; }
		public boolean isSizeInDeviceSpace() { return _sizeInDeviceSpace; }
		public void setVisible(boolean visible) { _visible = visible; }
		public boolean isVisible() { return _visible; }
		public void setAttribute(cgAttribute attr) { _attribute = attr; }
		public cgAttribute getAttribute() { return _attribute; }
	}
}

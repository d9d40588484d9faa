/*
 * Stand-in for JCarnac2D's cgAnchoredShapeNode: the scene-graph mirror of an
 * anchored shape; the shape forwards its changes to it.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

public interface cgAnchoredShapeNode extends cgNode {

	/** Where the anchor point lies on the shape. */
	public enum AnchorAlignment {
		ANC_LEFTTOP, ANC_LEFTBOTTOM, ANC_RIGHTTOP, ANC_RIGHTBOTTOM, ANC_CENTER,
		ANC_LEFTCENTER, ANC_BOTTOMCENTER, ANC_RIGHTCENTER, ANC_TOPCENTER
	}

	void rotate(float angle);

	void setAnchorPoint(double x, double y);

	void setAlignment(AnchorAlignment alignment);

	void setSize(double w, double h);

	void setOrgInDeviceSpace(boolean orgInDeviceSpace);

	void setSizeInDeviceSpace(boolean sizeInDeviceSpace);

	void setVisible(boolean visible);

	void setAttribute(cgAttribute attr);
}

package com.quavilio.jgeo.seismic.view.internal.plot;

import com.quavilio.jgeo.seismic.view.cgBaseSeismicView;

import java.awt.Point;

//***************************** cgSeismicAxisViewPosition ***************************************
//***********************************************************************************************

/**
  *  Interface of classes that give the postion of a seismic image axis
*/

public interface cgSeismicAxisViewPosition
{



/**
  * Returns the postion of the axis
  *
  * @return Returns the postion of the axis
  */

    public Point getViewPosition(cgBaseSeismicView bsv);
    
}

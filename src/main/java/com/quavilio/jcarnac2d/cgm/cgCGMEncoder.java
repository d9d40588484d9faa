package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.io.IOException;

/**
 * Encoder that writes JCarnac2D views into a CGM stream: exportProlog, then exportContent for each
 * component, then exportEpilog. The dump methods write a whole model (header, body, footer).
 */
public interface cgCGMEncoder {

    void exportProlog(cgRect vdcExtent) throws IOException;

    void exportContent(cgCGMExportableComponent comp) throws IOException;

    void exportEpilog() throws IOException;

    void setMetricScale(double metricScale);

    double getMetricScale();

    void setAbstractCGM(boolean isAbstract);

    boolean isAbstractCGM();

    int getVersion();

    void dumpHeader(cgModel model, cgTransformation tr) throws IOException;

    void dumpBody(cgModel model, cgTransformation tr, cgViewFilter vf) throws IOException;

    void dumpFooter() throws IOException;

}

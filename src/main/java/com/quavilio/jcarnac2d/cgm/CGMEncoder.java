/*
 * Writes a CGM metafile to an OutputStream in three phases: a header that opens the metafile and
 * one picture, a body in which models are rendered through a CGMRenderer bound to this encoder,
 * and a footer that ends the picture and metafile and closes the stream. Two call sequences drive
 * these phases: exportProlog, exportContent and exportEpilog for exportable components, and
 * dumpHeader, dumpBody and dumpFooter for a whole model. Both headers go through open, which
 * writes the descriptor elements in a fixed order before beginPictureBody. Rendering must come
 * after a header and before the footer, because the footer closes the stream. Metric scale and the
 * abstract flag are kept in fields and read only when a header is written, so they must be set
 * before it.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

public class CGMEncoder extends CGMCommand implements cgCGMEncoder {

    /**
     * Millimetres per point: 25.4 mm per inch divided by 72 points per inch, about 0.3528.
     */
    private double _metricScale = (25.4 / 72);
    /**
     * When true, headers pass a scale of 0.0, so open writes scaling mode 0 instead of a metric
     * scale.
     */
    private boolean _isAbstract = false;
    private int _version;
    protected boolean _debug_cgmencoder = false;
    /**
     * Depth limit that CGMInterpolator checks when it splits curves into lines.
     */
    public static int RECURSION = 10; // Levels of Recursive refinement
    public static int BUFFER = 64000;
    private static CGMOutputUtil _my_cgm_output_util = new CGMOutputUtil();

    public CGMEncoder(OutputStream stream) {
        this(stream, 1);
    }

    public CGMEncoder(OutputStream stream, int version) {
        super(stream);
        // A version of zero or below falls back to 1, so new CGMEncoder(s, -3) writes version 1.
        _version = ((version > 0) ? version : 1);
    }

    @Override
    public void exportProlog(cgRect vdcExtent) throws IOException {
        Color c = new Color(255, 255, 255);
        // Uses the constructor's version, a white background and a maximum colour index of 0, so
        // open writes no maximumColourIndex element.
        open("CGMOutput Metafile", // metafile_name
                _version, // metafile_version
                "\"Profile ID: CGM+\",\"ColourClass: Colour\",\"Source: (c)2000-2006 by Example Graphics Corp.\"",
                // metafile_description
                "Picture1", // picture_name
                true, // real VDC
                (_isAbstract ? 0.0 : _metricScale), // scale
                1, // linewidth_mode
                1, // edgewidth_mode
                vdcExtent, // vdcextent
                c, // background_colour
                0, // max_colour_index
                true); // isGlobalVDCFlipped
    }

    @Override
    public void exportContent(cgCGMExportableComponent comp) throws IOException {

        // Device box at the origin with the component's export width and height; its inverse
        // transform gives the model area to render.
        cgRect devBox = new cgRect(0, 0, comp.getExportBounds().width, comp.getExportBounds().height);
        // Only plot views are written; any other component adds nothing to the picture.
        if (comp instanceof cgPlotView) {
            cgPlotView pv = (cgPlotView) comp;

            // The current clip is saved so it can be written back after this view, because the
            // view's own clip replaces it for the rendering that follows.
            cgRect oldClip = this.current_clip_rectangle;

            this.clipRectangle(new cgRect(pv.getExportBounds()));

            // Only entries 4 and 5 are set, to the export origin x and y; the other four stay 0.
            double[] m = new double[6];
            m[4] = pv.getExportBounds().x;
            m[5] = pv.getExportBounds().y;
            exportModel(pv.getModel(), pv.getTransformation(), new cgTransformation(m),
                    pv.getTransformation().inverseTransform(devBox), pv.getViewFilter());
            // Restores the clip saved before this view.
            this.clipRectangle(oldClip);
        }
    }

    @Override
    public void exportEpilog() throws IOException {
        // Also closes the stream, so no export may follow.
        close();
    }

    @Override
    public void setMetricScale(double metricScale) {
        _metricScale = metricScale;
    }

    @Override
    public double getMetricScale() {
        return _metricScale;
    }

    @Override
    public void setAbstractCGM(boolean isAbstract) {
        _isAbstract = isAbstract;
    }

    @Override
    public boolean isAbstractCGM() {
        return _isAbstract;
    }

    @Override
    public int getVersion() {
        return _version;
    }

    protected void exportModel(cgModel model, cgTransformation tr, cgTransformation offset, cgRect bbox, cgViewFilter pf)
            throws IOException {
        // An IOException that arrives as the cause of a RuntimeException during rendering is
        // rethrown as itself; any other RuntimeException passes on unchanged.
        try {
            if (_debug_cgmencoder) {
                System.out.println("Exporting model " + model.getClass() + " from CGMEncoder: " + model.hashCode()
                        + " bbox: " + model.getBoundingBox());
            }
            CGMRenderer renderer = new CGMRenderer(this, offset, true);
            renderer.setViewFilter(pf);
            renderer.setTransformation(tr);
            model.render(renderer, bbox);
            if (_debug_cgmencoder) {
                System.out.println("Finished exporting model: " + model.hashCode());
            }
        } catch (RuntimeException e) {
            Throwable t = e.getCause();
            if (t instanceof IOException) {
                throw (IOException) t;
            }
            throw e;
        }
    }

    protected void open(String mf_name, int mf_version, String mf_description, String pict_name,
            boolean real_crd, double scale, int line_width_mode, int edge_width_mode, cgRect r,
            Color bg, int maxColorIdx, boolean flipped)
            throws IOException {
        // Overwrites the constructor's version, so after dumpHeader, which passes 1, getVersion
        // returns 1.
        _version = mf_version;
        beginMetafile(mf_name);
        metafileVersion(mf_version);
        metafileDescription(mf_description);
        VDCType(real_crd ? 1 : 0);
        integerPrecision(2);
        // Real precision code 0, the fp32 value in CGMAttribute.
        realPrecision(0);
        indexPrecision(2);
        colourPrecision(1);
        colourIndexPrecision(2);
        // Writes a class 1, element 12 wrapper around a VDC real precision element, after the
        // ordinary precision elements.
        ReplaceDefaultVDCRealPrecision(0);
        // Both headers pass 0, so this element is skipped for them.
        if (maxColorIdx > 0) {
            maximumColourIndex(maxColorIdx);
        }

        // Colour values range from black to white.
        Color min = new Color(0, 0, 0);//This should be found from all fillColors in Model
        Color max = new Color(255, 255, 255);//.. for min and max respectively
        colourValueExtent(min, max);

        metafileElementList(mf_version);
        // Array order fixes each name's position in the written font list, as the trailing
        // position comments show.
        String[] pip_fonts = { "PIP/MONO_SANS_SERIF", // 0
                "HERSHEY/CARTOGRAPHIC_ROMAN", // 1
                "HERSHEY/CARTOGRAPHIC_GREEK", // 2
                "HERSHEY/SIMPLEX_GREEK", // 3
                "HERSHEY/COMPLEX_GREEK", // 4
                "HERSHEY/COMPLEX_CYRILLIC", // 5
                "HERSHEY/SIMPLEX_ROMAN", // 6
                "HERSHEY/COMPLEX_ROMAN", // 7
                "HERSHEY/COMPLEX_SCRIPT", // 8
                "HERSHEY/COMPLEX_ITALIC", // 9
                "HERSHEY/DUPLEX_ROMAN", // 10
                "HERSHEY/TRIPLEX_ROMAN", // 11
                "HERSHEY/TRIPLEX_ITALIC", // 12
                "HERSHEY/GOTHIC_GERMAN", // 13
                "HERSHEY/GOTHIC_ENGLISH", // 14
                "HERSHEY/GOTHIC_ITALIAN", // 15
                "TIMES_ROMAN", // 16
                "TIMES_ITALIC", // 17
                "TIMES_BOLD", // 18
                "TIMES_BOLD_ITALIC", // 19
                "HELVETICA", // 20
                "HELVETICA_OBLIQUE", // 21
                "HELVETICA_BOLD", // 22
                "HELVETICA_BOLD_OBLIQUE", // 23
                "COURIER", // 24
                "COURIER_ITALIC", // 25
                "COURIER_BOLD", // 26
                "COURIER_BOLD_ITALIC", // 27
                "HERSHEY/SIMPLEX_SCRIPT", // 28
                "" // 29
        };
        fontList(pip_fonts);
        // A version 1 metafile gets no maximum VDC extent element.
        if (mf_version > 1) {
            maximumVDCExtent(r, flipped);
        }
        beginPicture(pict_name);
        // A positive scale writes mode 1 with that scale; a scale of 0.0 from the abstract setting
        // writes mode 0.
        scalingMode(scale > 0 ? 1 : 0, scale);
        colourSelectionMode(1);
        lineWidthSpecificationMode(line_width_mode);
        edgeWidthSpecificationMode(edge_width_mode);
        VDCExtent(r, flipped);
        backgroundColour(bg);

        // Graphics elements written after this belong to the picture body until close ends the
        // picture.
        beginPictureBody();
    }

    private void ReplaceDefaultVDCRealPrecision(int type) throws IOException {
        // Writes the wrapper's header with a length built from Elnt and Ilnt, then the VDC real
        // precision element as its content.
        COMMAND(CMD(1, 12), Elnt() + 2 * Ilnt() + 2, false);
        VDCRealPrecision(type);
    }

    protected void close() throws IOException {
        endPicture();
        endMetafile();
        // Closing the stream means this encoder cannot write another metafile.
        stream().close();
    }

    @Override
    public void dumpHeader(cgModel model, cgTransformation tr) throws IOException {
        Color c = new Color(255, 255, 255);
        // The VDC extent is the model's bounding box mapped through tr, whereas exportProlog takes
        // the extent from its caller.
        cgRect vdcExtent = tr.transformRect(model.getBoundingBox());
        open("CGMOutput Metafile", 1, // metafile_version
                "\"ProfileId: CGM+\",\"ColourClass: Colour\",\"Source: (c)2000 by Example Graphics Corp.\"",
                // metafile_description
                "Picture1", // picture_name
                true, // real VDC
                (_isAbstract ? 0.0 : _metricScale), // scale
                1, // linewidth_mode
                1, // edgewidth_mode
                vdcExtent, // vdcextent
                c, // background_colour
                0, // max_colour_index
                true);
    }

    @Override
    public void dumpBody(cgModel model, cgTransformation tr, cgViewFilter vf) throws IOException {
        try {
            // Passes a new cgTransformation as offset where exportContent passes the view's export
            // origin, and renders the whole model bounding box with no clip change.
            CGMRenderer rp = new CGMRenderer(this, new cgTransformation(), true);
            rp.setViewFilter(vf);
            rp.setTransformation(tr);
            model.render(rp, model.getBoundingBox());
        } catch (RuntimeException e) {
            Throwable t = e.getCause();
            if (t instanceof IOException) {
                throw (IOException) t;
            }
            throw e;
        }
    }

    @Override
    public void dumpFooter() throws IOException {
        close();
    }

}

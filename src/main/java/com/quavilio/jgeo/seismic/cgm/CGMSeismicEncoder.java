package com.quavilio.jgeo.seismic.cgm;

import com.quavilio.jcarnac2d.cgm.CGMEncoder;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalc;
import com.quavilio.jgeo.seismic.cgm.internal.encoder.CGMSeismicImageCalcFactory;
import com.quavilio.jgeo.seismic.data.cgTraceColorHandler;
import com.quavilio.jgeo.seismic.data.cgTraceDataManager;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.jgeo.seismic.pipeline.cgRasterizer;
import com.quavilio.jgeo.seismic.view.cgSeismicImage;
import com.quavilio.jgeo.seismic.view.cgSeismicImageInterface;
import com.quavilio.util.gui.coloreditor.cgColorMap;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes seismic images as CGM trace commands. Each trace is one class 4, element 10 command with
 * ID -4 holding its parameters, then one with ID -5 holding its samples.
 */
public class CGMSeismicEncoder extends CGMEncoder {

	/**
	 * Passed to open as the metafile's maximum colour index. All colour tables written by
	 * colorTable must fit below it.
	 */
	private static final int MAX_COLOR_IDX = 4096;

	private cgRect _mbox = null; // model bounding box

	private cgTransformation _tr = null; // model transformation
	private cgTransformation _otr = null; // output transformation

	private cgSeismicImageInterface _image = null; // seismicImage that we are currently rendering

	private CGMSeismicImageCalc _imageCalc = null;

	private int _plotType;

	private int _colorNum; // size of the colour ramp
	private int _sampleType;

	private byte[] _dataBuffer; // to store all the image bytes
	private int _bufIdx;

	private int _colorIdx;
	private int _endTrace;

	private boolean _skipTrace = false;

	// CGM plot types
	private static final int CGM_WIGGLE = 1;
	private static final int CGM_POSITIVE_FILL = 2;
	private static final int CGM_NEGATIVE_FILL = 4;
	private static final int CGM_DENSITY_FILL = 8;
	private static final int CGM_INTERPOLATED_DENSITY_FILL = 16;
	private static final int CGM_POSITIVE_COLOR_FILL = 32;
	private static final int CGM_NEGATIVE_COLOR_FILL = 64;
	private static final int CGM_LOBE_FILL = 96;

	// rasterizer plot type bits, used to find the CGM plot types of a rasterizer plot type
	private int[] _rasterizerPlotTypes = new int[] { //
	cgRasterizer.CG_PT_WIGGLE, //
			cgRasterizer.CG_PT_POSITIVE_FILL, //
			cgRasterizer.CG_PT_NEGATIVE_FILL, //
			cgRasterizer.CG_PT_VARIABLE_DENSITY, //
			cgRasterizer.CG_PT_INTERPOLATED_DENSITY, //
			cgRasterizer.CG_PT_POSITIVE_COLOR_FILL, //
			cgRasterizer.CG_PT_NEGATIVE_COLOR_FILL, //
			cgRasterizer.CG_PT_LOBE_COLOR_FILL //
	};

	private static final Color DEFAULT_FILL_COLOR = Color.black;

	private cgColorMap _cmap;

	private cgTraceColorHandler _colorHandler = null;

	private int _samplesPerTrace;
	private double _traceStep;
	private double _traceStepAbs;
	private double _baselineScale;
	private float _ampScale;
	private float _clipFactor;

	private int _traceDisplayMode; // plot types, combination of wiggles, fills, densityfills...

	private Point2D _baselineDirectionPoint;
	private Point2D _amplitudeDirectionPoint;

	private cgPipeline _pipeline;

	public CGMSeismicEncoder(OutputStream out) {
		this(out, 1);
	}

	public CGMSeismicEncoder(OutputStream out, int version) {
		super(out, version);

	}

	public void exportProlog(cgRect vdcExtent) throws IOException {
		Color bkColor = new Color(255, 255, 255);

		this.open("J/Seismic Metafile", getVersion(),
				"\"Profile ID: CGM+\",\"ColourClass: Colour\",\"Source: (c)2000-2006 by Acme Sample Ltd.\"",
				"J/Seismic Picture", true, (isAbstractCGM() ? 0 : getMetricScale()),
				1, 1, vdcExtent, bkColor, MAX_COLOR_IDX, true);
	}

	/**
	 * 
	 * @param model
	 *          the model
	 * @param tr
	 *          total transformation
	 * @param otr
	 *          output transformation
	 * @param mbox
	 *          bounding box to render
	 * @param vf
	 *          the view filter
	 */
	protected void exportModel(cgModel model, cgTransformation tr, cgTransformation otr, cgRect mbox,
			cgViewFilter vf) {
		// Uses the model's own bounding box, not the mbox argument; mbox only limits what is
		// rendered.
		_mbox = model.getBoundingBox();
		_tr = tr;
		_otr = otr;

		if (_debug_cgmencoder) {
			System.out.println("Exporting model " // NOI18N
					+ model.getClass() + " from CGMSeismicEncoder: " // NOI18N
					+ model.hashCode() + " bbox: " + model.getBoundingBox());
		}
		CGMSeismicRenderer renderer = new CGMSeismicRenderer(this, otr, false);
		renderer.setViewFilter(vf);
		renderer.setTransformation(tr);
		model.render(renderer, mbox);

		if (_debug_cgmencoder) {
			System.out.println("Finished exporting model: " // NOI18N
					+ model.hashCode());
		}
	}

	protected void setSeismicImage(cgSeismicImageInterface image) {
		_image = image;
		_imageCalc = CGMSeismicImageCalcFactory.getInstanceOfSeismicImageCalc(_image);

		_pipeline = _image.getPipeline();
		cgTraceDataManager traceDataManager = _pipeline.getSeismicReader().getTraceDataManager();

		double sampleRate = _pipeline.getSeismicReader().getMetaData().getSampleRate();

		float clipValue = _pipeline.getTraceRasterizer().getClippingValue();

		_plotType = _pipeline.getTraceRasterizer().getPlotType();

		_cmap = _pipeline.getTraceRasterizer().getColorMap();

		if (traceDataManager != null) {
			_colorHandler = traceDataManager.getTraceColorHandler();
		}

		cgRect ml = _pipeline.getVirtualModelLimits();
		// Truncated toward zero. For example, limits 0..1000 at sample rate 4 give 250 samples.
		_samplesPerTrace = (int) ((ml.getTop() - ml.getBottom()) / sampleRate);

		_traceStep = _imageCalc.calculateTraceStep(_tr, _image);

		_traceStepAbs = Math.abs(_traceStep);

		// Baseline length per sample.
		_baselineScale = _imageCalc.calculateBaselineLength(_tr, _image, _mbox) / _samplesPerTrace;
		_ampScale = Short.MAX_VALUE;

		// Clip value in output units, relative to the 16-bit amplitude scale. For example, clip 2
		// with trace step 10 gives 20 / 32767.
		_clipFactor = (float) (clipValue * _traceStepAbs / _ampScale);

		HashMap<Integer, Integer> plotTypeMap = getPlotTypeMap(_image);

		_traceDisplayMode = getTraceDisplayMode(_plotType, plotTypeMap);

		// Sample type 4 stores an amplitude and a colour index per sample (4 bytes). Type 0 stores
		// the amplitude only (2 bytes). Density modes always need the colour index.
		if (_plotType >= 8) { // density fill modes

			_sampleType = 4;

		} else { // wiggle-fill modes

			// Values above 8 carry density or colour fill bits, which need a colour index per
			// sample.
			if (_traceDisplayMode > 8) {
				_sampleType = 4;
			} else {
				_sampleType = 0;
			}
		}

		_colorNum = _cmap.getRampSize();

		_baselineDirectionPoint = _imageCalc.getCGMTraceBaselineDirection(_tr, _image);
		_amplitudeDirectionPoint = _imageCalc.getCGMTraceAmplitudeDirection(_tr, _image);
	}

	/**
	 * 
	 * @param firstTrace
	 *          id of first trace with respect to virtual data
	 * @param endTrace
	 *          (endTrace-1) is the id of last trace to be rendered
	 */
	protected void setRangeTrace(int firstTrace, int endTrace) {
		_endTrace = endTrace;
	}

	/**
	 * Same priority as in initSeismicTrace: highlight, then per-trace wiggle colour, then
	 * foreground. All indices are offset by the start of the current colour table.
	 */
	protected int getTraceLineColorIndex(int virtTraceId) {

		if (_pipeline.isTraceHighlighted(virtTraceId)) {
			return _colorIdx + _cmap.getHighlightIntIndex();
		} else if (_cmap.IsWiggleColorMap() && (_colorHandler != null)) {
			int realTraceIndex = _pipeline.getDataSelector().virtualToReal(virtTraceId);
			final int colorWiggleIndex = _colorHandler.getTraceColorIndex(realTraceIndex);
			return _colorIdx + colorWiggleIndex;
		} else {
			return _colorIdx + _cmap.getForegroundIntIndex();
		}
	}

	/**
	 * 
	 * @param virtTraceId
	 *          id of the current trace to be initialized
	 */
	protected void initSeismicTrace(int virtTraceId) throws IOException {
		if (_image == null) {
			throw new NullPointerException("CGMSeismicEncoder: cgSeismicImage must be set with setSeismicImage before " // NOI18N
					+ "initSeismicTrace can be called"); // NOI18N
		}

		_skipTrace = false;
		int tracesPerLocation = 1;

		double traceStartX = _imageCalc.calculateTraceStartX(_tr, _image, _traceStepAbs, virtTraceId, _endTrace);
		double traceStartY = _imageCalc.calculateTraceStartY(_tr, _image, _traceStepAbs, virtTraceId, _endTrace);

		// The calculated start uses _tr only, so the output translation is added here.
		if (_otr != null) {
			traceStartX += _otr.getTranslateX();
			traceStartY += _otr.getTranslateY();
		}

		if (_pipeline.isTraceHighlighted(virtTraceId)) {
			lineColour(_colorIdx + _cmap.getHighlightIntIndex());
			fillColour(_colorIdx + _cmap.getHighlightIntIndex());
		} else if (_cmap.IsWiggleColorMap() && (_colorHandler != null)) {
			int realTraceIndex = _pipeline.getDataSelector().virtualToReal(virtTraceId);
			final int colorWiggleIndex = _colorHandler.getTraceColorIndex(realTraceIndex);
			lineColour(_colorIdx + colorWiggleIndex);
		} else {
			lineColour(_colorIdx + _cmap.getForegroundIntIndex());
			fillColour(_colorIdx + _cmap.getForegroundIntIndex());
		}

		// Refreshed on every trace so drawSeismicTrace scales colours by the current ramp size.
		_colorNum = _cmap.getRampSize();

		// The length must match the parameters written below, in this order: 4 points, 9 integers,
		// 8 reals. _samplesPerTrace and _sampleType announced here must agree with the data
		// written by drawSeismicTrace.
		COMMAND(CMD(4, 10), (4 * Plnt() + 9 * Ilnt() + 8 * Rlnt())); // 9 Ilnt/8 Rlnt/4 Plnt
		I(-4); // ID for seismic trace
		P(traceStartX, traceStartY);
		P(_baselineDirectionPoint.getX(), _baselineDirectionPoint.getY()); // baseline direction point
		P(_amplitudeDirectionPoint.getX(), _amplitudeDirectionPoint.getY()); // amplitude direction point
		P(_amplitudeDirectionPoint.getX(), _amplitudeDirectionPoint.getY());
		I(0); // interleave
		R(_baselineScale);
		R(_ampScale);
		R(_traceStep);
		R(0.0);
		R(_clipFactor);
		R(-_clipFactor);
		I(_traceDisplayMode); // plot types, CGM_WIGGLE(1), CGM_POSITIVE_FILL(2), CGM_NEGATIVE_FILL(4)...
		I(_sampleType); // sample record type
		I(_samplesPerTrace);
		R(+1.0); // density fill
		R(-1.0); // density fill
		I(0); // density fill color table offset
		I(0); // density fill colour method
		I(0); // density fill density method
		I(tracesPerLocation); // traces per location
	}

	protected void drawSeismicTrace(float[] samples) throws IOException {

		if (_image == null) {
			throw new NullPointerException("CGMSeismicEncoder: cgSeismicImage must be set with setSeismicImage before " // NOI18N
					+ "drawSeismicTrace can be called"); // NOI18N
		}

		if (_skipTrace) {
			return;
		}

		// Must match the number of saveUI16 calls per sample below. Otherwise the buffer overflows
		// or trailing bytes stay unwritten.
		int sampleLen = ((_sampleType == 0) ? 2 : 4);

		final int dataLen = (((samples != null) ? samples.length : 0) * sampleLen);

		// The extra integer is the -5 ID. With null samples only the ID is written.
		final int totalLen = dataLen + Ilnt();

		// Reused while the trace length stays the same.
		if ((_dataBuffer == null) || (_dataBuffer.length != dataLen)) {
			_dataBuffer = new byte[dataLen];
		}

		_bufIdx = 0;

		int i = 0;
		double val;
		int colorIdx;
		float localExtr = 0f;

		COMMAND(CMD(4, 10), totalLen);
		I(-5); // ID for trace data
		if (samples != null) {
			if (_plotType >= 8) { // density fill
				// Maps samples in -1..1 onto the ramp. With 256 colours, -1 gives 0, 0 gives 128
				// and 1 gives 256, which is clamped to 255.
				float colorScale = (float) (_colorNum / 2.0);

				if ((_plotType & 0x80) != 0) {
					// lobe fill: set fill color to where
					// there is a local extremum

					for (i = 0; i < samples.length; i++) {
						// Scaled by the trace step and rounded half away from zero. For example,
						// 1.5 becomes 2 and -1.5 becomes -2.
						val = samples[i] * _traceStepAbs;
						if (val > 0) {
							val += 0.5;
						} else if (val < 0) {
							val -= 0.5;
						}
						saveUI16((int) val);

						// Find here the local extremum to give it the correct sign.
						if (((samples[i] < 0) && (localExtr >= 0)) || ((samples[i] > 0) && (localExtr <= 0))) {
							localExtr = localExtremum(samples, i);
						}

						// localExtr has now the right sign (or is 0).

						colorIdx = (int) ((localExtr + 1) * colorScale);

						if (colorIdx < 0) {
							colorIdx = 0;
						} else if (colorIdx >= _colorNum) {
							// clamp to the last ramp colour
							colorIdx = _colorNum - 1;
						}
						saveUI16(colorIdx + _colorIdx); // offset by the start index of this colour table
					}

				} else {
					// colour taken from the ramp by the sample value

					for (i = 0; i < samples.length; i++) {
						val = samples[i] * _traceStepAbs;
						if (val > 0) {
							val += 0.5;
						} else if (val < 0) {
							val -= 0.5;
						}
						saveUI16((int) val);

						colorIdx = (int) ((samples[i] + 1) * colorScale);

						if (colorIdx < 0) {
							colorIdx = 0;
						} else if (colorIdx >= _colorNum) {
							// clamp to the last ramp colour
							colorIdx = _colorNum - 1;
						}
						saveUI16(colorIdx + _colorIdx); // offset by the start index of this colour table

					}

				}
			} else { // wiggle-fill mode

				for (i = 0; i < samples.length; i++) {
					val = samples[i] * _traceStepAbs;
					if (val > 0) {
						val += .5;
					} else if (val < 0) {
						val -= .5;
					}
					saveUI16((int) val);

					if (_sampleType >= 4) { // add color indexes
						// Zero counts as positive.
						if (val >= 0) { // positive
							// Positive Fill
							colorIdx = _cmap.getPositiveFillIntIndex();
						} else {
							// Negative Fill
							colorIdx = _cmap.getNegativeFillIntIndex();
						}

						if (colorIdx < 0) {
							colorIdx = 0;
						} else if (colorIdx >= _cmap.getSize()) {
							colorIdx = _cmap.getSize() - 1;
						}

						saveUI16(colorIdx + _colorIdx);
					}
				}

			}
			// The bytes go straight to the stream, so the byte counter is advanced here to include
			// them.
			stream().write(_dataBuffer, 0, dataLen);
			_byte_counter = _byte_counter + dataLen;
		}
	}

	// set color mode to indexed
	protected void setIndexedColorMode(boolean status) throws IOException {
		// true selects colour selection mode 0 (indexed); false selects 1 (direct).
		if (status) {
			colourSelectionMode(0);
		} else {
			colourSelectionMode(1);
		}
	}

	/**
	 * index cmap sets in the metafile
	 * 
	 * @param cmap
	 * @param startIdx
	 *          color index
	 */
	protected void colorTable(cgColorMap cmap, int startIdx) throws IOException {
		int cmapSize = cmap.getSize();
		// Length is one direct colour per entry plus the start index.
		COMMAND(CMD(5, 34), cmapSize * CDlnt() + CIlnt()); // colour table
		CI(startIdx); // start index
		for (int i = 0; i < cmapSize; i++) {
			CD(cmap.getColor(i));
		}

		// Later colour indices are offset by this start. It must be called before traces are
		// written.
		_colorIdx = startIdx;
	}

	/**
	 * Adds the CGM flag for every rasterizer flag that is fully set in plotType.
	 */
	private int getTraceDisplayMode(final int plotType, final HashMap<Integer, Integer> plotTypeMap) {
		int traceDisplayMode = 0;

		for (int i = 0; i < _rasterizerPlotTypes.length; i++) {
			if ((plotType & _rasterizerPlotTypes[i]) == _rasterizerPlotTypes[i]) {
				traceDisplayMode += plotTypeMap.get(_rasterizerPlotTypes[i]);
			}
		}
		// A plain fill whose map colour is not black becomes a colour fill. The colour fill bit is
		// added only if absent, so it is never counted twice.
		if (((traceDisplayMode & CGM_POSITIVE_FILL) == CGM_POSITIVE_FILL)
				&& (!_cmap.getColor(_cmap.getPositiveFillIntIndex()).equals(DEFAULT_FILL_COLOR))) {

			traceDisplayMode -= CGM_POSITIVE_FILL;
			if ((traceDisplayMode & CGM_POSITIVE_COLOR_FILL) != CGM_POSITIVE_COLOR_FILL) {
				traceDisplayMode += CGM_POSITIVE_COLOR_FILL;
			}
		}
		if (((traceDisplayMode & CGM_NEGATIVE_FILL) == CGM_NEGATIVE_FILL)
				&& (!_cmap.getColor(_cmap.getNegativeFillIntIndex()).equals(DEFAULT_FILL_COLOR))) {

			traceDisplayMode -= CGM_NEGATIVE_FILL;
			if ((traceDisplayMode & CGM_NEGATIVE_COLOR_FILL) != CGM_NEGATIVE_COLOR_FILL) {
				traceDisplayMode += CGM_NEGATIVE_COLOR_FILL;
			}
		}

		return traceDisplayMode;
	}

	private HashMap<Integer, Integer> getPlotTypeMap(cgSeismicImageInterface image) {
		// Horizontal images swap the positive and negative fill flags.
		if (cgSeismicImage.calculateOrientation(image.getDirection()) == cgSeismicImage.CG_SI_HORIZONTAL) {
			return new HorizontalPlotTypeMap();
		}
		return new VerticalPlotTypeMap();
	}

	private static class VerticalPlotTypeMap extends HashMap<Integer, Integer> {

		VerticalPlotTypeMap() {
			put(cgRasterizer.CG_PT_WIGGLE, CGM_WIGGLE);
			put(cgRasterizer.CG_PT_POSITIVE_FILL, CGM_POSITIVE_FILL);
			put(cgRasterizer.CG_PT_NEGATIVE_FILL, CGM_NEGATIVE_FILL);
			put(cgRasterizer.CG_PT_VARIABLE_DENSITY, CGM_DENSITY_FILL);
			put(cgRasterizer.CG_PT_INTERPOLATED_DENSITY, CGM_INTERPOLATED_DENSITY_FILL);
			put(cgRasterizer.CG_PT_POSITIVE_COLOR_FILL, CGM_POSITIVE_COLOR_FILL);
			put(cgRasterizer.CG_PT_NEGATIVE_COLOR_FILL, CGM_NEGATIVE_COLOR_FILL);
			put(cgRasterizer.CG_PT_LOBE_COLOR_FILL, CGM_LOBE_FILL);
		}
	}

	private static class HorizontalPlotTypeMap extends HashMap<Integer, Integer> {
		HorizontalPlotTypeMap() {
			put(cgRasterizer.CG_PT_WIGGLE, CGM_WIGGLE);
			put(cgRasterizer.CG_PT_POSITIVE_FILL, CGM_NEGATIVE_FILL);
			put(cgRasterizer.CG_PT_NEGATIVE_FILL, CGM_POSITIVE_FILL);
			put(cgRasterizer.CG_PT_VARIABLE_DENSITY, CGM_DENSITY_FILL);
			put(cgRasterizer.CG_PT_INTERPOLATED_DENSITY, CGM_INTERPOLATED_DENSITY_FILL);
			put(cgRasterizer.CG_PT_POSITIVE_COLOR_FILL, CGM_NEGATIVE_COLOR_FILL);
			put(cgRasterizer.CG_PT_NEGATIVE_COLOR_FILL, CGM_POSITIVE_COLOR_FILL);
			put(cgRasterizer.CG_PT_LOBE_COLOR_FILL, CGM_LOBE_FILL);
		}
	}

	// ////////////////////////////////////////////////////////////
	// / UTILITIES
	// ////////////////////////////////////////////////////////////

	// get max or min value of the lobe starting at curIdx
	private float localExtremum(float[] array, int curIdx) {
		// Scans forward from curIdx while the sign holds, zeros included. Returns the largest
		// value of a positive lobe or the smallest of a non-positive one.
		float extr = 0;

		// scanning in the same direction as at the current index.
		if (array[curIdx] > 0) {
			for (int i = curIdx; (i < array.length) && (array[i] >= 0); i++) {
				if (array[i] > extr) {
					extr = array[i];
				}
			}
		} else {
			for (int i = curIdx; (i < array.length) && (array[i] <= 0); i++) {
				if (array[i] < extr) {
					extr = array[i];
				}
			}
		}

		return extr;
	}

	// stores an unsigned 16-bit value, big-endian, in the data buffer
	private void saveUI16(int val) {

		// Only the low 16 bits are kept. Negatives are stored as two's complement (-2 becomes
		// 0xFFFE), and 70000 wraps to 0x1170.
		_dataBuffer[_bufIdx++] = (byte) ((val >> 8) & (0xff));
		_dataBuffer[_bufIdx++] = (byte) (val & (0xff));

	}

}

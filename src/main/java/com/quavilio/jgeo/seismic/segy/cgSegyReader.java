/*
 * Reads a SEG-Y seismic file through a RandomAccessFile and serves whole-file metadata, per-trace
 * header values and trace samples converted to floats. Construction runs calculateStatistics,
 * which calls getModelLimits. That reads the line headers from byte 0, derives the trace count
 * from the file length and then samples traces to fill min, max, mean-absolute and RMS statistics.
 * Trace reads and trace header reads locate bytes from the summed line header length, a fixed
 * per-trace length and the sample size. All traces are assumed to share the binary header's
 * samples-per-trace count. Parsed trace headers are cached by trace id, and turning coordinate or
 * elevation scaling on or off empties that cache.
 */
package com.quavilio.jgeo.seismic.segy;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgBinaryHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgDataFormat;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgHeaderFormat;
import com.quavilio.jgeo.seismic.data.cgSeismicConstants;
import com.quavilio.jgeo.seismic.data.cgSeismicMetaData;
import com.quavilio.jgeo.seismic.data.cgSeismicReader;
import com.quavilio.jgeo.seismic.data.cgTraceData;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.data.cgTraceStatusHandler;
import com.quavilio.jgeo.seismic.pipeline.cgTraceProcessEvent;
import com.quavilio.jgeo.seismic.segy.internal.SegyByteConverter;
import com.quavilio.jgeo.seismic.segy.internal.SegyByteConverterFactory;
import com.quavilio.jgeo.seismic.segy.internal.SegyTraceDataConverter;
import com.quavilio.jgeo.seismic.segy.internal.SegyTraceDataConverterFactory;
import com.quavilio.jgeo.seismic.util.cgCache;
import com.quavilio.jgeo.seismic.util.cgRangeInt;
import com.quavilio.util.exception.ExceptionObserverMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Supports a single trace header per trace.
 */
public class cgSegyReader extends cgSeismicReader {
	/**
	 * Stays null until getModelLimits first computes it. After that it is returned as is.
	 */
	private cgRect _modelLimits;
	private RandomAccessFile _inputFile;
	private cgSegyFormat _segyFormat;
	/**
	 * Holds parsed cgTraceMetaData objects, looked up by trace id. It is emptied whenever a
	 * scaling flag changes, so scaled and unscaled values never mix.
	 */
	private cgCache _traceMetaDataCache;
	/**
	 * A value of -1 means not computed yet. The getters sum the header format lengths once and
	 * keep the total.
	 */
	private int _lineHeadersLength = -1, _traceHeadersLength = -1;
	//use on trace data parsing
	private byte[] _traceDataBuffer = null;
	/**
	 * Filled from the binary line header by readMetaData. It must be set before any sample length
	 * or trace length is computed, because those read its data format and samples per trace.
	 */
	private cgSeismicMetaData _metaData = null;
	/**
	 * Trace data translator to convert SEGY data format 
	 * to operative floats.
	 */
	private SegyTraceDataConverter _traceConverter = null;
	/**
	 * A single buffer, sized to the one trace header format, that every trace header read
	 * overwrites.
	 */
	private byte _header[];
	private cgSegyEbcdicHeader _ebcdicHeader;
	private cgHeaderFormat _headerFormat;
	private boolean _enableElevationScaling = false;
	private boolean _enableCoordinatesScaling = false;
	private String _filename;
	/**
	 * Used only when the binary header has no sample interval field. The value is in seconds, like
	 * the parsed rates.
	 */
	private static final double DEFAULT_SAMPLE_RATE = 0.004;
	private static final double MICROSECONDS_PER_SECOND = 1E06;

	public cgSegyReader(String filename) throws FileNotFoundException, IOException {
		this(filename, new cgStandardSegyFormat());
	}

	/**
	 * The statistics pass runs inside the constructor, before _headerFormat is assigned. It only
	 * reads metadata and samples, so it does not depend on the trace header fields set afterwards.
	 */
	public cgSegyReader(String filename, cgSegyFormat segyFormat)
		throws FileNotFoundException, IOException {
		_inputFile = new RandomAccessFile(filename, "r");
		_segyFormat = segyFormat;		
		_filename = filename;
		setDataIn(new cgTraceData());
		_traceMetaDataCache = new cgCache(100000);
		calculateStatistics();
		Vector<cgHeaderFormat> traceHeaderFormats =
			_segyFormat.getTraceHeaderFormats();
		//Actually we don't support more than one header per trace
		if (traceHeaderFormats.size() != 1) {
			ExceptionObserverMap.getObserver(getClass()).notifyError(
				"J/Seismic Warning: (SEG-Y reader):",
				new UnsupportedOperationException(
					"At this time SEG-Y reader only supports data\n"
						+ "with a single trace header per trace."),
				this);
		}
		// Only the first trace header format is used for trace header reads, even when the check
		// above reports more than one.
		_headerFormat = traceHeaderFormats.elementAt(0);
		_header = new byte[_headerFormat.getLength()];
	}
	
	
	/**
	 * @see com.quavilio.jgeo.seismic.data.cgSeismicReader#clone()
	 */
	@Override
	public Object clone() {
		// Builds a new reader on the same file name and format, which reopens the file and repeats
		// the metadata read and statistics pass. The scaling flags start false again. If opening
		// fails, the error is reported and null is returned.
		cgSegyReader reader = null;
		try {
			reader = new cgSegyReader(_filename,_segyFormat);
		} catch (FileNotFoundException ex) {    
			ExceptionObserverMap.getObserver(this.getClass()).notifyError("Clone error", ex,this);
		} catch (IOException ex) {    
			ExceptionObserverMap.getObserver(this.getClass()).notifyError("Clone error", ex,this);
		}
		return reader;
	}

	/**
	 * Entries cached under the old setting would hold differently scaled coordinates, so the cache
	 * is invalidated. A COORDINATE_SCALING event is fired, but only when the value actually
	 * changes.
	 */
	public void setCoordinatesScaling(boolean scalingEnabled) {
		boolean stateChanged = _enableCoordinatesScaling != scalingEnabled;
		_enableCoordinatesScaling = scalingEnabled;
		if(stateChanged)
			_traceMetaDataCache.invalidateCache();
		if(stateChanged)
			fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.COORDINATE_SCALING));
	}
	
	public boolean isCoordinatesScaling() {
		return _enableCoordinatesScaling;
	}
	
	/**
	 * Works like setCoordinatesScaling, but for elevation and depth fields, and fires an
	 * ELEVATION_SCALING event.
	 */
	public void setElevationScaling(boolean scalingEnabled) {
		boolean stateChanged = _enableElevationScaling != scalingEnabled;
		_enableElevationScaling = scalingEnabled;
		if(stateChanged)
			_traceMetaDataCache.invalidateCache();
		if(stateChanged)
			fireTraceProcessEvent(new cgTraceProcessEvent(this, cgTraceProcessEvent.ELEVATION_SCALING));
	}
	
	public boolean isElevationScaling() {
		return _enableElevationScaling;
	}

	/**
	 * A null sampleRange reads the whole trace. The return value reports whether the seek and read
	 * succeeded.
	 */
	public boolean process(int traceId, cgRangeInt sampleRange, cgTraceData traceDataOut) {
		return readTraceData(traceId, sampleRange, traceDataOut);
	}

	@Override
	public cgDataFormat getDataFormat() {
		return _segyFormat;
	}

	/**
	 * Computed on first call. readMetaData refreshes the line header values, then calculateLimits
	 * derives the trace count and the rectangle.
	 */
	@Override
	public cgRect getModelLimits() {
		if (_modelLimits == null) {
			readMetaData();
			calculateLimits();
		}
		return _modelLimits;
	}

	@Override
	public cgSeismicMetaData getMetaData() {
		// When no metadata exists yet, a fresh object is created and the line headers are read.
		// The result is null if the seek or read fails.
		if (_metaData == null) {
			_metaData = new cgSeismicMetaData();
			return readMetaData();
		}
		return _metaData;
	}

	/**
	 * Null unless a line header format of EBCDIC type was read by readMetaData.
	 */
	public cgSegyEbcdicHeader getEbcdicHeader() {
		return _ebcdicHeader;
	}

	@Override
	public cgTraceMetaData getTraceMetaData(int traceId) {
		// Looks in the cache first. A failed read returns null and is not cached, so the next call
		// tries the file again.
		Integer key = traceId;
		cgTraceMetaData traceMetaData =
			(cgTraceMetaData) _traceMetaDataCache.getObject(key);
		if (traceMetaData != null)
			return traceMetaData;
		traceMetaData = readTraceMetaData(traceId, _header, _headerFormat);
		if (traceMetaData != null)
			_traceMetaDataCache.push(traceMetaData);
		return traceMetaData;
	}

	/**
	 * Returning a non-null value here replaces the sample interval parsed from the binary header
	 * in parseBinaryHeader.
	 */
	protected Double getSampleRateOverRide() {
		return null;
	}

	private cgSeismicMetaData readMetaData() {
		try {
			// Line headers sit at the start of the file in the order of the format's line header
			// formats, so each one is read sequentially from offset 0.
			_inputFile.seek(0);
		} catch (IOException e) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"J/Seismic error (SEG-Y reader):\nCannot seek to file position '0'", 
				e,this);
			return null;
		}
		Vector<cgHeaderFormat> lineHeaderFormats = _segyFormat.getLineHeaderFormats();
		Enumeration<cgHeaderFormat> headerEnum = lineHeaderFormats.elements();
		while (headerEnum.hasMoreElements()) {
			cgHeaderFormat headerFormat = headerEnum.nextElement();
			byte[] header = new byte[headerFormat.getLength()];
			try {
				_inputFile.readFully(header);
			} catch (IOException e) {
				ExceptionObserverMap.getObserver(this.getClass()).notifyError(
					"J/Seismic error (SEG-Y reader):\nCannot read line header",
					e,this);
				return null;
			}
			if (_metaData == null)
				_metaData = new cgSeismicMetaData();
			// Only EBCDIC and binary header types are interpreted. Any other type is read just to
			// move the file pointer past it.
			if (headerFormat.getType() == cgHeaderFormat.CG_HF_EBCDIC)
				_ebcdicHeader = new cgSegyEbcdicHeader(header);
			if (headerFormat.getType() == cgHeaderFormat.CG_HF_BINARY)
				parseBinaryHeader(header, headerFormat.getHeaderFields());
		}
		return _metaData;
	}

	/**
	 * Worked example: line headers 3600 bytes, trace header 240 bytes, 1000 four-byte samples.
	 * Then traceSize is 240 + 4000 = 4240. A file of 46000 bytes gives (46000 - 3600) / 4240 = 10
	 * traces. Leftover bytes are dropped by integer division.
	 */
	private void calculateLimits() {
		int lineHeadersSize = _segyFormat.getLineHeadersSize();
		int sampleLength = getTraceSampleLength();
		int numberOfTraces = 0;
		long fileLength = -1;
		try {
			fileLength = _inputFile.length();
		} catch (IOException e) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"Number of traces calculation:", 
				e,this);
	  }
		// If the length could not be read, the bound falls back to Integer.MAX_VALUE. This lets
		// the sanity check below still run.
		long maxTraceDataLength = fileLength < 0 ?
			Integer.MAX_VALUE : Math.min(fileLength, Integer.MAX_VALUE);
		int samplesPerTrace = _metaData.getSamplesPerTrace();
		// A missing samples field is parsed as -1, which falls into this branch. So does a count
		// whose data alone would exceed the file. Either way, samples per trace is forced to 0.
		if (samplesPerTrace < 0
			|| ((long) samplesPerTrace) * sampleLength > maxTraceDataLength) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"J/Seismic error (SEG-Y reader):",
				new IOException("Invalid number of samples per trace: "
					+ samplesPerTrace),
				this);
			_metaData.setSamplesPerTrace(0);
		}
		// The long cast keeps samples times sample length from overflowing int before the sum is
		// taken.
		long traceSize =
			(_segyFormat.getTraceHeadersSize()
				+ (((long) _metaData.getSamplesPerTrace()) * sampleLength));
		// With a zero traceSize or an unknown file length, the trace count stays 0 and no division
		// happens.
		if (fileLength >= 0 && traceSize > 0)
			numberOfTraces =
				(int) ((fileLength - lineHeadersSize) / traceSize);
		_metaData.setNumberOfTraces(numberOfTraces);
		// The horizontal extent runs over trace indices 0 to traces-1, and the vertical extent
		// over sample times. For example, 1000 samples at 0.004 s give (1000 - 1) * 0.004 = 3.996.
		_modelLimits =
			new cgRect(
				0.0,
				0.0,
				(_metaData.getNumberOfTraces() - 1),
				((_metaData.getSamplesPerTrace() - 1) * _metaData.getSampleRate()));
	}

	/**
	 * Example with 3600-byte line headers, 240-byte trace headers and 1000 four-byte samples:
	 * trace 2 from sample 10 seeks to 3600 + 2 * 4240 + 240 + 10 * 4 = 12360. A negative range
	 * start is clamped to 0.
	 */
	private boolean readTraceData(int traceId, cgRangeInt sampleRange, cgTraceData dest) {
		int sampleLength = getTraceSampleLength();
		int sampleStart = sampleRange == null ? 0 : sampleRange.getMin();
		if(sampleStart < 0) sampleStart = 0;
		int traceOffset = sampleStart * sampleLength;
		long fileSeekOffset =
			getLineHeadersLength()
				+ ((long) traceId) * getTraceLength() // trace position
				+ getTraceHeadersLength() // trace headers
				+ traceOffset; //offset within the trace
		try {
			_inputFile.seek(fileSeekOffset);
		} catch (IOException e) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"Trace seek", e,this);
			return false;
		}
		int numSamples;
		if (sampleRange == null)
			numSamples = _metaData.getSamplesPerTrace();
		else
			numSamples = sampleRange.getMax() - sampleRange.getMin() + 1;
		//If requested number of samples is greater than it is
		//in the trace use the available samples
		if(numSamples > _metaData.getSamplesPerTrace() - sampleStart)
			numSamples = _metaData.getSamplesPerTrace() - sampleStart;
		int numBytes = numSamples * sampleLength;
		// The byte buffer is reused across reads and only grows when a larger read is needed.
		if (_traceDataBuffer == null || _traceDataBuffer.length < numBytes)
			_traceDataBuffer = new byte[numBytes];
		try {
			_inputFile.readFully(_traceDataBuffer, 0, numBytes);
		} catch (IOException e) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"Trace reading error:"
					+ numBytes
					+ " bytes from "
					+ fileSeekOffset,
				e,
				this);
			return false;
		}
		dest.setNumberOfSamples(numSamples);
		float[] dataArray = dest.getSamples();
		// The converter is chosen once, from the data format known at the first trace read, and
		// then reused.
		if (_traceConverter == null)
			_traceConverter = SegyTraceDataConverterFactory.getConverter(_metaData.getDataFormat());
		_traceConverter.convert(_traceDataBuffer, dataArray, numSamples);
		dest.setKey(traceId);
		return true;
	}

	/**
	 * The order matters: raw field values first, then the fixed-length flag, samples per trace,
	 * sample rate and data format. The first four are pulled from the same header bytes.
	 */
	private void parseBinaryHeader(byte[] header, 
				Vector<cgHeaderFieldDesc> headerFields) {
		Hashtable<Integer, Number> dataValues = _metaData.getHeaderValues();
		parseBinaryHeaderFields(header, headerFields, dataValues);
		_metaData.setConstantSamplesPerTrace(
			parseFixedTraceLength(header, headerFields));
		_metaData.setSamplesPerTrace(
			parseSamplesPerTrace(header, headerFields));
		if (getSampleRateOverRide() == null) {
			_metaData.setSampleRate(parseSampleRate(header, headerFields));
		} else {
			_metaData.setSampleRate(getSampleRateOverRide().doubleValue());
		}
		_metaData.setDataFormat(parseDataSampleFormat(header, headerFields));
	}

	/**
	 * Update dataValues parsing data of headerFields from header. 
	 */
	private void parseBinaryHeaderFields(byte[] header, 
				Vector<cgHeaderFieldDesc> headerFields,
				Hashtable<Integer,Number> dataValues) {
		// Every field is stored unscaled under its identifier. A later field with the same
		// identifier overwrites an earlier one. Each descriptor is cast to
		// cgBinaryHeaderFieldDesc.
		Enumeration<cgHeaderFieldDesc> e = 	headerFields.elements();
		while (e.hasMoreElements()) {
			cgBinaryHeaderFieldDesc field =
				(cgBinaryHeaderFieldDesc) e.nextElement();
			SegyByteConverter segyByteConverter =
				SegyByteConverterFactory.getConverter(field.getType());
			int fieldIdentifier = field.getIdentifier();
			Number fieldValue = segyByteConverter.convert(header, field.getOffset());
			dataValues.put(fieldIdentifier, fieldValue);
		}
	}

	/**
	 * Scaler rule for coordinates and elevations: a positive value multiplies and a negative value
	 * divides by its magnitude. For example, -100 becomes 0.01, so an X location of 123456 becomes
	 * 1234 after the int truncation. A zero or missing scaler, or a disabled flag, leaves values
	 * unchanged.
	 */
	private void parseTraceHeaderFields(byte[] header, Vector<cgHeaderFieldDesc> headerFields, Hashtable<Integer, Number> dataValues) {
		float coordinatesScaler;
		//==========Check for coordinates scaling=====================
		if(_enableCoordinatesScaling) {
			//Retrieve the factor for coordinates scaling
			Integer scaler = parseFieldInt(cgSegyFormat.CG_SHF_LOC_SCALER, header, headerFields);
			if(scaler!=null && scaler.intValue() != 0) {
				coordinatesScaler = (scaler.intValue() > 0 ?
												((float)scaler.intValue()) :
												(-1.0f/(float)scaler.intValue()) );
			}else coordinatesScaler = 1.0f;
			
		} else
			coordinatesScaler = 1.0f;
		
		float elevationScaler;
		//==========Check for elevation scaling=========================
		if(_enableElevationScaling) {
			//Retrieve the factor for elevation scaling
			Integer scaler = parseFieldInt(cgSegyFormat.CG_SHF_ELEVATION_SCALER, header, headerFields);
			if(scaler!=null && scaler.intValue() != 0) {
				elevationScaler = (scaler.intValue() > 0 ?
												((float)scaler.intValue()) :
												(-1.0f/(float)scaler.intValue()) );
			}else elevationScaler = 1.0f;
			
		} else
			elevationScaler = 1.0f;
		
		Enumeration<cgHeaderFieldDesc> e = headerFields.elements();
		while (e.hasMoreElements()) {
			cgBinaryHeaderFieldDesc field =
				(cgBinaryHeaderFieldDesc) e.nextElement();
			SegyByteConverter segyByteConverter = 
			        SegyByteConverterFactory.getConverter(field.getType());
			int fieldIdentifier = field.getIdentifier();
			Number fieldValue = segyByteConverter.convert(header, field.getOffset());
			
			//Fields scaled by the elevation scaler
			if (fieldIdentifier == cgSegyFormat.CG_SHF_REC_ELEVATION || 
					fieldIdentifier == cgSegyFormat.CG_SHF_SURFACE_SRC_ELEVATION || 
					fieldIdentifier == cgSegyFormat.CG_SHF_SOURCE_DEPTH || 
					fieldIdentifier == cgSegyFormat.CG_SHF_DATUM_REC_ELEVATION || 
					fieldIdentifier == cgSegyFormat.CG_SHF_DATUM_SRC_ELEVATION ||
					fieldIdentifier == cgSegyFormat.CG_SHF_WATER_SRC_DEPTH || 
					fieldIdentifier == cgSegyFormat.CG_SHF_WATER_GRP_DEPTH){
		    	
		    	// The product is cast back to int, so any fractional part of the scaled elevation
		    	// is lost.
		    	fieldValue = (int) (fieldValue.intValue() * elevationScaler);
		    //Fields scaled by the coordinates scaler
		    }else if (fieldIdentifier == cgSegyFormat.CG_SHF_SOURCE_X_LOC ||
    				fieldIdentifier == cgSegyFormat.CG_SHF_SOURCE_Y_LOC ||
    				fieldIdentifier == cgSegyFormat.CG_SHF_RECEIVER_X_LOC ||
    				fieldIdentifier == cgSegyFormat.CG_SHF_RECEIVER_Y_LOC) {
		    	
		    	fieldValue = (int) (fieldValue.intValue() * coordinatesScaler);
		    }
			
			// Fields outside the two scaled groups are stored exactly as converted.
			dataValues.put(fieldIdentifier, fieldValue);
		}
	}
	
	
	

	/**
	 * Any nonzero flag counts as true, and a missing field counts as false.
	 */
	private boolean parseFixedTraceLength(byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		Integer fixedLengthFlag =
			parseFieldInt(cgSegyFormat.CG_SHF_FIXED_LENGTH_FLAG, header, headerFields);
		if (fixedLengthFlag == null)
			return false;
		if (fixedLengthFlag.intValue() == 0)
			return false;
		return true;
	}

	/**
	 * A missing field yields -1, which calculateLimits later treats as invalid and resets to 0.
	 */
	private int parseSamplesPerTrace(byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		Integer samplesPerTrace =
			parseFieldInt(cgSegyFormat.CG_SHF_SAMPLES_PER_TRACE, header, headerFields);
		if (samplesPerTrace == null)
			return -1;
		return samplesPerTrace.intValue();
	}
	
	/**
	 * The header interval is taken as microseconds and converted to seconds, so 4000 becomes
	 * 0.004. Values above 1000000 also switch the sample units to depth in feet, but the same
	 * division is still applied.
	 */
	private double parseSampleRate(byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		Integer sampleRate = parseFieldInt(cgSegyFormat.CG_SHF_SAMPLE_INTERVAL, header, headerFields);
		if (sampleRate == null)
			return DEFAULT_SAMPLE_RATE;
		if (sampleRate.intValue() > 1000000) {
			_metaData.setSampleUnits(cgSeismicConstants.CG_SU_DEPTH_FEET);
		}
		return sampleRate.intValue() / MICROSECONDS_PER_SECOND;
	}

	/**
	 * When the format code field is absent, IBM floating point is assumed.
	 */
	private int parseDataSampleFormat(byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		Integer sampleDataFormat =
			parseFieldInt(cgSegyFormat.CG_SHF_DATA_FORMAT_CODE, header, headerFields);
		if (sampleDataFormat == null)
			return cgSegyFormat.CG_DATA_FMT_IBM_FLT;
		return sampleDataFormat.intValue();
	}

	private int getLineHeadersLength() {
		if (_lineHeadersLength == -1) {
			_lineHeadersLength = 0;
			Vector<cgHeaderFormat> lineHeaderFormats = _segyFormat.getLineHeaderFormats();
			Enumeration<cgHeaderFormat> headerEnum = lineHeaderFormats.elements();
			while (headerEnum.hasMoreElements()) {
				cgHeaderFormat headerFormat = headerEnum.nextElement();
				_lineHeadersLength += headerFormat.getLength();
			}
		}
		return _lineHeadersLength;
	}

	private int getTraceHeadersLength() {
		if (_traceHeadersLength == -1) {
			_traceHeadersLength = 0;
			Vector<cgHeaderFormat> traceHeaderFormats = _segyFormat.getTraceHeaderFormats();
			Enumeration<cgHeaderFormat> headerEnum = traceHeaderFormats.elements();
			while (headerEnum.hasMoreElements()) {
				cgHeaderFormat headerFormat = headerEnum.nextElement();
				_traceHeadersLength += headerFormat.getLength();
			}
		}
		return _traceHeadersLength;
	}

	private int getTraceDataLength() {
		return _metaData.getSamplesPerTrace() * getTraceSampleLength();
	}

	/**
	 * Maps the data format code to bytes per sample: 4 for IBM float, 4-byte int and IEEE float, 2
	 * for 2-byte int, 1 for both 1-byte codes. Any other code throws, which also stops offset
	 * calculations.
	 */
	private int getTraceSampleLength() {
		int sampleLength;
		switch (_metaData.getDataFormat()) {
			case cgSegyFormat.CG_DATA_FMT_IBM_FLT :
			case cgSegyFormat.CG_DATA_FMT_4_BYTE_INT :
			case cgSegyFormat.CG_DATA_FMT_IEEE_FLT :
				sampleLength = 4;
				break;
			case cgSegyFormat.CG_DATA_FMT_2_BYTE_INT :
				sampleLength = 2;
				break;
			case cgSegyFormat.CG_DATA_FMT_1_BYTE_INT :
			case cgSegyFormat.CG_DATA_FMT_1_BYTE_STD :
				sampleLength = 1;
				break;
			default :
				throw new UnsupportedOperationException(
					"SEGY data sample format code "
						+ _metaData.getDataFormat()
						+ " not supported ");
		}
		return sampleLength;
	}

	/**
	 * The length of one trace record. Every trace uses the binary header's samples per trace, not
	 * the per-trace sample count field.
	 */
	private int getTraceLength() {
		return getTraceHeadersLength() + getTraceDataLength();
	}

	/**
	 * Reads the header of a trace and parses its parameters.
	 */
	private cgTraceMetaData readTraceMetaData(int traceId,
						byte[] header,
						cgHeaderFormat headerFormat) {
		// Only binary trace headers can be parsed. Other types are reported and give null.
		if (headerFormat.getType() != cgHeaderFormat.CG_HF_BINARY) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"J/Seismic error (SEG-Y reader):",
				new UnsupportedOperationException(
					"SEG-Y is not able to parse non-binary headers"),
				this);
			return null;
		}
		try {
			// The trace header starts right after the line headers plus traceId whole trace
			// records. The long cast avoids int overflow for large trace ids.
			long offset = getLineHeadersLength() + (long) traceId * getTraceLength();
			_inputFile.seek(offset);
			_inputFile.readFully(header);
		} catch (IOException e) {
			ExceptionObserverMap.getObserver(this.getClass()).notifyError(
				"TraceMetaData reading error." ,
				e,
				this);
			return null;
		}
		// The shared _header buffer now holds this trace's bytes. It is only valid until the next
		// trace header read.
		return parseTraceHeader(traceId, header, headerFormat.getHeaderFields());
	}

	private cgTraceMetaData parseTraceHeader(int traceId,
				byte[] header,
				Vector<cgHeaderFieldDesc> headerFields) {
		// The scaled field values are stored first. Start value and sample count are then parsed
		// unscaled from the same bytes.
		cgTraceMetaData traceMetaData = 
			new cgTraceMetaData(traceId,getTraceDataManager());
		Hashtable<Integer, Number> dataValues =
			traceMetaData.getDataValues();
		parseTraceHeaderFields(header, headerFields, dataValues);
		traceMetaData.setTraceParameters(
			traceId,
			parseStartValue(header, headerFields),
			parseNumberOfSamples(header, headerFields),
			parseTraceStatus(traceId, header, headerFields));
		return traceMetaData;
	}

	/**
	 * Parses the start value of the trace.
	 */
	private double parseStartValue(byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		Integer startValue = parseFieldInt(cgSegyFormat.CG_SHF_START_TIME, header, headerFields);
		if(startValue==null)
			return 0.0;
		// The start time field is divided by one million, the same as the sample interval, so
		// 500000 gives 0.5. A missing field gives 0.0.
		return startValue.intValue() / MICROSECONDS_PER_SECOND;
	}

	/**
	 * Parses the number of samples in the trace.
	 */
	private int parseNumberOfSamples(byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		Integer numberOfSamples = parseFieldInt(cgSegyFormat.CG_SHF_SAMPLES_IN_TRACE, header, headerFields);
		if(numberOfSamples==null)
			return 0;
		return numberOfSamples.intValue();
	}

	/**
	 * The status comes from the trace data manager's status handler when both exist, and otherwise
	 * defaults to normal. The header bytes are not consulted.
	 */
	private int parseTraceStatus(int traceId,
				byte[] header,
				Vector<cgHeaderFieldDesc> headerFields) {
		if(getTraceDataManager()!=null) {
			cgTraceStatusHandler trStatusHandler = getTraceDataManager().getTraceStatusHandler();
			if(trStatusHandler!=null)
				return trStatusHandler.getTraceStatus(traceId);
		}
		return cgSeismicConstants.CG_TS_NORMAL;
	}

	/**
	 * Parses the field with the given identifier as an integer.
	 * @return the field value, or null if the field is not in the header fields
	 */
	private Integer parseFieldInt(int desiredField, byte[] header, Vector<cgHeaderFieldDesc> headerFields) {
		// Returns the first descriptor whose identifier matches, converted and truncated to int by
		// intValue.
		Enumeration<cgHeaderFieldDesc> fieldEnum = headerFields.elements();
		while (fieldEnum.hasMoreElements()) {
			cgBinaryHeaderFieldDesc field = 
				(cgBinaryHeaderFieldDesc) fieldEnum.nextElement();
			if (field.getIdentifier() == desiredField) {
				SegyByteConverter segyByteConverter = SegyByteConverterFactory.getConverter(field.getType());
				Number convertedNumber = segyByteConverter.convert(header,
						field.getOffset());
				return convertedNumber.intValue();
			}
		}
		return null;
	}

	private void calculateStatistics() {
		cgRect limits = getModelLimits();
		//Sample about 200 traces to compute statistics
		int increment = (int) ((limits.getRight() - limits.getLeft()) / 200.0);
		if (increment < 1)
			increment = 1;
		int startTrace = (int) limits.getLeft();
		int endTrace = (int) limits.getRight();
		int startSample = (int) (limits.getBottom() / _metaData.getSampleRate());
		int endSample = (int) (limits.getTop() / _metaData.getSampleRate());
		
		cgTraceData data = new cgTraceData();
		// The output array is sized to the full samples per trace.
		data.setSamples(new float[getMetaData().getSamplesPerTrace()]);
		cgRangeInt sampleRange = new cgRangeInt(startSample, endSample);
		float minimum = Float.MAX_VALUE;
		float maximum = -Float.MAX_VALUE;
		double sumX = 0.0;
		double sumX2 = 0.0;
		int count = 0;
		for (int i = startTrace; i <= endTrace; i += increment) {
			// The return value is not checked. After a failed read, the samples left from the
			// previous trace are counted again.
			process( i, sampleRange, data);
			float[] samples = data.getSamples();
			// len is capped at the array length, so a range longer than the trace never indexes
			// past the samples.
			int len = endSample - startSample + 1;
			if(len > samples.length)
				len = samples.length;
			for (int j = 0; j < len; j++) {
				if (samples[j] < minimum)
					minimum = samples[j];
				if (samples[j] > maximum)
					maximum = samples[j];
				// Negative samples are subtracted, so sumX adds up absolute values and sumX /
				// count is the mean amplitude. sqrt(sumX2 / count) is the RMS.
				if (samples[j] < 0)
					sumX -= samples[j];
				else
					sumX += samples[j];
				sumX2 += samples[j] * samples[j];
			}
			count += len;
		}
		// With no samples counted, minimum and maximum keep their start values, and mean and RMS
		// are reported as 0.
		if (count == 0)
			_metaData.setDataStatistics(minimum, maximum, 0, 0);
		else
			_metaData.setDataStatistics(
				minimum,
				maximum,
				sumX / count,
				Math.sqrt(sumX2 / count));
		}

	/**
	 * The field is set to null after closing, so a second call does nothing. Any read after close
	 * fails on the null file.
	 */
	public void close() throws IOException {
		if(_inputFile!=null)
			_inputFile.close();
		_inputFile = null;
	}
}

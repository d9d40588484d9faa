/*
 * Generates axis ticks along the trace axis of a seismic view, placing one tick every step traces
 * or wherever a key header value changes. reset widens the visible range by a label margin,
 * records the step index of the model start and positions a first tick. Each next call promotes
 * the precomputed _nextTick into _currentTick and computes the following tick ahead, which lets
 * hasNext and the first/middle/last tick type look one tick forward. Gap traces, which the data
 * selector maps to -1, are skipped throughout. getTickPosition and getTickType describe the tick
 * most recently returned by next.
 */
package com.quavilio.jgeo.seismic.axes;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jgeo.seismic.data.cgHeaderFieldDesc;
import com.quavilio.jgeo.seismic.data.cgTraceMetaData;
import com.quavilio.jgeo.seismic.pipeline.cgDataSelector;
import com.quavilio.jgeo.seismic.pipeline.cgPipeline;
import com.quavilio.util.axes.TickGenerator;

import java.util.NoSuchElementException;
import java.util.Vector;

public class cgTraceTickGenerator
implements TickGenerator
{
	/**
	 * Label margin that adjustMin/MaxModelValue divide by the scale to widen the range, so ticks
	 * just outside the view still get labels; at scale 4 the margin is 25 traces.
	 */
	private static final double DEFAULT_LABEL_SIZE				= 100.0;
	/**
	 * Model width above which isLast skips its header-value scan and reports the tick as not last.
	 */
	private static final int MIN_SIZE							= 1000;
	
	/**
	 * One tick: the virtual trace it sits on and its displayed value, which is either the real
	 * trace index plus one or a header field value; set copies both fields so _currentTick and
	 * _nextTick stay separate objects.
	 */
	protected static class TickInfo
	{
		public double _value		= 0;
		public int    _virtualTraceId	= 0;
		
		public TickInfo()
		{
		}
		
		public TickInfo(double value, int traceId)
		{
			_value   = value;
			_virtualTraceId = traceId;
		}
		
		void set(TickInfo other)
		{
			_value   = other._value;
			_virtualTraceId = other._virtualTraceId;
		}
	};
	
	private TickInfo _currentTick				= new TickInfo();
	private TickInfo _nextTick					= new TickInfo();
	private double   _labelSize				= DEFAULT_LABEL_SIZE;
	private boolean  _last						= false;
	/**
	 * Virtual id of a tick that isLast found to be last, so later ticks at or past it are marked
	 * last without a new scan; Integer.MAX_VALUE means none is recorded, and reset clears it when
	 * the range changes.
	 */
	private int      _lasTickId        = Integer.MAX_VALUE;
	
    private cgPipeline _pipeline				= null;
	private int        _keyField				= cgDataSelector.CG_TRACE_ID;
	
	private double     _step;
	/**
	 * True when the step counts traces; false when ticks go wherever the key header value changes.
	 */
	protected boolean _isAnnStepTraceRelative;
	
	private double     _modelStart			= 0.0;
	private double     _modelStop				= 0.0;
	private double     _modelOrigin			= 0.0;
	
	private double	   _scale;
	/**
	 * _curIdx and _firstIdx are step indexes of the current tick and of the model start; when they
	 * are equal, getTickType reports the first tick.
	 */
	private int	       _curIdx;
	private int        _firstIdx;
	
	private double     _min;
	private double     _max;
	private boolean    _fieldCorrect;
	private boolean    _startTraceAxisTicksOnStepValue = false;
	
	public cgTraceTickGenerator(cgPipeline pipeline, int keyField, double step)
	{
		this(0,pipeline,keyField,step);
	}
	
	public cgTraceTickGenerator(double modelOrigin, cgPipeline pipeline, int keyField, double step)
	{
		_modelOrigin = modelOrigin;
		_scale       = 0.0;
		setDataField(pipeline,keyField,step);
	}
	
	public int getKeyField()
	{
		return _keyField;
	}
	
	/**
	 * Looks the key up among the reader's header keys to learn whether its step is trace-relative;
	 * an unknown key, or a reader with no primary or secondary keys, marks the field incorrect and
	 * calcFirstTick then yields no ticks.
	 */
	public void setDataField(cgPipeline pipeline, int keyField, double step)
	{
		_pipeline = pipeline;
		_keyField = keyField;
		_step     = step;
		_isAnnStepTraceRelative = true; // for first (default) pick relative
		_fieldCorrect = false;
		
		if (_keyField != cgDataSelector.CG_TRACE_ID)
		{
			Vector<cgHeaderFieldDesc> flds = _pipeline.getSeismicReader().getKeys();
			
			for(int i = 0; i < flds.size(); i++)
			{
				cgHeaderFieldDesc fldDesc = flds.get(i);
				if (fldDesc.getIdentifier() == _keyField)
				{
					_isAnnStepTraceRelative = fldDesc.isAnnStepTraceRelative();
					_fieldCorrect = true;
					break;
				}
			}
			
			if (getPipeline().getSeismicReader().getPrimaryKeyCount() == 0 &&
					getPipeline().getSeismicReader().getSecondaryKeyCount() == 0)
				_fieldCorrect = false;
		}
		else
		{
			_fieldCorrect = true;
		}
		
		// Trace-relative steps count whole traces, so 2.6 becomes 3 and 0.4 becomes 1; a zero step
		// would make every x % _step NaN in Java, and no trace would ever match.
		if ((_isAnnStepTraceRelative))
		{
			_step = Math.round(_step);
			if (_step ==  0.0)
				_step = 1.0;
		}
	}
	
	/**
	 * Walks back from trace - 1 to the nearest non-gap trace, but stops at _modelStart without
	 * testing it; trace - 1 is returned unchecked when it already lies at or below _modelStart.
	 */
	private int getPrevTrace(int trace)
	{
		--trace;
		while (trace > _modelStart)
		{
			if (virtualToReal(trace) != -1)
				break;
			--trace;
		}
		
		return trace;
	}
	
	public void reset(double modelStart, double modelStop, double min, double max, double scale)
	{
		// The remembered last tick is dropped when the start changes, or when both the stop and
		// the scale change.
		if ((_modelStart != modelStart) || ((_modelStop != modelStop) && (scale != _scale)))
			_lasTickId = Integer.MAX_VALUE;
		
		// Only the magnitude of the scale is used, and zero becomes 1 so that the label margin
		// division stays finite.
		if (scale < 0.0)
			scale = -scale;
		
		if (scale == 0.0)
			scale = 1.0;
		
		min = adjustMinModelValue(min, modelStart, scale);
		max = adjustMaxModelValue(max, modelStop, scale);
		
		resetDataMembers(modelStart, modelStop, min, max, scale);
		
		// saveFirstLastIdx reads the _modelStart just stored, so it must run before calcFirstTick,
		// which may zero that value for an incorrect field.
		saveFirstLastIdx();
		calcFirstTick();
	}
	
	protected void resetDataMembers(double modelStart, double modelStop, double min, double max, double scale)
	{
		resetModelLimits(modelStart, modelStop, min, max);
		_last          = false;
		_scale         = scale;
	}
	
	protected void resetModelLimits(double modelStart, double modelStop, double min, double max)
	{
		_modelStart    = modelStart;
		_modelStop     = modelStop;
		_min           = min;
		_max           = max;
	}
	
	protected void calcFirstTick()
	{
		// The search starts at the later of the widened min and the model start, truncated to a
		// trace id; the value stays -Double.MAX_VALUE if no tick is found.
		_currentTick._virtualTraceId = (_min > _modelStart ? (int)_min : (int)_modelStart);
		_currentTick._value          = -Double.MAX_VALUE;
		
		// incorrect annotation field - use trace indexes only
		if(!_fieldCorrect)
		{
			// Zeroing the model range makes hasNext fail for any non-negative next id, so no ticks
			// are produced.
			_modelStop       = 0;
			_modelStart      = 0;
			_currentTick._virtualTraceId = 0;
			return;
		}
		
		boolean gaps = false;
		// A selector that throws UnsupportedOperationException for this query is treated as having
		// no gaps.
		try 
		{
			cgDataSelector ds = _pipeline.getDataSelector();
			gaps = ds.getApplyGaps();
		}
		catch(UnsupportedOperationException e)
		{
		}
		
		if (gaps) 
			findFirstTickWithGaps(_currentTick,_max);
		else
			findFirstTickWithoutGaps(_currentTick,_max);
		
		// The next tick starts as a copy of the first tick, so the first call to next promotes it
		// and returns the first tick itself.
		_nextTick.set(_currentTick); 
	}
	
	/**
	 * Moves tick forward to the first tick position before endTrace, sets its value and reports
	 * whether one was found. The step test subtracts the selector's gap count for the id, so step
	 * 5 at id 12 with gap count 2 tests 10 and matches if trace 12 is not a gap.
	 */
	private boolean findFirstTickWithGaps(TickInfo tick, double endTrace)
	{
		boolean  found = false;
		cgDataSelector ds = _pipeline.getDataSelector();
		// {{ when step is relative to trace numbers
		if (_keyField == cgDataSelector.CG_TRACE_ID)
		{
			if (tick._virtualTraceId < endTrace)
			{
				do {
					if (((tick._virtualTraceId - ds.getNumberOfGapTraces(tick._virtualTraceId)) % _step) == 0 && virtualToReal(tick._virtualTraceId) != -1)
						break;
					tick._virtualTraceId++;
				} while (tick._virtualTraceId < endTrace);
			}
			
			if (tick._virtualTraceId < endTrace)
			{
				// Trace-id ticks show the real trace index plus one.
				tick._value = virtualToReal(tick._virtualTraceId)+1;
				found       = true;
			}
		}
		// }} when step is relative to trace numbers
		// {{ when step is relative to annotation values (time, inline, etc.)
		else if(_isAnnStepTraceRelative)
		{
			// Rounding up to a step multiple first lets the scan start at a likely candidate.
			tick._virtualTraceId = adjustVirtualIdForStep(tick._virtualTraceId,_step);
			while ((((tick._virtualTraceId - ds.getNumberOfGapTraces(tick._virtualTraceId)) % _step) != 0 || virtualToReal(tick._virtualTraceId) == -1) && tick._virtualTraceId < endTrace)
			{
				tick._virtualTraceId++;
				if (tick._virtualTraceId >= endTrace)
					break;
			}
			
			if (tick._virtualTraceId < endTrace)
			{
				cgTraceMetaData metadata = getTraceMetaData(tick._virtualTraceId);
				if (metadata != null)
				{
					tick._value = metadata.getFieldAsDouble(_keyField);
					found       = true;
				}
			}
		}
		// }} when step is relative to annotation values (time, inline, etc.)
		// {{ when step is relative to trace headers (xPos, line, etc.)
		else
		{
			// Header-value mode needs a positive right model limit, otherwise no tick is found.
			if (isRightModelLimitValid())
			{
				if (tick._virtualTraceId != 0)
				{
					double newValue  = -Double.MAX_VALUE;
					double prevValue = -Double.MAX_VALUE;

					int startVirtualTraceId = tick._virtualTraceId;
					int startRealTraceId = virtualToReal(startVirtualTraceId);

					// With a step above one, advance first to a trace whose real id is a multiple
					// of the step, stepping through runs of gap traces.
					if (_step > 1.0 && tick._virtualTraceId < endTrace)
					{
						// must find the trace which does not have gap and
						// is divisible by the step
						while (startRealTraceId % _step != 0.0 && tick._virtualTraceId < endTrace)
						{
							if (startRealTraceId == -1)
							{
								do
								{
									++tick._virtualTraceId;
								} while (virtualToReal(tick._virtualTraceId) == -1);
							}
							else
								++tick._virtualTraceId;

							startVirtualTraceId = tick._virtualTraceId;
							startRealTraceId = virtualToReal(startVirtualTraceId);
						}
					}

					// Stop at the first non-gap trace whose key value differs from that of the
					// previous non-gap trace, where a new header value begins.
					while (tick._virtualTraceId < endTrace)
					{
						if (virtualToReal(tick._virtualTraceId) != -1)
                        {
                            int prevTrace = getPrevTrace(tick._virtualTraceId);
                            cgTraceMetaData metadata;
                            if (prevTrace != -1)
                            {
                                metadata = getTraceMetaData(prevTrace);
                                if (metadata != null)
                                    prevValue = metadata.getFieldAsDouble(_keyField);
                            }

                            metadata = getTraceMetaData(tick._virtualTraceId);
                            if (metadata != null)
                                newValue = metadata.getFieldAsDouble(_keyField);

                            if (newValue != prevValue)
                                break;
                        }
						++tick._virtualTraceId;
					}

					// The value is kept only if the found trace is still inside the pipeline
					// limits and below _max.
					if (hasNextTick(tick._virtualTraceId,_max))
                    {
                        tick._value = newValue;
                        found = true;
                    }
				}
				else
				{
					// Trace 0 has no previous trace to compare, so the first non-gap trace from
					// there takes its own value.
					while (virtualToReal(tick._virtualTraceId) == -1 && tick._virtualTraceId < endTrace)
                        ++tick._virtualTraceId;

					cgTraceMetaData metadata = getTraceMetaData(tick._virtualTraceId);
					if (metadata != null)
					{
						tick._value = metadata.getFieldAsDouble(_keyField);
						found = true;
					}
				}
			}
		}
		// }} when step is relative to trace headers (xPos, line, etc.)
		
		if (_startTraceAxisTicksOnStepValue)
		{
			// This option overrides any result above: with step 5 the first tick is trace 4,
			// labelled with its real index plus one, provided it lies before endTrace.
			if(((int)_step - 1) < endTrace)
			{
				tick._virtualTraceId  = (int)_step - 1;
				tick._value  = virtualToReal(tick._virtualTraceId)+1;
				found        = true;
			}
		}
		
		return found;
	}
	
	/**
	 * Uses the same three modes as findFirstTickWithGaps, but here the step is tested on the
	 * virtual id directly: a start of 7 with step 5 moves to 10.
	 */
	private boolean findFirstTickWithoutGaps(TickInfo tick, double endTrace)
	{
		boolean found = false;
		// {{ when step is relative to trace numbers
		if (_keyField == cgDataSelector.CG_TRACE_ID)
		{
			while (tick._virtualTraceId % _step != 0 && tick._virtualTraceId < endTrace)
				++tick._virtualTraceId;
			
			if (tick._virtualTraceId < endTrace)
			{
				tick._value = virtualToReal(tick._virtualTraceId)+1;
				found       = true;
			}
		}
		// }} when step is relative to trace numbers
		// {{ when step is relative to annotation values (time, inline, etc.)
		else if(_isAnnStepTraceRelative)
		{
			while (tick._virtualTraceId % _step != 0 && tick._virtualTraceId < endTrace)
				++tick._virtualTraceId;
			
			if (tick._virtualTraceId < endTrace)
			{
				cgTraceMetaData metadata = getTraceMetaData(tick._virtualTraceId);
				if (metadata != null)
				{
					tick._value = metadata.getFieldAsDouble(_keyField);
					found       = true;
				}
			}
		}
		// {{ when step is relative to trace headers (xPos, line, etc.)
		else
		{
			if (isRightModelLimitValid())
			{
				if (tick._virtualTraceId != 0)
				{
					double newValue  = -Double.MAX_VALUE;
					double prevValue = 0;
					
					tick._virtualTraceId = adjustVirtualIdForStep(tick._virtualTraceId,_step);
					
					// Each trace is compared with the one just before it; if that one has no
					// metadata the search returns false, leaving the value calcFirstTick set.
					while (tick._virtualTraceId < endTrace)
					{
						cgTraceMetaData metadataP = getTraceMetaData(tick._virtualTraceId - 1);
						if (metadataP != null)
							prevValue = metadataP.getFieldAsDouble(_keyField);
						else
							return false;
						
						cgTraceMetaData metadata = getTraceMetaData(tick._virtualTraceId);
						if (metadata != null)
							newValue  = metadata.getFieldAsDouble(_keyField);
						
						if (newValue != prevValue)
							break;
						
						++tick._virtualTraceId;
					}
					
					if (hasNextTick(tick._virtualTraceId,_max))
					{
						found       = true;
						tick._value = newValue;
					}
				}
				else
				{
					cgTraceMetaData metadata = getTraceMetaData(tick._virtualTraceId);
					if (metadata != null)
					{
						tick._value = metadata.getFieldAsDouble(_keyField);
						found = true;
					}
				}
			}
		}
		// }} when step is relative to trace headers (xPos, line, etc.)
		
		if (_startTraceAxisTicksOnStepValue)
		{
			if(((int)_step - 1) < endTrace)
			{
				tick._virtualTraceId  = (int)_step - 1;
				tick._value  = virtualToReal(tick._virtualTraceId)+1;
				found        = true;
			}
		}
		
		return found;
	}
	
	public boolean hasNext()
	{
		// The current tick must lie inside the limits and below _max, and the precomputed next
		// tick must lie before _modelStop.
		return hasNextTick(_currentTick._virtualTraceId,_max) && _nextTick._virtualTraceId < _modelStop;
	}
	
	protected boolean hasNextTick(int virtualTraceId, double max)
	{
        // Because (int) max truncates, a max of 49.9 admits ids up to 48.
        return virtualTraceId < _pipeline.getVirtualModelLimits().getRight() && virtualTraceId < (int) max;
	}
	
	/**
	 * Writes into result the tick that follows tick, leaving tick unchanged.
	 */
	private void generateNextTick(TickInfo tick, double max, TickInfo result)
	{
		cgTraceMetaData metadata = null;
		double endTrace = max;
		
		int count;
		
		result.set(tick);
		
		// Header mode: scan past non-gap traces until the key value differs from the current
		// tick's value, counting each non-gap trace passed; reaching endTrace also counts as one.
		if (!_isAnnStepTraceRelative && _keyField != cgDataSelector.CG_TRACE_ID)
		{
			double newValue = Double.MAX_VALUE;
			count=0;
			
			while(result._virtualTraceId < endTrace)
			{
				result._virtualTraceId++;
				
				if (result._virtualTraceId >= endTrace)
				{
					count++;
					break;
				}
				
				int realTrace = virtualToReal(result._virtualTraceId);
				
				// some traces can have gap; move to the next trace in the pipeline
				// that doesn't have gap and calculate step properly
				if (realTrace == -1)
					continue;
				
				count++;
				
				metadata = getTraceMetaData(result._virtualTraceId);
				
				if (metadata == null)
					break;
				
				if (metadata != null)
					newValue = metadata.getFieldAsDouble(_keyField);
				
				if (newValue != result._value)
					break;
			}
			
			// move to the step trace and recalculate next trace metadata
			if (_step > 1.0)
			{
				if (count < _step)
				{
					result._virtualTraceId = (int) (result._virtualTraceId + (_step - count));
					
					// if step trace is gap trace then move to the first non-gap trace
					if(virtualToReal(result._virtualTraceId) == -1)
					{
						result._virtualTraceId += _pipeline.getDataSelector().getGapSize();
					}
					
					// Ids outside the range get no metadata lookup, so newValue keeps the value
					// found by the scan.
					if (result._virtualTraceId < 0 || result._virtualTraceId >= endTrace)
						metadata = null;
					else
						metadata = getTraceMetaData(result._virtualTraceId);
					
					if (metadata != null)
						newValue = metadata.getFieldAsDouble(_keyField);
				}
			}
            // Outside the limits the id still moves on, but result keeps the value copied from
            // tick.
            if (hasNextTick(result._virtualTraceId,max))
                result._value = newValue;
		}
		else
		{
			// Otherwise advance until step non-gap traces have been passed: step 3 from trace 10,
			// with trace 12 a gap, lands on 14.
			count = 0;
			while (count < _step && result._virtualTraceId < endTrace)
			{
				result._virtualTraceId++;
				
				if (virtualToReal(result._virtualTraceId) != -1)
					count++;
			}
			
            if (hasNextTick(result._virtualTraceId,max))
			{
				if (_keyField == cgDataSelector.CG_TRACE_ID)
					result._value = virtualToReal(result._virtualTraceId)+1;
				else
				{
					metadata = getTraceMetaData(result._virtualTraceId);
					if (metadata != null)
						result._value = metadata.getFieldAsDouble(_keyField);
				}
			}
			
		}
		
	}
	
	public Object next()
	{
		// The check uses the current tick, before promotion; the value handed out is the promoted
		// tick's value plus _modelOrigin.
		if(hasNextTick(_currentTick._virtualTraceId,_max))
		{
			updateTicks();
			return new Double(_currentTick._value+_modelOrigin);
		}
		else
		{
			throw new NoSuchElementException();
		}
	}
	
	public double getTickPosition()
	{
		// Centres the tick on its trace and shifts it by the origin: trace 10 with origin 0 gives
		// 10.5.
		return _currentTick._virtualTraceId+0.5+_modelOrigin;
    }
	
    public void startTraceAxisTicksOnStepValue(boolean startOnStep) {
        _startTraceAxisTicksOnStepValue = startOnStep;
    }

	public int getTickType()
	{
		// Returns 1 for the first tick, 3 for the last and 2 for the rest.
		if (_curIdx == _firstIdx)
			return 1;
		
		return _last ? 3 : 2;
	}
	
	protected void updateTicks()
	{
		_currentTick.set(_nextTick);

		if (_step != 0.0)
			_curIdx = (int) Math.floor(_currentTick._virtualTraceId / _step);
		else
			_curIdx = (int) Math.floor(_currentTick._virtualTraceId);

		generateNextTick(_currentTick, _max, _nextTick);
		
		// A next tick at or past the model stop means the promoted tick is the last one.
		if(_nextTick._virtualTraceId >= _modelStop)
		{
			_last = true;
		}
		else
		{
			// If the next tick falls past the widened max but before the stop, reuse the
			// remembered last id if possible; otherwise probe with isLast up to the model stop and
			// remember this tick's id if it proves last.
			if(_nextTick._virtualTraceId >= _max)
			{
				if(_nextTick._virtualTraceId >= _lasTickId)
				{
					_last = true;
				}
				else
				{
					if(isLast(_nextTick,_modelStop))
					{
						_last    = true;
						_lasTickId   = _currentTick._virtualTraceId;
					}
				}
			}
		}
	}
	
	/**
	 * Reports whether no further tick follows before max by rerunning generateNextTick's step
	 * logic on local copies, without changing any state.
	 */
	private boolean isLast(TickInfo tick, double max)
	{
		cgTraceMetaData metadata = null;
		double newValue;
		double endTrace         = max;
		
		int virtualTraceId       = tick._virtualTraceId;
		double value             = tick._value;
		
		int count    = 0;
		
		if (!_isAnnStepTraceRelative && _keyField != cgDataSelector.CG_TRACE_ID)
		{
			// For models wider than MIN_SIZE, the scan is skipped and the tick counts as not last.
			if (getPipelineModelLimits().getWidth() > MIN_SIZE)
				return false;
			
			newValue = Double.MAX_VALUE;
			
			while (virtualTraceId < endTrace)
			{
				virtualTraceId++;
				if (virtualTraceId >= endTrace)
					break;
				
				if (virtualToReal(virtualTraceId) == -1)
					continue;
				
				metadata = getTraceMetaData(virtualTraceId);
				
				if (metadata == null)
					break;

				if (metadata != null)
					newValue = metadata.getFieldAsDouble(_keyField);

				if (newValue != value)
					break;
			}

			if (hasNextTick(virtualTraceId,max))
				return false;
		}
		else
		{
			count = 0;
			while (count < _step && virtualTraceId < endTrace)
			{
				virtualTraceId++;
				if (virtualToReal(virtualTraceId) != -1)
					count++;
			}
			
			if (hasNextTick(virtualTraceId, endTrace))
			{
				if (_keyField != cgDataSelector.CG_TRACE_ID)
				{
					metadata = getTraceMetaData(virtualTraceId);
					if (metadata != null)
						return false;
				}
				else
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Rounds the id up to a multiple of the integer part of step, and leaves it unchanged for
	 * steps of 1 or less: 7 with step 5 gives 10, and step 2.5 uses multiples of 2.
	 */
	private int adjustVirtualIdForStep(int virtualTraceId, double step)
	{
		int returnVirtualTraceId = virtualTraceId;

		if (step <= 1.0)
		{
			return returnVirtualTraceId;
		}
		else
		{
			int istep = (int) step;
			int modstep = virtualTraceId % istep;
			if (modstep != 0)
			{
				returnVirtualTraceId += (istep - modstep);
			}
		}
		return returnVirtualTraceId;
	}

	public int getTickGrade()
	{
		return 0;
	}
	
	protected double adjustMaxModelValue(double max, double modelStop, double scale)
	{
		// Max 49.3 at scale 4 becomes 50 + 25 = 75, or 60 when modelStop is 60.
		max = Math.ceil(max) + _labelSize/scale;
		if (max > modelStop)
			max = modelStop;
		return max;
	}
	
	protected double adjustMinModelValue(double min, double modelStart, double scale)
	{
		// Mirrors adjustMaxModelValue: it rounds down, subtracts the margin and clamps to
		// modelStart.
		min = Math.floor(min) - _labelSize/scale;
		if (min < modelStart)
			min = modelStart;
		return min;
	}

  /**
   * Sets _firstIdx, the step index of the model start relative to the origin, rounded up: start
   * 10, origin 0 and step 5 give 2, so a tick on trace 10 is typed as the first.
   */
  protected void saveFirstLastIdx()
  {
      if (_step != 0.0)
          _firstIdx = (int) Math.ceil((_modelStart - _modelOrigin) / _step);
      else
          _firstIdx = (int) Math.ceil(_modelStart - _modelOrigin);
  }
	
    /**
     * A result of -1 marks a gap trace in every check in this class.
     */
    protected int virtualToReal(int virtualTraceId) {
        return _pipeline.getDataSelector().virtualToReal(virtualTraceId);
	}
    
    protected cgPipeline getPipeline() {
        return _pipeline;
    }
    
    protected TickInfo getCurrentTick() {
        return _currentTick;
    }
    
    /**
     * These hooks are overridden in cgVSTraceTickGenerator, which reads limits and metadata from
     * the seismic reader instead.
     */
    protected cgRect getPipelineModelLimits() {
        return getPipeline().getVirtualModelLimits();
    }
    
    protected cgTraceMetaData getTraceMetaData(int virtualTraceId) {
        return getPipeline().getTraceMetaData(virtualTraceId);
    }
    
    protected boolean isRightModelLimitValid() {
        return _pipeline.getDataSelector().getVirtualModelLimits().getRight() > 0;
    }

    protected double getLabelSize() {
        return _labelSize;
    }
    
    protected double getMaxModelValue() {
        return _max;
    }
    
    protected double getMinModelValue() {
        return _min;
    }
    
    protected double getModelStart() {
        return _modelStart;
    }
    
    protected double getModelStop() {
        return _modelStop;
    }
    
    protected void setMaxModelValue(double max) {
        this._max = max;
    }
    
    protected void setMinModelValue(double min) {
        this._min = min;
    }
    
    protected void setModelStart(double modelStart) {
        this._modelStart = modelStart;
    }
    
    protected void setModelStop(double modelStop) {
        this._modelStop = modelStop;
    }
}

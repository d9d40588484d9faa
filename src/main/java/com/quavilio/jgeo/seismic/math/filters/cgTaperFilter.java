package com.quavilio.jgeo.seismic.math.filters;

import com.quavilio.jgeo.seismic.math.fft.cgDiscreteFastFourierTransform;

/**
 * Frequency-domain taper filter. Below f1 and above f4 the spectrum is scaled by the reject level,
 * f1-f2 and f3-f4 are cosine ramps, and f2-f3 is left as is. When the pass flag is false, these
 * roles are swapped.
 */
public class cgTaperFilter
{
    //TAPER --> low f1,f2,f3,f4 high
    //boundary
    private cgTaperFrequencyBoundary _frq_boundary = null;
    
    //data    
    private cgDiscreteFastFourierTransform _dft = null;
        private float _sample_rate = 0;
    private boolean _pass_flag = true;

    //dynamic data
    private boolean _rebuild = true;
    private float[] _sample_trace = null;
    private float[] _frq_trace = null;

    public cgTaperFilter()
    {
        this(0,0,0,0,0);
    }

    public cgTaperFilter(float sample_rate, float f1, float f2, float f3, float f4)
    {        
        this(sample_rate, f1, f2, f3, f4, true);
    }

    public cgTaperFilter(float sample_rate, float f1, float f2, float f3, float f4, boolean pass_flag)
    {
        this(sample_rate, new cgTaperFrequencyBoundary(f1, f2, f3, f4), pass_flag);
    }

    /**
     * The boundary is copied, so later changes to fb do not reach this filter. Ordering of f1..f4
     * is only checked when the taper is built.
     */
    public cgTaperFilter(float sample_rate, cgTaperFrequencyBoundary fb, boolean pass_flag)
    {
        _frq_boundary = new cgTaperFrequencyBoundary(fb);
        _dft = new cgDiscreteFastFourierTransform(sample_rate);
        _sample_rate = sample_rate;
        _pass_flag = pass_flag;
        _rebuild = true;
    }

    public void setFrequencyBoundary(cgTaperFrequencyBoundary fb)
    {
        _rebuild = true;
        _frq_boundary.setFrequencyBoundary(fb);
    }

    /**
     * Returns the live boundary. Editing its fields directly does not set _rebuild, so the change
     * only takes effect once a setter runs or the trace length changes.
     */
    public cgTaperFrequencyBoundary getFrequencyBoundary()
    {
        return _frq_boundary;
    }

    /**
     * Always marks the taper for rebuild, even if the rate is unchanged.
     */
    public void setSampleRate(float sample_rate)
    {
        _sample_rate = sample_rate;
        _dft.setSampleRate(_sample_rate);
        _rebuild = true;
    }

    public float getSampleRate()
    {
        return _sample_rate;
    }
   
    public void setPassFlag(boolean pass_flag)
    {
        _pass_flag = pass_flag;
        _rebuild = true;
    }

    public boolean getPassFlag()
    {
        return _pass_flag;
    }

    public float[] apply(float[] in)
    {
        return apply(in, in.length);
    }

    /**
     * Only the first length samples of in are used. in must hold at least length values, or the
     * copy throws.
     */
    public float[] apply(float[] in, int length)
    {
        float[] out = null;

        _sample_trace = new float[length];
        if(size(_sample_trace) != length)
        {
            _sample_trace = resize(length, _sample_trace);
        }
        //copy sample in to our trace
        System.arraycopy(in, 0, _sample_trace, 0, length);       
        
        // compute forward trace
        _frq_trace = _dft.transform(_sample_trace);
        float[] im_trace = _dft.getImaginaryArray();        

        //
        // first time only or changed parameters- refill
        //
        if ((_rebuild || (_n_elements != length))
                && (_dft.getParameters()._frq_nyquist > 0)
                && (_frq_boundary._f1 >= 0) //f1
                && (_frq_boundary._f1 <= _frq_boundary._f2) //f2
                && (_frq_boundary._f2 <= _frq_boundary._f3) //f3
                && (_frq_boundary._f3 <= _frq_boundary._f4)) //f4
        {
            _n_elements = length;
            // With an imaginary array present, the boundaries are normalized against twice the
            // Nyquist value instead of the Nyquist value itself.
            if (im_trace != null)
            {
                // A percent of 100 becomes a ratio of 1 and then a reject level of 1 - 1 = 0, so
                // the rejected region is zeroed.
                SpBandpassTaperFill(_frq_trace.length, _pass_flag, 100, (float) _dft.getParameters()._frq_nyquist*2);
            } else
            {
                SpBandpassTaperFill(_frq_trace.length, _pass_flag, 100, (float) _dft.getParameters()._frq_nyquist);
            }
            _rebuild = false;
        }
        // apply taper to real part
        SpWindowTaperApply(_frq_trace, _frq_trace.length);       
        if (im_trace != null)
        {
            //apply to imaginary part
            SpWindowTaperApply(im_trace, im_trace.length);            
        }
        
        // compute inverse
        out = _dft.inverse_transform(_frq_trace);        
        // The inverse result is doubled only when the transform produced an imaginary array.
        if(im_trace != null)
        {
            double norm = (double)2;
            for (int i = 0; i < out.length; i++)
            {
                out[i] = (float) ((double) out[i] * norm);
            }            
        }     
        
        return out;
    }

    /**
     * SpBandpassTaperFill ... create bandpass taper filter
     *
     * Fills the requested window taper array.
     * Returns 0 if ok, 3 if the parameters are bad.
     *
     * @param frq_elements nfft
     * @param reject_opt select the specified band
     * @param percent taper percentage (*100)
     * @param nyquist nyquist
     * @return status(0=ok)
     */
    private int SpBandpassTaperFill(int frq_elements, boolean reject_opt, float percent, float nyquist)
    {
        // Lower limit for the Nyquist value. A zero or negative value gives status 3 and leaves
        // the tables untouched.
        float zero = (float) 0.000000000000000000000001;
        int status = 0;

        if ((frq_elements > 0) && (nyquist > zero))
        {
            //initialize info
            _type = SpTaperCosineHalf;
            _reject = 1;
            // The pass flag maps to _reject = 0, and a false flag maps to _reject = 1.
            if (reject_opt)
            {
                _reject = 0;
            }

            // Percentages above 1 are divided by 100 and capped at 1, and values <= 0 become 1.
            // SpWindowTaperSet repeats the same steps, which leave a value already in (0, 1]
            // unchanged.
            _ratio = percent;
            if (_ratio <= 0)
            {
                _ratio = 1;
            }
            if (_ratio > 1)
            {
                _ratio /= 100;
            }
            if (_ratio > 1)
            {
                _ratio = 1;
            }

            //make the taper
            status = SpWindowTaperSet(nyquist);
        } else
        {
            status = 3;
        }
        return status;
    }
    private static final int SpTaperCosineHalf = 0;
    private static final int SpTaperCosineQuarter = 1;

    /**
     * Complex taper ramp (cosine) from 0 to 90 deg
     *
     * @param lent ramp length
     * @param alow value low end (is at x = 0)
     * @param atop value high end (is at x = pi/2)
     * @param tapr taper array
     *
     */
    private void SpTpcom(int lent, float alow, float atop, float[] tapr)
    {
        float hpi = 1.57079632679489661923f;

        int i;
        float cof, x, xinc;
        int nsm = lent;

        // With fewer than 2 points, the step is taken over 2 points, giving xinc = pi/2.
        if (nsm < 2)
        {
            nsm = 2;     // limit arrays to 2 elements
        }
        cof = atop - alow;
        xinc = hpi / (nsm - 1);

        // Either way, the ramp runs from alow at x = 0 to atop at the last point.
        if (atop <= alow)
        {
            //normal taper
            for (i = 0; i < (lent); i++)
            {
                x = xinc * i;
                tapr[i] = (alow + cof * (1 - (float) Math.cos((x))));
            }
        } else
        {
            //taper turned upside down
            for (i = 0; i < (lent); i++)
            {
                x = hpi - xinc * i;
                tapr[i] = (alow + cof * ((float) Math.cos((x))));
            }
        }
    }

    /**
     * Complex taper ramp (half cosine), x running from 0 towards pi
     *
     * @param lent ramp length
     * @param alow value low end (is at x = 0)
     * @param atop value the ramp approaches at x = pi
     * @param tapr taper array
     *
     */
    private void SpTpcoh(int lent, float alow, float atop, float[] tapr)
    {
        float pi = 3.14159265358979323846f;

        int i;
        float cof, x, xinc;
        // Dividing pi by lent + 1 steps keeps the last point short of pi, so the ramp never
        // reaches atop. For lent = 3, alow = 0, atop = 1: x = 0, pi/4, pi/2 gives 0, 0.146, 0.5.
        int nsm = lent + 2;
        if (nsm < 2)
        {
            nsm = 2;     // limit arrays to 2 elements        
        }

        cof = (atop - alow) / 2;
        xinc = (pi) / (nsm - 1);

        //normal taper
        for (i = 0; i < (lent); i++)
        {
            x = xinc * i;
            tapr[i] = alow + cof * (1 - (float) Math.cos(x));
        }
    }
    private int _type;
    private int _reject;
    private float _ratio;
    private int _n_elements;
    private int _element1;
    private int _length1_2;
    private int _element3;
    private int _length3_4;
    private float[] _low = null;
    private float[] _high = null;

    /**
     * SpWindowTaperSet .... set the window taper array fill band frequencies in
     * hertz. For very narrow taper bands (f1, f2, f3, f4 all the same), the
     * result is a pure bandreject or bandpass. A taper ramp can be specified as
     * a fractional number less than one, or as a number /100 if >1
     *
     * @param nyquist nyquist frequency the boundaries are normalized to
     * 
     */
    private int SpWindowTaperSet(float nyquist)
    {
        float f_elements;
        int s1, s2, s3, s4;
        int length12, length34;
        int status = 0;

        //parameters
        int n_elements = _frq_trace.length;
        float frq_low_1 = _frq_boundary._f1;
        float frq_low_2 = _frq_boundary._f2;
        float frq_high_1 = _frq_boundary._f3;
        float frq_high_2 = _frq_boundary._f4;
        int reject = _reject;
        //If the taper ramp is given as a number between 0 and 1,
        //the ramp amplitude at 0 is 1, and at 1 is whatever value
        //you specify.  If the taper ramp is given as a number
        //greater than 1, it is treated as a percentage, and
        //converted to a number between 0 and 1.  Any number greater
        //than 100 becomes 1.
        float ratio = _ratio;
        int type = _type;

        //ratio fix
        //must be between 0 and 1
        //convert to portion of full amplitude (not taper amount)
        if (ratio <= 0)
        {
            ratio = 1;
        }
        if (ratio > 1)
        {
            ratio /= 100;
        }
        if (ratio > 1)
        {
            ratio = 1;
        }

        // From here on, ratio is the level applied to the rejected region, not the taper amount.
        ratio = 1 - ratio;

        //object memory
        _ratio = ratio;
        _element1 = 0;
        _length1_2 = 0;
        _element3 = n_elements;
        _length3_4 = 0; //empty table
        //normalize frequencies to nyquist
        //
        //blank table
        if (n_elements <= 0)
        {
            status = 0;
            return status;
        }

        //sample table elements
        f_elements = n_elements - 1;
        s1 = (int) ((frq_low_1 / nyquist) * f_elements + 0.5f);
        s2 = (int) ((frq_low_2 / nyquist) * f_elements + 0.5f);
        s3 = (int) ((frq_high_1 / nyquist) * f_elements + 0.5f);
        s4 = (int) ((frq_high_2 / nyquist) * f_elements + 0.5f);

        //clip to portion within table length
        if (s1 >= n_elements)
        {
            s1 = n_elements;
        }
        if (s2 >= n_elements)
        {
            s2 = n_elements;
        }
        if (s3 >= n_elements)
        {
            s3 = n_elements;
        }
        if (s4 >= n_elements)
        {
            s4 = n_elements;
        }

        //table lengths
        length12 = s2 - s1;
        length34 = s4 - s3;

        //---- low frequency ramp-----0 elements
        //
        //fill table
        //
        _element1 = s1;
        _length1_2 = length12;
        if (length12 >= 0)
        {
            //change low (s1,s2) ramp end as needed
            if (length12 != size(_low))
            {
                //change low ramp size as needed
                _low = resize(length12, _low);
            } //same size as before

            {
                //fill the ramp
                float a1, a2;
                // For rejection, the low ramp falls from 1 to the reject level. For a pass, it
                // rises from the reject level to 1.
                if (reject == 1)
                {
                    a1 = 1;
                    a2 = ratio;
                } else
                {
                    a1 = ratio;
                    a2 = 1;
                }

                if (type == SpTaperCosineHalf)
                {
                    SpTpcoh(length12, a1, a2, _low);
                }
                if (type == SpTaperCosineQuarter)
                {
                    SpTpcom(length12, a1, a2, _low);
                }
            }
        }

        //---- hi frequency ramp -----1 elements
        //fill table
        //
        _element3 = s3;
        _length3_4 = length34;
        if (length34 >= 0)
        { //change s3,s4 ramp start

            //change high (s3,s4) ramp start as needed
            if (length34 != size(_high))
            {
                //change high ramp size as needed
                _high = resize(length34, _high);
            } //same size as before
            {
                float a1, a2;
                // This is the mirror of the low ramp, so the high ramp leaves the kept band at 1
                // on its s3 side.
                if (reject == 1)
                {
                    a1 = ratio;
                    a2 = 1;
                } else
                {
                    a1 = 1;
                    a2 = ratio;
                }
                if (type == SpTaperCosineHalf)
                {
                    SpTpcoh(length34, a1, a2, _high);
                }
                if (type == SpTaperCosineQuarter)
                {
                    SpTpcom(length34, a1, a2, _high);
                }
            }
        }

        return status;
    }    
    
    private int size(float[] array)
    {
        return (array != null) ? array.length : 0;
    }

    /**
     * Keeps the leading values up to the new size and zero-fills the rest. Callers overwrite the
     * contents anyway.
     */
    private float[] resize(int newsize, float[] array)
    {
        float[] arrOutput = new float[newsize];
        if (array != null)
        {
            int nCount = array.length > newsize ? newsize : array.length;
            System.arraycopy(array, 0, arrOutput, 0, nCount);
        }
        return arrOutput;
    }

    /**
     * SpWindowTaperApply .... apply the windowtaper to trace
     *
     * @param trace, fft spectrum trace
     * @param t_elements, trace elements
     *
     */
    private void SpWindowTaperApply(float[] trace, int t_elements)
    {
        int reject, s1, s2, s3, s4, length12, length34;
        float value;
        float ratio;

        reject = _reject;
        ratio = _ratio;
        s1 = _element1;
        length12 = _length1_2;
        s3 = _element3;
        length34 = _length3_4;

        //ramp end elements
        s2 = s1 + length12;
        s4 = s3 + length34;
        int trace_length = t_elements;

        //apply taper
        if (s1 > 0)
        {
            if (reject != 1)
            {
                for (int i = 0; i < s1; i++)
                {
                    if (i < trace_length)
                    {
                        trace[i] *= ratio;
                    }
                }
            }
        }
        //low-level frequency ramp
        if (s1 < s2)
        {
            // tcount indexes the ramp table from 0, while i walks the trace. Trace indices outside
            // the trace are skipped, but the table index still advances.
            for (int i = s1, tcount = 0; i < s2; i++)
            {
                value = _low[tcount];
                if ((i >= 0) && (i < trace_length))
                {
                    trace[i] *= value;
                }
                tcount++;
            }
        }

        //hi-level frequency stuff
        if (s2 < s3)
        {
            // Reject mode scales the band from s2 to s3, with s3 inclusive.
            if (reject == 1)
            { //fill cut region values
                for (int i = s2; i <= s3; i++)
                {
                    if ((i >= 0) && (i < trace_length))
                    {
                        trace[i] *= ratio;
                    }
                }
            }
        }

        //hi-level ramp
        if (s3 < s4)
        { //hi-level ramp present
            //fill ramp part of hi-level table portion only
            for (int i = s3, tcount = 0; i < s4; i++)
            {
                value = _high[tcount];
                if ((i >= 0) && (i < trace_length))
                {
                    trace[i] *= value;
                }
                tcount++;
            }
        }

        //fix high-level taper end cutoff
        if (s4 < (t_elements - 1))
        { // fill out rest of taper end
            if (reject != 1)
            { //fill end of array with ratio const
                for (int i = s4; i < t_elements; i++)
                {
                    if ((i >= 0) && (i < trace_length))
                    {
                        trace[i] *= ratio;
                    }
                }
            }
        }
    }
}

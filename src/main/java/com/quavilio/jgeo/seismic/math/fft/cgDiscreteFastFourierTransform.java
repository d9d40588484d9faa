package com.quavilio.jgeo.seismic.math.fft;

/**
 * Radix-2 fast Fourier transform of a trace.
 * <p>
 * The forward transform zero-pads the samples to the next power of two N and
 * returns the real part of the N-bin spectrum; its imaginary part stays in this
 * object (see {@link #getImaginaryArray()}), where it may be modified before
 * {@link #inverse_transform(float[])} is called. Bin k holds the frequency
 * k / (N * sample rate), so the bins span 0 to twice the Nyquist frequency.
 * </p><p>
 * The inverse transform uses the positive frequencies only (bins 0 to N/2), so
 * that bins beyond the Nyquist frequency may be tapered freely: for an
 * unchanged spectrum it gives half of the samples, which the caller doubles
 * (see cgTaperFilter).
 * </p>
 */
public class cgDiscreteFastFourierTransform
{
    /**
     * Parameters of the transform: the Nyquist frequency in Hz.
     */
    public static class cgFFTParameters
    {
        public double _frq_nyquist;
    }

    private cgFFTParameters _parameters = new cgFFTParameters();
    private float[] _imaginary = null;
    private int _n_samples = 0;

    public cgDiscreteFastFourierTransform(float sample_rate)
    {
        setSampleRate(sample_rate);
    }

    /**
     * Sets the sample rate in seconds, the unit of the trace metadata; the
     * Nyquist frequency is 0 when the rate is not positive.
     */
    public void setSampleRate(float sample_rate)
    {
        _parameters._frq_nyquist = (sample_rate > 0) ? 0.5 / sample_rate : 0;
    }

    public cgFFTParameters getParameters()
    {
        return _parameters;
    }

    /**
     * Returns the imaginary part of the last forward transform: the internal
     * array used by the next inverse transform.
     */
    public float[] getImaginaryArray()
    {
        return _imaginary;
    }

    /**
     * Forward transform.
     *
     * @param samples trace samples
     * @return real part of the spectrum (N elements, N a power of two)
     */
    public float[] transform(float[] samples)
    {
        int n = 1;
        while (n < samples.length)
            n <<= 1;
        float[] real = new float[n];
        System.arraycopy(samples, 0, real, 0, samples.length);
        _imaginary = new float[n];
        _n_samples = samples.length;
        fft(real, _imaginary, -1);
        return real;
    }

    /**
     * Inverse transform of the positive frequencies of the given real part
     * and the stored imaginary part: bins 0 and N/2 count half, bins above
     * N/2 are left out.
     *
     * @param real real part of the spectrum
     * @return real part of the inverse, normalized by 1/N, with as many
     *         samples as the forward transform was given: half of these
     *         samples when the spectrum was not changed
     */
    public float[] inverse_transform(float[] real)
    {
        int n = real.length;
        float[] re = new float[n];
        float[] im = new float[n];
        for (int k = 0; k <= n / 2; k++)
        {
            float weight = (k == 0 || k == n / 2) ? 0.5f : 1f;
            re[k] = real[k] * weight;
            if (_imaginary != null)
                im[k] = _imaginary[k] * weight;
        }
        fft(re, im, 1);
        float[] out = new float[Math.min(_n_samples, n)];
        for (int i = 0; i < out.length; i++)
            out[i] = re[i] / n;
        return out;
    }

    /**
     * In-place iterative radix-2 transform; sign -1 is forward, +1 inverse
     * (without normalization).
     */
    private static void fft(float[] re, float[] im, int sign)
    {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++)
        {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1)
                j ^= bit;
            j ^= bit;
            if (i < j)
            {
                float t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1)
        {
            double angle = sign * 2 * Math.PI / len;
            for (int start = 0; start < n; start += len)
            {
                for (int k = 0; k < len / 2; k++)
                {
                    double wr = Math.cos(angle * k), wi = Math.sin(angle * k);
                    int a = start + k, b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = (float) (re[a] - xr);
                    im[b] = (float) (im[a] - xi);
                    re[a] = (float) (re[a] + xr);
                    im[a] = (float) (im[a] + xi);
                }
            }
        }
    }
}

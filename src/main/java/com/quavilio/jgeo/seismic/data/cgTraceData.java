package com.quavilio.jgeo.seismic.data;

import com.quavilio.jgeo.seismic.util.cgCacheable;

import java.io.Serializable;

/**
 * Container for trace samples and related information.
 */
public class cgTraceData implements Cloneable, Serializable, cgCacheable {
    private static String INT_PRODUCT = "J/Seismic";
    private static String INT_VERSION = "";
    private static String _CVS_TAG_NAME = "$Name: tag_3_1_0_14 $";
    
    /**
     * The array may be longer than _numberOfSamples. Only the first _numberOfSamples entries
     * count, and -1 means the count is unset.
     */
    private float[] _samples;
    private int _numberOfSamples;
    private Object _key;

    /**
     * Constructor specifying a trace data based on another trace data.
     * 
     * @param other
     *        ...
     */
    public cgTraceData(cgTraceData other) {
        // invoke default constructor.
        this();

        // copy key.
        this.setKey(other.getKey());

        // copy number of samples
        this._numberOfSamples = other.getNumberOfSamples();

        // copy samples.
        float[] samples = other.getSamples();
        // The samples are deep-copied, but the key is shared by reference.
        if (samples != null) {
            this._samples = new float[samples.length];
            System.arraycopy(samples, 0, this._samples, 0, this._samples.length);
        }
    }

    /**
     * Constructor for a default cgTraceData.
     */
    public cgTraceData() {
        this._samples = null;
        this._numberOfSamples = -1;
        this._key = null;
    }

    /**
     * Constructor specifying trace samples and an arbitrary cache key.
     * 
     * @param samples
     *        ...
     * @param key
     *        ...
     */
    public cgTraceData(float[] samples, Object key) {
        setSamples(samples);
        // A null array gives a count of -1, the same as the default constructor.
        this._numberOfSamples = (samples == null) ? -1 : samples.length;
        setKey(key);
    }

    public Object clone() {
        try {
            // super.clone copies the key reference and the count. The array is copied so that
            // edits to the clone never reach this object.
            cgTraceData data = (cgTraceData) super.clone();
            if (this._samples != null) {
                float[] samples = new float[this._samples.length];
                System.arraycopy(this._samples, 0, samples, 0, samples.length);
                data._samples = samples;
            }
            return data;
        }
        catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * copy trace samples from the current trace data to a given trace data which will be used as a destination.
     * 
     * @param destination
     *        the destination which will receive trace samples.
     * @param sourceStart
     *        offset from the start of the samples to copy from.
     */
    public void replicate(cgTraceData destination, int sourceStart) {
        // The destination array is read before the count is clamped; the clamp can only lower the
        // count. Example: source count 100, sourceStart 30 and destination count 80 give count 70.
        // Source entries 30..99 go to 0..69, and entries 70..79 are zeroed by setNumberOfSamples.
        float[] destSamples = destination.getSamples();

        // adjust the number of samples in the destination trace data.
        if (destination.getNumberOfSamples() > (this.getNumberOfSamples() - sourceStart)) {
            int length = this.getNumberOfSamples() - sourceStart;
            destination.setNumberOfSamples(length);
        }

        // copy samples from the current trace data to the destination trace data.
        System.arraycopy(this._samples, sourceStart, destSamples, 0, destination.getNumberOfSamples());

        // set the key to the destination trace data.
        destination.setKey(this.getKey());
    }

    /**
     * Gets an arbitrary cache key.
     * 
     * @return ...
     */
    public Object getKey() {
        return this._key;
    }

    /**
     * Sets an arbitrary cache key.
     * 
     * @param key
     *        ...
     */
    public void setKey(Object key) {
        this._key = key;
    }

    /**
     * Gets the size of this object in bytes.
     * 
     * @return ...
     */
    public int getSize() {
        // The size is 4 bytes per float plus 12, so 250 samples give 1012. The samples must be set
        // before this is called.
        return 4 * this._samples.length + 12;
    }

    /**
     * Sets the trace samples.
     * 
     * @param samples
     *        ...
     */
    public void setSamples(float[] samples) {
        // The array is stored by reference, and _numberOfSamples is left as it was.
        this._samples = samples;
    }

    /**
     * Gets the length of the trace samples.
     * 
     * @return ...
     */
    public int getNumberOfSamples() {
        return this._numberOfSamples;
    }

    /**
     * Sets the length of the trace samples.
     * If it is smaller than the length of the current trace samples, then
     * the excess samples will be reset to zero. Otherwise, a new trace samples
     * will be created.
     * 
     * @param numberOfSamples
     *        ...
     */
    public void setNumberOfSamples(int numberOfSamples) {
        this._numberOfSamples = numberOfSamples;
        // Growing allocates a new zeroed array and drops the old contents. Shrinking keeps the
        // array and zeroes the tail: with length 10, setting 6 clears indices 6..9.
        if (this._samples == null || numberOfSamples > this._samples.length) {    
            // instantiate a new samples with the new length.           
            this._samples = new float[numberOfSamples];            
            
        }
        else {
            // reset the current trace samples with the new length.
            for (int i = numberOfSamples; i < this._samples.length; i++) {
                this._samples[i] = 0.0f;
            }
        }
    }

    /**
     * Gets the trace samples.
     * 
     * @return ...
     */
    public float[] getSamples() {
        return this._samples;
    }

    /**
     * Overrides the default implementation.
     * 
     * @param obj
     *        ...
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a base instance.
        if (!obj.getClass().equals(this.getClass())) {
            return false;
        }
        cgTraceData target = (cgTraceData) obj;
        if (this.getNumberOfSamples() != target.getNumberOfSamples()) {
            return false;
        }
        float[] targetSamples = target.getSamples();
        // The same array, or null on both sides, is equal without comparing entries.
        if (this._samples == target.getSamples()) {
            return true;
        }
        // Only the first getNumberOfSamples entries are compared; entries past the count are
        // ignored.
        for (int i = 0; i < this.getNumberOfSamples(); i++) {
            if (this._samples[i] != targetSamples[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Overrides the default implementation.
     */
    public int hashCode() {
        // Null samples hash to 0.
        if (this._samples == null) {
            return 0;
        }
        return this._samples.hashCode();
    }
}

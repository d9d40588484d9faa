/*
 * Carries a change notice from a trace process to its listeners: the process that changed and an
 * integer ID saying which setting changed. The built-in IDs are grouped by hundreds, and a
 * receiver compares getID() against these constants to decide what to refresh.
 */
package com.quavilio.jgeo.seismic.pipeline;

public class cgTraceProcessEvent {

    public static final int TRACE_DATA_MANAGER          = 100;
    public static final int COORDINATE_SCALING          = 101;
    public static final int ELEVATION_SCALING           = 102;

    public static final int PRIMARY_KEY                 = 200;
    public static final int PRIMARY_KEY_START           = 201;
    public static final int PRIMARY_KEY_END             = 202;
    public static final int PRIMARY_KEY_STEP            = 203;
    public static final int PRIMARY_KEY_VALUES          = 204;

    public static final int SECONDARY_KEY               = 205;
    public static final int SECONDARY_KEY_START         = 206;
    public static final int SECONDARY_KEY_END           = 207;
    public static final int SECONDARY_KEY_STEP          = 208;
    public static final int SECONDARY_KEY_VALUES        = 209;

    public static final int SAMPLE_VALUE_START          = 210;
    public static final int SAMPLE_VALUE_END            = 211;

    public static final int GAPS_APPLY                  = 212;
    public static final int GAPS_SIZE                   = 213;

    public static final int VS_TRACE_RASTERIZER_DATA    = 214;

    public static final int NORMALIZATION_SCALE         = 300;
    public static final int NORMALIZATION_MODE          = 301;
    public static final int NORMALIZATION_LIMITS        = 302;
    public static final int NORMALIZATION_PERCENTILE_LIMIT = 303;

    public static final int INTERPOLATION_TYPE          = 400;
    public static final int INTERPOLATION_SCALE_FACTOR  = 401;

    public static final int TAPER_FILTER_APPLY          = 500;
    public static final int TAPER_FILTER_TYPE           = 501;

    public static final int AGC_APPLY                   = 600;
    public static final int AGC_UNITS                   = 601;
    public static final int AGC_WINDOW_LENGTH           = 602;

    /**
     * Lies above every built-in ID in this class, so IDs from this value up never collide with
     * them.
     */
    public static final int USER_EVENT_START_ID         = 32768;

    /**
     * The process that raised the event, stored as given and never checked for null.
     */
    private cgTraceProcess _source;
    private int           _id;

    /**
     * Any int is accepted as the ID, and the source may be null, because nothing here validates
     * either argument.
     */
    public cgTraceProcessEvent(cgTraceProcess source, int id)
    {
        _source = source;
        _id = id;
    }

    public cgTraceProcess getSource()
    {
        return _source;
    }

    public int getID()
    {
        return _id;
    }
}

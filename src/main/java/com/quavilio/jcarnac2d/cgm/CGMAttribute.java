/*
 * Holds the current graphics state of a CGM output as protected fields: precisions, colour modes,
 * clipping, transparency, and the line, marker, text, fill and edge attributes, each with a
 * starting value. The byte and int constants give the numeric codes that these fields and the
 * element writers use. The constructor fills in the clip, transparency and viewport fields that
 * have no initialiser, so a new instance starts from one fixed default state that subclasses read
 * and update as elements are written.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.Color;

public class CGMAttribute {

    /**
     * Integer precision codes 1 to 4; the defaults of 2 for integer, index and VDC integer
     * precision below correspond to i16.
     */
    protected final static byte i8 = 1;
    protected final static byte i16 = 2;
    protected final static byte i24 = 3;
    protected final static byte i32 = 4;
    /**
     * Real precision codes. These share values with the integer codes (fp64 and i8 are both 1), so
     * the element being written decides which set a number means; the encoder's realPrecision(0)
     * call selects the fp32 code.
     */
    protected final static byte fp32 = 0;
    protected final static byte fp64 = 1;
    protected final static byte fx32 = 2;
    protected final static byte fx64 = 3;
    /**
     * Line type codes, also used as the default for current_edge_type.
     */
    protected final static byte lt_solid = 1;
    protected final static byte lt_dash = 2;
    protected final static byte lt_dot = 3;
    protected final static byte lt_dash_dot = 4;
    protected final static byte lt_dash_dot_dot = 5;
    /**
     * Cap type codes are int, unlike the byte constants around them, and begin at 1 with an
     * unspecified entry.
     */
    protected final static int lct_unspecified = 1;
    protected final static int lct_butt = 2;
    protected final static int lct_round = 3;
    protected final static int lct_projecting_square = 4;
    protected final static int lct_triangle = 5;
    protected final static int dct_unspecified = 1;
    protected final static int dct_butt = 2;
    protected final static int dct_match = 3;
    protected final static byte mt_dot = 1;
    protected final static byte mt_plus = 2;
    protected final static byte mt_asterisk = 3;
    protected final static byte mt_circle = 4;
    protected final static byte mt_cross = 5;
    /**
     * Interior style codes start at 0 with hollow, which is also the default in
     * current_interior_style, so fills draw no interior until a style is set.
     */
    protected final static byte is_hollow = 0;
    protected final static byte is_solid = 1;
    protected final static byte is_pattern = 2;
    protected final static byte is_hatch = 3;
    protected final static byte is_empty = 4;
    protected final static byte is_geometric_pattern = 5;
    protected final static byte is_interpolated = 6;
    protected final static byte hi_horizontal = 1;
    protected final static byte hi_vertical = 2;
    protected final static byte hi_positive_slope = 3;
    protected final static byte hi_negative_slope = 4;
    protected final static byte hi_h_v_cross = 5;
    protected final static byte hi_slope_cross = 6;
    /**
     * Scaling mode codes; the encoder writes 1 (sm_scaled) when its scale is positive and 0
     * (sm_absolute) otherwise.
     */
    protected final static byte sm_absolute = 0;
    protected final static byte sm_scaled = 1;
    protected final static byte sm_fractional = 2;
    protected final static byte sm_mm = 3;
    protected final static byte vsm_fraction = 0;
    protected final static byte vsm_millimetres = 1;
    protected final static byte vsm_device = 2;
    /**
     * Starts at 0; the encoder's open writes VDCType(1) when real VDC coordinates are requested.
     */
    protected int current_VDC_type = 0;
    protected int current_VDC_integer_precision = 2;
    protected int current_VDC_real_precision = 2;
    protected int current_integer_precision = 2;
    protected int current_index_precision = 2;
    protected int current_real_precision = 2;
    protected int current_colour_precision = 1;
    /**
     * Starts at -1, unlike the other precisions, which start at 2 or 1.
     */
    protected int current_colour_index_precision = -1;
    protected int current_colour_selection_mode = 0;
    protected cgRect current_clip_rectangle;
    protected boolean current_clip_indicator;
    /**
     * The auxiliary colour is kept both as an index here and as a Color in the next field.
     */
    protected long current_auxiliary_colour_i;  /* merge color */
    protected Color current_auxiliary_colour_c;
    protected boolean current_transparency;
    protected Color current_transparent_cell_colour;         /* background color */
    protected boolean current_transparent_cell_indicator;
    protected int current_maximum_colour;
    protected int current_viewport_mode;
    protected boolean _VDCflipped; //If VDCExtent is outside of viewport - VDC is flipped/inverted

    //////////////////////////- LINE ATTRIBUTES -////
    protected int current_line_bundle_index;
    /**
     * Lines start solid, width 0, width mode 1, black, colour index 0.
     */
    protected int current_line_type = lt_solid;
    protected double current_line_width = 0;
    protected int current_line_width_mode = 1;
    /**
     * Black as a Color, kept next to the index form in current_line_colour_i; the same Color and
     * index pair appears for markers, text, fill and edges.
     */
    protected Color current_line_colour_c = new Color(0, 0, 0);
    protected int current_line_colour_i = 0;
    protected int current_line_cap_type = lct_unspecified;
    protected int current_dash_cap_type = dct_unspecified;

    //////////////////////////- MARKER ATTRIBUTES -////
    protected int current_marker_bundle_index;
    /**
     * Markers start as circles of size 4 in size mode 1.
     */
    protected int current_marker_type = mt_circle;
    protected double current_marker_size = 4;
    protected int current_marker_size_mode = 1;
    protected Color current_marker_colour_c = new java.awt.Color(0, 0, 0);
    protected int current_marker_colour_i = 0;

    //////////////////////////- TEXT ATTRIBUTES -////
    protected int current_text_bundle_index;
    /**
     * Starts at -1, outside the 0 to 29 positions of the font list that the encoder writes.
     */
    protected int current_font_index = -1;
    protected int current_text_precision; /* char precision                    */
    protected double current_character_expansion_factor = 1;
    protected double current_character_spacing;
    protected java.awt.Color current_text_colour_c = new java.awt.Color(0, 0, 0);
    protected int current_text_colour_i = 0;
    protected double current_character_height = -1; /* disabled */
    /**
     * An up vector of (0, 1) with a base vector of (1, 0) gives upright, unrotated text until
     * orientation is changed.
     */
    protected double current_character_orientation_up_x = 0;
    protected double current_character_orientation_up_y = 1;
    protected double current_character_orientation_base_x = 1;
    protected double current_character_orientation_base_y = 0;
    protected int current_text_path;
    protected int current_text_alignment_h;
    protected int current_text_alignment_v;
    protected double current_text_alignment_ha;
    protected double current_text_alignment_va;
    protected int current_character_set_index;
    protected int current_alternate_character_set_index;

    //////////////////////////- FILL ATTRIBUTES -////
    protected int current_fill_bundle_index;
    /**
     * Fill starts hollow with horizontal hatching as the hatch used if a hatch style is later
     * chosen.
     */
    protected int current_interior_style = is_hollow;
    protected int current_hatch_index = hi_horizontal;
    protected int current_pattern_index;
    protected Color current_fill_colour_c = new Color(0, 0, 0);
    protected int current_fill_colour_i = 0;
    protected double current_fill_ref_point_x;
    protected double current_fill_ref_point_y;

    //////////////////////////- EDGE ATTRIBUTES -////
    protected int current_edge_bundle_index;
    protected int current_edge_type = lt_solid;
    protected double current_edge_width = 0;
    protected int current_edge_width_mode = 1;
    protected Color current_edge_colour_c = new Color(0, 0, 0);
    protected int current_edge_colour_i = 0;
    /**
     * Edges start hidden, so the edge width, type and colour below only matter once visibility is
     * turned on.
     */
    protected boolean current_edge_visibility = false;

    //////////////////////////- PICTURE DESCRIPTOR -////
    protected int current_pattern_table;
    protected double current_pattern_size;
    protected java.awt.Color current_colour_table;
    protected int current_aspect_source_flag;

    /**
     * Sets the fields that have no initialiser; any field not set here or above keeps the Java
     * default of 0, false or null, so current_clip_rectangle starts null.
     */
    protected CGMAttribute() {
        /* following global state variable should be implemented
         current_local_metafile_table;
         current_global_metafile_table;
         vdc_extent_specification;
         viewport;
         viewport_scale_mode;
         viewport_mapping;
         */
        current_clip_indicator = false; /* disabled */
        // Transparency starts on, with a black transparent cell colour and the cell indicator off.
        current_transparency = true;
        current_transparent_cell_colour = new Color(0, 0, 0);/* background color */
        current_transparent_cell_indicator = false;
        current_viewport_mode = 0; /*NOVIEWPORT*/
    }
}

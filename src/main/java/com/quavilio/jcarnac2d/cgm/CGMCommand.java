/*
 * Writes Computer Graphics Metafile elements in binary encoding to the stream held by the
 * superclass, using that superclass's writers (P, E, I, CO, S and others) and its matching length
 * helpers. Each element method builds a command code with CMD and writes a header with COMMAND,
 * whose length is the sum of the helper lengths for its parameters. It then writes the parameters
 * in that same order. Many attribute setters cache the last value in shared fields and write
 * nothing when it is unchanged. VDCExtent sets the flip flag and clip rectangle used later by
 * clipRectangle and patternTable, and deviceViewportSpecMode picks how deviceViewport encodes
 * coordinates.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

/** Contains CGM library routines
 *@ingroup cgm
 */
public class CGMCommand extends CGMPrimitive {

	/**
	 * Every byte this class produces goes through writers inherited from the superclass, which
	 * owns the stream.
	 */
	protected CGMCommand(OutputStream s) {
		super(s);
	}
	/** emit a command word */
	protected void COMMAND(int ccode, int listlen, boolean continued) throws IOException {
		// The short form is one word, ccode|listlen, used only when listlen < 31 and the element
		// is not continued. Otherwise the low five bits become 0x1F and a second word holds the
		// length in bits 0-14, with bit 15 set for continuation. With CMD(4,1)=0x4020: listlen 12
		// gives 0x402C; listlen 40 gives 0x403F then 0x0028; continued 12 gives 0x403F then
		// 0x800C.
		even();
		if (listlen < 31 && !continued) {
			UI16(ccode | listlen);
		} else {
			UI16(ccode | 0x001F);
			int l = listlen & 0x7FFF;
			if (continued) {
				l |= 0x8000;
			}
			UI16(l);
		}
	}
	/** emit a command word without the continuation flag */
	protected void COMMAND(int ccode, int listlen) throws IOException {
		// Same layout as the three-argument form, but never sets bit 15, so it is for elements
		// written in one piece. A length of 31 already takes the long form, because 31 in the low
		// five bits is the long-form marker.
		even();
		if (listlen < 31) {
			UI16(ccode | listlen);
		} else {
			UI16(ccode | 0x001F);
			int l = listlen & 0x7FFF;
			UI16(l);
		}
	}
	/** compute the command code from a class and element ID */
	protected int CMD(int eclass, int eid) {
		// Puts the class in bits 12 and up and the id in bits 5-11, leaving bits 0-4 for the
		// length that COMMAND ORs in. Example CMD(4,1): (4<<7)|1 = 513, and 513<<5 = 16416 =
		// 0x4020. An id above 127 would run into the class bits.
		return ((eclass << 7) | eid) << 5;
	}
	/**
	 * Returns the flag that VDCExtent stores; patternTable reads the same field to choose its row
	 * order.
	 */
	protected boolean isVDCFlipped() {
		return _VDCflipped;
	}
	/** Vertex*/
	protected void vertex(double x, double y, int flags) throws IOException {
		// Only the low two flag bits are written, so flags 6 is sent as 2.
		P(x, y);
		E(flags & 0x03);
	}

	protected void lineTo(double x, double y, boolean closed) throws IOException {
		// Delegates with the edge marked visible.
		lineTo(x, y, closed, true);
	}

	/** Line To polyline element */
	protected void lineTo(double x, double y, boolean closed, boolean visible) throws IOException {
		// Puts closed in bit 1 and visible in bit 0, so a closed visible vertex gets flags 3 and
		// an open invisible one gets 0.
		vertex(x, y, (closed ? 0x02 : 0x00) | (visible ? 0x01 : 0x00));
	}

	protected void beginMetafile(String name) throws IOException {
		// The header length comes from the name's char count through Slnt and is narrowed to int;
		// S then writes the name itself.
		long l = name.length();
		COMMAND(CMD(0, 1), (int) Slnt(l), false);
		S(name);
	}

	protected void endMetafile() throws IOException {
		// End elements have no parameters, so the header is always the one-word short form.
		COMMAND(CMD(0, 2), 0, false);
	}

	protected void beginPicture(String name) throws IOException {
		int l = name.length();
		COMMAND(CMD(0, 3), (int) Slnt(l), false);
		S(name);
	}

	protected void beginPictureBody() throws IOException {
		COMMAND(CMD(0, 4), 0, false);
	}

	protected void endPicture() throws IOException {
		COMMAND(CMD(0, 5), 0, false);
	}

	protected void metafileVersion(int v) throws IOException {
		// Only the low two bits of v are written: 4 is sent as 0, while 3 stays 3.
		COMMAND(CMD(1, 1), Ilnt(), false);
		I(v & 0x0003);
	}

	protected void metafileDescription(String name) throws IOException {
		int l = name.length();
		COMMAND(CMD(1, 2), (int) Slnt(l), false);
		S(name);
	}

	protected void VDCType(int x) throws IOException {
		// The comparison uses the value masked to one bit, so a call with 2 matches a cached 0 and
		// writes nothing.
		if (current_VDC_type == (x & 0x0001))
			return;
		COMMAND(CMD(1, 3), Elnt(), false);
		current_VDC_type = x & 0x0001;
		E(current_VDC_type);
	}

	protected void integerPrecision(int x) throws IOException {
		if (current_integer_precision == x)
			return;
		// Repeating the cached precision writes nothing; the cache is updated only after _IPrec
		// has written the value.
		COMMAND(CMD(1, 4), Ilnt(), false);
		_IPrec(x);
		current_integer_precision = x;
	}

	protected void realPrecision(int x) throws IOException {
		if (current_real_precision == x)
			return;
		// Unlike integerPrecision, the cache is set before anything is written.
		current_real_precision = x;
		// The length counts one enum and two integers for the parameters _RPrec writes.
		COMMAND(CMD(1, 5), Elnt() + 2 * Ilnt(), false);
		_RPrec(x);
	}

	protected void indexPrecision(int x) throws IOException {
		if (current_index_precision == x)
			return;
		COMMAND(CMD(1, 6), Ilnt(), false);
		current_index_precision = x;
		_IPrec(current_index_precision);
	}

	protected void colourPrecision(int x) throws IOException {
		if (current_colour_precision == x)
			return;
		COMMAND(CMD(1, 7), Ilnt(), false);
		current_colour_precision = x;
		_IPrec(current_colour_precision);
	}

	protected void colourIndexPrecision(int x) throws IOException {
		if (current_colour_index_precision == x)
			return;
		COMMAND(CMD(1, 8), Ilnt(), false);
		current_colour_index_precision = x;
		_IPrec(current_colour_index_precision);
	}

	protected void maximumColourIndex(int m) throws IOException {
		if (current_maximum_colour == m)
			return;
		COMMAND(CMD(1, 9), CIlnt(), false);
		current_maximum_colour = m;
		CI(m);
	}

	protected void colourValueExtent(Color min, Color max) throws IOException {
		COMMAND(CMD(1, 10), CDlnt() * 2, false);
		CD(min);
		CD(max);
	}

	protected void metafileElementList(int mf_version) throws IOException {
		// The length counts the pair count plus one class/id pair of index values, as written
		// below.
		COMMAND(CMD(1, 11), (short) (Ilnt() + 2 * IXlnt()), false);
		I(1L); // number of element pairs in the list
		IX(-1L); // special element class
		// Version 1 writes 1, version 2 writes 2 and version 3 writes 5; any other value writes 0.
		switch (mf_version) { // element set for the metafile version
		case 1:
			IX(1L);
			break;
		case 2:
			IX(2L);
			break;
		case 3:
			IX(5L);
			break;
		default:
			IX(0L);
			break;
		}
	}

	protected void fontList(String[] f) throws IOException {
		long l = 0;
		// The array must end with an empty string, since neither loop checks bounds; without one,
		// indexing runs past the end and throws. The first pass sums lengths and the second writes
		// the strings. If f[0] is empty, the element has length 0.
		for (int i = 0; f[i].length() > 0; i++)
			l += Slnt(f[i]);
		COMMAND(CMD(1, 13), (int) l, false); // command word
		for (int i = 0; f[i].length() > 0; i++)
			S(f[i]);
	}

	protected void characterSetList(int charset_type, String str) throws IOException {
		// The length is one enum plus the string length of str.
		COMMAND(CMD(1, 14), (int) (Elnt() + Slnt(str)), false); // command word
		E(charset_type); // character set type
		S(str); // list of character set designation sequences
	}

	protected void characterCodingAnnouncer(int cca) throws IOException {
		COMMAND(CMD(1, 15), Elnt(), false);
		E(cca);
	}

	protected void maximumVDCExtent(cgRect r, boolean flipped) throws IOException {
		// When flipped, the first corner takes max y and the second takes min y, so a rect
		// spanning y 0..100 is written as (minX,100),(maxX,0).
		COMMAND(CMD(1, 17), Plnt() * 2, false);
		P(r.getMinX(), (flipped ? r.getMaxY() : r.getMinY()));
		P(r.getMaxX(), (flipped ? r.getMinY() : r.getMaxY()));
	}

	protected void scalingMode(int m, double f) throws IOException {
		// The factor is written directly as a 64-bit float when current_real_precision is 1 and as
		// 32-bit otherwise, while the header counts Rlnt().
		COMMAND(CMD(2, 1), Elnt() + Rlnt(), false);
		E(m & 0x0001);
		if (current_real_precision == 1)
			FP64(f);
		else
			FP32(f);
	}
	/** colour selection mode */
	protected void colourSelectionMode(int m) throws IOException {
		// The mode is masked to one bit before it is compared and stored, so 3 is treated as 1.
		if (current_colour_selection_mode == (m & 0x0001))
			return;
		COMMAND(CMD(2, 2), Elnt(), false);
		current_colour_selection_mode = m & 0x0001;
		E(current_colour_selection_mode);
	}
	protected int colourSelectionMode() {
		return current_colour_selection_mode;
	}
	/** line width specification mode */
	protected void lineWidthSpecificationMode(int m) throws IOException {
		// Masking comes first, so 4 compares equal to a cached 0. The cache is stored before the
		// header is written.
		m &= 0x0003;
		if (current_line_width_mode == m)
			return;
		current_line_width_mode = m;
		COMMAND(CMD(2, 3), Elnt(), false);
		E(m);
	}

	protected void markerSizeSpecificationMode(int m) throws IOException {
		m &= 0x0003;
		if (current_marker_size_mode == m)
			return;
		current_marker_size_mode = m;
		COMMAND(CMD(2, 4), Elnt(), false);
		E(m);
	}

	protected void edgeWidthSpecificationMode(int m) throws IOException {
		m &= 0x0003;
		if (current_edge_width_mode == m)
			return;
		current_edge_width_mode = m;
		COMMAND(CMD(2, 5), Elnt(), false);
		E(m);
	}

	protected void VDCExtent(cgRect r, boolean flipped) throws IOException {
		// Both fields are set unconditionally. Because the clip cache becomes r, a later
		// clipRectangle with an equal rect writes nothing, and getClipRectangle returns this
		// extent.
		_VDCflipped = flipped;
		current_clip_rectangle = r;
		COMMAND(CMD(2, 6), Plnt() * 2, false);
		P(r.getMinX(), (flipped ? r.getMaxY() : r.getMinY()));
		P(r.getMaxX(), (flipped ? r.getMinY() : r.getMaxY()));
	}

	protected void backgroundColour(Color rgb) throws IOException {
		COMMAND(CMD(2, 7), CDlnt(), false);
		CD(rgb);
	}

	protected void deviceViewport(double x1, double y1, double x2, double y2) throws IOException {
		// Under mode 2, set via deviceViewportSpecMode, coordinates are cast to long, truncating
		// toward zero: 10.7 becomes 10 and -0.5 becomes 0. The mode must therefore be set before
		// this call for the encoding to match.
		if (current_viewport_mode != 2) {
			COMMAND(CMD(2, 8), 4 * Rlnt(), false);
			R(x1);
			R(y1);
			R(x2);
			R(y2);
		} else {
			COMMAND(CMD(2, 8), 4 * Ilnt(), false);
			I((long) x1);
			I((long) y1);
			I((long) x2);
			I((long) y2);
		}
	}

	protected void deviceViewportSpecMode(int mode, double scale) throws IOException {
		// When the mode is unchanged the call returns early, so a new scale with the same mode is
		// never written. The mode is stored only after both parameters are out.
		if (current_viewport_mode == mode)
			return;
		COMMAND(CMD(2, 9), Elnt() + Rlnt(), false);
		E(mode);
		R(scale);
		current_viewport_mode = mode;
	}

	protected void deviceViewportMapping(int isotropy, int halign, int valign) throws IOException {
		// Writes three enums in the order isotropy, horizontal, vertical.
		COMMAND(CMD(2, 10), 3 * Elnt(), false);
		E(isotropy);
		E(halign);
		E(valign);
	}

	protected void VDCIntegerPrecision(int p) throws IOException {
		// This VDC integer precision cache is separate from the one used by integerPrecision.
		if (current_VDC_integer_precision == p)
			return;
		COMMAND(CMD(3, 1), Ilnt(), false);
		_IPrec(p);
		current_VDC_integer_precision = p;
	}

	protected void VDCRealPrecision(int x) throws IOException {
		if (current_VDC_real_precision == x)
			return;
		current_VDC_real_precision = x;
		COMMAND(CMD(3, 2), Elnt() + 2 * Ilnt(), false);
		_RPrec(x);
	}

	protected void auxiliaryColour(long i) throws IOException {
		// The integer and Color overloads keep separate caches, so each one skips only its own
		// repeats.
		if (current_auxiliary_colour_i == i)
			return;
		current_auxiliary_colour_i = i;
		COMMAND(CMD(3, 3), COlnt(), false);
		CO(i);
	}

	protected void auxiliaryColour(Color c) throws IOException {
		// Colours are compared with ==, which is reference identity, so an equal colour held in a
		// different Color object is written again.
		if (current_auxiliary_colour_c == c)
			return;
		current_auxiliary_colour_c = c;
		COMMAND(CMD(3, 3), COlnt(), false);
		CO(c);
	}

	protected void transparency(boolean b) throws IOException {
		if (current_transparency == b)
			return;
		current_transparency = b;
		COMMAND(CMD(3, 4), Elnt(), false);
		E(b ? 1 : 0);
	}

	protected void clipRectangle(cgRect r) throws IOException {
		// equals is called on the cached rect, so it must be non-null here, for example set by
		// VDCExtent; a null cache would throw NullPointerException. The corners are written min
		// then max, without reading the flip flag.
		if (current_clip_rectangle.equals(r))
			return;
		current_clip_rectangle = r;
		COMMAND(CMD(3, 5), Plnt() * 2, false);
		P(r.getMinX(), r.getMinY());
		P(r.getMaxX(), r.getMaxY());
	}
	/**
	 * After VDCExtent, this returns the extent rect even if no clip element has been written.
	 */
	protected cgRect getClipRectangle() {
		return current_clip_rectangle;
	}

	protected void clipIndicator(boolean b) throws IOException {
		// The boolean is written as enum 1 or 0.
		if (current_clip_indicator == b)
			return;
		current_clip_indicator = b;
		COMMAND(CMD(3, 6), Elnt(), false);
		E(b ? 1 : 0);
	}

	protected void polyline(short listlen, boolean continued) throws IOException {
		// Writes only the header; the caller must then write a parameter list of exactly the
		// announced length, such as points via P or vertex.
		COMMAND(CMD(4, 1), listlen, continued);
	}

	protected void disjointPolyline(short listlen, boolean continued) throws IOException {
		COMMAND(CMD(4, 2), listlen, continued);
	}

	protected void polymarker(short listlen, boolean continued) throws IOException {
		COMMAND(CMD(4, 3), listlen, continued);
	}

	protected void text(double x, double y, boolean f, String text) throws IOException {
		// The length sums the point, the final-flag enum and the string; f is sent as 1 or 0.
		COMMAND(CMD(4, 4), (int) (Plnt() + Elnt() + Slnt(text)), false);
		P(x, y);
		E(f ? 1 : 0);
		S(text);
	}

	protected void restrictedText(double dw, double dh, double x, double y, boolean f, String text) throws IOException {
		// Two VDC values for width and height come before the text's point.
		COMMAND(CMD(4, 5), (int) (VDClnt() * 2 + Plnt() + Elnt() + Slnt(text)), false);
		VDC(dw);
		VDC(dh);
		P(x, y);
		E(f ? 1 : 0);
		S(text);
	}

	protected void appendText(int f, String text) throws IOException {
		COMMAND(CMD(4, 6), (int) (Elnt() + Slnt(text)), false);
		// Only bit 0 of f is sent.
		E(f & 1);
		S(text);
	}

	protected void polygon(short listlen, boolean continued) throws IOException {
		COMMAND(CMD(4, 7), listlen, continued);
	}

	protected void polygonSet(short listlen, boolean continued) throws IOException {
		COMMAND(CMD(4, 8), listlen, continued);
	}

	protected void cellArray(double px, double py, double qx, double qy, double rx, double ry, BufferedImage bi) throws IOException {
		// Writes three corner points, nx, ny, the literal 8 and enum 1, then one colour per pixel,
		// row by row from y=0. Pixels come from getRGB, and Color(int) makes them opaque, so alpha
		// is lost.
		int nx = bi.getWidth();
		int ny = bi.getHeight();

		// rows of odd width are padded to an even byte count
		boolean needAdjustment = nx % 2 != 0;
		int argLen = 3 * Plnt() + 3 * Ilnt() + Elnt() + ((nx * ny) * COlnt());

		if (needAdjustment) {
			// A pad byte follows every row except the last, so ny rows add ny-1 bytes; a 3x4 image
			// adds 3.
			argLen += (ny - 1);
		}

		// Below 32767, the whole element fits in one unpartitioned header.
		if (argLen < 32767) {
			COMMAND(CMD(4, 9), argLen);
			P(px, py);
			P(qx, qy);
			P(rx, ry);
			I(nx);
			I(ny);
			I(8L);
			E(1);

			int x, y;
			for (y = 0; y < ny; y++) {
				for (x = 0; x < nx; x++) {
					CO(new Color(bi.getRGB(x, y)));
				}

				if (needAdjustment && y < (ny - 1))
					UI8(0);
			}
		} else {
			int x, y;

			int rowLen = (nx * COlnt()) + (needAdjustment ? 1 : 0);
			int firstRowLen = 3 * Plnt() + 3 * Ilnt() + Elnt();

			// The first partition must hold the header parameters plus one whole row. If it can't,
			// the method returns without writing anything, and no element is produced for the
			// image.
			if (((32767 - 3 * Plnt() - 3 * Ilnt()) - Elnt()) <= rowLen)
				return;

			// one partition per row
			for (y = 0; y < ny; y++) {
				int dataLen = nx * COlnt();

				// The last row gets no pad, so when nx is odd its dataLen is one less than the
				// other rows.
				if (needAdjustment && y < (ny - 1)) {
					dataLen++;
				}

				// The first partition carries the header parameters, with the continuation bit
				// set. Middle rows write a bare length word with bit 15 set, and the last row's
				// word clears it to end the element. For ny=3 that is: flagged header, 0x8000|len,
				// len.
				if (y == 0) {
					dataLen += firstRowLen;
					COMMAND(CMD(4, 9), dataLen, true);
					P(px, py);
					P(qx, qy);
					P(rx, ry);
					I(nx);
					I(ny);
					I(8L);
					E(1);
				} else if (y < ny - 1)
					UI16(0x8000 | dataLen);
				else
					UI16(dataLen);

				for (x = 0; x < nx; x++)
					CO(new Color(bi.getRGB(x, y)));

				if (needAdjustment && y < (ny - 1))
					UI8(0);
			}
		}
	}

	protected void generalizedDrawingPrimitive(short listlen, boolean continued) throws IOException {
		COMMAND(CMD(4, 10), listlen, continued);
	}

	protected void rectangle(cgRect r) throws IOException {
		// Writes the two corners min then max; like clipRectangle, it ignores the flip flag.
		COMMAND(CMD(4, 11), Plnt() * 2, false);
		P(r.getMinX(), r.getMinY());
		P(r.getMaxX(), r.getMaxY());
	}

	protected void circle(double x, double y, double r) throws IOException {
		// Writes the centre as a point and the radius as one VDC value.
		COMMAND(CMD(4, 12), Plnt() + VDClnt(), false);
		P(x, y);
		VDC(r);
	}

	protected void circularArc3Point(double x1, double y1, double x2, double y2, double x3, double y3) throws IOException {
		COMMAND(CMD(4, 13), Plnt() * 3, false);
		P(x1, y1);
		P(x2, y2);
		P(x3, y3);
	}

	protected void circularArc3PointClose(double x1, double y1, double x2, double y2, double x3, double y3, int cl)
		throws IOException {
		// Only the low bit of the close type is sent.
		COMMAND(CMD(4, 14), Plnt() * 3 + Elnt(), false);
		P(x1, y1);
		P(x2, y2);
		P(x3, y3);
		E(cl & 0x0001);
	}

	protected void circularArcCentre(double center_x, double center_y, double start_x, double start_y, double end_x, double end_y, double r)
		throws IOException {
		// After the centre point, the start and end vector components and the radius are each a
		// separate VDC value, five in all.
		COMMAND(CMD(4, 15), Plnt() + 5 * VDClnt(), false);
		P(center_x, center_y);
		VDC(start_x);
		VDC(start_y);
		VDC(end_x);
		VDC(end_y);
		VDC(r);
	}

	protected void circularArcCentreClose(
		double center_x,
		double center_y,
		double start_x,
		double start_y,
		double end_x,
		double end_y,
		double r,
		int cl)
		throws IOException {
		COMMAND(CMD(4, 16), Plnt() + 5 * VDClnt() + Elnt(), false);
		P(center_x, center_y);
		VDC(start_x);
		VDC(start_y);
		VDC(end_x);
		VDC(end_y);
		VDC(r);
		E(cl & 0x0001);
	}

	protected void ellipse(double center_x, double center_y, double d1_x, double d1_y, double d2_x, double d2_y) throws IOException {
		COMMAND(CMD(4, 17), Plnt() * 3, false);
		P(center_x, center_y);
		P(d1_x, d1_y);
		P(d2_x, d2_y);
	}

	protected void ellipticalArc(
		double center_x,
		double center_y,
		double d1_x,
		double d1_y,
		double d2_x,
		double d2_y,
		double start_x,
		double start_y,
		double end_x,
		double end_y)
		throws IOException {
		// Writes three points, then four VDC values for the start and end vectors.
		COMMAND(CMD(4, 18), Plnt() * 3 + VDClnt() * 4, false);
		P(center_x, center_y);
		P(d1_x, d1_y);
		P(d2_x, d2_y);
		VDC(start_x);
		VDC(start_y);
		VDC(end_x);
		VDC(end_y);
	}

	protected void ellipticalArcClose(
		double center_x,
		double center_y,
		double d1_x,
		double d1_y,
		double d2_x,
		double d2_y,
		double start_x,
		double start_y,
		double end_x,
		double end_y,
		int cl)
		throws IOException {
		COMMAND(CMD(4, 19), Plnt() * 3 + VDClnt() * 4 + Elnt(), false);
		P(center_x, center_y);
		P(d1_x, d1_y);
		P(d2_x, d2_y);
		VDC(start_x);
		VDC(start_y);
		VDC(end_x);
		VDC(end_y);
		E(cl & 0x0001);
	}

	protected void lineBundleIndex(int index) throws IOException {
		// Bundle index setters always write, with no cache check, though they still update their
		// field.
		COMMAND(CMD(5, 1), IXlnt(), false);
		IX(index);
		current_line_bundle_index = index;
	}

	protected void lineType(int lt) throws IOException {
		if (current_line_type == lt)
			return;
		COMMAND(CMD(5, 2), IXlnt(), false);
		IX(lt);
		current_line_type = lt;
	}

	protected void lineWidth(double w) throws IOException {
		// The skip uses exact double equality, so values that differ only by rounding are written
		// again.
		if (current_line_width == w)
			return; // only respond if line width has changed

		COMMAND(CMD(5, 3), SSlnt(), false);
		SS(w);
		current_line_width = w;
	}

	protected void lineColour(int c) throws IOException {
		if (current_line_colour_i == c)
			return;
		COMMAND(CMD(5, 4), COlnt(), false);
		CO(c);
		current_line_colour_i = c;
	}
	protected void lineColour(Color c) throws IOException {
		if (current_line_colour_c == c)
			return;
		COMMAND(CMD(5, 4), COlnt(), false);
		CO(c);
		current_line_colour_c = c;
	}
	protected void markerBundleIndex(int i) throws IOException {
		COMMAND(CMD(5, 5), IXlnt(), false);
		IX(i);
		current_marker_bundle_index = i;
	}
	protected void markerType(int i) throws IOException {
		if (current_marker_type == i)
			return;
		COMMAND(CMD(5,6),IXlnt(),false);
		IX(i);
		current_marker_type = i;
	}
	protected void markerSize(double size) throws IOException {
		if (current_marker_size == size)
			return; // only respond if size has changed

		COMMAND(CMD(5, 7), SSlnt(), false);
		SS(size);
		current_marker_size = size;
	}

	protected void markerColour(int c) throws IOException {
		if (current_marker_colour_i == c)
			return;
		COMMAND(CMD(5, 8), COlnt(), false);
		CO(c);
		current_marker_colour_i = c;
	}

	protected void markerColour(Color c) throws IOException {
		if (current_marker_colour_c == c)
			return;
		COMMAND(CMD(5, 8), COlnt(), false);
		CO(c);
		current_marker_colour_c = c;
	}

	protected void textBundleIndex(int index) throws IOException {
		COMMAND(CMD(5, 9), IXlnt(), false);
		IX(index);
		current_text_bundle_index = index;
	}

	protected void textFontIndex(int index) throws IOException {
		if (current_font_index == index)
			return;
		COMMAND(CMD(5, 10), IXlnt(), false);
		IX(index);
		current_font_index = index;
	}

	protected void textPrecision(int t) throws IOException {
		// Always written. Only the low two bits are sent, but the unmasked t is cached.
		COMMAND(CMD(5, 11), Elnt(), false);
		E(t & 0x0003);
		current_text_precision = t;
	}

	protected void characterExpansionFactor(double f) throws IOException {
		if (current_character_expansion_factor == f)
			return;
		COMMAND(CMD(5, 12), Rlnt(), false);
		R(f);
		current_character_expansion_factor = f;
	}

	protected void characterSpacing(double f) throws IOException {
		if (current_character_spacing == f)
			return;
		COMMAND(CMD(5, 13), Rlnt(), false);
		R(f);
		current_character_spacing = f;
	}

	protected void textColour(int c) throws IOException {
		if (current_text_colour_i == c)
			return;
		// The two-argument COMMAND gives the same header as the three-argument form with continued
		// false.
		COMMAND(CMD(5, 14), COlnt());
		CO(c);
		current_text_colour_i = c;
	}

	protected void textColour(Color c) throws IOException {
		if (current_text_colour_c == c)
			return;
		COMMAND(CMD(5, 14), COlnt());
		CO(c);
		current_text_colour_c = c;
	}
	protected void characterHeight(double h) throws IOException {
		if (current_character_height == h)
			return;
		COMMAND(CMD(5, 15), VDClnt());
		VDC(h);
		current_character_height = h;
	}

	protected void characterOrientation(double up_x, double up_y, double base_x, double base_y) throws IOException {
		// All four components must match to skip; the cache is updated only after every value has
		// been written.
		if (current_character_orientation_up_x == up_x
			&& current_character_orientation_up_y == up_y
			&& current_character_orientation_base_x == base_x
			&& current_character_orientation_base_y == base_y)
			return;

		COMMAND(CMD(5, 16), VDClnt() * 4);
		VDC(up_x);
		VDC(up_y);
		VDC(base_x);
		VDC(base_y);
		current_character_orientation_up_x = up_x;
		current_character_orientation_up_y = up_y;
		current_character_orientation_base_x = base_x;
		current_character_orientation_base_y = base_y;
	}

	protected void textPath(int path) throws IOException {
		if (current_text_path == path)
			return;
		COMMAND(CMD(5, 17), Elnt());
		E(path & 0x0003);
		current_text_path = path;
	}

	protected void textAlignment(int h, int v, double ha, double va) throws IOException {
		// The length counts two enums and two reals, in the order they are written.
		if (current_text_alignment_h == h && current_text_alignment_v == v && current_text_alignment_ha == ha && current_text_alignment_va == va)
			return;

		COMMAND(CMD(5, 18), 2 * (Elnt() + Rlnt()));
		E(h);
		E(v);
		R(ha);
		R(va);
		current_text_alignment_h = h;
		current_text_alignment_v = v;
		current_text_alignment_ha = ha;
		current_text_alignment_va = va;
	}

	protected void characterSetIndex(int i) throws IOException {
		if (current_character_set_index == i)
			return;
		COMMAND(CMD(5, 19), IXlnt());
		IX(i);
		current_character_set_index = i;
	}

	protected void alternateCharacterSetIndex(int i) throws IOException {
		if (current_alternate_character_set_index == i)
			return;
		COMMAND(CMD(5, 20), IXlnt());
		IX(i);
		current_alternate_character_set_index = i;
	}

	protected void fillBundleIndex(int i) throws IOException {
		COMMAND(CMD(5, 21), IXlnt());
		IX(i);
		current_fill_bundle_index = i;
	}

	protected void interiorStyle(int style) throws IOException {
		if (current_interior_style == style)
			return;
		COMMAND(CMD(5, 22), Elnt());
		E(style);
		current_interior_style = style;
	}

	protected void fillColour(int c) throws IOException {
		if (current_fill_colour_i == c)
			return;
		COMMAND(CMD(5, 23), COlnt());
		CO(c);
		current_fill_colour_i = c;
	}
	protected void fillColour(Color c) throws IOException {
		if (current_fill_colour_c == c)
			return;
		COMMAND(CMD(5, 23), COlnt());
		CO(c);
		current_fill_colour_c = c;
	}
	protected void hatchIndex(int i) throws IOException {
		if (current_hatch_index == i)
			return;
		COMMAND(CMD(5, 24), IXlnt());
		IX(i);
		current_hatch_index = i;
	}

	protected void patternIndex(int i) throws IOException {
		if (current_pattern_index == i)
			return;
		COMMAND(CMD(5, 25), IXlnt());
		IX(i);
		current_pattern_index = i;
	}

	protected void edgeBundleIndex(int i) throws IOException {
		COMMAND(CMD(5, 26), IXlnt());
		IX(i);
		current_edge_bundle_index = i;
	}

	protected void edgeType(int t) throws IOException {
		if (current_edge_type == t)
			return;
		COMMAND(CMD(5, 27), IXlnt());
		IX(t);
		current_edge_type = t;
	}

	protected void edgeWidth(double w) throws IOException {
		if (current_edge_width == w)
			return;
		COMMAND(CMD(5, 28), SSlnt());
		SS(w);
		current_edge_width = w;
	}

	protected void edgeColour(int c) throws IOException {
		if (current_edge_colour_i == c)
			return;
		COMMAND(CMD(5, 29), COlnt());
		CO(c);
		current_edge_colour_i = c;
	}
	protected void edgeColour(Color c) throws IOException {
		if (current_edge_colour_c == c)
			return;
		COMMAND(CMD(5, 29), COlnt());
		CO(c);
		current_edge_colour_c = c;
	}
	protected void edgeVisibility(boolean b) throws IOException {
		if (current_edge_visibility == b)
			return;
		COMMAND(CMD(5, 30), Elnt());
		E(b ? 1 : 0);
		current_edge_visibility = b;
	}

	protected void fillReferencePoint(double x, double y) throws IOException {
		if (current_fill_ref_point_x == x && current_fill_ref_point_y == y)
			return;
		COMMAND(CMD(5, 31), Plnt());
		P(x, y);
		current_fill_ref_point_x = x;
		current_fill_ref_point_y = y;
	}

	protected void patternTable(int idx, int lcp, BufferedImage bi) throws IOException {
		// Takes the colour model, raster and size from the image so the general overload can
		// decode each pixel.
		patternTable(idx, lcp, bi.getColorModel(), bi.getRaster(), bi.getWidth(), bi.getHeight());
	}

	protected void patternTable(int idx, int lcp, ColorModel cm, Raster r, int nx, int ny) throws IOException {
		// The length covers the index, three integers and one colour per cell. Unlike cellArray,
		// rows get no padding.
		int argLen = IXlnt() + 3 * Ilnt() + (nx * ny) * COlnt();
		int x, y;

		if (argLen < 32767) {
			COMMAND(CMD(5, 32), argLen);
			IX(idx);
			I(nx);
			I(ny);
			I(lcp);

			// When flipped, rows go out from y=0; otherwise from y=ny-1 upward, so the raster's
			// last row is written first.
			if (_VDCflipped) {
				for (y = 0; y < ny; y++) {
					for (x = 0; x < nx; x++) {
						// getDataElements with null allocates a new array for each pixel.
						// cm.getRGB converts it to packed ARGB, and Color(int) drops the alpha.
						CO(new Color(cm.getRGB(r.getDataElements(x, y, null))));
					}
				}
			} else {
				for (y = ny - 1; y >= 0; y--) {
					for (x = 0; x < nx; x++) {
						CO(new Color(cm.getRGB(r.getDataElements(x, y, null))));
					}
				}
			}
		} else {
			int rowLen = nx * COlnt();

			// If the header parameters plus one row can't fit under 32767, the method returns
			// without writing.
			if (((32767 - IXlnt()) - 3 * Ilnt()) <= rowLen)
				return;

			// one partition per row
			if (_VDCflipped) {
				for (y = 0; y < ny; y++) {
					int dataLen = nx * COlnt();

					if (y == 0) {
						dataLen += IXlnt() + 3 * Ilnt();
						COMMAND(CMD(5, 32), dataLen, true);
						IX(idx);
						I(nx);
						I(ny);
						I(lcp);
					} else if (y < ny - 1)
						UI16(0x8000 | dataLen);
					else
						UI16(dataLen);

					for (x = 0; x < nx; x++)
						CO(new Color(cm.getRGB(r.getDataElements(x, y, null))));
				}
			} else {
				for (y = ny - 1; y >= 0; y--) {
					int dataLen = nx * COlnt();

					// In bottom-up order the first row emitted is ny-1, so it carries the header.
					// Row 0 comes last and gets a length word without the continuation bit.
					if (y == (ny - 1)) {
						dataLen += IXlnt() + 3 * Ilnt();
						COMMAND(CMD(5, 32), dataLen, true);
						IX(idx);
						I(nx);
						I(ny);
						I(lcp);
					} else if (y > 0)
						UI16(0x8000 | dataLen);
					else
						UI16(dataLen);

					for (x = 0; x < nx; x++)
						CO(new Color(cm.getRGB(r.getDataElements(x, y, null))));
				}
			}
		}
	}

	protected void patternSize(double h_x, double h_y, double w_x, double w_y) throws IOException {
		// Writes four VDC values: the height vector, then the width vector.
		COMMAND(CMD(5, 33), 4 * VDClnt());
		VDC(h_x);
		VDC(h_y);
		VDC(w_x);
		VDC(w_y);
	}

	protected void aspectSourceFlag(int listlen, boolean continued) throws IOException {
		// Writes only the header; the caller writes the flag pairs.
		COMMAND(CMD(5, 35), listlen, continued);
	}

	protected void lineCap(int lineCapType, int dashCapType) throws IOException {
		// Both cap types must match to skip.
		if (current_line_cap_type == lineCapType && current_dash_cap_type == dashCapType)
			return;
		COMMAND(CMD(5, 37), 2 * IXlnt());
		IX(lineCapType);
		IX(dashCapType);
		current_line_cap_type = lineCapType;
		current_dash_cap_type = dashCapType;
	}

	protected void interpolatedParallel(Color c1, double p2x, double p2y, Color c2) throws IOException {
		int n = 1;
		int m = 1;
		// Writes index 1, the vector p2 as two SS values, integer 1, the real 1.0 and then the two
		// colours. argLen sums exactly those field sizes.
		int argLen = IXlnt() + 2 * SSlnt() + Ilnt() + 1 * Rlnt() + 2 * COlnt();
		COMMAND(CMD(5, 43), argLen);
		IX(1L);
		SS(p2x);
		SS(p2y);
		I(1L);
		R(1.0);
		CO(c1);
		CO(c2);
	}

	protected void escape(int listlen, boolean continued) throws IOException {
		COMMAND(CMD(6, 1), listlen, continued);
	}

	protected void escape(int esc_id, short listlen, boolean continued) throws IOException {
		// Adds one integer to the caller's length for the escape id written here; the caller then
		// writes listlen of data.
		escape(listlen + Ilnt(), continued);
		I(esc_id);
	}
	protected void message(boolean action, String msg) throws IOException {
		// Writes the action flag as 1 or 0, then the message text.
		COMMAND(CMD(7, 1), (int) (Elnt() + Slnt(msg)));
		E(action ? 1 : 0);
		S(msg);
	}
};

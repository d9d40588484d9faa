package com.quavilio.jcarnac2d.cgm;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the elements of a binary CGM back, for the export tests.
 */
public class CGMElements {

    /** A binary CGM element: class, id and parameter bytes. */
    public static class Element {
        public int cls;
        public int id;
        public ByteBuffer params;
    }

    /**
     * Each element starts with a big-endian 16-bit word: class in the top 4 bits, id in the next
     * 7, parameter length in the low 5. A length of 31 means the real length is in the low 15 bits
     * of the next word. A polygon set of 16 bytes has the word 0x4110.
     */
    public static List<Element> read(byte[] cgm) {
        ByteBuffer b = ByteBuffer.wrap(cgm);
        List<Element> list = new ArrayList<Element>();
        // Stops when fewer than two bytes remain, so a trailing odd byte is dropped.
        while (b.remaining() >= 2) {
            int word = b.getShort() & 0xFFFF;
            int len = word & 0x1F;
            if (len == 31)
                len = b.getShort() & 0x7FFF;
            Element e = new Element();
            e.cls = word >> 12;
            e.id = (word >> 5) & 0x7F;
            e.params = (ByteBuffer) b.slice().limit(len);
            // Parameter lists are padded to an even length, so a length of 5 advances 6 bytes.
            b.position(b.position() + len + (len & 1));
            list.add(e);
        }
        return list;
    }

    /** The first element of that class and id that has parameters. */
    public static Element find(List<Element> list, int cls, int id) {
        // Elements with empty parameters are skipped.
        for (Element e : list)
            if (e.cls == cls && e.id == id && e.params.limit() > 0)
                return e;
        return null;
    }

    /** The points of a polyline (4,1) or clip rectangle (3,5), or the vertices of a polygon set (4,8). */
    public static float[] points(Element e) {
        boolean withFlags = e.cls == 4 && e.id == 8;
        // A duplicate, so reading the points leaves the element's buffer where it was and it can
        // be read again.
        ByteBuffer p = e.params.duplicate();
        // Each point is two 4-byte floats. Polygon set vertices also carry a 2-byte edge flag, 10
        // bytes in all. Leftover bytes short of a point are ignored.
        int n = p.limit() / (withFlags ? 10 : 8);
        float[] pts = new float[2 * n];
        for (int i = 0; i < n; i++) {
            pts[2 * i] = p.getFloat();
            pts[2 * i + 1] = p.getFloat();
            if (withFlags)
                p.getShort();
        }
        return pts;
    }
}

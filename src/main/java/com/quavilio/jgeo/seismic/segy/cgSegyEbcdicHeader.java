package com.quavilio.jgeo.seismic.segy;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is a basic object for storing EBCDIC header information. <br><br>
 *
 */

public class cgSegyEbcdicHeader implements Cloneable {

    private byte[] _ebcdicByteArray;
    /**
     * Caches the decoded header text. It is built on first request and cleared only by
     * putEbcdicByteArray.
     */
    private String _ebcdicString = null;
    private static final int DEFAULT_EBCDIC_OUTPUT_STRING_LENGTH = 80;

    /**
     * Default constructor
     *
     **/
    public cgSegyEbcdicHeader() {
    }

    /**
     * The basic constructor for creating EBCDIC header objects
     *
     * @param byteArray - the EBCDIC byte array
     **/
    public cgSegyEbcdicHeader(byte[] byteArray) {
        _ebcdicByteArray = byteArray;
    }   // end method cgSegyEbcdicHeader(byte[])

    @Override
    public Object clone() {
        try {
            // The cached string is shared with the copy because String is immutable. The byte
            // array is copied below so the two headers never share it.
            cgSegyEbcdicHeader newSegyEbcdicHeader = (cgSegyEbcdicHeader) super.clone();

            if (_ebcdicByteArray != null) {
                newSegyEbcdicHeader._ebcdicByteArray = new byte[_ebcdicByteArray.length];
                    System.arraycopy(
                        _ebcdicByteArray, 0, newSegyEbcdicHeader._ebcdicByteArray, 0,
                        _ebcdicByteArray.length
                    );
            }

            return newSegyEbcdicHeader;

        }
        catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Return the current EBCDIC byte array
     *
     * @return the EBCDIC byte array
     **/
    public byte[] getEbcdicByteArray() {
        // Returns the stored array itself, not a copy.
        return _ebcdicByteArray;
    }

    /**
     * Returns the current EBCDIC header as a String instance. Can be
     * possibly quite long, depending on the contents of the EBCDIC header.<p>
     *
     * @return A String containing the data inside the EBCDIC header.
     **/
    public String getEbcdicHeaderAsString() {
        if (_ebcdicByteArray != null && _ebcdicString == null) {
            try {
                // cp500 is an EBCDIC charset, so each byte decodes to exactly one char. This keeps
                // string indexes equal to byte indexes.
                _ebcdicString = new String(_ebcdicByteArray, "cp500");
            } catch ( UnsupportedEncodingException e ) {
                Logger.getLogger( cgSegyEbcdicHeader.class.getName() ).log( Level.WARNING,
                        "Unsupported Encoding: cp500", e );
                // On failure the cache stays null, so the next call tries the decoding again.
                return null;
            }
        }
        return _ebcdicString;
    }

    /**
     * This method takes the current EBCDIC header and stores multiple
     * individual Strings corresponding to each Segy Header row's data inside
     * a single String array.<p>
     *
     * @return A String array containing each line of EBCDIC header info.
     **/
    public String[] getEbcdicHeaderAsStringArray() {
        return getEbcdicHeaderAsStringArray(DEFAULT_EBCDIC_OUTPUT_STRING_LENGTH);
    }

    /**
     * This method takes the current EBCDIC header and stores multiple
     * individual Strings inside a single String array. Each inserted entry
     * contains only stringLength characters (if there are at least stringLength
     * number of characters to extract from the EBCDIC header String).<p>
     *
     * @param stringLengths The maximum length size that each individual String
     * can contain.
     * @return A String array containing each line of EBCDIC header info.
     **/
    public String[] getEbcdicHeaderAsStringArray(int stringLengths) {
        // Non-positive lengths are rejected before the division below. Negative values and zero
        // throw different exception types.
        if (stringLengths < 0) {
            throw new StringIndexOutOfBoundsException(
                "Parameter stringLengths must " +
                "be greater than 0"
            );
        } else if (stringLengths == 0) {
            throw new ArithmeticException(
                "Parameter stringLengths must " +
                "be greater than 0"
            );
        }   // end if-else

        String ebcdicString = getEbcdicHeaderAsString();
        int current = 0;
        // Integer division counts only the full lines. For 3200 bytes and length 80 this gives 40
        // lines.
        int numStrings = (int) Math.ceil(_ebcdicByteArray.length / stringLengths);

        // A partial last line adds one entry, so 3210 bytes gives 41 lines, the last holding 10
        // chars. An empty array yields one empty string.
        if ((_ebcdicByteArray.length % stringLengths) != 0 || numStrings == 0) {
            ++numStrings;
        }

        String[] outputStringArray = new String[numStrings];

        for (int i = 0; i < outputStringArray.length; ++i) {            
            // The end index is capped at the array length so the last, shorter line does not
            // overrun the string.
            outputStringArray[i] = ebcdicString.substring(
                    current, Math.min(current+stringLengths,_ebcdicByteArray.length)
            );

            current += stringLengths;
        }   // end for 0 <= i < outputStringArray.length

        return outputStringArray;
    }   // end method getEbcdicHeaderAsStringArray(int)

    /**
     * Returns the current EBCDIC header as a StringWriter instance. Can be
     * possibly quite long, depending on the contents of the EBCDIC header.<p>
     *
     * @return A StringWriter containing the data inside the EBCDIC header.
     **/
    public StringWriter getEbcdicHeaderAsStringWriter() {
        String outputString = getEbcdicHeaderAsString();

        if (outputString != null) {
            StringWriter sw = new StringWriter(outputString.length());
            sw.write(outputString);

            return sw;
        }

        return null;
    }   // end method getEbcdicHeaderAsStringWriter()

    /**
     * Insert a byte array representing the current EBCDIC header.
     *
     * @param byteArray - the EBCDIC byte array
     **/
    public void putEbcdicByteArray(byte[] byteArray) {
        _ebcdicByteArray = byteArray;
        // Clears the cached text so the next string request decodes the new bytes.
        _ebcdicString = null;
    }

}

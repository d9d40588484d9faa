/*
 * Writes the primitive data types of the CGM binary encoding to an output stream. The typed
 * writers (I, IX, R, CI, CCO, VDC, P, SS, CO) read the current precisions inherited from
 * CGMAttribute and pass them to _I or _R, which dispatch to fixed-width big-endian writers. Each
 * writer has a matching *lnt method that returns the bytes it would emit, so callers can size a
 * record before writing it. Every byte written goes through a method that advances _byte_counter,
 * and even() uses that count to pad to even length.
 */
package com.quavilio.jcarnac2d.cgm;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class CGMPrimitive extends CGMAttribute
{
  /**
   * Sink that receives every encoded byte.
   */
  private OutputStream  _s;
  /**
   * Running count of bytes written since construction; even() pads based on its parity.
   */
  protected long _byte_counter;



  protected CGMPrimitive(OutputStream s)
  {
    _s = s;
    _byte_counter = 0;
  }

  /**
   * Integer precisions are already kept as byte counts, so the length is the precision itself.
   */
  private int _Ilnt(int prec)
  {
    return(prec);
  }

  // byte length of a real: 4 for single, 8 for double precision
  private int _Rlnt(int prec)
  {
    return(4 << (prec & 0x01));
  }


  protected OutputStream stream()
  {
    return(_s);
  }



  // writes x as an unsigned integer of prec bytes
  protected void _I(long x, int prec) throws IOException
  {

    switch (prec)
    {
      case 1:
        UI8((int)x);break;
      case 2:
        UI16((int)x);break;
      case 3:
        UI24((int)x);break;
      case 4:
        UI32((int)x);break;
      default:;
    }
  }

  // 0 = 32-bit floating, 1 = 64-bit floating, 2 = 32-bit fixed, 3 = 64-bit fixed
  protected void _R(double x, int prec) throws IOException
  {
    switch (prec)
    {
      case 0:
        FP32(x);break;
      case 1:
        FP64(x);break;
      case 2:
        FX32(x);break;
      case 3:
        FX64(x);break;
      default:;
    }
  }


  /**
   * Converts a byte precision to bits for output, e.g. prec 2 writes 16.
   */
  protected void _IPrec(int prec) throws IOException
  {
    I(prec*8);
  }


  // writes the real precision as form flag (floating/fixed) followed by two field widths in bits
  protected void _RPrec(int prec) throws IOException
  {

    E(prec >> 1 & 0x01);

    switch(prec)
    {
      case 0:
        I(9);
        I(23);
        break;
      case 1:
        I(12);
        I(52);
        break;
      case 2:
      case 3:
        I((prec & 0x01) == 0x00 ? 16 : 32);
        I((prec & 0x01) == 0x00 ? 16 : 32);
        break;
      default:;
    }
  }

  //  Primitives as defined by ISO/IEC 8632 - Binary encoding


  protected void UI8(int x) throws IOException
  {
    // OutputStream.write keeps only the low 8 bits of its argument.
    _s.write(x);
    _byte_counter += 1;
  }

  protected void UI16(int x) throws IOException
  {
    _s.write((x >> 8) & 0xFF);
    _s.write(x & 0xFF);
    _byte_counter += 2;
  }

  protected void UI24(int x) throws IOException
  {
    // Built from UI8 and UI16 so the byte counter is updated by those calls.
    UI8((x >> 16) & 0xFF);
    UI16(x & 0xFFFF);

  }

  protected void UI32(int x) throws IOException
  {
    UI16(x >> 16);
    UI16(x & 0xFFFF);
  }

  protected void SI16(int x) throws IOException
  {
    // Two's complement values share the unsigned bit pattern, so signed writers reuse the unsigned
    // ones.
    UI16(x);
  }

  protected void SI24(int x) throws IOException
  {
    UI24(x);
  }

  protected void SI32(int x) throws IOException
  {
    UI32(x);
  }

  // short data: one length byte followed by the data
  protected void D254(byte[] data, int length) throws IOException
  {

    if (length== 255) return;

    UI8(length);
    _s.write(data, 0, length);
    _byte_counter += length;

  }

  // one partition of long data: 15-bit length word, top bit set if more partitions follow
  protected void D32K(byte[] data, int length, boolean continued)
      throws IOException
  {

    if (length >  32767) return;

    int countWord = length;

    if (continued)
    {
      // Sets bit 15 as the continuation flag; lengths above 32767 are rejected because they would
      // collide with it.
      countWord |= 0x8000;
    }

    UI16(countWord);
    _s.write(data, 0, length);
    _byte_counter += length;


  }

  protected void D(byte[] data, long length) throws IOException
  {

    if (length <255)
    {
      D254(data, (int)length);
      return;
    }
    else
    {
      // 255 marks long form, followed by partitions of up to 32767 bytes
      UI8(0xFF);
      long remaining = length;
      int offset = 0;
      while (remaining > 32767)
      {
        D32K(Arrays.copyOfRange(data, offset, offset + 32767), 32767, true);
        offset += 32767;
        remaining -= 32767;
      }
      if (remaining > 0)
      {
        D32K(Arrays.copyOfRange(data, offset, offset + (int)remaining), (int)remaining, false);
      }
    }

  }

  protected long Dlnt(long length)
  {

    if (length <255)
    {
      return(length + 1);
    }
    else
    {
      return(length + (2 * (length / 32767)) + 3);
    }

  }


  protected long Slnt (long length){ return Dlnt(length);}

  protected long Slnt (String s){ return Dlnt(s.getBytes().length); }

  protected void S(String s) throws IOException
  {
    // Strings are encoded with the platform default charset and written as length-prefixed data.
    D(s.getBytes(), s.getBytes().length);
  }

  // 16-bit signed whole part followed by 16-bit unsigned fraction
  protected void FX32(double x)
      throws IOException
  {

    boolean negative = x < 0 ? true : false;
    double ax = Math.abs(x);
    double i  = Math.floor(ax);
    double f  = Math.floor((ax - i)*(1<<16));

    int iw = (int)i;
    int fw = (int)f;

    // Negative values use a floored whole part with a positive fraction. Example: -1.5 gives iw 1
    // and fw 32768, then iw becomes -2 while fw stays 32768, encoding -2 + 0.5.
    if (negative)
    {
      if (fw != 0) iw += 1;
      fw=((-fw)& 0x0000FFFF);
      iw=-iw;

    }

    SI16(iw);
    UI16(fw);
  }

  // 32-bit signed whole part followed by 32-bit unsigned fraction
  protected void FX64(double x)
      throws IOException
  {

    double ax = Math.abs(x);

    boolean negative = x < 0 ? true : false;

    double i  = Math.floor(ax);
    double f  = Math.floor((ax - i) * 4294967296.0);

    int iw = (int)i;
    long fw = (long)f;

    if (negative)
    {
      if (fw != 0) iw += 1;
      fw=(-fw);
      iw=-iw;
    }

    SI32(iw);
    UI32((int)fw);


  }

  protected void FP32(double x)
      throws IOException
  {
    UI32(   Float.floatToIntBits((float)x)   );
  }

  protected void FP64(double x)
      throws IOException
  {
    long i = Double.doubleToLongBits(x);
    // High word first, then low word, keeping big-endian order.
    UI32( (int) (i >> 32));
    UI32( (int) (i & 0xFFFFFFFF));
  }

  protected void I(long x)
      throws IOException
  {
    _I(x, current_integer_precision);
  }

  protected int Ilnt()
  {
    return(current_integer_precision);
  }


  protected void E(int x) throws IOException
  {
    UI16(x);
  }

  protected int Elnt()
  {
    return(2);
  }

  protected void IX(long x)
      throws IOException
  {
    _I(x, current_index_precision);
  }


  protected int IXlnt()
  {
    return(current_index_precision);
  }


  protected void R(double x)
      throws IOException
  {
    _R(x, current_real_precision);
  }


  protected int Rlnt()
  {
    return(_Rlnt(current_real_precision));
  }


  protected void CI(long x)
      throws IOException
  {
    _I(x, current_colour_index_precision);
  }


  protected int CIlnt()
  {
    return(current_colour_index_precision);
  }


  protected void CCO(long x)
      throws IOException
  {
    _I(x, current_colour_precision);
  }


  protected int CCOlnt()
  {
    return(current_colour_precision);
  }

  // direct colour: each 8-bit component scaled to the current colour precision
  protected void CD(Color c)
      throws IOException
  {

    double maxval =  (128 << CCOlnt()) - 1;
    double scale = maxval/255.0;

    CCO((long)(c.getRed()*scale));
    CCO((long)(c.getGreen()*scale));
    CCO((long)(c.getBlue()*scale));

  }

  protected int CDlnt()
  {

    return(3*CCOlnt());
  }


  /**
   * Writes an index; the Color overload writes direct colour, and COlnt picks the length from
   * current_colour_selection_mode, so callers should choose the overload matching that mode.
   */
  protected void CO( long co)
      throws IOException
  {
    CI(co);
  }

  protected void CO(Color c)
      throws IOException
  {
    CD(c);
  }


  protected int COlnt()
  {
    int c = 0;
    if(current_colour_selection_mode != 0)
    {
      c = CDlnt();
    }
    else
    {
      c = CIlnt();
    }

    return(c);
  }


  protected void VDC(double x)
      throws IOException
  {


    // Real VDCs use the VDC real precision; otherwise x is truncated toward zero to a long.
    if(current_VDC_type == 1)
    {
      _R(x, current_VDC_real_precision);
    }
    else
    {
      _I((long)x, current_VDC_integer_precision);
    }
  }


  protected int VDClnt()
  {
    int v = 0;
    if(current_VDC_type > 0)
    {
      v = _Rlnt(current_VDC_real_precision);
    }
    else
    {
      v = _Ilnt(current_VDC_integer_precision);
    }

    return(v);
  }


  protected void P(double x1, double x2)
      throws IOException
  {
    VDC(x1);
    VDC(x2);
  }


  protected int Plnt()
  {
    return(VDClnt()*2);
  }

  protected void SS(double x)
      throws IOException
  {
    R(x);
  }

  protected int SSlnt()
  {
    return(Rlnt());
  }


  // pads the output to an even byte count
  protected void even() throws IOException
  {
    if((_byte_counter & 0x01) != 00)
    {
      UI8(0);
    }

  }
}

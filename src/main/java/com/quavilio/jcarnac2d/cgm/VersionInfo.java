package com.quavilio.jcarnac2d.cgm;

import java.util.Calendar;

public class VersionInfo
{

  /**
   * Private constructor, so the class is used only through its static members.
   */
  private VersionInfo(){}
  private static String version = "tag_3_1_0_14";
  public static String getVersion()
  {
    return version;
  }

  public static void main(String[] args) throws Exception
  {
    System.out.println();
    System.out.println("************************************************");
    System.out.println("cgmoutput");

    String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
    System.out.println("(c)1999-"+year+" Example Vendor Ltd.");
    System.out.println("Version : "+getVersion());
    System.out.println("************************************************");
    System.out.println();
  }

}

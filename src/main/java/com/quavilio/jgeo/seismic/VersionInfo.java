package com.quavilio.jgeo.seismic;

import java.util.Calendar;

public class VersionInfo {
	private VersionInfo() {
		super();
	}

	private static String version = "tag_3_1_0_14";

	public static String getVersion() {
		return version;
	}

	// prints the product banner with the version
	public static void main(String[] args) throws Exception {
		System.out.println();
		System.out.println("************************************************");
		System.out.println("jseismic");
		// The end year is read from the system clock on each run.
		String year =
			Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		System.out.println("(c)1999-" + year + " Acme Seismic Software LLC");
		System.out.println("Version : " + getVersion());
		System.out.println("************************************************");
		System.out.println();
	}
}

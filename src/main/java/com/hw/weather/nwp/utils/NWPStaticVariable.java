/*
 * Shared float constants for a temperature offset, pressure scaling and kilogram-to-gram
 * conversion.
 */
package com.hw.weather.nwp.utils;

public class NWPStaticVariable {
	public static final float TMPDIFF=-273.15F;
	public static final float PRESSUREDIFF=0.01F;
	public static final float KgTOg=1000F;
}

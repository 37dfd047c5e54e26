/*
 * Declares an empty class with no fields or methods.
 */
package com.hw.weather.nwp.data.qpf;

public class QPF {

}

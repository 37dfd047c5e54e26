/*
 * Declares the class Diamond5, which has no fields, methods or interfaces.
 */
package com.hw.weather.nwp.data.micaps;

public class Diamond5
{
}

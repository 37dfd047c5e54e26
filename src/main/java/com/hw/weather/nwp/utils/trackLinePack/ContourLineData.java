/*
 * Holds a list of contour items, created empty so items can be added directly.
 */
package com.hw.weather.nwp.utils.trackLinePack;

import java.util.ArrayList;
import java.util.List;

public class ContourLineData {
    public List<ContourLineItem> lineItems;
    public ContourLineData() {
        lineItems = new ArrayList<ContourLineItem>();
    }
}

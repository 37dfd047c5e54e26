/*
 * Declares how a data object is written out as text, loaded from text or binary readers, written
 * as binary, and copied into a new instance.
 */
package com.hw.weather.nwp.data.micaps.Impl;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;

import java.io.OutputStream;

public interface DiamondInOutImpl {
    public String dataToStrContents();
    public void dataToTxtStream(StrBufferWriter sw);
    public String dataToStrContents(int count);
    public DiamondInOutImpl innerCopyCreate();

    void loadDataFromTxtStream(StreamReader sr);
    void loadDataFromBinStream(StreamReader sr);
    void writeDataToBinStream(OutputStream oos);

}

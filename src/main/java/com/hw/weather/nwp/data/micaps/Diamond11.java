/*
 * Holds a gridded vector field as float layers in NetGridSet: layer 0 is u, 1 is v and, once
 * present, 2 is direction and 3 is speed. Text loading reads the header, time session, layer and
 * grid description, then fills u and v; text output writes the same header and only the u and v
 * layers. uVDataToDir, dirToUVData, setUV and setDirSpeed convert between the component and
 * direction-speed layers through MathTools, and dirToUVData, setDirSpeed and setUV with toDir need
 * all four layers to exist.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;

import java.io.OutputStream;

/**
* 矢量网格文件
*/
public class Diamond11 extends NetGridSet implements DiamondInOutImpl
{
    public Diamond11()
    {
        this.setSubTypeName("11");
        this.setPrecision(2);
    }

    /**
     * The count 2 limits output to the u and v layers even after direction and speed layers have
     * been added.
     */
    public String dataToStrContents()
    {
        StringBuilder dataStrBuilder = new StringBuilder();
        this.infoToStringBuilder(dataStrBuilder);
        dataStrBuilder.append(this.getTimeSession());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(this.getLayer());
        dataStrBuilder.append(" ");
        this.netGridSetInfoToStringBuilder(dataStrBuilder);
        dataStrBuilder.append("\r\n");
        this.netGridSetDataToStringBuilder(dataStrBuilder, 2);

        return dataStrBuilder.toString();
    }

    public void dataToTxtStream(StrBufferWriter sw)
    {
        this.infoToTxtStream(sw);
        sw.write(this.getTimeSession());
        sw.write(" ");
        sw.write(this.getLayer());
        sw.write(" ");
        this.netGridSetInfoToTxtStream(sw);
        sw.write("\r\n");
        this.netGridSetDataToTxtStream(sw, 2);
    }

    /**
     * Same layout as dataToStrContents(), with decimalPlaces passed on to the data writer.
     */
    public String dataToStrContents(int decimalPlaces)
    {
        StringBuilder dataStrBuilder = new StringBuilder();
        this.infoToStringBuilder(dataStrBuilder);
        dataStrBuilder.append(this.getTimeSession());
        dataStrBuilder.append(" ");
        dataStrBuilder.append(this.getLayer());
        dataStrBuilder.append(" ");
        this.netGridSetInfoToStringBuilder(dataStrBuilder);
        dataStrBuilder.append("\r\n");
        this.newNetGridSetDataToStringBuilder(dataStrBuilder, 2,decimalPlaces);

        return dataStrBuilder.toString();
    }

    public void loadDataFromBinStream(StreamReader sr){}
    public void writeDataToBinStream(OutputStream os){}

    /**
     * Reads fields in the same order the text writers emit them, so a loaded file can be written
     * back in the same layout.
     */
    public void loadDataFromTxtStream(StreamReader sr)
    {
        this.loadMicapsInfoFromStream(sr);
        this.setTimeSession(sr.readOneTonkenToInt());
        this.setLayer(sr.readOneTonkenToInt());
        this.loadNetGridSetInfoFromStream(sr);
        // Both layers are created before the data is read, so the loader has the u and v arrays to
        // fill.
        this.AddGridData();  //u
        this.AddGridData();  //v
        this.loadNetGridSetDataFromStream(sr);
    }

    /**
     * 矢量转换
     */
    public void uVDataToDir()
    {
        // Pads up to four layers so the direction and speed arrays exist; every cell of layers 2
        // and 3 is then overwritten from u and v.
        while (this.getDataDimNum() < 4)
            this.AddGridData();

        float[] uData = this.getGridData(0);

        float[] vData = this.getGridData(1);

        float[] dirData = this.getGridData(2);

        float[] speedData = this.getGridData(3);

        for (int i = 0; i < this.getGridNum(); i++)
        {
            // uVToDir returns direction at index 0 and speed at index 1.
            float[] dirSpeed = MathTools.uVToDir(uData[i] , vData[i]);
            dirData[i] = dirSpeed[0];
            speedData[i] = dirSpeed[1];
        }
    }

    /**
     * 矢量转换
     */
    public void dirToUVData()
    {
        float[] uData = this.getGridData(0);

        float[] vData = this.getGridData(1);

        float[] dirData = this.getGridData(2);

        float[] speedData = this.getGridData(3);

       	// Overwrites every u and v cell from layers 2 and 3, which must already exist.
       	for (int i = 0; i < this.getGridNum(); i++)
       	{
       		float[]  uv = MathTools.dirToUV(dirData[i] , speedData[i]);
       		uData[i] =uv[0];
       		vData[i] =uv[1];
       	}
    }

    /**
     * Writes u and v at cell i; with toDir false, layers 2 and 3 keep their old values for that
     * cell until recomputed.
     */
    public void setUV(int i, float u, float v , boolean toDir)
    {
        float[] uData = this.getGridData(0);
        float[] vData = this.getGridData(1);

        uData[i] = u;
        vData[i] = v;

        if (toDir)
        {
            float[] dirData = this.getGridData(2);
            float[] speedData = this.getGridData(3);
            float[] dirSpeed = MathTools.uVToDir(u, v);
            dirData[i] = dirSpeed[0];
            speedData[i] = dirSpeed[1];
        }
    }

    public float[] getUV(int i )
    {
        // Returns a new two-element array, or null when fewer than two layers exist or i is
        // outside the grid.
        if (getDataDimNum() >= 2 && i >= 0 && i < getGridNum())
            return new float[]{getGridData(0)[i] , getGridData(1)[i] };
        else
            return null;
    }

    public float[] getDirSpeed(int i)
    {
        // Computed from u and v on each call, not read from layers 2 and 3.
        if (getDataDimNum() >= 2 && i >= 0 && i < getGridNum())
            return MathTools.uVToDir(this.getGridData(0)[i] , this.getGridData(1)[i]);
        else
            return null;
    }

    public void setDirSpeed(int i, float dir, float speed )
    {
    	 float[] uData = this.getGridData(0);

         float[] vData = this.getGridData(1);

         float[] dirData = this.getGridData(2);

         float[] speedData = this.getGridData(3);

         float nullVal = this.getNullVal();

         // If MathTools.zero reports no difference between either input and the null value, u and
         // v are both set to the null value instead of converted: with null value 9999 and dir
         // 9999, u and v become 9999 while dir and speed are stored as given.
         float[]  uv = MathTools.zero(dir - nullVal) || MathTools.zero(speed - nullVal) ? new float[] { nullVal, nullVal } : MathTools .dirToUV(dir,  speed);
         uData[i] =uv[0];
         vData[i] =uv[1];

         dirData[i] = dir;
         speedData[i] = speed;
    }

    /**
     * Same as the overload above, but compares against the caller's nullVal and writes it into u
     * and v in place of the set's own null value.
     */
    public void setDirSpeed(int i, float dir, float speed, float nullVal  )
    {
    	 float[] uData = this.getGridData(0);

         float[] vData = this.getGridData(1);

         float[] dirData = this.getGridData(2);

         float[] speedData = this.getGridData(3);


         float[]  uv = MathTools.zero(dir - nullVal) || MathTools.zero(speed - nullVal) ? new float[] { nullVal, nullVal } : MathTools .dirToUV(dir,  speed);
         uData[i] =uv[0];
         vData[i] =uv[1];

         dirData[i] = dir;
         speedData[i] = speed;
    }

    /**
     * Sets the grid size and adds layers until there are four; layers that already exist are kept
     * as they are, not resized.
     */
    public void setLonLatNumAndData(int lonNum, int latNum)
    {
        this.setLonNum(lonNum);
        this.setLatNum(latNum);

        while (this.getDataDimNum() < 4)
            this.AddGridData();
    }
    
	/**
	 * Returns a new empty Diamond11 with only the constructor defaults; no grid data is copied.
	 */
	@Override
	public DiamondInOutImpl innerCopyCreate() 
	{
		return new Diamond11();
	}
}

/*
 * Stores a stack of byte grids over the grid shape from NetGridInfo, one byte array of
 * getGridNum() cells per layer, addressed by layer id and by a cell index from getCoordIndex.
 * Reads return a null value when the layer id is beyond the stack or the coordinate falls outside
 * the grid, and writes outside those bounds are dropped. Layers can be filled from a token stream
 * and written as fixed-width text rows of getLonNum() values.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StreamReader;

import java.util.ArrayList;
import java.util.List;

public class ByteNetGridSet extends NetGridInfo
{

    /**
     * Byte used for missing cells; it is 0 until setNullVal is called.
     */
    private byte nullVal;

    public byte getNullVal_() {
		return nullVal;
	}

	public void setNullVal(byte nullVal) {
		this.nullVal = nullVal;
	}

	private List<byte[]> gridDataLst = new ArrayList<byte[]>();

    public void AddGridData()
    {
        gridDataLst.add(new byte[this.getGridNum()]);
    }

    public void RemoveGridData(int index)
    {
        gridDataLst.remove(index);
    }

    public void AddGridData(byte[] data)
    {
        gridDataLst.add(data);
    }

    /**
     * Appends a new zeroed layer and fills it from dataArray indexed [lon][lat]; the writes go to
     * the last layer, which is the one just added. dataArray must be at least getLonNum() by
     * getLatNum().
     */
    public void AddGridData(byte[][] dataArray)
    {
        byte[] data = new byte[this.getGridNum()];
        gridDataLst.add(data);
        for (int i = 0; i < getLonNum(); i++)
        {
            for (int j = 0; j < getLatNum(); j++)
            {
                this.setGridValue(i, j, dataArray[i][j], getDataDimNum() - 1);
            }
        }
    }

    /**
     * Pads with new zeroed layers until the id exists, then replaces that layer: with one layer
     * and id 3, layers 1 to 3 are added and layer 3 is set to data, leaving 1 and 2 zeroed.
     */
    public void setGridData(byte[] data, int id)
    {
        while (getDataDimNum() <= id)
        {
            this.AddGridData();
        }

        this.gridDataLst.set(id , data);
    }

    public void clearGridData()
    {
        gridDataLst.clear();
    }

    public byte[] getGridData(int id)
    {
        return gridDataLst.get(id);
    }

    public int getDataDimNum()
    {
    	return this.gridDataLst.size();
    }

    public byte getGridValue(int x,int y)
    {
    	 return getGridValue(x, y, 0);
    }

    public byte getGridValue(int x, int y, int id)
    {
    	// Checks the layer count first, then the cell index; either miss returns the null value
    	// rather than throwing.
    	if (getDataDimNum() <= id)
            return this.getNullVal_();

        int i = this.getCoordIndex(x,y);
        if (i < 0)
            return this.getNullVal_();
        else
        {
            return getGridData(id)[i];
        }
    }

    /**
     * Converts longitude and latitude to grid column and row with getDx and getDy before the
     * lookup.
     */
    public byte getGridValue(float lon , float lat  , int id)
    {
    	return this.getGridValue(this.getDx(lon), this.getDy(lat), id);

    }

    /**
     * Same lookup as above but returns the caller's nullval instead of the stored one.
     */
    public byte getGridValue(int x, int y, int id  , byte nullval)
    {
    	if (getDataDimNum() <= id)
            return nullval;

        int i = this.getCoordIndex(x,y);
        if (i < 0)
            return nullval;
        else
        {
            return getGridData(id)[i];
        }
    }

    public byte getGridValue(float lon , float lat  , int id , byte nullval)
    {
    	return this.getGridValue(this.getDx(lon), this.getDy(lat), id , nullval);

    }

    public void setGridValue(int x, int y, byte v , int id )
    {
        int i = this.getCoordIndex(x,y);
        setGridValue(i , v  ,id);
    }

    /**
     * Writes only when the layer exists and the index is within 0 to getGridNum() - 1; anything
     * else is dropped silently.
     */
    public void setGridValue(int coordi ,  byte v , int id )
    {
        if (getDataDimNum() <= id)
            return ;

        if (coordi >= 0 && coordi < getGridNum())
            getGridData(id)[coordi] = v;
    }

    /**
     * Fills only the layers already in the list, in order, so they must be added before reading;
     * each token is read as an int and cast to byte, so 200 becomes -56.
     */
    public void loadNetGridSetDataFromStream(StreamReader sr)
    {
        for (int z = 0; z < this.getDataDimNum(); z++)
        {
            byte[] gridData = this.getGridData(z);
            for (int j = 0; j < gridData.length; j++)
            {
                gridData[j] = (byte)sr.readOneTonkenToInt();
            }
        }
    }

    public boolean isNull(byte v)
    {
        if (v == this.getNullVal_())
            return true;
        else
            return false;
    }


    public void netGridSetDataToStringBuilder(StringBuilder dataStrBuilder)
    {
    	netGridSetDataToStringBuilder(dataStrBuilder , this.getDataDimNum() );

    }

    /**
     * Writes at most count layers; each value is right-aligned in five characters plus a space, a
     * newline follows every cols values and a blank line ends each layer. With cols 3 and 6 values
     * a layer becomes two rows of three.
     */
    public void netGridSetDataToStringBuilder(StringBuilder dataStrBuilder, int count )
    {
        int cols = this.getLonNum();
        int gdNum = this.getDataDimNum();
        if (gdNum > count )
             gdNum = count ;

        for (int z = 0; z < gdNum; z++)
        {
            byte[] gridData = this.getGridData(z);
            for (int j = 0; j < gridData.length; j++)
            {
                dataStrBuilder.append(String.format("%5d", gridData[j]));
                dataStrBuilder.append(" ");

                if ((j + 1) % cols == 0)
                    dataStrBuilder.append("\n");
            }
            dataStrBuilder.append("\n");
        }
    }

}

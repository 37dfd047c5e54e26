/*
 * Holds one or more layers of float values over a longitude/latitude grid whose geometry comes
 * from the NetGridInfo superclass, plus string fields for fixed value, data change, symbol text
 * and data level. Each layer is a flat array, and the single-cell accessors, whether given lon/lat
 * through getDx/getDy, x/y through getCoordIndex, or a flat index, end in getGridValueOfZ or
 * setGridValue(int, float, int). Reads of a missing layer return a null value and writes to it are
 * dropped; AddGridData, setGridData and GetGridDataAndNilCreate grow the list. Layers are read
 * from a token stream and printed as text, one grid row per line.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Impl.NetGridInfoImpl;
import com.hw.weather.nwp.data.micaps.sub.D14Symbol;

import java.util.ArrayList;
import java.util.List;

public class NetGridSet extends NetGridInfo {

    private String FixedValue;
    private String DataChange;
    private String Symbol;//13,14类用于设置符号信息
    private String dataLevel;

    /**
     * One float array per layer; the position in this list is the z argument of every accessor,
     * and getDataDimNum() is its size.
     */
    private List<float[]> gridDataLst = new ArrayList<float[]>();

    /**
     * Parses the Symbol string again on every call, so a change made through setSymbol shows up at
     * once.
     */
    public List<D14Symbol> getD14Symbols(){
        return D14Symbol.CreateSymbolLstFromSymbolStr(getSymbol());
    }

    /**
     * The new layer is zero-filled and sized from the current getGridNum(), so the grid size must
     * be set first.
     */
    public void AddGridData(){
        gridDataLst.add(new float[getGridNum()]);
    }
    /**
     * Appends zero-filled layers until index z exists, then returns that layer; e.g. with 1 layer
     * and z=2, two layers are added.
     */
    public float[] GetGridDataAndNilCreate(int z) {
        while(getDataDimNum() <= z){
            AddGridData();
        }
        return getGridData(z);
    }

    /**
     * List removal shifts every later layer down by one, so layer indices held elsewhere change.
     */
    public void RemoveGridData(int index){
        gridDataLst.remove(index);
    }

    /**
     * Stores the caller's array as given, without checking its length against getGridNum().
     */
    public void AddGridData(float[] data) {
        gridDataLst.add(data);
    }

    /**
     * dataArray is indexed [x][y] and must be at least getLonNum() by getLatNum(). The values go
     * into the new layer.
     */
    public void AddGridData(double[][] dataArray){
        float[] data = new float[getGridNum()];
        gridDataLst.add(data);
        for(int i=0; i<getLonNum(); i++){
            for(int j=0; j< getLatNum(); j++){
                // getDataDimNum() - 1 is the layer appended just above, so values land in the new
                // layer rather than layer 0.
                setGridValue(i, j, (float) dataArray[i][j], getDataDimNum() - 1);
            }
        }
    }


    public void AddGridData(float[][] dataArray){
        float[] data = new float[getGridNum()];
        gridDataLst.add(data);
        for(int i=0; i<getLonNum(); i++){
            for(int j=0; j< getLatNum(); j++){
                setGridValue(i, j, dataArray[i][j], getDataDimNum() - 1);
            }
        }
    }

    /**
     * Pads with zero-filled layers up to z, then replaces layer z with the caller's array; its
     * length is not checked.
     */
    public void setGridData(float[] data, int z){
        while(getDataDimNum() <= z){
            AddGridData();
        }
        gridDataLst.set(z, data);
    }

    public void clearGridData(){
        gridDataLst.clear();
    }

    public float[] getGridData(int z){
        return gridDataLst.get(z);
    }

    public int getDataDimNum() {
        return gridDataLst.size();
    }

    public float getGridValue005(float lon, float lat, int z){
        return getGridValue(lonToGridLon005(lon), latToGridLat005(lat), z);
    }


    /**
     * Clamps x into [0, getLonNum()-1]; e.g. with 10 columns, -3 gives 0 and 12 gives 9.
     */
    public int getNearestOfX(int x){
        
        if(x < 0){
            return 0;
        }
        if(x >= getLonNum()){
            return getLonNum() - 1;
        }
        return x;
    }
    public int getNearestOfY(int y){
        if(y < 0){
            return 0;
        }
        if(y >= getLatNum()){
            return getLatNum() - 1;
        }
        return y;
    }

    /**
     * Reads layer 0 at the clamped cell, so points off the grid take the nearest edge value
     * instead of the null value.
     */
    public float getNearestOfValue(int x, int y){
        return getGridValue(getNearestOfX(x), getNearestOfY(y));
    }

    /**
     * 第0层（nullval）
     * @param x
     * @param y
     * @return
     */
    public float getGridValue(int x, int y) {
        return getGridValue(x, y, 0);
    }

    /**
     * 第0层
     * @param arrayIndex
     * @return
     */
    public float getGridValue(int arrayIndex) {
        return getGridValue(arrayIndex, getNullVal());
    }

    /**
     * 第0层（nullval）
     * @param lon
     * @param lat
     * @return
     */
    public float getGridValue(float lon, float lat) {
        return getGridValue(getDx(lon), getDy(lat));
    }

    public float getGridValue(float lon, float lat, int z){
        return  getGridValue(getDx(lon), getDy(lat), z);
    }

    public float getGridValue(int x, int y, int z){
        return  getGridValue(x, y, z, getNullVal());
    }

    public float getGridValue(float lon, float lat, int z, float nullval){
        return  getGridValue(getDx(lon), getDy(lat), z, nullval);
    }
    public float getGridValue(int x, int y, int z, float nullval){
        return getGridValueOfZ(getCoordIndex(x, y), z, nullval);
    }
    /**
     * Returns nullval when layer z does not exist or arrayIndex is negative; otherwise it reads
     * the layer directly.
     */
    public float getGridValueOfZ(int arrayIndex, int z, float nullval){
        if(getDataDimNum() <= z){
            return nullval;
        }
        if(arrayIndex < 0) {
            return nullval;
        }

        return getGridData(z)[arrayIndex];
    }

    public float getGridValueOfZ(int arrayIndex, int z) {
        if(getDataDimNum() <= z){
            return getNullVal();
        }
        if(arrayIndex < 0) {
            return getNullVal();
        }

        return getGridData(z)[arrayIndex];
    }

    /**
     * 获取第0层的值
     * @param arrayIndex
     * @param nullval 当为空时返回值
     * @return
     */
    public float getGridValue(int arrayIndex, float nullval) {
        return getGridValueOfZ(arrayIndex, 0, nullval);
    }

    /**
     * 按照格网的[staX, endX)范围取数据，超范围的数据赋为defValue;
     * @param staX X起始点
     * @param staY Y起始点
     * @param endX X end点
     * @param endY Y end点
     * @param z 所在层次
     * @param defValue 超范围数值
     * @return
     */
    public float[] getGridRectOfZ(int staX, int staY, int endX, int endY, int z, float defValue) {
        // The result is row-major over the window, x fastest; e.g. staX=-1, endX=1, staY=0, endY=1
        // yields {defValue, value at (0,0)}. Layer z must exist, because getGridData does not fall
        // back to defValue.
        float[] retData = new float[(endX - staX)*(endY - staY)];
        float[] data = getGridData(z);
        int n = 0;
        for(int j=staY;j<endY;j++){
            // Offset of row j in the flat layer, getLonNum() cells per row.
            int dj = getLonNum() * j;
            for(int i=staX;i<endX;i++){
                if(j<0 || i< 0 || j>= getLatNum() || i>= getLonNum()){
                    retData[n] = defValue;
                }
                else{
                    retData[n] = data[dj + i];
                }
                n ++;
            }
        }
        return retData;
    }

    public void setGridValue005(float lon, float lat, float v, int z){
        setGridValue(lonToGridLon005(lon), latToGridLat005(lat), v, z);
    }

    public void setGridValue(float lon, float lat, float v, int z){
        setGridValue(this.getDx(lon), this.getDy(lat), v, z);
    }

    /**
     * 默认只取第0层
     * @param x
     * @param y
     * @param v
     */
    public void setGridValue(int x, int y, float v) {
        setGridValue(x, y, v, 0);
    }

    /**
     * 设置z层的值
     * @param x
     * @param y
     * @param v
     * @param z
     */
    public void setGridValue(int x, int y, float v, int z){
        setGridValue(getCoordIndex(x, y), v, z);
    }

    /**
     * Silently ignores a missing layer and any index outside [0, getGridNum()), so those writes
     * are dropped.
     */
    public void setGridValue(int arrayIndex, float v, int z) {
        if(getDataDimNum() <= z) return;
        if(arrayIndex >= 0 && arrayIndex < getGridNum()){
            getGridData(z)[arrayIndex] = v;
        }
    }

    public void setNullValToGrid(int coordi, int z){
        setGridValue(coordi, getNullVal(), z);
    }

    /**
     * 以(dx, dy)为中心写入第0层的数据块
     * @param data 数据块，按行展开的一维数组，边长为 2*block+1
     * @param dx
     * @param dy
     * @param block 数据块半径
     */
    public void SetGridOfDataBlock(float[] data, int dx, int dy, int block) {
        // Side length of the block; block=1 gives 3x3, and data[j*3+i] goes to (dx-1+i, dy-1+j).
        int a = 2 * block + 1;
        for(int j=0;j<a; j++){
            int j1 = j * a;
            int j2 = dy - block + j;
            for(int i=0;i<a; i++){
                // Writes through the layer-0 setter, which range-checks the index from
                // getCoordIndex, so indices outside the layer are dropped rather than failing.
                setGridValue(dx - block + i, j2, data[j1 + i]);
            }
        }
    }


    /**
     * 验证当前数值是否为空（二次：因为float数值精度问题）
     * @param f
     * @return
     */
    public boolean isNull(float f) {
        // Uses MathTools.zero on the difference instead of ==, so float rounding does not hide a
        // null cell.
        return MathTools.zero(f - getNullVal());
    }

    /**
     * 根据网格设置加载数据
     * （如果存放在不同的层，其它信息不变！）
     * @param sr
     */
    public void loadNetGridSetDataFromStream(StreamReader sr) {
        // Fills only the layers that already exist, one token per cell, in layer order. Layer
        // count and grid size must be set before the call.
        for(int z=0; z< getDataDimNum(); z++){
            float[] gridData = getGridData(z);
            for(int j=0; j<gridData.length; j++){
                gridData[j] = sr.readOneTonkenToFloat();
            }
        }
    }


    public void netGridSetDataToStringBuilder(StringBuilder dataStrBuilder) {
        netGridSetDataToStringBuilder(dataStrBuilder, getDataDimNum());
    }

    public void netGridSetDataToTxtStream(StrBufferWriter sw) {
        netGridSetDataToTxtStream(sw, getDataDimNum());
    }

    /**
     * 格网数据遍历
     * @param dataStrBuilder
     * @param count 最多输出的层数
     */
    public void netGridSetDataToStringBuilder(StringBuilder dataStrBuilder, int count){
        int cols = getLonNum();
        int gdNum = getDataDimNum();
        // count caps how many layers are printed; a count above the layer number prints all of
        // them.
        if(gdNum > count){
            gdNum = count;
        }
        for(int z=0; z<gdNum; z++){
            float[] gridData = getGridData(z);
            for(int j=0; j<gridData.length; j++){
                // Each value is %7.1f plus a space, e.g. 12.345 becomes "   12.3 ". A CRLF follows
                // every getLonNum() values, and another CRLF ends each layer.
                dataStrBuilder.append(String.format("%7.1f", gridData[j]));
                dataStrBuilder.append(" ");
                if((j+1) % cols == 0){

                    dataStrBuilder.append("\r\n");
                }
            }
            dataStrBuilder.append("\r\n");
        }

    }

    public void netGridSetDataToTxtStream(StrBufferWriter sw, int count){
        int cols = getLonNum();
        int gdNum = getDataDimNum();
        if(gdNum > count){
            gdNum = count;
        }
        for(int z=0; z<gdNum; z++){
            float[] gridData = getGridData(z);
            // Same layer cap; row breaks and number format are left to StrBufferWriter.writeArray,
            // with a CRLF after each layer.
            sw.writeArray(gridData, 7, 1, cols);
            sw.write("\r\n");
        }

    }

    /**
     *
     * @param dataStrBuilder
     * @param decimalPlaces 小数位数
     */
    public void newNetGridSetDataToStringBuilder(StringBuilder dataStrBuilder, int decimalPlaces) {
        newNetGridSetDataToStringBuilder(dataStrBuilder, getDataDimNum(), decimalPlaces);
    }

    public void newNetGridSetDataToStringBuilder(StringBuilder dataStrBuilder, int count, int decimalPlaces) {
        int cols = getLonNum();
        int gdNum = getDataDimNum();
        if(gdNum > count){
            gdNum = count;
        }
        for(int z=0; z<gdNum; z++){
            float[] gridData = getGridData(z);
            for(int j=0; j<gridData.length; j++){
                // Field width is 6 + decimalPlaces, e.g. decimalPlaces=2 gives %8.2f and 12.345
                // prints as "   12.35".
                dataStrBuilder.append(String.format("%" + (6 + decimalPlaces) + "." + decimalPlaces + "f", gridData[j]));
                dataStrBuilder.append(" ");
                if((j+1) % cols == 0){

                    dataStrBuilder.append("\r\n");
                }
            }
            dataStrBuilder.append("\r\n");
        }

    }


    /**
     * 固定值
     * @return
     */
    public String getFixedValue() {
        return FixedValue;
    }
    public void setFixedValue(String fixedValue) {
        FixedValue = fixedValue;
    }

    public String getDataChange(){
        return DataChange;
    }

    public void setDataChange(String dataChange){
        this.DataChange = dataChange;
    }

    public void assignHead(NetGridSet src){
        // The cast selects the NetGridInfoImpl overload; without it the call would resolve to this
        // method and recurse. gridDataLst is not touched here.
        assignHead((NetGridInfoImpl) src);
    }


    @Deprecated
    public void assignHeadTo(NetGridSet dest){
        // Copies this object's header into dest by calling dest.assignHead with this object as the
        // source.
        dest.assignHead((NetGridInfoImpl) this);
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }
}

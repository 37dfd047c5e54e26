/*
 * An integer grid that keeps any number of int[] layers over the lon/lat geometry inherited from
 * NetGridInfo, each layer a flat array addressed through getCoordIndex. Layers must be allocated
 * after the grid size is set and before values are written or streamed in. Reads from a missing
 * layer or a negative cell index give nullVal, and writes outside the layers or cells are dropped.
 * Values can be filled from a token stream or printed as fixed-width text.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StreamReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 整型网格数据
 */
public class IntNetGridSet extends NetGridInfo {

	
	//网格数据类型值 (数组类型)(支持多层)
	private int nullVal;
	/**
	 * Index in this list is the layer id. Every layer is expected to hold getGridNum() values,
	 * although the array-taking methods store whatever array they are given.
	 */
	private List<int[]> gridDataLst = new ArrayList<int[]>();
	
	
	public int getNullVal_() {
		return nullVal;
	}

	/**
	 * nullVal defaults to 0 until set. isNull and every out-of-range read compare against or
	 * return it.
	 */
	public void setNullVal(int nullVal) {
		this.nullVal = nullVal;
	}
	
	
	
	/**增加一个新的数据层（数据层 从0开始）*/
	public void AddGridData(){
		// The array length is taken from getGridNum() at call time, so the lon/lat counts must be
		// set before this runs.
		gridDataLst.add(new int[this.getGridNum()]);
	}
	
	
	/**移除某一个数据层*/
	public void RemoveGridData(int index){
		gridDataLst.remove(index);
	}
	
	/**添加一个数据层*/
	public void AddGridData(int[] data){
		gridDataLst.add(data);
	}
	/**添加一个数据层*/
	public void AddGridData(int[][] dataArray){
		// The new layer is appended first, so getDataDimNum() - 1 is its id. The input is read as
		// dataArray[lonIndex][latIndex] and must be at least getLonNum() by getLatNum().
		int[] data = new int[this.getGridNum()];
		gridDataLst.add(data);
		//一维数据序号=y*LonNum+x
		for(int i=0;i<this.getLonNum();i++)
			for(int j=0;j<this.getLatNum();j++)
				setGridValue(i, j, dataArray[i][j], getDataDimNum() - 1);
	}

	
	/**修改某一个 网格数据层*/
	public void setGridData(int[] data,int id){
		while( this.getDataDimNum()<= id) this.AddGridData();
		// The while loop pads with zero-filled layers until id exists. For example, with one layer
		// and id 3, layers 1 to 3 are added and layer 3 is then replaced by data.
		gridDataLst.set(id, data);
	}
	
	
	/**清空网格数据*/
	public void clearGridData(){
		gridDataLst.clear();
	}
	
	/**获取某一个数据层 NetGridSet的网格数据，为一维数据(按照LongIndex索引从小到大)*/
	public int[] getGridData(int id){
		return gridDataLst.get(id);
	}
	
	/**获取数据的维度个数*/
	public int getDataDimNum(){
		return gridDataLst.size();
	}
	
	
	
	
	/**获取第0数据层的数据值（x为经度索引，y为纬度索引）*/
	public float getGridValue(int x,int y){
		// The int value of layer 0 is widened to float on return.
		return getGridValue(x,y,0);
	}
	/**获取任意数据层（id从0开始） 数据值*/
	public int getGridValue(int x,int y,int id){
		if(getDataDimNum()<=id) return getNullVal_(); //无此数据层
		
		// A negative index marks a cell outside the grid, and its value is reported as nullVal.
		int i = getCoordIndex(x,y);
		if(i<0) return getNullVal_();
		//一维数据序号=y*LonNum+x
		return getGridData(id)[i];
	}
	

	/**获取任意数据层（id从0开始） 数据值(经纬度标志)*/
	public int getGridValue(float x,float y,int id){
		// Converts lon/lat to cell indices through getDx and getDy, then reads as for integer
		// indices.
		return getGridValue(getDx( x),getDy(y),id);
	}
	/**获取任意数据层（id从0开始） 数据值，无效时返回对象的空值*/
	public int getGridValue(int x,int y,int id,int nullval){
		if(getDataDimNum()<=id) return getNullVal_(); //无此数据层
		
		int i = getCoordIndex(x,y);
		if(i<0) return getNullVal_();
		return getGridData(id)[i];
	}
	
	
	/**赋值索引*/
	public void setGridValue(int x,int y,int v,int id){
		setGridValue(getCoordIndex(x,y), v, id);
	}

	/**赋值索引（按照顺序从0-lonNum*latNum）[推荐使用]*/
	public void setGridValue(int coordi,int v,int id){
		// Skipped without error when the layer does not exist or coordi is outside 0 to
		// getGridNum() - 1.
		if(getDataDimNum()>id && coordi>=0 && coordi <getGridNum() )
			getGridData(id)[coordi] = v;
	}
	
	
    	
	
	
	/**加载网格数据信息到对象中*/
	public void loadNetGridSetDataFromStream(StreamReader sr){
		// Reads one integer token per cell, layer by layer in flat-index order. Only layers
		// already allocated are filled, so the stream must hold the sum of their lengths.
		for(int z=0;z<getDataDimNum();z++){
			int[] gridData = this.getGridData(z);
			for(int j=0;j<gridData.length;j++){
				gridData[j] =sr.readOneTonkenToInt();
			}
		}
	}
	
	/**toString 格式化打印数据信息*/
	public void netGridSetDataToStringBuilder(StringBuilder dataStrBuilder){
		netGridSetDataToStringBuilder(dataStrBuilder,this.getDataDimNum());
	}

	/** toString 格式化打印数据信息（count 标志输出维度个数）*/
	public void netGridSetDataToStringBuilder(StringBuilder dataStrBuilder,int count){
		// Each value is printed 7 wide plus a space, with a line break after every getLonNum()
		// values. A 3-column, 6-value layer prints two rows followed by a blank line, and count
		// caps how many layers are printed.
		int cols = this.getLonNum();
		int gdNum = this.getDataDimNum();
		if(gdNum >count ) gdNum = count;
		for(int z=0;z<gdNum;z++){
			int[] gridData = this.getGridData(z);
			for(int j=0;j<gridData.length;j++){
				dataStrBuilder.append(String.format("%7d", gridData[j]));
				dataStrBuilder.append(" ");
				if((j+1)%cols ==0 ) dataStrBuilder.append("\n");
			}
			dataStrBuilder.append("\n");
		}
	}
	/**是否为空值*/
	public boolean isNull(int v){
		if(v == this.getNullVal_()) return true;
		return false;
	}
	
}

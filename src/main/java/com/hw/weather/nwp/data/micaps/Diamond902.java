/*
 * Holds a list of NetGridSet grids, each with its own lon/lat extent, and sends reads and writes
 * to one grid. The grid is chosen by list index, by element code, or as the last-added grid whose
 * range contains a point. The string constructor builds grids of one data type and gives each its
 * extent, data level and element code before allocating its layers. Wind-pair (u/v,
 * direction/speed) reads and writes act only when the chosen grid is a Diamond11. When no grid
 * matches, the lookups return the container's null value, null or false.
 */
package com.hw.weather.nwp.data.micaps;

import com.hw.commons.lang.io.StrBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.utils.Convert;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.utils.DiamondHelper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 镶嵌网格数据（集合）【04版本和11版本都可以】
 */
public class Diamond902  extends MicapsInfo implements DiamondInOutImpl
{
	/**
	 * Order matters: point and code lookups scan this list from the end, so a grid added later
	 * shadows earlier ones that overlap it or share its code.
	 */
	private List<NetGridSet> netGridSets = new ArrayList<NetGridSet>();
	
	public Diamond902(){
	}
	
	
	
	/**
	 * 创建一个对象，每个 gridInfos 元素为一个网格信息（以逗号隔开），
	 * dataLevels 为各网格的数据层级（以逗号隔开）
	 */
	public Diamond902(String dataType, String elementCodeArg,
			String[] gridInfoArrArg, String dataLevelsArg) {
		// dataLevelsArg needs at least as many comma-separated entries as gridInfoArrArg has
		// elements. Entry z goes to grid z, and a shorter list throws
		// ArrayIndexOutOfBoundsException at the z++ index.
		String[] dataLevelArr = Convert.toStringArray(dataLevelsArg, ",");

		int z = 0;
		for (String gridInfo : gridInfoArrArg) { // 数据网格序列，每个对象为一个网格信息
			// dataType is passed to NetGridSet.CreateMicapsForDataType and the result is cast, so
			// it must name a type whose instance is a NetGridSet.
			NetGridSet myGridSet = (NetGridSet) NetGridSet.CreateMicapsForDataType(dataType);
			// Each grid string must hold at least six comma-separated numbers. Values 0 to 3 and 4
			// to 5 go to DiamondHelper.setMicapsLonlat, with two zeros passed between them.
			float[] tmpGIs = Convert.strToFloatArray(gridInfo, ",");
			DiamondHelper.setMicapsLonlat(myGridSet, tmpGIs[0], tmpGIs[1],
					tmpGIs[2], tmpGIs[3], 0, 0, tmpGIs[4], tmpGIs[5]);
			myGridSet.setDataLevel(dataLevelArr[z++]); // 此种情况默认都是单层数据,需要标记数据层级
			// The grid gets the layers its type holds: one for "4", u and v for "11".
			for (int l = 0; l < myGridSet.getSrcGridDimNum(); l++) myGridSet.AddGridData();

			// 产品编号，所有网格统一使用同一个
			myGridSet.setElementCode(elementCodeArg);
			
			netGridSets.add(myGridSet);
		}

 
		// The container carries the same element code as every grid it built, and records dataType
		// as its sub type name.
		this.setElementCode(elementCodeArg);
		this.setSubTypeName(dataType);
	}
 
	
	
	//填写-网格对象中的方法
	
	public int NetGridSetNum()  //获取当前网格个数
	{
		return this.netGridSets.size();
	}
	
	public List<NetGridSet> NetGridSetList(){
		return this.netGridSets;
	}
	
	/**
	 * Returns -1, not zero, when the index is at or past the end of the list.
	 */
	public int NetGridSetDataNum(int netGridSetIndex) {
		NetGridSet netSet = this.GetNetGridSet(netGridSetIndex);
		if (netSet == null)
			return -1;
		return netSet.getGridNum();
	}
	
	
	
	/**根据位置序号 获取指定 网格对象*/
	public NetGridSet GetNetGridSet(int netGridSetIndex)
	{
		// An index at or past the count yields null rather than an exception, which the by-index
		// getters and setters below rely on.
		if (netGridSetIndex >= this.NetGridSetNum()) return null;
		return netGridSets.get(netGridSetIndex);
	}
	/**根据 网格数据名称信息 获取指定  网格对象*/
	public NetGridSet GetNetGridSet(String eleCode)
	{
		// Searching from the last index means that, when codes repeat (as with constructor-built
		// grids), the most recently added grid is returned. A null eleCode throws a
		// NullPointerException once any grid exists.
		for (int i = this.NetGridSetNum()-1; i >=0; i--)
		{
			NetGridSet netSet = this.GetNetGridSet(i);
			if (eleCode.equals(netSet.ElementCode))  return netSet;
		}
		return null;
	}
	
	
	
	public void AddNetGridSet(NetGridSet netSet)
	{
		netGridSets.add(netSet);
	}
	/**根据经纬度信息，获取网格对象*/
	public NetGridSet GetNetGridSet(float lon,float lat){
		for (int i = this.NetGridSetNum()-1; i >=0; i--)
		{
			NetGridSet netSet = this.GetNetGridSet(i);
			// With overlapping grids the later one wins. For example, if grids 0 and 1 both
			// contain the point, grid 1 is returned without grid 0 being checked.
			if (netSet.inNetGridInsideLon(lon) && netSet.inNetGridInsideLat(lat))return netSet;
		}
		return null;
	}
	
	
	
		
	
	
	//下面是根据 (网格个数 OR 经纬度) -> 获取或设置 网格某位置的数据值 
	//包含根据(多个网格对象 - 网格个数 OR 经纬度) -> 获取或设置 网格某位置的数据值
	
	public float GetGridValueOfIndex(int netGridSetIndex, int arrayIndex){
		NetGridSet netSet = this.GetNetGridSet(netGridSetIndex);
		// The null value comes from this container, not from any grid, because no grid was found.
		if (netSet == null) return this.getNullVal();
		return netSet.getGridValue(arrayIndex);
	}
	public float GetGridValueOfLonLat(float lon,float lat){
		NetGridSet netSet = this.GetNetGridSet(lon, lat);
		if (netSet == null) return this.getNullVal();
		return netSet.getGridValue(lon, lat);
	}
	
	public float[] GetGridValueUVOfLonLat(float lon,float lat){
		NetGridSet netSet = this.GetNetGridSet(lon, lat);
		if (netSet == null) return null;
		if(netSet instanceof Diamond11){
			// z is the flat cell index of the point inside the found grid, used to pick the wind
			// pair from that grid's layers.
			int z = netSet.lonLatToCoordIndex(lon, lat);
			return ((Diamond11)netSet).getUV(z);
		}
		return null;
	}

	public float[] GetGridValueDirSpeedOfLonLat(float lon,float lat){
		NetGridSet netSet = this.GetNetGridSet(lon, lat);
		if (netSet == null) return null;
		if(netSet instanceof Diamond11){
			int z = netSet.lonLatToCoordIndex(lon, lat);
			return ((Diamond11)netSet).getDirSpeed(z);
		}
		return null;
	}
	
	/**
	 * Scans forward over every grid containing the point and keys each value by element code, so a
	 * later grid overwrites an earlier one with the same code. Grids from the string constructor
	 * all share one code, so the map then holds one entry, from the last containing grid, the same
	 * grid GetGridValueOfLonLat reads.
	 */
	public HashMap<String,Float> GetGridValueOfLonLatV1(float lon,float lat){
		HashMap<String,Float> resultMap = new HashMap<String,Float>();
		NetGridSet netSet;
		for(int i=0,len = netGridSets.size();i<len;i++){
			netSet = netGridSets.get(i);
			if (netSet.inNetGridInsideLon(lon) && netSet.inNetGridInsideLat(lat)){
				resultMap.put(netSet.getElementCode(), netSet.getGridValue(lon, lat));
			}
		}
		return resultMap;
	}
	
	
	
	public boolean SetGridValueOfIndex(int netGridSetIndex, int arrayIndex, float value)
	{
		NetGridSet netSet = this.GetNetGridSet(netGridSetIndex);
		if (netSet == null) return false;
		// Writes only data layer 0 of the chosen grid.
		netSet.setGridValue(arrayIndex, value,0);
		return true;
	}
	
	public boolean SetGridValueOfLonLat(float lon,float lat, float value){
		NetGridSet netSet = this.GetNetGridSet(lon, lat);
		if (netSet == null) return false;
		netSet.setGridValue(lon, lat, value,0);
		return true;
	}

    public  boolean SetGridValueUVOfLonLat(float lon,float lat, float u, float v){
		NetGridSet netSet = this.GetNetGridSet(lon, lat);
		if (netSet == null) return false;
		// u is stored in layer 0 before the type check. For a grid that is not a Diamond11, that
		// write stays in place and false is returned.
		netSet.setGridValue(lon, lat, u,0);
		if(netSet instanceof Diamond11){
			int z = netSet.lonLatToCoordIndex(lon, lat);
			((Diamond11)netSet).setUV(z, u, v, false);
			return true;
		}
    	return false;
    }


	@Override
	public String dataToStrContents()
	{
		return null;
	}

	@Override
	public String dataToStrContents(int decimalPlaces)
	{
		return null;
	}

	@Override
	public void dataToTxtStream(StrBufferWriter sw)
	{
		
	}

	@Override
	public void writeDataToBinStream(OutputStream os)
	{
		
	}

	@Override
	public void loadDataFromTxtStream(StreamReader sr)
	{
		
	}

	@Override
	public void loadDataFromBinStream(StreamReader sr)
	{
		
	}

	@Override
	public DiamondInOutImpl innerCopyCreate()
	{
		return null;
	}

	
}

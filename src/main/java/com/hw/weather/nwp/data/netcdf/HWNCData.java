/*
 * Holds a self-described gridded dataset in a NetCDF-like binary layout and moves it between
 * memory and bytes. A writer calls initData, adds dimensions (each also stored as a same-named
 * float variable with its coordinate values), global attributes and data variables, then
 * serialises with writeDataToBinStream_V1 through dataToFile, ToLocalFile or toBytes. A reader
 * sets a byte array or a file path and calls LoadData. LoadData parses the header, dimension,
 * attribute and variable sections into the public lists, then pulls the lat, lon and element float
 * arrays from each variable's stored offset. The lists and the shared StreamReader field are the
 * state these methods share.
 */
package com.hw.weather.nwp.data.netcdf;

import com.hw.commons.lang.io.StreamBufferWriter;
import com.hw.commons.lang.io.StreamReader;
import com.hw.commons.lang.io.StreamWriter;
import com.hw.weather.nwp.data.netcdf.sub.HWNCDataAttriData;
import com.hw.weather.nwp.data.netcdf.sub.HWNCDataDimensionData;
import com.hw.weather.nwp.data.netcdf.sub.HWNCDataVarData;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HWNCData {

    //固定3个byte为字符串，第四个byte表示版本号
	public String dataType;
	public byte version;
	/**
	 * Read and written as an int; initData sets it to 0 and nothing in this class computes it.
	 */
	public int dimensionLen;
	
	/**
	 * Section tags: initData sets 0x0A for dimensions, 0x0B for variables and 0x0C for attributes,
	 * and each tag is written just before its section's element count.
	 */
	public int dimList;
	public ArrayList<HWNCDataDimensionData> dimDataArray;
	public int attList;
	public ArrayList<HWNCDataAttriData> attriDataArray;
	
	/**
	 * 变量定义段
	 */
	public int varList;
	public ArrayList<HWNCDataVarData> varDataArray;
	
	/**
	 * 数据区
	 */
	public List<float[]> gridDataLst;
	/**
	 * Coordinate arrays for the dimension variables. The writer emits them before gridDataLst, so
	 * these arrays followed by gridDataLst must follow the order of varDataArray for the offsets
	 * to line up.
	 */
	private List<float[]> dimGridDataLst;

	/**
	 * 源文件路径
	 */
	private String _filePath;
	///源二进制数据数据
	private byte[] _sourceByteData = null;
	
	/**
	 * Used by reData only when no byte array has been set, because the byte array takes
	 * precedence.
	 */
	public void setDataFilePath(String filePath)
    {
		_filePath = filePath;
    }
	public void setDataByteData(byte[] data)
    {
		_sourceByteData = data;
    }

    /**
     * Shared reader: reData replaces it, loadDataFromBinStream parses through it, and
     * getVarGridDataByName reopens it for every variable it reads, so the reader LoadData finally
     * closes is the last one opened.
     */
    private StreamReader sr;
    /**
     * Must run before any add method or write on a fresh object, since it creates the lists those
     * methods append to and sets the section tags.
     */
    public void initData()
    {
    	/**
		 * header段
		 */
    	dataType = "CDF";
    	version = 0x01;
    	dimensionLen = 0;
 	
    	/**
    	 * 维度定义段
    	 */
    	dimList = 0x0A;
    	dimGridDataLst = new ArrayList<float[]>();
    	dimDataArray = new ArrayList<HWNCDataDimensionData>();
    	
    	varList =  0x0B;
    	varDataArray = new ArrayList<HWNCDataVarData>();
    	
    	/**
         * 全局属性段
         */
    	attList = 0x0C;
    	attriDataArray = new ArrayList<HWNCDataAttriData>();
    	
    	
    	gridDataLst = new ArrayList<float[]>();
    }
    
    
    /**
	 * 增加维度
	 * @param name 维名称
	 * @param count 坐标数目
	 * @param sta 起始值
	 * @param inc 增量
	 */
	public void addDimData(String name, int count, float sta, float inc, int[] dimIds/*维度id数组*/,
			Map<String,String> AttrsMap)
	{
		HWNCDataDimensionData dimData = new HWNCDataDimensionData();
		dimData.name = name;
		dimData.size = count;
		dimDataArray.add(dimData);
		
        // Coordinates are evenly spaced: sta 70, inc -0.5, count 3 gives 70, 69.5, 69.
        float[] data = new float[count];
        for(int i = 0; i < data.length; i++)
        {
        	data[i] = sta+inc*i;
        }
		dimGridDataLst.add(data);
		
		ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();
	    for(String key : AttrsMap.keySet()){
		    attris.add(new HWNCDataAttriData(key, AttrsMap.get(key)));
	    }
	    // Each dimension is also recorded as a variable of the same name holding its coordinates,
	    // so the dimension list and the variable list grow together.
	    addVarData(name, count, dimIds, attris);
	}
	public void addDimData(String name, float[] data, int[] dimIds/*维度id数组*/,
			Map<String,String> AttrsMap)
	{
		HWNCDataDimensionData dimData = new HWNCDataDimensionData();
		dimData.name = name;
		dimData.size = data.length;
		dimDataArray.add(dimData);
		
		dimGridDataLst.add(data);
		
		ArrayList<HWNCDataAttriData> attris = new ArrayList<HWNCDataAttriData>();
        for(String key : AttrsMap.keySet()){
        	attris.add(new HWNCDataAttriData(key, AttrsMap.get(key)));
	    }
		addVarData(name, dimData.size, dimIds, attris);
	}
	/**
	 * Adds one global attribute per map entry, in the map's iteration order.
	 */
	public void addAttriData(Map<String,String> AttrsMap){
        for(String key : AttrsMap.keySet()){
        	addAttriData(key, AttrsMap.get(key));
	    }
	}
	public void addAttriData(String peopertyName, String peopertyValue){
		attriDataArray.add(new HWNCDataAttriData(peopertyName, peopertyValue));
	}
	public void addAttriData(String peopertyName, String peopertyValue, int dataType){
		attriDataArray.add(new HWNCDataAttriData(peopertyName, peopertyValue, dataType));
	}
	/**
	 * Registers a float variable header without queuing any data; its values must already be in a
	 * data list, as addDimData arranges for coordinates.
	 */
	public void addVarData(String name, int count, int[] dimIds/*维度id数组*/, ArrayList<HWNCDataAttriData> attris)
	{
		HWNCDataVarData varData = new HWNCDataVarData();
		varData.name = name;
		// Type 5 marks float, the only type getVarGridDataByName reads; size is in bytes, four per
		// value, so 181 values give 724.
		varData.type = 5;
		varData.size = count*4;
		varData.dimensionsIds = dimIds;
		// The attribute tag is set only when there are attributes; otherwise attList keeps
		// whatever HWNCDataVarData starts with.
		if(attris.size() > 0)
			varData.attList = 0x0C;
		varData.attriDataArray = attris;
		varDataArray.add(varData);
	}
	/**
	 * Same as the overload above, but also queues gData for writing. Because the writer puts all
	 * dimension coordinates before these arrays, every addDimData call should come before the
	 * first call to this method.
	 */
	public void addVarData(String name, int count, int[] dimIds/*维度id数组*/, ArrayList<HWNCDataAttriData> attris, float[] gData)
	{
		HWNCDataVarData varData = new HWNCDataVarData();
		varData.name = name;
		varData.type = 5;
		varData.size = count*4;
		varData.dimensionsIds = dimIds;
		if(attris.size() > 0)
			varData.attList = 0x0C;
		varData.attriDataArray = attris;
		varDataArray.add(varData);
		
		gridDataLst.add(gData);
	}
    
    /**
     * 加载数据
     */
    public void LoadData()
    {
    	// reData must come first because loadDataFromBinStream reads through sr.
    	reData();
    	loadDataFromBinStream();
    	sr.closeStream();
    }
    
    private void reData()
    {
    	if(sr != null)
    		sr.closeStream();

    	// A byte array set with setDataByteData takes precedence over the file path.
    	if(_sourceByteData != null)
    		sr = new StreamReader(_sourceByteData);
    	else
    		sr = new StreamReader(_filePath);
    	sr.isClan = true;
    }
    
    /**
     * 从二进制文件初始化模型数据
     * 注意，要删除之前的数据
     */
	@SuppressWarnings("unused")
	public void loadDataFromBinStream(){//使用二进制文件初始化
    	
    	// Fields are read in the order the writers emit them: header, dimensions, attributes,
    	// variables; the section tags read here are stored but not checked.
    	dataType = sr.readByteStr(3);//3
    	version = sr.readByte();//1
    	dimensionLen = sr.readUInt();//4
    	
    	dimList = sr.readUInt();//4 0x0A
    	int dimensionSize = sr.readUInt();//UInt//4
    	// Lists are rebuilt rather than appended to, so a reload replaces earlier contents.
    	dimDataArray = new ArrayList<HWNCDataDimensionData>();
    	for(int i = 0; i< dimensionSize; i++)
    	{
    		HWNCDataDimensionData dimData = new HWNCDataDimensionData();
    		dimData.loadDataFromBinStream(sr);
    		dimDataArray.add(dimData);
    	}
    	attList = sr.readUInt();//4//0x000C
        int attributeSize = sr.readUInt();//UInt//4
        attriDataArray = new ArrayList<HWNCDataAttriData>();
        for(int i = 0; i< attributeSize; i++)
        {
        	HWNCDataAttriData attriData = new HWNCDataAttriData();
        	attriData.loadDataFromBinStream(sr);
        	attriDataArray.add(attriData);
        }
        varList = sr.readUInt();//4//0x000B
        int variableSize = sr.readUInt();//UInt
        varDataArray = new ArrayList<HWNCDataVarData>();
        for(int i = 0; i< variableSize; i++)
        {
        	HWNCDataVarData varData = new HWNCDataVarData();
        	varData.loadDataFromBinStream(sr);
        	varDataArray.add(varData);
        }

        //读取格点数据
        readGridData(sr);
    }
    
    
    /**
     * 根据属性名称获取属性值
     * @param name
     * @return
     */
    public String getAttValueByName(String name)
    {
    	for(int i = 0; i < attriDataArray.size(); i++)
        {
    		HWNCDataAttriData attriData = attriDataArray.get(i);
            if(attriData.name.equals(name))
            {
                return attriData.value;
            }
        }
        // An absent name yields the string "undefined", not null, so callers can call equals on
        // the result.
        return "undefined";
    }
    
    public HWNCDataVarData getVarDataByName(String name)
    {
    	for(int i = 0; i < varDataArray.size(); i++)
    	{
    		HWNCDataVarData varData = varDataArray.get(i);
    		if(varData.name.equals(name))
    		{
    			return varData;
    		}
    	}
    	return null;
    }
    
    private float[] getVarGridDataByName(String name)
    {
    	HWNCDataVarData varData = getVarDataByName(name);
    	// Only type 5 variables are read; any other type, or an unknown name, returns null, and
    	// readGridData stores that null in its list.
    	if(varData != null && varData.type ==5)//5:float
    	{
    		// 重新打开数据流并跳到变量数据的偏移位置
    		try
    		{
				// The reader is reopened from the start and advanced by the variable's stored
				// offset, so offsets count from the first byte of the data; reData closes the
				// previous reader.
				reData();
				sr._stream().skip(varData.offset);
			}catch (IOException e){
				e.printStackTrace();
			}
    		// size is in bytes, so size/4 floats are read; 724 bytes gives 181 values.
    		return sr.readFloatArray(varData.size/4);
    	}
    	return null;
    }
    private void readGridData(StreamReader sr){
    	
    	gridDataLst = new ArrayList<float[]>();
    	// Only the lat and lon coordinates are loaded, in that order, whatever dimensions the
    	// header lists.
    	dimGridDataLst = new ArrayList<float[]>();
    	
    	//for wdir(wspeed), u/v wind
    	String elementCode = getAttValueByName("ElementCode");
    	dimGridDataLst.add(getVarGridDataByName("lat"));
    	dimGridDataLst.add(getVarGridDataByName("lon"));

    	// DataType "11" marks a paired field: every "uv" in ElementCode is replaced first by "u"
    	// and then by "v", so a code "uv10" loads "u10" and then "v10" into gridDataLst.
    	if(getAttValueByName("DataType").equals("11"))
    	{
    		String varName = elementCode.replaceAll("uv", "u");
    		gridDataLst.add(getVarGridDataByName(varName));
    		varName = elementCode.replaceAll("uv", "v");
    		gridDataLst.add(getVarGridDataByName(varName));
    	}else{
    		gridDataLst.add(getVarGridDataByName(elementCode));
    	}
    }
    
    /**
     * Propagates write errors, unlike ToLocalFile, which prints them and returns.
     */
    public void dataToFile(String filePath) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(filePath);
		this.writeDataToBinStream_V1(fos);
		fos.close();
	}
    public void ToLocalFile(String filePath){
    	try {
			FileOutputStream fos = new FileOutputStream(filePath);
			this.writeDataToBinStream_V1(fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    @Deprecated
    public byte[] dataToBytes() throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		this.writeDataToBinStream(os);
		return os.toByteArray();
	}
    /**
     * Uses the buffered V1 writer, unlike the deprecated dataToBytes.
     */
    public byte[] toBytes()
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		this.writeDataToBinStream_V1(os);
		return os.toByteArray();
	}
    public void writeDataToBinStream_V1(OutputStream os)//使用模型数据生成二进制文件
    {
    	StreamBufferWriter sw = new StreamBufferWriter(os);
		sw.isClan = true;
		
		sw.write(dataType.getBytes());
    	sw.write(version);
		sw.write(dimensionLen);
		
		sw.write(dimList);
		sw.write(dimDataArray.size());
		for(int i = 0; i < dimDataArray.size(); i++)
		{
	        dimDataArray.get(i).writeDataToBinStream(sw);
		}
		
		sw.write(attList);
		sw.write(attriDataArray.size());
		for(int i = 0; i< attriDataArray.size(); i++)
		{
			attriDataArray.get(i).writeDataToBinStream(sw);
		}
		
		sw.write(varList);
	    sw.write(varDataArray.size());
	    // Offsets start from the writer's bufferSize plus the 10 padding bytes written below, then
	    // move past every variable header via getDataSize, so the first data offset points just
	    // after the padding.
	    int dataBegin = sw.bufferSize+10;
	    for(int i = 0; i< varDataArray.size(); i++)
	    {
	    	dataBegin += varDataArray.get(i).getDataSize(sw);
	    }
	    for(int i = 0; i< varDataArray.size(); i++)
	    {
	    	varDataArray.get(i).writeDataToBinStream(sw, dataBegin);
	    	// Each variable's data follows the previous one, so the offset advances by its byte
	    	// size, e.g. 724 for 181 floats.
	    	dataBegin += varDataArray.get(i).size;
	    }
	    
	    //填数据
	    byte[] padding = new byte[10];
	    // These are the 10 bytes counted into dataBegin above; changing one without the other
	    // shifts every offset.
	    sw.write(padding);//padding 10个0x00
        
	    
	    // Coordinates go before grids, matching how offsets were assigned in varDataArray order.
	    if(dimGridDataLst != null)
        {
            for(int i = 0; i < dimGridDataLst.size(); i++)
            {
            	sw.write(dimGridDataLst.get(i));
            }
        }
	    if(gridDataLst != null)
        {
            for(int i = 0; i < gridDataLst.size(); i++)
            {
            	sw.write(gridDataLst.get(i));
            }
        }
        sw.close();
	}
    
    /**
     * 写数据到二进制
     * @param os 流
     */
    public void writeDataToBinStream(OutputStream os) throws IOException{//使用模型数据生成二进制文件
    {    	
		// Older writer using explicit UInt and array calls, with the same section order and the
		// same offset computation as writeDataToBinStream_V1.
		StreamWriter sw = new StreamWriter(os);
		sw.isClan = true;
		sw.writeByteArray(dataType.getBytes());//3
    	sw.writeByte(version);//1;
		sw.writeUInt(dimensionLen);//4
		
		sw.writeUInt(dimList);
		sw.writeUInt(dimDataArray.size());//4
		for(int i = 0; i < dimDataArray.size(); i++)
		{
	        dimDataArray.get(i).writeDataToBinStream(sw);
		}
		
		sw.writeUInt(attList);
		sw.writeUInt(attriDataArray.size());
		for(int i = 0; i< attriDataArray.size(); i++)
		{
			attriDataArray.get(i).writeDataToBinStream(sw);
		}
		
		sw.writeUInt(varList);//4
	    sw.writeUInt(varDataArray.size());//4
	    int dataBegin = sw.bufferSize+10;
	    for(int i = 0; i< varDataArray.size(); i++)
	    {
	    	dataBegin += varDataArray.get(i).getDataSize(sw);
	    }
	    for(int i = 0; i< varDataArray.size(); i++)
	    {
	    	varDataArray.get(i).writeDataToBinStream(sw, dataBegin);
	    	dataBegin += varDataArray.get(i).size;
	    }
	    
	    //填数据
	    byte[] padding = new byte[10];
	    sw.writeByteArray(padding);//padding 10个0x00
        
	    
	    if(dimGridDataLst != null)
        {
            for(int i = 0; i < dimGridDataLst.size(); i++)
            {
            	sw.writeFloatArray(dimGridDataLst.get(i));
            }
        }
	    if(gridDataLst != null)
        {
            for(int i = 0; i < gridDataLst.size(); i++)
            {
            	sw.writeFloatArray(gridDataLst.get(i));
            }
        }
        sw.flush();
    }
	}
    /**
     * Builds a multi-line text summary of the header values and of each entry's own dataToDesc;
     * grid values are not included.
     */
    public String dataToDesc()
    {
    	StringBuilder dataStrBuilder = new StringBuilder();
		dataStrBuilder.append("dataType:").append(dataType).append(" ");
		dataStrBuilder.append("version:").append(version).append(" ");
		dataStrBuilder.append("dimensionLen:").append(dimensionLen).append(" ");
		
		dataStrBuilder.append("dimList:").append(dimList).append(" ");
		dataStrBuilder.append("dimensionSize:").append(dimDataArray.size()).append("\n").append("{");
		for(int i = 0; i < dimDataArray.size(); i++)
		{
			dataStrBuilder.append(i+">").append(dimDataArray.get(i).dataToDesc());
		}
		dataStrBuilder.append("}\n");
		
		dataStrBuilder.append("attList:").append(attList).append(" ");
		dataStrBuilder.append("attributeSize:").append(attriDataArray.size()).append(" \n").append("{");
		for(int i = 0; i< attriDataArray.size(); i++)
		{
			dataStrBuilder.append(i+">").append(attriDataArray.get(i).dataToDesc());
		}
		dataStrBuilder.append("}\n");
		
		dataStrBuilder.append("varList:").append(varList).append(" ");
		dataStrBuilder.append("variableSize:").append(varDataArray.size()).append("\n{");
	    for(int i = 0; i< varDataArray.size(); i++)
	    {
	    	dataStrBuilder.append(i+">").append(varDataArray.get(i).dataToDesc());
	    }
	    dataStrBuilder.append("}");
	    dataStrBuilder.append("\n");
	    return dataStrBuilder.toString();
    }
}

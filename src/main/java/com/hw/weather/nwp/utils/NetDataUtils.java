package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.common.KeyValueData.KeyItemMath;
import com.hw.weather.common.KeyValueData.MathItem;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.NetGridSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 格点数据操作类
 * 
 */
public class NetDataUtils {
	// 多个格点求和
    public static Diamond4 sumNet(List<Diamond4> srcList) {
        // The head and null value come from the last list entry, so an empty list throws
        // IndexOutOfBoundsException here. Every source must match that grid's size, because the
        // loops use dest's lat and lon counts and read each source at the same x and y.
        Diamond4 dest = new Diamond4();
        dest.assignHead(srcList.get(srcList.size()-1));
        dest.setNullVal(srcList.get(srcList.size()-1).getNullVal());
      
        // 新增一层
        dest.AddGridData();
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
                // 默认空值
                dest.setGridValue(x, y, dest.getNullVal());
                // 多层循环
                for (int i = 0; i < srcList.size(); i++) {
                    // A source adds to the total only where it differs from its own null value. A
                    // cell starts as null, and the first non-null value replaces the null marker
                    // instead of being added to it. Example: values 2, null and 3 give 5; a cell
                    // that is null in every source stays null.
                    if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                        // This test asks whether dest already holds a real total. It is what keeps
                        // the null marker from being counted as a number.
                        if (!MathTools.zero(dest.getGridValue(x, y)-dest.getNullVal())) {
                            dest.setGridValue(x, y, srcList.get(i).getGridValue(x, y) + dest.getGridValue(x, y));
                        } else {
                            dest.setGridValue(x, y, srcList.get(i).getGridValue(x, y));
                        }
                    }
                }
            }
        }
        return dest;
	}
	
	 /*  x, y点的值 = srcNet2 - srcNet1 */
    public static Diamond4 divNet(Diamond4 srcNet1,Diamond4 srcNet2) {
        // The result is srcNet2 minus srcNet1 at each cell, even though the method is named div.
        // Head and null value come from srcNet2. Example: srcNet1 = 10 and srcNet2 = 12.5 give
        // 2.5. A cell is null when either input is null there.
        Diamond4 dest = new Diamond4();
        dest.assignHead(srcNet2);
        dest.setNullVal(srcNet2.getNullVal());
        // 新增一层
        dest.AddGridData();
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
                if(!MathTools.zero(srcNet1.getGridValue(x, y) - srcNet1.getNullVal())
                		&&!MathTools.zero(srcNet2.getGridValue(x, y) - srcNet2.getNullVal()))
                {
                	dest.setGridValue(x, y, srcNet2.getGridValue(x, y) - srcNet1.getGridValue(x, y));
                }
                else
                {
                	dest.setGridValue(x, y, dest.getNullVal());
                }
            }
        }
        return dest;
	}
    /**
     * 格点最大值
     * @param srcList 源格点列表
     * @return 最大格点
     */
    public static Diamond4 maxNet(List<Diamond4> srcList) {
        // The head and null value come from the first grid, so the list must not be empty.
        Diamond4 dest = new Diamond4();
        dest.assignHead(srcList.get(0));
        dest.setNullVal(srcList.get(0).getNullVal());
        // 新增一层
        dest.AddGridData();
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
             // 默认第一个点
                dest.setGridValue(x, y, srcList.get(0).getGridValue(x, y));
                // 多层循环
                for (int i = 0; i < srcList.size(); i++) {
                    // A cell is seeded with the first grid's value, which may be null. Each
                    // non-null source then replaces a null seed, or a smaller value, so the first
                    // real value always wins over the marker. Example: 3, null and 7 give 7. A
                    // cell that is null everywhere keeps the first grid's null value.
                    if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                        if (MathTools.zero(dest.getGridValue(x, y) - dest.getNullVal())
                        		|| dest.getGridValue(x, y) < srcList.get(i).getGridValue(x, y)) {
                            dest.setGridValue(x, y, srcList.get(i).getGridValue(x, y));
                        } 
                    }
                }
            }
        }
        return dest;
    }
    
    public static Diamond4 minNet(List<Diamond4> srcList) {
        // Mirror of maxNet that keeps the smallest non-null value at each cell. Example: 3, null
        // and 7 give 3. The list must not be empty, and a cell that is null in every source stays
        // null.
        Diamond4 dest = new Diamond4();
        dest.assignHead(srcList.get(0));
        dest.setNullVal(srcList.get(0).getNullVal());
        // 新增一层
        dest.AddGridData();
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
             // 默认第一个点
                dest.setGridValue(x, y, srcList.get(0).getGridValue(x, y));
                // 多层循环
                for (int i = 0; i < srcList.size(); i++) {
                    if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                        if (MathTools.zero(dest.getGridValue(x, y) - dest.getNullVal())
                        		|| dest.getGridValue(x, y) > srcList.get(i).getGridValue(x, y)) {
                            dest.setGridValue(x, y, srcList.get(i).getGridValue(x, y));
                        } 
                    }
                }
            }
        }
        return dest;
    }        
    /**
     * 多个格点求平均值的值
     * @param srcList 源格点列表
     * @return 平均值格点
     */
    public static Diamond4 avgNet(List<Diamond4> srcList) {
        // Computes the mean over the sources that are non-null at each cell, so missing grids
        // shrink the divisor instead of counting as zero. Example: 2, null and 4 give 3.
        Diamond4 dest = new Diamond4();
        dest.assignHead(srcList.get(0));
        dest.setNullVal(srcList.get(0).getNullVal());
        // 新增一层
        dest.AddGridData();
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	// The sum and count restart for every cell, because they are declared inside the x
            	// loop.
            	float val=0;
            	int num=0;
                // 多层循环
                for (int i = 0; i < srcList.size(); i++) {
                    if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                        val=val+srcList.get(i).getGridValue(x, y);
                        num++;
                    } 
                }
                // When every source is null, the cell becomes null. This also keeps the division
                // from dividing by zero.
                if(num>0)
                {                     
                	 dest.setGridValue(x, y, val/num);
                }
                else
                {
                	dest.setGridValue(x, y, dest.getNullVal());
                }
            }
        }
        return dest;
    }
    
    /**
     * UV风的风速最大和风向最多
     * @param srcList 源格点列表
     * @return UV风的风速最大和风向最多格点
     */
    public static Diamond11 maxSpeedAndMostDir(List<Diamond11> srcList) {
        // For each cell, the U/V pairs from all sources are reduced to one wind by the list
        // overload: its direction comes from the most frequent 45-degree sector and its speed is
        // the highest speed. The result uses the first grid's head and null value.
        Diamond11 dest = new Diamond11();
        dest.assignHead(srcList.get(0));
        dest.setNullVal(srcList.get(0).getNullVal());
        // The result needs at least two layers before setUV can write U into layer 0 and V into
        // layer 1.
        while (dest.getDataDimNum() <2)
        {
            dest.AddGridData();
        }      
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	ArrayList<Float> speedList=new ArrayList<Float>();
            	ArrayList<Float> dirList=new ArrayList<Float>();
                for (int i = 0; i < srcList.size(); i++) {
                	Diamond11 Source=srcList.get(i);
                	// Only the first grid's null value is compared, even for later grids. A sample
                	// counts only when both its U and V differ from that value.
                	if(!MathTools.zero(Source.getGridValue(x, y,0) - srcList.get(0).getNullVal())
                           &&!MathTools.zero(Source.getGridValue(x, y,1) - srcList.get(0).getNullVal()))
                	{                		
                		// uVToDir returns the direction in element 0 and the speed in element 1,
                		// which is the order the two lists are filled in.
                		float[] dirSpeed=MathTools.uVToDir(Source.getGridValue(x, y, 0), Source.getGridValue(x, y, 1));
                		dirList.add(dirSpeed[0]);
                		speedList.add(dirSpeed[1]);
                	}
                	else
                	{
                		// A null sample adds the null value to both lists, so position i in each
                		// list still belongs to source i.
                		dirList.add(srcList.get(0).getNullVal());
                		speedList.add(srcList.get(0).getNullVal());
                	}
                }               
                float[] uvList=maxSpeedAndMostDir(speedList,dirList,srcList.get(0).getNullVal());
                dest.setUV(dest.getCoordIndex(x, y), uvList[0], uvList[1], false);              
            }
        }
        // Any layers above the first two are removed, so the returned grid holds only U and V.
        while (dest.getDataDimNum() > 2) {
        	dest.RemoveGridData(dest.getDataDimNum() - 1);
        }
        return dest;
	}   
    
    /**
     * 风的风速最大和风向最多
     * @param speedList 风速列表
     * @param dirList 风向列表
     * @param nullVal 空值
     * @return UV风的风速最大和风向最多
     */
    public static float[] maxSpeedAndMostDir(List<Float> speedList,List<Float> dirList,Float nullVal)
    {    	   	
       	 // a counts the samples in each of 8 direction sectors, b holds the best valid speed in
       	 // each sector, and c holds the direction that went with it. c starts at Java's default of
       	 // 0.
       	 int []a=new int[8];
       	 float[]b=new float[8];
       	 float[]c=new float[8];
       	 for(int i=0;i<8;i++)
       	 {
       		 a[i]=0;
       		 // -999 marks a sector with no valid speed. The selection below depends on this value,
       		 // so it must stay below any real speed.
       		 b[i]=-999f;
       	 }
       	 for(int i=0;i<dirList.size();i++)
       	 {
       		 for(int j=0;j<8;j++)
       		 {
       			 if(j==7)
       			 {
       				 // Sector 7 is north and covers [0, 22.5) and (337.5, 360]. A sample that
       				 // matches it breaks out of the sector loop at once.
       				 if((dirList.get(i)<22.5&&dirList.get(i)>=0)||(dirList.get(i)>337.5&&dirList.get(i)<=360))
       				 {
       					 // The sample counts toward the sector even when its speed is null, as
       					 // long as its direction value lands in the sector. A null speed can never
       					 // become the sector's best speed.
       					 a[j]++;
       					 if(b[j]<speedList.get(i)&&!MathTools.zero(speedList.get(i)-nullVal))
       					 {
       						 b[j]=speedList.get(i);
       						 c[j]=dirList.get(i);
       					 }
       					 break;
       				 }
       			 }
       			 else if(dirList.get(i)>22.5+45*j&&dirList.get(i)<=22.5+45*(j+1))
       			 {
       				 a[j]++;
       				 if(b[j]<speedList.get(i)&&!MathTools.zero(speedList.get(i)-nullVal))
   					 {
   						 b[j]=speedList.get(i);
   						 c[j]=dirList.get(i);
   					 }
       				 break;
       			 }
       		 }
       	 }
       	 // MaxNum is the largest sector count. It stays 0 when no sample falls in any sector.
       	 int MaxNum=0;
       	 for(int i=0;i<a.length;i++)
       	 {
       		 if(a[i]>MaxNum)
       		 {
       			 MaxNum=a[i];
       		 }
       	 }
       	 float windSpeed=-999,windDir=-999;
       	 for(int i=0;i<a.length;i++)
       	 {
       		 // Among sectors that share the top count, the one with the higher best speed wins. A
       		 // sector whose best speed is still -999 can never pass the strict test, so a sector
       		 // with no valid speed never sets the direction.
       		 if(a[i]==MaxNum&&windSpeed<b[i])
       		 {
       			windSpeed=b[i];
       			windDir=c[i];
       		 }
       	 }
       	 // The winning sector only gives the direction. The speed is then raised to the highest
       	 // valid speed in the whole list. Example: directions 10, 20 and 90 with speeds 3, 4 and 8
       	 // make sector 7 win with direction 20, and the speed becomes 8.
       	 for(int i=0;i<speedList.size();i++)
       	 {
       		 if(!MathTools.zero(speedList.get(i)-nullVal)&&speedList.get(i)>windSpeed)
       		 {
       			 windSpeed=speedList.get(i);
       		 }
       	 }
       	 float[] uvList=new float[2];
       	 // If no sector won, windDir is still -999 and the result is a null U/V pair. This
       	 // happens, for example, when every sample is null.
       	 if (MathTools.zero(windSpeed + 999)
  					|| MathTools.zero(windDir + 999)) 
       	 {
  					uvList[0] = nullVal;
  					uvList[1] = nullVal;
  		 } 
       	 else 
       	 {
  					// 方向转弧度
  					double tmp = (270 - windDir) * Math.PI / 180;
  					uvList[0] = (float) (windSpeed * Math.cos(tmp));
  					uvList[1] = (float) (windSpeed * Math.sin(tmp));
   		 }
       	 return uvList;
    }
    
    /**
     * UV风的风速平均和风向最多
     * @param srcList 源格点列表
     * @return UV风的风速平均和风向最多格点
     */
    public static Diamond11 avgSpeedAndMostDir(List<Diamond11> srcList) {
        // Same per-cell flow as the grid version of maxSpeedAndMostDir: the direction comes from
        // the most frequent sector, but the speed is the mean of the valid speeds.
        Diamond11 dest = new Diamond11();
        dest.assignHead(srcList.get(0));
        dest.setNullVal(srcList.get(0).getNullVal());
        while (dest.getDataDimNum() <2)
        {
            dest.AddGridData();
        }      
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	ArrayList<Float> speedList=new ArrayList<Float>();
            	ArrayList<Float> dirList=new ArrayList<Float>();
                for (int i = 0; i < srcList.size(); i++) {
                	Diamond11 Source=srcList.get(i);
                	// As in the maximum version, both components of every source are checked
                	// against the first grid's null value only.
                	if(!MathTools.zero(Source.getGridValue(x, y,0) - srcList.get(0).getNullVal())
                           &&!MathTools.zero(Source.getGridValue(x, y,1) - srcList.get(0).getNullVal()))
                	{                		
                		float[] dirSpeed=MathTools.uVToDir(Source.getGridValue(x, y, 0), Source.getGridValue(x, y, 1));
                		dirList.add(dirSpeed[0]);
                		speedList.add(dirSpeed[1]);
                	}
                	else
                	{
                		dirList.add(srcList.get(0).getNullVal());
                		speedList.add(srcList.get(0).getNullVal());
                	}
                }               
                // The null value passed to the list overload is again the first grid's null value,
                // so nulls written into the lists above match what the overload tests for.
                float[] uvList=avgSpeedAndMostDir(speedList,dirList,srcList.get(0).getNullVal());
                dest.setUV(dest.getCoordIndex(x, y), uvList[0], uvList[1], false);              
            }
        }
        while (dest.getDataDimNum() > 2) {
        	dest.RemoveGridData(dest.getDataDimNum() - 1);
        }
        return dest;
	}   
    
    /**
     * 风的风速平均和风向最多
     * @param speedList 风速列表
     * @param dirList 风向列表
     * @param nullVal 空值
     * @return 风的风速平均和风向最多
     */
    public static float[] avgSpeedAndMostDir(List<Float> speedList,List<Float> dirList,Float nullVal)
    {    	   	
       	 // The sector counting and selection through windDir repeat maxSpeedAndMostDir exactly.
       	 // Only the speed step below is different.
       	 int []a=new int[8];
       	 float[]b=new float[8];
       	 float[]c=new float[8];
       	 for(int i=0;i<8;i++)
       	 {
       		 a[i]=0;
       		 b[i]=-999f;
       	 }
       	 for(int i=0;i<dirList.size();i++)
       	 {
       		 for(int j=0;j<8;j++)
       		 {
       			 if(j==7)
       			 {
       				 if((dirList.get(i)<22.5&&dirList.get(i)>=0)||(dirList.get(i)>337.5&&dirList.get(i)<=360))
       				 {
       					 a[j]++;
       					 if(b[j]<speedList.get(i)&&!MathTools.zero(speedList.get(i)-nullVal))
       					 {
       						 b[j]=speedList.get(i);
       						 c[j]=dirList.get(i);
       					 }
       					 break;
       				 }
       			 }
       			 else if(dirList.get(i)>22.5+45*j&&dirList.get(i)<=22.5+45*(j+1))
       			 {
       				 a[j]++;
       				 if(b[j]<speedList.get(i)&&!MathTools.zero(speedList.get(i)-nullVal))
   					 {
   						 b[j]=speedList.get(i);
   						 c[j]=dirList.get(i);
   					 }
       				 break;
       			 }
       		 }
       	 }
       	 // MaxNum is the highest sector count. Ties are then settled by best speed, exactly as in
       	 // the maximum version.
       	 int MaxNum=0;
       	 for(int i=0;i<a.length;i++)
       	 {
       		 if(a[i]>MaxNum)
       		 {
       			 MaxNum=a[i];
       		 }
       	 }
       	 float windSpeed=-999,windDir=-999;
       	 for(int i=0;i<a.length;i++)
       	 {
       		 if(a[i]==MaxNum&&windSpeed<b[i])
       		 {
       			windSpeed=b[i];
       			windDir=c[i];
       		 }
       	 }
       	 // The speed of the winning sector is replaced by the mean of all valid speeds, whatever
       	 // their sector. Example: speeds 3, 4 and 8 give 5.
       	 float sumSpeed = 0;
       	 int count=0;
       	 for(int i=0;i<speedList.size();i++)
       	 {
       		 if(!MathTools.zero(speedList.get(i) - nullVal))
       		 {
       			 count++;
       			 sumSpeed +=speedList.get(i);
       		 }
       	 }
       	 // The mean replaces the speed only when at least one speed is valid. The null test below
       	 // still depends on whether a direction was chosen.
       	 if(count>0){windSpeed = sumSpeed/count;}
       	 float[] uvList=new float[2];
       	 if (MathTools.zero(windSpeed + 999)
  					|| MathTools.zero(windDir + 999)) 
       	 {
  					uvList[0] = nullVal;
  					uvList[1] = nullVal;
  		 } 
       	 else 
       	 {
  					// 方向转弧度
  					double tmp = (270 - windDir) * Math.PI / 180;
  					uvList[0] = (float) (windSpeed * Math.cos(tmp));
  					uvList[1] = (float) (windSpeed * Math.sin(tmp));
   		 }
       	 return uvList;
    }
    /**
	 * 根据起始和结束的格点进行时间插值
	 * @param startNet 起始格点
	 * @param endNet	 结束格点
	 * @param stIndex 起始格点时效
	 * @param etIndex 结束格点时效
	 * @param ctIndex 待插值的时效
	 * @return 插值结果
	 */
	public static Diamond4 addTimeDensity(Diamond4 startNet, Diamond4 endNet, Integer stIndex,
			Integer etIndex, Integer ctIndex) {
		// Interpolates linearly between two grids at time ctIndex. The result takes startNet's
		// head and null value, with its time session set to ctIndex.
		Diamond4 dest = new Diamond4();
        dest.assignHead(startNet);
        dest.setTimeSession(ctIndex);
        dest.setNullVal(startNet.getNullVal());
        // 新增一层
        dest.AddGridData();        
        // d is the fraction of the way from start to end. The cast makes this a float division.
        // Example: st = 3, et = 6 and ct = 4 give d = 1/3, so values 10 and 16 give 12. etIndex
        // must differ from stIndex, or d becomes infinite or NaN.
        float d=(float)(ctIndex - stIndex)/(etIndex - stIndex);         
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	// When only one side is null, the other side's value is copied unchanged instead
            	// of being interpolated. When both sides are null, the cell is null.
            	if(MathTools.zero(startNet.getGridValue(x, y)-startNet.getNullVal()))
            	{
            		if(MathTools.zero(endNet.getGridValue(x, y)-endNet.getNullVal()))
                	{
                		dest.setGridValue(x, y, startNet.getNullVal());
                	}
                	else
                	{
                		dest.setGridValue(x, y, endNet.getGridValue(x, y));
                	}
            	}
        		else if(MathTools.zero(endNet.getGridValue(x, y)-endNet.getNullVal()))
            	{
            		dest.setGridValue(x, y, startNet.getGridValue(x, y));
            	}
            	else
            	{
            		dest.setGridValue(x, y, startNet.getGridValue(x, y)+(endNet.getGridValue(x, y)
                            -startNet.getGridValue(x, y))*d );
            	}       		
            }
        }
        return dest;
	}
	
	  /**
     * 根据起始和结束的UV风进行时间插值
     * @param startNet 起始格点
     * @param endNet	 结束格点
     * @param stIndex 起始格点时效
     * @param etIndex 结束格点时效
     * @param ctIndex 待插值的时效
     * @return 插值结果
     */
    public static Diamond11 addTimeDensity(Diamond11 startNet, Diamond11 endNet, Integer stIndex,
            Integer etIndex, Integer ctIndex) {
        // Wind version of the interpolation. U (layer 0) and V (layer 1) are interpolated
        // separately, each with the same fallback when one side is null.
        Diamond11 dest = new Diamond11();
        dest.assignHead(startNet);
        dest.setTimeSession(ctIndex);
        dest.setNullVal(startNet.getNullVal());
        // 新增一层
        dest.AddGridData();  
        dest.AddGridData();  
        // The components are interpolated rather than speed and direction, so a wind that turns
        // round slows down in between. Example: U from 4 to -4 gives 0 at d = 0.5.
        float d=(float)(ctIndex - stIndex)/(etIndex - stIndex);         
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	// U
            	if(MathTools.zero(startNet.getGridValue(x, y,0)-startNet.getNullVal()))
                {
                    if(MathTools.zero(endNet.getGridValue(x, y,0)-endNet.getNullVal()))
                    {
                        dest.setGridValue(x, y, startNet.getNullVal(),0);
                    }
                    else
                   {
                        dest.setGridValue(x, y, endNet.getGridValue(x, y,0),0);
                   }
            	}
        		else if(MathTools.zero(endNet.getGridValue(x, y,0)-endNet.getNullVal()))
        		{
            		dest.setGridValue(x, y, startNet.getGridValue(x, y,0),0);
        		}
            	else
            	{
            		dest.setGridValue(x, y, startNet.getGridValue(x, y,0)+(endNet.getGridValue(x, y,0)
                            -startNet.getGridValue(x, y,0))*d,0);
            	}
            	// V
            	if(MathTools.zero(startNet.getGridValue(x, y,1)-startNet.getNullVal()))
                {
                   // The V component repeats the U rules, reading and writing layer 1. One
                   // component can end up null while the other has a value.
                   if(MathTools.zero(endNet.getGridValue(x, y,1)-endNet.getNullVal()))
                   {
                      dest.setGridValue(x, y, startNet.getNullVal(),1);
                   }
                   else
                  {
                     dest.setGridValue(x, y, endNet.getGridValue(x, y,1),1);
                  }
                }
            	else if(MathTools.zero(endNet.getGridValue(x, y,1)-endNet.getNullVal()))
            	{
            		dest.setGridValue(x, y, startNet.getGridValue(x, y,1),1);
            	}
            	else
            	{
            		dest.setGridValue(x, y, startNet.getGridValue(x, y,1)+(endNet.getGridValue(x, y,1)
                            -startNet.getGridValue(x, y,1))*d,1);
            	}
            }
        }
        return dest;
    }
    
    
    /**
	 * 用结束格点的UV风生成指定时效的格点
	 * @param endNet 结束格点
	 * @param timeSession 时效
	 */
    public static Diamond11 addTimeDensity(Diamond11 endNet,Integer timeSession) {
    	// Builds a grid for another time session from endNet's U and V layers. Only layers 0 and 1
    	// are carried over, and no values are changed.
    	Diamond11 dest = new Diamond11();
        dest.assignHead(endNet);
        dest.setTimeSession(timeSession);
        dest.setNullVal(endNet.getNullVal());
        dest.AddGridData(endNet.getGridData(0));
        dest.AddGridData(endNet.getGridData(1));
        return dest;
    }
    
    
    /**
	 * 根据湿度调整降水分布
	 * @param sourceSumRain 待分配的降水
	 * @param  rhList 湿度格点列表
	 * @return 降水格点列表
	 */
    public static List<Diamond4> addRainTimeDensityByRH(Diamond4 sourceSumRain, List<Diamond4> rhList,float minRH) {
        // Splits an accumulated rainfall across one new grid per RH grid, in proportion to RH at
        // each cell. Each new grid takes the rain grid's head and null value and its RH grid's
        // time session. The method also changes rhList: where the rainy hours are too dry, their
        // RH is raised.
        List<Diamond4> rainList = new ArrayList<Diamond4>();
        // Without RH grids there is nothing to split across, so an empty list is returned.
        if (rhList.size() == 0)
        {
            return rainList;
        }
        // 降水格点初始化      
        for (int i = 0; i < rhList.size(); i++) {
        	Diamond4 dest =new  Diamond4();
            dest.assignHead(sourceSumRain);
            dest.setNullVal(sourceSumRain.getNullVal());
            dest.setTimeSession(rhList.get(i).getTimeSession());
            // 新增一层
            dest.AddGridData();          
            rainList.add(dest);
        }
      float maxRH=0,totalRH=0;
      int maxRHIdx=0;
      float maxRain=0;
      float minRainRH=100,rate=1;
        // 每个点降水分配
        for (int y = 0; y < sourceSumRain.getLatNum(); y++) {
            for (int x = 0; x < sourceSumRain.getLonNum(); x++) {
                // 空值不分配降水
                if (MathTools.zero(sourceSumRain.getGridValue(x, y)-sourceSumRain.getNullVal())) 
                {
                	for (int i = 0; i < rhList.size(); i++){
                		rainList.get(i).setGridValue(x, y, sourceSumRain.getNullVal());                	   
                	}
                } 
                else 
                {
                	maxRH=0.0f;
                	maxRHIdx=0;
                	totalRH=0.0f;
                	// Finds the wettest non-null hour and the sum of all non-null RH values. If
                	// every RH is null, maxRHIdx stays 0.
                	for (int i = 0; i < rhList.size(); i++) 
                	{
                		// RH中的空值不分配降水
                		if(!MathTools.zero(rhList.get(i).getGridValue(x, y)-rhList.get(i).getNullVal()))
                		{
                			if(rhList.get(i).getGridValue(x, y) > maxRH)
                			{
                				maxRH=rhList.get(i).getGridValue(x, y);
                				maxRHIdx=i;
                			}
                			totalRH=totalRH+rhList.get(i).getGridValue(x, y);                		
                		}              	
                	} 
                	// 降水按照相对湿度的比例分配
                	maxRain=sourceSumRain.getGridValue(x, y); 
                	// Each non-null hour other than the wettest gets floor(rain × 10 × RH /
                	// totalRH) / 10, cut down to tenths. Example: rain 5.0 with RH 80, 60 and 40
                	// (total 180) gives 1.6 and 1.1 to the drier hours.
                	for (int i = 0; i < rhList.size(); i++) 
                	{
                		if(!MathTools.zero(rhList.get(i).getGridValue(x, y)-rhList.get(i).getNullVal()))
                		{
                			if(maxRHIdx!=i)
                			{                				
                				rainList.get(i).setGridValue(x, y,(float) java.lang.Math.floor(
                						sourceSumRain.getGridValue(x, y)*10*rhList.get(i).getGridValue(x, y)/totalRH)/10);
                				// maxRain keeps whatever the truncated shares leave over. Giving
                				// this remainder to the wettest hour makes the hourly values add
                				// up exactly to the total: in the example, 5.0 - 2.7 = 2.3.
                				maxRain= maxRain-rainList.get(i).getGridValue(x, y);
                			}                			              			
                		}
                		else
                		{
                			// Hours with null RH get null rain, and nothing is subtracted for
                			// them.
                			rainList.get(i).setGridValue(x, y, rainList.get(i).getNullVal());
                		}
                	}
                	// This write comes after the loop, so the wettest hour ends with the remainder
                	// even when its RH was null. That happens when every RH is null, and slot 0
                	// then gets the whole amount.
                	rainList.get(maxRHIdx).setGridValue(x, y,maxRain);
                	// 更新RH的值
                	minRainRH=100;                	
                	// minRainRH becomes the lowest non-null RH among the hours that received more
                	// than 0.1 of rain. It stays 100 when no hour did.
                	for (int i = 0; i < rainList.size(); i++) {
                		// 大于0.1的点进行湿度的订正
                		if(rainList.get(i).getGridValue(x, y)>0.1
                			&&!MathTools.zero(rhList.get(i).getGridValue(x, y)
                					-rhList.get(i).getNullVal())	)
                		{
                			if(rhList.get(i).getGridValue(x, y)<minRainRH)
                			{
	                			minRainRH=rhList.get(i).getGridValue(x, y);	           			
                			}
                		}
                	}
                	rate=1;	                	
                	// When the driest rainy hour is below minRH, every non-null RH above 0.1 at
                	// the cell is multiplied by minRH / minRainRH and capped at 100. Example:
                	// minRH 70 and lowest 50 give a rate of 1.4, so 60 becomes 84 and 80 becomes
                	// 100.
                	if(minRainRH<minRH)
                	{
	                	rate=minRH/minRainRH;
	                	for (int i = 0; i < rhList.size(); i++) {	                		
	                		if(rhList.get(i).getGridValue(x, y)>0.1
	                			&&!MathTools.zero(rhList.get(i).getGridValue(x, y)
	                					-rhList.get(i).getNullVal())	)
	                		{
	                			rhList.get(i).setGridValue(x, y,
	                					rhList.get(i).getGridValue(x, y)*rate>100
	                							?100:rhList.get(i).getGridValue(x, y)*rate);	                			  			
	                		}
	                	}             	
                	}     	
                }
            }
        }
        return rainList;
	}
    
    /**
   	 * 根据相对湿度调整降水分布
   	 * @param sourceSumRain 待分配的降水
   	 * @param  rainList 降水格点列表
   	 * @param  rhList 湿度格点列表
   	 */
       public static void addRainTimeDensityByRH(Diamond4 sourceSumRain,
    		   List<Diamond4> rainList,List<Diamond4> rhList,float minRH,Diamond4 minRhNet) throws Exception 
       {           
           // Redistributes the total into the caller's rainList in place and may change rhList.
           // Position i in rainList is paired with position i in rhList, so when the two lists
           // differ in size the method returns without doing anything.
           if (rhList.size() == 0||rainList.size()!=rhList.size())
           {
               return;
           }           
         float maxRH=0,totalRH=0,srcSumRain=0f;
         float sumRain=0f;
         int maxRHIdx= -1;
         int z = 0;

        for (int y = 0; y < sourceSumRain.getLatNum(); y++) {
        	int len = sourceSumRain.getLonNum();
        	for (int x = 0; x < len; x++){
        		// When minRhNet is given, its value at this cell replaces the minRH argument for
        		// this cell and every later one.
        		if (minRhNet != null) {
        			minRH = minRhNet.getGridValue(x, y);
				}
                // Where the total is null, every hourly grid gets the total's null value.
                if (MathTools.zero(sourceSumRain.getGridValue(x, y)-sourceSumRain.getNullVal()))
                {
                	for (int i = 0; i < rainList.size(); i++){
                		rainList.get(i).setGridValue(x, y, sourceSumRain.getNullVal());          	   
                	}
                } 
                else 
                {                	
                	// z is the flat array index of the cell. The split helpers below index layer 0
                	// of each hourly grid with it.
                	z = sourceSumRain.getCoordIndex(x, y);
                	srcSumRain = sourceSumRain.getGridData(0)[z];
                	// A total below 0.1 is too small to split, so every hour gets 0.
                	if (srcSumRain < 0.1) 
                	{
                		for (int i = 0; i < rainList.size(); i++) 
                		{
                			rainList.get(i).setGridValue(x, y, 0f);
                		}
                		continue;
                	}
                	
                	// The first choice is to rescale the hourly values the grids already hold to
                	// the new total. The helper returns false only when every existing value
                	// rounds to zero tenths, and the RH-based split below is used then.
                	if(distributionRain_Zore(srcSumRain,rainList, z))
                	{
                		continue;
                	}
                	// 如果所有湿度都小于limit ,湿度都改为limit
                	if (!modifyRhList(rhList, x, y, minRH))
                	{
                		// 降水均分
                		distributionRainAvg(srcSumRain, rainList, z);
                		// 有降水的点湿度不低于minRH
                		for (int i = 0; i < rainList.size(); i++) {
                			modifyElementByRain(rainList.get(i), rhList.get(i), x, y, minRH, null);
                		}
                		
                		continue;
                	}
                	// 降水按照相对湿度的比例分配
                	maxRH=0.0f;
                	maxRHIdx=0;
                	totalRH=0.0f;
                	// 找到最大湿度
                	for (int i = 0; i < rhList.size(); i++)
                	{
                		// RH中空值不分配降水
                		if(MathTools.zero(rhList.get(i).getGridValue(x, y)-rhList.get(i).getNullVal())) continue;
                		// limit 不参与降水订正
                		if(rhList.get(i).getGridValue(x, y)<minRH) continue;
                		
                		// Strict comparison, so when two hours tie, the earlier one is treated as
                		// the wettest.
                		if(rhList.get(i).getGridValue(x, y) > maxRH)
                		{
                			maxRH=rhList.get(i).getGridValue(x, y);
                			maxRHIdx=i;
                		}
                		totalRH=totalRH+rhList.get(i).getGridValue(x, y);                		                 	
                	}

                	sumRain= srcSumRain; // 剩下的降水
                	for (int i = 0; i < rhList.size(); i++) 
                	{
                		if(!MathTools.zero(rhList.get(i).getGridValue(x, y)-rhList.get(i).getNullVal()))
                		{  
                			// limit之下的设置成0
                			if(rhList.get(i).getGridValue(x, y)<minRH) 
                			{
                				rainList.get(i).setGridValue(x, y,0f);
                				continue;
                			}
                			// 非最大湿度按照放大10倍取整之后缩小10计算降水分布
                			if(maxRHIdx!=i)
                			{                				
                				// Truncating each share to tenths, as in the three-argument
                				// overload, means the remainder in sumRain is never less than the
                				// wettest hour's exact share. Example: 5.0 split over RH 80, 60
                				// and 40 gives 1.6 and 1.1, leaving 2.3.
                				rainList.get(i).setGridValue(x, y,(float) java.lang.Math.floor(
                						srcSumRain*10*rhList.get(i).getGridValue(x, y)/totalRH)/10);
                				// 剩余量
                				sumRain= sumRain-rainList.get(i).getGridValue(x, y);
                			}              			              			
                		}
                		else
                		{
                			rainList.get(i).setGridValue(x, y, rainList.get(i).getNullVal());
                		}
                	} 
                	// 最大湿度的点设置成剩余降水
                	if(maxRHIdx<0)
                	{
                		rainList.get(0).setGridValue(x, y, sumRain);
                	}
                	else
                	{                		
                		// The leftover amount goes to the wettest hour, so the hourly values add
                		// up exactly to the total.
                		rainList.get(maxRHIdx).setGridValue(x, y, sumRain);
                	}            	
                }
            }
        }
        return;
	}
	
    /**
     * 根据降水、总云量、能见度、气温，湿度生成天气现象
     * @param srcRain 降水
     * @param srcTcc 总云量
     * @param srcVis 能见度
     * @param srcTemp 气温
     * @param srcRh 湿度
     * @return 天气现象
     */
    public static Diamond4 makeWeather(Diamond4 srcRain, Diamond4 srcTcc,
            Diamond4 srcVis, Diamond4 srcTemp, Diamond4 srcRh, int interval) 
    {
    	// Without a rain grid no result can be built, so null is returned. Every other input may
    	// be null and is then treated as null at each cell.
    	if(srcRain==null)
    	{
    		return null;
    	}
		// The result takes the rain grid's head and null value. Each cell gets one weather code
		// from WeatherUtils.
		Diamond4 dest = new Diamond4();
		dest.assignHead(srcRain);
        dest.setNullVal(srcRain.getNullVal());
        dest.AddGridData();
        // 每个点   
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	// 0层 地面天气现象
            	dest.setGridValue(x, y, dest.getNullVal(),0);
            	// 雨 
            	if (MathTools.zero(srcRain.getGridValue(x, y) - srcRain.getNullVal())
            			||srcRain.getGridValue(x, y)<0.3)
            	{
            		// 判断雾
            		dest.setGridValue(x, y, WeatherUtils.checkFog_sx(
            				srcVis==null?dest.getNullVal():srcVis.getGridValue(x, y), 
            				srcRh==null?dest.getNullVal():srcRh.getGridValue(x, y), 
            				dest.getNullVal()) );
            	}
        		// When the fog check gave no code, or was skipped because rain is 0.3 or more, the
        		// cell still holds the null value. The code then comes from cloud or from rain.
        		if (MathTools.zero(dest.getGridValue(x, y)- dest.getNullVal()))
        		{
        			// 雨的天气现象 
        			if( MathTools.zero(srcRain.getGridValue(x, y)-srcRain.getNullVal())
        					||MathTools.zero(srcRain.getGridValue(x, y)))
        			{
        				dest.setGridValue(x, y, WeatherUtils.cloud2WeatherCode(
        						srcTcc==null?dest.getNullVal():srcTcc.getGridValue(x, y), 
        						dest.getNullVal()) );
        			}
        			else
        			{
        				dest.setGridValue(x, y, WeatherUtils.rain2Code(srcRain.getGridValue(x, y), 
        						srcTemp==null?dest.getNullVal():srcTemp.getGridValue(x, y),interval, 
        						dest.getNullVal()) );
        			}        			
        		}
            }
        }
        return dest;
	}
    
    /**
     * 根据降水、总云量、PPH、SAND、FOG、HZ的列表个集合天气现象
     * @param RainDiam4s 降水
     * @return 天气现象列表
     */
    @Deprecated
    public static Diamond4 makeWeather(List<Diamond4> RainDiam4s, List<Diamond4> TCCDiam4s,
			List<Diamond4> PPHDiam4s, List<Diamond4> SANDDiam4s,
			List<Diamond4> FOGDiam4s, List<Diamond4> HZDiam4s,
			List<Diamond4> SSMDiam4s, List<Diamond4> SMGDiam4s,
			List<Diamond4> HAILDiam4s) 
    {
    	if(RainDiam4s==null || RainDiam4s.size()==0)
    	{
    		return null;
    	}
		// The result takes the last rain grid's head and null value. For each cell, every list is
		// turned into a list of that cell's values. Lists that are null arrive as null.
		Diamond4 dest = new Diamond4();
		dest.assignHead(RainDiam4s.get(RainDiam4s.size()-1));
        dest.setNullVal(RainDiam4s.get(RainDiam4s.size()-1).getNullVal());
        dest.AddGridData();
        // 每个点  
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	dest.setGridValue(x, y, WeatherUtils.RainAndDisasters2Code
            			(GetdiamGridValues(RainDiam4s,x,y), GetdiamGridValues(TCCDiam4s,x,y), 
            					GetdiamGridValues(PPHDiam4s,x,y), GetdiamGridValues(SANDDiam4s,x,y),
            					GetdiamGridValues(FOGDiam4s,x,y),GetdiamGridValues(HZDiam4s,x,y),
            					GetdiamGridValues(SSMDiam4s,x,y),GetdiamGridValues(SMGDiam4s,x,y),
            					GetdiamGridValues(HAILDiam4s,x,y),dest.getNullVal()), 0);
            }
        }
        return dest;
    }
    /**
     * 根据降水、总云量、PPH、SAND、FOG、HZ的列表个集合天气现象
     * @param RainDiam4s 降水
     * @return 天气现象列表
     */
    public static Diamond4 makeWeather(List<Diamond4> RainDiam4s, List<Diamond4> TCCDiam4s,
			List<Diamond4> PPHDiam4s, List<Diamond4> SANDDiam4s,
			List<Diamond4> FOGDiam4s, List<Diamond4> HZDiam4s,
			List<Diamond4> SSMDiam4s,
			List<Diamond4> HAILDiam4s,int Interval) 
    {
    	if(RainDiam4s==null || RainDiam4s.size()==0)
    	{
    		return null;
    	}
		// Unlike the deprecated overload, this one passes whole grid lists plus x and y, and
		// WeatherUtils reads the cells itself. The Interval argument is passed through.
		Diamond4 dest = new Diamond4();
		dest.assignHead(RainDiam4s.get(RainDiam4s.size()-1));
        dest.setNullVal(RainDiam4s.get(RainDiam4s.size()-1).getNullVal());
        dest.AddGridData();
        // 每个点  
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	dest.setGridValue(x, y, WeatherUtils.RainAndDisasters2Code
            			(RainDiam4s, TCCDiam4s, PPHDiam4s, SANDDiam4s, FOGDiam4s,
            					HZDiam4s, SSMDiam4s,HAILDiam4s,x,y,Interval,dest.getNullVal()), 0);
            }
        }
        return dest;
    }
    
    /**
     * 根据降水、总云量、PPH的列表个集合天气现象
     * @param RainDiam4 降水
     * @return 天气现象列表
     */
    @Deprecated
    public static Diamond4 makeWeather(Diamond4 RainDiam4,Diamond4 TCCDiam4,
    		List<Diamond4> PPHDiam4s,int Interval) 
    {
    	if(RainDiam4==null)
    	{
    		return null;
    	}
		// Single-grid rain and cloud with a list of precipitation-type grids. The result uses
		// RainDiam4's head and null value, and WeatherUtils produces the code for each cell.
		Diamond4 dest = new Diamond4();
		dest.assignHead(RainDiam4);
        dest.setNullVal(RainDiam4.getNullVal());
        dest.AddGridData();
        // 每个点  
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	dest.setGridValue(x, y, WeatherUtils.RainAndDisasters2Code
            			(RainDiam4, TCCDiam4, PPHDiam4s, Interval,x,y,dest.getNullVal()), 0);
            }
        }
        return dest;
    }
    /**
     * 根据降水、总云量、PPH的列表个集合天气现象
     * @param RainDiam4s 降水
     * @return 天气现象列表
     */
    public static Diamond4 makeWeather(List<Diamond4> RainDiam4s,List<Diamond4> TCCDiam4s,
			List<Diamond4> PPHDiam4s,int Interval) 
    {
    	if(RainDiam4s==null || RainDiam4s.size()==0)
    	{
    		return null;
    	}
		// List version of the overload above. The head and null value come from the last rain
		// grid, and the whole lists go to WeatherUtils with x, y and Interval.
		Diamond4 dest = new Diamond4();
		dest.assignHead(RainDiam4s.get(RainDiam4s.size()-1));
        dest.setNullVal(RainDiam4s.get(RainDiam4s.size()-1).getNullVal());
        dest.AddGridData();
        // 每个点  
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	dest.setGridValue(x, y, WeatherUtils.RainAndDisasters2Code
            			(RainDiam4s, TCCDiam4s, PPHDiam4s, Interval,x,y,dest.getNullVal()), 0);
            }
        }
        return dest;
    }
    
    /**
     * 根据降水、总云量、PPH、SSM、HAIL的列表生成天气现象
     * @param RainDiam4s 降水
     * @return 天气现象列表
     */
	public static Diamond4 makeWeather(List<Diamond4> RainDiam4s,
			List<Diamond4> TCCDiam4s, List<Diamond4> PPHDiam4s,
			List<Diamond4> SSMDiam4s,List<Diamond4> HAILDiam4s,int Interval) {
		if (RainDiam4s == null || RainDiam4s.size()==0) {
			return null;
		}
		// Also adds SSM and HAIL lists. The head again comes from the last rain grid, and an empty
		// rain list returns null.
		Diamond4 dest = new Diamond4();
		dest.assignHead(RainDiam4s.get(RainDiam4s.size() - 1));
		dest.setNullVal(RainDiam4s.get(RainDiam4s.size() - 1).getNullVal());
		dest.AddGridData();
		// 每个点
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				dest.setGridValue(x, y, WeatherUtils.RainAndDisasters2Code(
						RainDiam4s, TCCDiam4s, PPHDiam4s,
						SSMDiam4s,HAILDiam4s,Interval,x,y,dest.getNullVal()), 0);
			}
		}
		return dest;
	}
	/**
	 * Collects the value at x, y from each non-null grid in list order. Null entries are skipped,
	 * so positions in the result need not match positions in diamList. A null list gives null.
	 */
	public static List<Float> GetdiamGridValues(List<Diamond4> diamList,int x,int y)
	{
		List<Float> Values=new ArrayList<Float>();
		if(diamList==null)
		{
			return null;
		}
		for (int i=0; i<diamList.size();i++)
		{
			if(diamList.get(i)!=null)
			{
				Values.add(diamList.get(i).getGridValue(x, y));
			}
		}
		return Values;
	}
	/**
	 * The int cast truncates toward zero. Example: -1.7 becomes -1 and 2.9 becomes 2.
	 */
	public static List<Integer> GetdiamGridValues2(List<Diamond4> diamList,int x,int y)
	{
		List<Integer> Values=new ArrayList<Integer>();
		if(diamList==null)
		{
			return null;
		}
		for (int i=0; i<diamList.size();i++)
		{
			if(diamList.get(i)!=null)
			{
				Values.add((int)(diamList.get(i).getGridValue(x, y)));
			}
		}
		return Values;
	}
	/**
	 * Sums the value at x, y over the non-null grids, null values included. A null list gives null
	 * and an empty list gives 0.
	 */
	public static Float GetdiamGridValueSum(List<Diamond4> diamList,int x,int y)
	{
		Float Values=0.00f;
		if(diamList==null)
		{
			return null;
		}
		for (Diamond4 diam4: diamList)
		{
			if(diam4!=null)
			{
				Values += diam4.getGridValue(x,y);
			}
		}
		return Values;
	}
	/**
	 * Reads layer id at flat index i instead of x and y. This is how the precipitation-type
	 * combiners read one cell from every grid.
	 */
	public static List<Float> GetdiamGridValues(int id,int index,List<Diamond4> diamList)
	{
		List<Float> Values=new ArrayList<Float>();
		if(diamList==null)
		{
			return null;
		}
		for (Diamond4 diam4: diamList)
		{
			if(diam4!=null)
			{
				Values.add(diam4.getGridData(id)[index]);
			}
		}
		return Values;
	}	
    /** 用降水根据最小值来调整其余要素
     * @param srcRain 待订正的降水
     * @param destElement 待订正的气象要素
     * @param minVal 待订正的气象要素的最小值
     */
    public static void modifyElementByRain(Diamond4 srcRain ,Diamond4 destElement,
    		float minVal,Diamond4 minNet) 
    {
        // Applies the single-cell rule below to every cell of destElement, which is changed in
        // place.
        for (int y = 0; y < destElement.getLatNum(); y++) {
          for (int x = 0; x < destElement.getLonNum(); x++) {
        	  modifyElementByRain(srcRain, destElement, x, y, minVal, minNet);
          }
        }
    }
    
    public static void modifyElementByRain(Diamond4 srcRain ,Diamond4 destElement,
    		int x, int y, float minVal,Diamond4 minNet) 
    {
    	// Only cells with real rain above 0.05 are changed.
    	if(!MathTools.zero(srcRain.getGridValue(x, y)-srcRain.getNullVal())
        			&&srcRain.getGridValue(x, y)>0.05 )
    	{
    		// A non-null cell in minNet replaces minVal at this cell only. A null cell in minNet
    		// leaves the argument in force.
    		if(minNet!=null&&!MathTools.zero(minNet.getGridValue(x, y)-minNet.getNullVal()) )
    		{
    			minVal=minNet.getGridValue(x, y);
    		}
    		// A null element is set to the minimum, and a lower value is raised to it. Example:
    		// minVal 80 makes 65 into 80 and leaves 90 unchanged.
    		if(MathTools.zero(destElement.getGridValue(x, y)-destElement.getNullVal()))
    		{
    			destElement.setGridValue(x, y, minVal);
    		}
    		else if(destElement.getGridValue(x, y)<minVal)
    		{
    			destElement.setGridValue(x, y, minVal);
    		}
    	}
    }
    
    /**
     * Convenience overload with no per-cell minimum grid.
     */
    public static void modifyElementByRain(Diamond4 srcRain ,Diamond4 destElement,float minVal) 
    {
     modifyElementByRain(srcRain ,destElement,minVal,null);     
    }
    
    public static void modifyRh2mByRain(Diamond4 srcRain,Diamond4 destElement,Diamond4 resourse)
    {
    	 for (int y = 0; y < destElement.getLatNum(); y++) {
             for (int x = 0; x < destElement.getLonNum(); x++) {
                 float RainValue = srcRain.getGridValue(x, y);
                 // Float.compare tests for exactly 0.0f, so any real rain at all, however small,
                 // makes the cell take resourse's value.
                 if(!MathTools.zero(RainValue-srcRain.getNullVal()) && Float.compare(RainValue, 0.0f)!=0)
                 {
                     destElement.setGridValue(x, y, resourse.getGridValue(x,y));
                 }
             }
    	 }
    }
    
    public static void modifyTccByRain(Diamond4 srcRain,Diamond4 destElement)
    {
    	 for (int y = 0; y < destElement.getLatNum(); y++)
    	 {
             for (int x = 0; x < destElement.getLonNum(); x++)
             {
                 // Values above 100 are capped before the rain test, even at cells with no rain.
                 if(destElement.getGridValue(x, y)>100)
                 {
                     destElement.setGridValue(x, y, 100.0f);
                 }
                 float RainValue = srcRain.getGridValue(x, y);
                 // Where there is real non-zero rain, cloud is raised depending on the amount.
                 // Rain of 1 or more forces 100.
                 if(!MathTools.zero(RainValue-srcRain.getNullVal()) && !MathTools.zero(RainValue))
                 {
                     if(RainValue<1)
                     {
                         float TccValue=destElement.getGridValue(x, y);
                         // Light rain raises cloud in bands: below 40 becomes 80, below 60 becomes
                         // 90, anything else becomes 100. Example: 45 becomes 90.
                         if(TccValue<40 )
                         {
                             destElement.setGridValue(x, y, 80.0f);
                         }
                         else if(TccValue<60)
                         {
                             destElement.setGridValue(x, y, 90.0f);
                         }
                         else
                         {
                             destElement.setGridValue(x, y, 100.0f);
                         }
                     }
                     else
                     {
                         destElement.setGridValue(x, y, 100.0f);
                     }
                 }
             }
    	 }
    }
    
    public static void modifyWindSpeedFromUV(Diamond11 modifyUV,List<Diamond11> srcList)
    {
    	// After uVDataToDir, the code reads layer 2 as direction and layer 3 as speed. The source
    	// grids are converted in place as well.
    	modifyUV.uVDataToDir();
    	 for (int i = 0; i < srcList.size(); i++) {
    		 srcList.get(i).uVDataToDir();
         }
         // 每个点
         for (int y = 0; y < modifyUV.getLatNum(); y++) {
             for (int x = 0; x < modifyUV.getLonNum(); x++) {
            	 float maxSpeed=0;
                 Integer maxIndex=0;
                 // Finds the source with the highest speed among those whose U and V are both
                 // non-null. Because maxSpeed starts at 0, maxIndex stays 0 when there is no
                 // positive valid speed.
                 for (int i = 0; i < srcList.size(); i++) {
                     if (!MathTools.zero(srcList.get(i).getGridValue(x, y,0) - srcList.get(i).getNullVal())
                    		 &&!MathTools.zero(srcList.get(i).getGridValue(x, y,1) - srcList.get(i).getNullVal())) {
                   	  if(srcList.get(i).getGridValue(x, y,3)>maxSpeed)
                   	  {
                   		  maxIndex=i;
                   		  maxSpeed=srcList.get(maxIndex).getGridValue(x, y,3);
                   	  }
                     }
                 }
                 // The fastest source gets modifyUV's direction and speed. Every other source
                 // faster than modifyUV keeps its own direction but has its speed cut to
                 // modifyUV's. Example: target 10 and speeds 6, 12 and 9 turn the 12 into 10 and
                 // leave the rest unchanged.
                 for (int i = 0; i < srcList.size(); i++) {
                	 if(i==maxIndex)
                 	 {
                		 srcList.get(i).setDirSpeed(srcList.get(i).getCoordIndex(x, y),
                				 modifyUV.getGridValue(x, y,2),modifyUV.getGridValue(x, y,3));
                 	 }
                	 else if(srcList.get(i).getGridValue(x, y,3)>modifyUV.getGridValue(x, y,3))
                 	 {
                		 srcList.get(i).setDirSpeed(srcList.get(i).getCoordIndex(x, y),
                				 srcList.get(i).getGridValue(x, y,2),modifyUV.getGridValue(x, y,3)); 
                	}
                 }
             }
         }
    }
    /**
     * Changes srcList so that, at each cell, the largest cloud value across the sources equals
     * modifyTcc, which is first capped at 100.
     */
    public static void modifyTcc(Diamond4 modifyTcc,List<Diamond4> srcList)
    {
    	 for (int y = 0; y < modifyTcc.getLatNum(); y++) {
             for (int x = 0; x < modifyTcc.getLonNum(); x++) {
                 if(modifyTcc.getGridValue(x, y)>100)
                 {
                	 modifyTcc.setGridValue(x, y, 100f);
                 }
            	 float maxValue=0;
                 Integer maxIndex=0;
                 for (int i = 0; i < srcList.size(); i++) {
                	 // maxValue is recorded before a source is lowered, so it is the original
                	 // maximum. Every non-null source above the target is then lowered to it.
                	 // Example: target 70 and sources 40, 90 and 60 turn the 90 into 70.
                	 if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                   	  if(srcList.get(i).getGridValue(x, y)>maxValue)
                   	  {
                   		  maxIndex=i;
                   		  maxValue=srcList.get(maxIndex).getGridValue(x, y);
                   	  }
                   	  if(srcList.get(i).getGridValue(x, y)>modifyTcc.getGridValue(x, y))
                   	  {
                   		  srcList.get(i).setGridValue(x, y, modifyTcc.getGridValue(x, y));
                   	  }
                     }
                 }
                 // If even the original maximum was below the target, the source that held it is
                 // raised to the target. Example: target 80 and sources 40 and 60 turn the 60 into
                 // 80. If every source is null, source 0 gets the target whenever the target is
                 // above 0.
                 if(maxValue<modifyTcc.getGridValue(x, y))
                 {
                	 srcList.get(maxIndex).setGridValue(x, y, modifyTcc.getGridValue(x, y));
                 }
             }
         }
    }
    
    /**
     * Mirror of modifyTcc for visibility: at each cell, the smallest source value is made equal to
     * modifyVis.
     */
    public static void modifyVis(Diamond4 modifyVis,List<Diamond4> srcList)
    {
    	 for (int y = 0; y < modifyVis.getLatNum(); y++) {
             for (int x = 0; x < modifyVis.getLonNum(); x++) {
            	 float minValue=9999;
                 Integer minIndex=0;
                 for (int i = 0; i < srcList.size(); i++) {
                	 // Non-null sources below the target are raised to it. The original minimum is
                	 // tracked from 9999 downward. Example: target 5 and sources 8, 3 and 10 turn
                	 // the 3 into 5.
                	 if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                   	  if(srcList.get(i).getGridValue(x, y)<minValue)
                   	  {
                   		  minIndex=i;
                   		  minValue=srcList.get(minIndex).getGridValue(x, y);
                   	  }
                   	  if(srcList.get(i).getGridValue(x, y)<modifyVis.getGridValue(x, y))
                   	  {
                   		  srcList.get(i).setGridValue(x, y, modifyVis.getGridValue(x, y));
                   	  }
                     }
                 }
                 // If the original minimum was above the target, that source is lowered to it.
                 // Example: target 2 and sources 8 and 10 turn the 8 into 2.
                 if(minValue>modifyVis.getGridValue(x, y))
                 {
                	 srcList.get(minIndex).setGridValue(x, y, modifyVis.getGridValue(x, y));
                 }
             }
         }
    }
    
    /**
     * Rescales the hourly temperatures in place at each cell where both extremes are non-null, so
     * that their lowest value maps to srcMinNet and their highest to srcMaxNet.
     */
    public static void adjustTemByMaxMin(Diamond4 srcMaxNet,Diamond4 srcMinNet,List<Diamond4> temList)
    {
    	 for (int y = 0; y < srcMaxNet.getLatNum(); y++) {
             for (int x = 0; x < srcMaxNet.getLonNum(); x++)
             {
            	 if(!MathTools.zero(srcMaxNet.getGridValue(x, y)-srcMaxNet.getNullVal())
            	    &&! MathTools.zero(srcMinNet.getGridValue(x, y)-srcMinNet.getNullVal()))
            	 {
	            	 // The hourly range is taken from the hours that are not null at the cell.
	            	 float maxTem=-Float.MAX_VALUE;
	            	 float minTem=Float.MAX_VALUE;
            	     for (Diamond4 diamond4: temList) {
	                	 if (!diamond4.isNull(diamond4.getGridValue(x, y)))
	                	 {
	                   	  if(diamond4.getGridValue(x, y)>maxTem)
	                   	  {
	                   		  maxTem=diamond4.getGridValue(x, y);
	                   	  }
	                   	  if(diamond4.getGridValue(x, y)<minTem)
	                   	  {
	                   		  minTem=diamond4.getGridValue(x, y);
	                   	  }
	                     }
	                 }
            	     // With zero range, because every hour is equal or only one is non-null, the
            	     // rescale would divide by zero, so the cell is left as it is.
            	     if(!MathTools.zero(maxTem-minTem))
            	     {
            	    	 for (Diamond4 diamond4: temList) {
            	    		 if (diamond4.isNull(diamond4.getGridValue(x, y)))
            	    			 continue;
            	    		 // Linear map: new = (Tmax - Tmin) / (max - min) × (t - min) + Tmin.
            	    		 // Example: hours 10, 15 and 20 with Tmin 8 and Tmax 24 give 8, 16 and
            	    		 // 24.
            	    		 diamond4.setGridValue(x, y, 
            	    				 (srcMaxNet.getGridValue(x, y)-srcMinNet.getGridValue(x, y))
            	    				 /(maxTem-minTem)*(diamond4.getGridValue(x, y)-minTem)+srcMinNet.getGridValue(x, y));
            	    	 }
            	     }
            	 }
             }
         }
    }
    
    /**
     * Magnus-type saturation vapour pressure, 6.11 × 10^(7.5T / (237 + T)), in the units of its
     * 6.11 constant. T = 0 gives 6.11.
     */
    private static float Magnus(float val)
    {
      	 return (float)(6.11*Math.pow(10, (7.5*val)/(237.0f+val)));
    }
    /**
     * 根据露点温度生成相对湿度
     * @param tdNet 露点温度
     * @param temNet 温度格点
     * @return 相对湿度格点
     */
    public static Diamond4 makeRhByTd(Diamond4 tdNet,Diamond4 temNet) {

		// Relative humidity is the ratio of saturation pressure at the dew point to that at the
		// temperature. The result takes the dew-point grid's head, time session and null value.
		Diamond4 dest = new Diamond4();
		dest.assignHead(tdNet);
		dest.setTimeSession(tdNet.getTimeSession());
		dest.setNullVal(tdNet.getNullVal());
		// 新增一层
		dest.AddGridData();
		// 每个点
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				if(!MathTools.zero(tdNet.getGridValue(x, y)-tdNet.getNullVal())
						&&!MathTools.zero(temNet.getGridValue(x, y)-temNet.getNullVal())){
					// Example: Td 10 and T 20 give about 12.29 / 23.43 × 100 ≈ 52.5. Td equal to T
					// gives 100.
					dest.setGridValue(x, y, 
							Magnus(tdNet.getGridValue(x, y))/Magnus(temNet.getGridValue(x, y))*100);
					// A dew point above the temperature would give more than 100, so the result is
					// capped at 100.
					if (dest.getGridValue(x, y) > 100) {
						dest.setGridValue(x, y, 100f);
					}
				}
				else
				{
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}
	
	  /**
     * 根据相对湿度生成露点温度
     * @param rhNet 相对湿度
     * @param temNet 温度格点
     * @return 露点温度格点
     */
    public static Diamond4 makeTdByRh(Diamond4 rhNet,Diamond4 temNet) {

		// Inverse of makeRhByTd: the dew point comes from RH and temperature. The result takes the
		// RH grid's head, time session and null value, and a cell is null when either input is
		// null there.
		Diamond4 dest = new Diamond4();
		dest.assignHead(rhNet);
		dest.setTimeSession(rhNet.getTimeSession());
		dest.setNullVal(rhNet.getNullVal());
		// 新增一层
		dest.AddGridData();
		// 每个点
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				if(!MathTools.zero(rhNet.getGridValue(x, y)-rhNet.getNullVal())
						&&!MathTools.zero(temNet.getGridValue(x, y)-temNet.getNullVal())){
					
					// This solves the Magnus form back for the dew point, so RH 52.5 at 20 gives
					// 10 again. An RH of 0 makes log10 return negative infinity and the dew point
					// NaN.
					double powernum=java.lang.Math.log10(
							rhNet.getGridValue(x, y)*Magnus(temNet.getGridValue(x, y))/100/6.11);
					// Solving p = 7.5Td / (237 + Td) for Td gives Td = 237p / (7.5 - p), where p =
					// log10(e / 6.11) and e = RH × e_sat(T) / 100.
					dest.setGridValue(x, y, 
							(float) (237*powernum/(7.5-powernum)));					
				}
				else
				{
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}
    /**
     * 如果所有湿度都小于limit ,湿度都改为limit
     * @param rhNetList 相对湿度格点列表
     * @return 成功或失败
     */
    public static boolean modifyRhList(List<Diamond4> rhNetList,int x ,int y,float minRh) throws Exception
    {
    	// minNum is how many hours must already be at or above minRh. It is 3 when there are
    	// exactly three grids and otherwise half the count, rounded down: 24 grids need 12, 5 need
    	// 2, and a single grid needs 0, which always passes.
    	int minNum=3;
    	if(rhNetList.size()==3)
    	{
    		minNum=3;
    	}
    	else
    	{
    		minNum=rhNetList.size()/2;
    	}
    	int curNum=0;
    	float curRh;
    	float rate;
    	ArrayList<Float> curRhList = new ArrayList<Float>();
    	for(int i=0;i<rhNetList.size();i++)
    	{
    		// Collects every non-null RH at the cell and counts those not below minRh. The !(<)
    		// test counts values equal to minRh.
    		if(!MathTools.zero(rhNetList.get(i).getGridValue(x, y)-rhNetList.get(i).getNullVal()))
    		{		
    			curRhList.add(rhNetList.get(i).getGridValue(x, y));
    			if(!(rhNetList.get(i).getGridValue(x, y)<minRh))
    			{
    				curNum++;
    			}
    		}
    	}
    	// false tells the caller that no RH value exists at this cell. This is the only way the
    	// method returns false.
    	if(curRhList.size()==0)
    	{
    		return false;
    	}
    	// When enough hours are already moist, RH is not changed.
    	if(curNum>=minNum)
    	{
    		return true;
    	}
    	
    	// This comparator sorts in descending order, so the last element after sorting is the
    	// smallest RH.
    	Comparator<Float> c=new Comparator<Float>() {			
			@Override
			public int compare(Float o1, Float o2) {				
				if(o1<o2)
				{
					return 1;
				}
				else if(o1>o2)
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
		};
		Collections.sort(curRhList,c);
    	curRh=curRhList.get(curRhList.size()-1);
    	// rate is the factor that lifts the driest hour to minRh. Example: minRh 70 and values 50,
    	// 60, 40 and 80 give a rate of 1.75.
    	rate=minRh/curRh;
		for(int i=0;i<rhNetList.size();i++)
    	{
    		if(!MathTools.zero(rhNetList.get(i).getGridValue(x, y)-rhNetList.get(i).getNullVal()))
    		{	
    			// Each non-null RH is scaled in place and capped at 100. In the example, 50
    			// becomes 87.5 and 40 becomes 70, while 60 and 80 become 100.
    			curRh=rhNetList.get(i).getGridValue(x, y)*rate;
    			if(curRh>100)
    			{
    				curRh=100;
    			}
    			rhNetList.get(i).setGridValue(x, y,curRh);   				   			
    		}
    	}    
		return true;
    }
    
    /**
     * 最低气温趋势和降水量产生降水相态
     * @param tminNet 最低温度
     * @param rainNet 降水量预报
     * @return 降水相态  1：雨 2：雨加雪 3：雪
     */
    public static Diamond4 makePphThree(Diamond4 tminNet,Diamond4 rainNet) {
		Diamond4 destNet = new Diamond4();
		// Returns null unless both grids are given. Codes are 1 rain, 2 mixed and 3 snow, with -1
		// where there is no rain or an input is null.
		if((null != tminNet) && (null != rainNet)){
			destNet.assignHead(rainNet);
	        destNet.setTimeSession(rainNet.getTimeSession());
	        destNet.setNullVal(rainNet.getNullVal());
	        destNet.AddGridData();
	        float rain,tmin;
	        for(int y = 0; y < destNet.getLatNum(); y++)
	        {
	        	for(int x = 0; x < destNet.getLonNum(); x++)
	        	{
	        		rain = rainNet.getGridValue(x, y);
	        		tmin = tminNet.getGridValue(x, y);
	        		if(MathTools.zero(rain -rainNet.getNullVal())
	        				 || MathTools.zero(tmin -tminNet.getNullVal())) 
	        		{
	        			destNet.setGridValue(x, y, -1f);
	        		}
	        		else if(rain>0)
	         		{	        			
	        			// Where rain is above 0, a minimum temperature below -2 gives snow, -2 to
	        			// 2 inclusive gives mixed, and above 2 gives rain. Example: tmin -1 with
	        			// rain 0.5 gives 2.
	        			if(tmin<-2)
	        			{
	        				destNet.setGridValue(x, y,3f);
	        			}	        			
	        			else if(tmin>=-2&& tmin<=2)
	        			{
	        				destNet.setGridValue(x, y,2f);	        				
	        			}
	        			else
	        			{
	        				destNet.setGridValue(x, y,1f);
	        			}		        			
	        		}
	        		else
	        		{
	        			destNet.setGridValue(x, y,-1f);
	        		}
	        	}
	        }
	        return destNet;
		}
		return null;
		
	}
    
    /**
     * 最低气温趋势和降水量产生降水相态(按指定的雪和雨的温度阈值)
     * @param tminNet 最低温度
     * @param rainNet 降水量预报
     * @return 降水相态  1：雨 2：雨加雪 3：雪
     */
    public static Diamond4 makePphThree(Diamond4 tminNet,Diamond4 rainNet,float snowTemp,float rainTemp) {
		Diamond4 destNet = new Diamond4();
		if((null != tminNet) && (null != rainNet)){
			destNet.assignHead(rainNet);
	        destNet.setTimeSession(rainNet.getTimeSession());
	        destNet.setNullVal(rainNet.getNullVal());
	        destNet.AddGridData();
	        float rain,tmin;
	        for(int y = 0; y < destNet.getLatNum(); y++)
	        {
	        	for(int x = 0; x < destNet.getLonNum(); x++)
	        	{
	        		rain = rainNet.getGridValue(x, y);
	        		tmin = tminNet.getGridValue(x, y);
	        		if(MathTools.zero(rain -rainNet.getNullVal())
	        				 || MathTools.zero(tmin -tminNet.getNullVal())) 
	        		{
	        			destNet.setGridValue(x, y, -1f);
	        		}
	        		else if(rain>0)
	         		{	        			
	        			// Same as the fixed-threshold version, but the bands come from the
	        			// arguments: below snowTemp is snow, snowTemp to rainTemp inclusive is
	        			// mixed, and above is rain.
	        			if(tmin<snowTemp)
	        			{
	        				destNet.setGridValue(x, y,3f);
	        			}	        			
	        			else if(tmin>=snowTemp&& tmin<=rainTemp)
	        			{
	        				destNet.setGridValue(x, y,2f);	        				
	        			}
	        			else
	        			{
	        				destNet.setGridValue(x, y,1f);
	        			}		        			
	        		}
	        		else
	        		{
	        			destNet.setGridValue(x, y,-1f);
	        		}
	        	}
	        }
	        return destNet;
		}
		return null;
		
	}
    /**
     * 最低气温趋势和降水量产生降水相态(北京算法)
     * @param tminNet 最低温度
     * @param rainNet 降水量预报
     * @return 降水相态  1：雨 2：雨加雪 3：雪
     */
    public static Diamond4 makePphThreeBeiJing(Diamond4 tminNet,Diamond4 rainNet) {
		Diamond4 destNet = new Diamond4();
		if((null != tminNet) && (null != rainNet)){
			destNet.assignHead(rainNet);
	        destNet.setTimeSession(rainNet.getTimeSession());
	        destNet.setNullVal(rainNet.getNullVal());
	        destNet.AddGridData();
	        float rain,tmin;
	        for(int y = 0; y < destNet.getLatNum(); y++)
	        {
	        	for(int x = 0; x < destNet.getLonNum(); x++)
	        	{
	        		rain = rainNet.getGridValue(x, y);
	        		tmin = tminNet.getGridValue(x, y);
	        		if(MathTools.zero(rain -rainNet.getNullVal())
	        				 || MathTools.zero(tmin -tminNet.getNullVal())) 
	        		{
	        			destNet.setGridValue(x, y, -1f);
	        		}
	        		else if(rain>0)
	         		{
	        			// Beijing variant: the mixed band narrows to -1 to 1 inclusive. Example:
	        			// tmin -1.5 gives snow here, but mixed in the -2 to 2 version.
	        			if(tmin<-1)
	        			{
	        				destNet.setGridValue(x, y,3f);
	        			}
	        			else if(tmin>=-1&& tmin<=1)
	        			{
	        				destNet.setGridValue(x, y,2f);	        				
	        			}
	        			else
	        			{
	        				destNet.setGridValue(x, y,1f);
	        			}
	        			
	        		}
	        		else
	        		{
	        			destNet.setGridValue(x, y,-1f);
	        		}
	        	}
	        }
	        return destNet;
		}
		return null;		
	}
    /**
     * 由单要素降水相态列表合成降水相态(北京算法)
     * @param pph1List 单要素降水相态
     * @return 降水相态  1：雨 2：雨加雪 3：雪
     */
    public static Diamond4 makePphThreeBeiJing(List<Diamond4> pph1List) {
		Diamond4 destNet = new Diamond4();
		if(pph1List == null || pph1List.size() == 0){
			return null;
		}
		// The head, time session and null value come from the last grid in the list.
		destNet.assignHead(pph1List.get(pph1List.size()-1));
        destNet.setTimeSession(pph1List.get(pph1List.size()-1).getTimeSession());
        destNet.setNullVal(pph1List.get(pph1List.size()-1).getNullVal());
        destNet.AddGridData();
        List<Float> pph1Values = new ArrayList<Float>();
        for (int i = 0; i < destNet.getGridNum(); i++) {
        	// Reads layer 0 of every non-null grid at flat index i.
        	pph1Values = GetdiamGridValues(0, i, pph1List);
        	// The result is mixed when any hour is mixed, or when rain and snow both occur.
        	// Otherwise it is rain if any hour is rain, else snow if any hour is snow, else -1.
        	// Example: [1, -1, 3] gives 2 and [3, -1] gives 3.
        	if(!pph1Values.contains(2f) && !(pph1Values.contains(1f) && pph1Values.contains(3f))){
        		if(pph1Values.contains(1f)){
        			destNet.setGridValue(i, 1f, 0);
        		}else if(pph1Values.contains(3f)){
        			destNet.setGridValue(i, 3f, 0);
        		}else{
        			destNet.setGridValue(i, -1f, 0);
        		}
        	}else{
        		destNet.setGridValue(i, 2f, 0);
        	}
		}
        return destNet;
	}
    // 根据高空温湿度、最低气温和降水生成降水相态
	public static Diamond4 makePphThree(Diamond4 tt500Net, Diamond4 tt700Net,
			Diamond4 tt850Net, Diamond4 rh500Net, Diamond4 rh700Net,
			Diamond4 rh850Net, Diamond4 tminNet, Diamond4 rainNet) {
		Diamond4 destNet = new Diamond4();
		if (null == rainNet) {
			return null;
		} else {
			destNet.assignHead(rainNet);
			destNet.setTimeSession(rainNet.getTimeSession());
			destNet.setNullVal(rainNet.getNullVal());
			destNet.AddGridData();
			// The upper-air branch runs only when all six upper-air grids and tmin are present.
			// Otherwise the code falls back to tmin alone, or returns null.
			if (null != tt500Net && null != tt700Net && null != tt850Net && null!=rh500Net && null!=rh700Net && null!=rh850Net && null!= tminNet) {

				float tt500, tt700, tt850, rh500, rh700, rh850, tmin, rain;
				for (int y = 0; y < destNet.getLatNum(); y++) {
					for (int x = 0; x < destNet.getLonNum(); x++) {
						rain = rainNet.getGridValue(x, y);
						if(MathTools.zero(rain - rainNet.getNullVal()))
	                	{
	                		destNet.setGridValue(x, y, -1f);
	                	}
						else
						{
							tt500 = tt500Net.getGridValue(x, y);
							tt700 = tt700Net.getGridValue(x, y);
							tt850 = tt850Net.getGridValue(x, y);
							rh500 = rh500Net.getGridValue(x, y);
							rh700 = rh700Net.getGridValue(x, y);
							rh850 = rh850Net.getGridValue(x, y);
							tmin = tminNet.getGridValue(x, y);
							
							// When the null test on the upper-air values fires, the cell falls
							// back to the surface rule: rain when tmin and rain are both above 0,
							// otherwise -1.
							if (MathTools.zero(tt500 - tt500Net.getNullVal()) || MathTools.zero(tt700 - tt700Net.getNullVal()) || MathTools.zero(tt850 - tt850Net.getNullVal())
									|| MathTools.zero(rh500 - tt850Net.getNullVal()) || MathTools.zero(rh700 - tt850Net.getNullVal()) || MathTools.zero(rh850 - tt850Net.getNullVal()))
							{
								if (!MathTools.zero(tmin - tminNet.getNullVal()) && !MathTools.zero(rain - rainNet.getNullVal())) {
									if(tmin > 0 && rain > 0)
									{
										destNet.setGridValue(x, y,1f);
									}
									else
									{
										destNet.setGridValue(x, y,-1f);
									}
								}else {
									destNet.setGridValue(x, y,-1f);
								}
							}							
							else if (tt850 <= 0 && rain >= 1 && rh700 >= 85 && rh850 >= 90) {
								// Code 4 needs a layer above freezing at 700 (tt700 > 0) with -10
								// < tt500 < 0, tmin ≤ 0 and rh500 < 70.
								if (tt500 > (-10) && tt500 < 0 && tmin <= 0 && tt700 > 0 && rh500 < 70) {
									destNet.setGridValue(x, y, 4f);
								} else if (tmin <= 4 && tt500 <= (-10) && rh700 >= 70) {
									if(tt700 <= 0)
									{
										destNet.setGridValue(x, y, 3f);
									}
									else if(tt700 < 2)
									{
										destNet.setGridValue(x, y,2f);
									}
									else
									{
										destNet.setGridValue(x, y,-1f);
									}
									
								} else {
									destNet.setGridValue(x, y,-1f);
								}
							} else {
								// Outside the cold profile, only rain (1) is possible, and only
								// when tmin and rain are both above 0.
								if (!MathTools.zero(tmin - tminNet.getNullVal()) && !MathTools.zero(rain - rainNet.getNullVal())) 
								{
									if (tmin > 0 && rain > 0) 
									{
										destNet.setGridValue(x, y,1f);
									}
									else
									{
										destNet.setGridValue(x, y,-1f);
									}
								} 
								else 
								{
									destNet.setGridValue(x, y,-1f);
								}
							
							}
						}
					}
				}
				return destNet;
			} else if (null != tminNet) {
				for (int y = 0; y < destNet.getLatNum(); y++) {
					for (int x = 0; x < destNet.getLonNum(); x++) {
						float rain=rainNet.getGridValue(x, y);
						if (!MathTools.zero(rain - rainNet.getNullVal()) && !MathTools.zero(tminNet.getGridValue(x, y) - tminNet.getNullVal())) {
							
							if (tminNet.getGridValue(x, y) > 0 && rainNet.getGridValue(x, y) > 0) {
								destNet.setGridValue(x, y, 1f);
							}
						} else {
							destNet.setGridValue(x, y, -1f);
						}
					}
				}
				return destNet;
			} else {

				return null;
			}
		}
	}
	
	// 取两组高空格点中温度较低者的温湿度生成降水相态
	public static Diamond4 makePphThree(Diamond4 tt500Net1, Diamond4 tt500Net2, Diamond4 tt700Net1,
			Diamond4 tt700Net2, Diamond4 tt850Net1, Diamond4 tt850Net2, 
			Diamond4 rh500Net1,Diamond4 rh500Net2, Diamond4 rh700Net1,Diamond4 rh700Net2,
			Diamond4 rh850Net1,Diamond4 rh850Net2, Diamond4 tminNet, Diamond4 rainNet) {
		Diamond4 destNet = new Diamond4();
		if (null == rainNet) {
			return null;
		} else {
			destNet.assignHead(rainNet);
			destNet.setTimeSession(rainNet.getTimeSession());
			destNet.setNullVal(rainNet.getNullVal());
			destNet.AddGridData();
			if (null != tt500Net1 && null != tt500Net2 &&  null != tt700Net1 && null != tt700Net2 
					&& null != tt850Net1 && null != tt850Net2 && null!=rh500Net1 && null!=rh500Net2 
					&& null!=rh700Net1 && null!=rh700Net2 && null!=rh850Net1 && null!=rh850Net2 && null!= tminNet) {

				float tt500, tt700, tt850, rh500, rh700, rh850, tmin, rain;
				for (int y = 0; y < destNet.getLatNum(); y++) {
					for (int x = 0; x < destNet.getLonNum(); x++) {
						rain = rainNet.getGridValue(x, y);
						if(MathTools.zero(rain - rainNet.getNullVal()))
	                	{
	                		destNet.setGridValue(x, y, -1f);
	                	}
						else
						{
							// At each level, the colder of the two sources is used together with
							// the RH from that same source, so temperature and humidity stay
							// paired. Example: tt850 values -1 and -3 pick -3 with the second
							// source's rh850.
							if(tt500Net1.getGridValue(x, y)<tt500Net2.getGridValue(x, y))
							{
								tt500 = tt500Net1.getGridValue(x, y);
								rh500 = rh500Net1.getGridValue(x, y);
							}
							else
							{
								tt500 = tt500Net2.getGridValue(x, y);
								rh500 = rh500Net2.getGridValue(x, y);
							}
							if(tt700Net1.getGridValue(x, y)<tt700Net2.getGridValue(x, y))
							{
								tt700 = tt700Net1.getGridValue(x, y);
								rh700 = rh700Net1.getGridValue(x, y);
							}
							else
							{
								tt700 = tt700Net2.getGridValue(x, y);
								rh700 = rh700Net2.getGridValue(x, y);
							}
							if(tt850Net1.getGridValue(x, y)<tt850Net2.getGridValue(x, y))
							{
								tt850 = tt850Net1.getGridValue(x, y);
								rh850 = rh850Net1.getGridValue(x, y);
							}
							else
							{
								tt850 = tt850Net2.getGridValue(x, y);
								rh850 = rh850Net2.getGridValue(x, y);
							}
							tmin = tminNet.getGridValue(x, y);
							
							if (MathTools.zero(tt500 - tt500Net1.getNullVal()) || MathTools.zero(tt700 - tt700Net1.getNullVal()) || MathTools.zero(tt850 - tt850Net1.getNullVal())
									|| MathTools.zero(rh500 - tt850Net1.getNullVal()) || MathTools.zero(rh700 - tt850Net1.getNullVal()) || MathTools.zero(rh850 - tt850Net1.getNullVal()))
							{
								if (!MathTools.zero(tmin - tminNet.getNullVal()) && !MathTools.zero(rain - rainNet.getNullVal())) {
									if(tmin > 0 && rain > 0)
									{
										destNet.setGridValue(x, y,1f);
									}
									else
									{
										destNet.setGridValue(x, y,-1f);
									}
								}else {
									destNet.setGridValue(x, y,-1f);
								}
							}							
							else if (tt850 <= 0 && rain > 0 && rh700 >= 85 && rh850 >= 90) {
								if (tt500 > (-10) && tt500 < 0 && tmin <= 0 && tt700 > 0 && rh500 < 70) {
									destNet.setGridValue(x, y, 4f);
								} else if (tmin <= 4 && tt500 <= (-10) && rh700 >= 70) {
									if(tt700 <= 0)
									{
										destNet.setGridValue(x, y, 3f);
									}
									else if(tt700 < 2)
									{
										destNet.setGridValue(x, y,2f);
									}
									else
									{
										destNet.setGridValue(x, y,-1f);
									}
									
								} else {
									destNet.setGridValue(x, y,-1f);
								}
							} else {
								if (!MathTools.zero(tmin - tminNet.getNullVal()) && !MathTools.zero(rain - rainNet.getNullVal())) 
								{
									if (tmin > 0 && rain > 0) 
									{
										destNet.setGridValue(x, y,1f);
									}
									else
									{
										destNet.setGridValue(x, y,-1f);
									}
								} 
								else 
								{
									destNet.setGridValue(x, y,-1f);
								}
							
							}
						}
					}
				}
				return destNet;
			} else if( null != tt500Net2 && null != tt700Net2 && null != tt850Net2 && null!=rh500Net2 && 
					null!=rh700Net2 && null!=rh850Net2 && null!= tminNet){
				// When only the second set of levels is complete, the eight-grid version does the
				// work on it.
				return makePphThree(tt500Net2, tt700Net2, tt850Net2, rh500Net2, rh700Net2, rh850Net2, tminNet, rainNet);
			} else if (null != tminNet) {
				for (int y = 0; y < destNet.getLatNum(); y++) {
					for (int x = 0; x < destNet.getLonNum(); x++) {
						float rain=rainNet.getGridValue(x, y);
						if (!MathTools.zero(rain - rainNet.getNullVal()) && !MathTools.zero(tminNet.getGridValue(x, y) - tminNet.getNullVal())) {
							
							if (tminNet.getGridValue(x, y) > 0 && rainNet.getGridValue(x, y) > 0) {
								destNet.setGridValue(x, y, 1f);
							}
						} else {
							destNet.setGridValue(x, y, -1f);
						}
					}
				}
				return destNet;
			} else {
				return null;
			}
		}
	}

    /**
     * 降水相态生成
     * @param disa12 降水相态
     * @param tmin 最低气温
     * @param sumRain 累积降水
     * @return 降水相态
     */
    @Deprecated
    public static Diamond4 SyncmakePPH(Diamond4 disa12,Diamond4 tmin,Diamond4 sumRain) {
		// Returns null unless all three grids are given. Cells are read by flat index from layer
		// 0, and the head and null value come from disa12.
		Diamond4 destNet = new Diamond4();
		if(disa12!=null && tmin!=null && sumRain!=null){
			destNet.assignHead(disa12);
	        destNet.setNullVal(disa12.getNullVal());
	        destNet.AddGridData();
	        for (int i = 0; i < destNet.getGridNum(); i++) {
	        	// With rain above 0, a code of 4 is kept only when tmin ≤ 0, while 3 and 2 are
	        	// kept only when tmin ≤ 4. Everything else becomes rain (1). Without rain the cell
	        	// gets -1.
	        	if(sumRain.getGridData(0)[i]>0)
	        	{
	        		if(Float.compare(disa12.getGridData(0)[i], 4f)==0&&tmin.getGridData(0)[i]<=0)
	           		{
	           			destNet.setGridValue( i, 4f,0);
	           		}
	        		else if(Float.compare(disa12.getGridData(0)[i], 3f)==0&&tmin.getGridData(0)[i]<=4)
	           		{
	           			destNet.setGridValue( i, 3f,0);        			
	           		}
	        		else if(Float.compare(disa12.getGridData(0)[i], 2f)==0&&tmin.getGridData(0)[i]<=4)
	           		{
	           			destNet.setGridValue( i, 2f,0);        			
	           		}
	        		else
	        		{
	        			destNet.setGridValue( i, 1f,0);
	        		}
	        	}
	        	else
	        	{
	        		destNet.setGridValue( i, -1f,0);
	        	}
	        }
	        return destNet;
		}
		return null;
		
	}
    /**
     * 基本类型格点化
     * 降水相态生成 
     * @param pphList 降水相态列表
     * @param tmin 最低气温
     * @param sumRain 累积降水
     * @return 降水相态
     */
    public static Diamond4 SyncmakePPH2(List<Diamond4> pphList,Diamond4 tmin,Diamond4 sumRain) 
    {
		Diamond4 destNet = new Diamond4();
		if(pphList!=null&&pphList.size()!=0&&tmin!=null&&sumRain!=null){
			// The head and null value come from the first precipitation-type grid, unlike the
			// single-grid version.
			destNet.assignHead(pphList.get(0));
	        destNet.setNullVal(pphList.get(0).getNullVal());
	        destNet.AddGridData();
	        List<Float> pphValues = new ArrayList<Float>();
	        for (int i = 0; i < destNet.getGridNum(); i++) {
	        	pphValues = GetdiamGridValues(0,i,pphList);
	        	if(sumRain.getGridData(0)[i]>0)
	        	{
	        		// Order of preference: snow, then mixed, both needing tmin ≤ 4, then code 4,
	        		// needing tmin ≤ 0. Example: hours [4, 2] with tmin 0 give 2, because mixed is
	        		// tested first.
	        		if(pphValues.contains(3f)&&tmin.getGridData(0)[i]<=4)
	           		{
	           			destNet.setGridValue( i, 3f,0);
	           		}
	        		else if(pphValues.contains(2f)&&tmin.getGridData(0)[i]<=4)
	           		{
	           			destNet.setGridValue( i, 2f,0);        			
	           		}
	        		else if(pphValues.contains(4f)&&tmin.getGridData(0)[i]<=0)
	           		{
	           			destNet.setGridValue( i, 4f,0);        			
	           		}
	        		else
	        		{
	        			destNet.setGridValue( i, 1f,0);
	        		}
	        	}
	        	else
	        	{
	        		destNet.setGridValue( i, -1f,0);
	        	}
	        }
	        return destNet;
		}
		return null;
		
	}
 
    /**
     * 多个降水相态合成
     * @param pph12List 降水相态列表
     * @return 降水相态
     */
    public static Diamond4 SyncmakePPH(List<Diamond4> pph12List) {
    	// Combines per-cell codes from several grids by fixed priority 4 > 3 > 2 > 1, with -1 when
    	// none of these appears. The head comes from the last grid.
    	if(pph12List!=null&&pph12List.size()!=0){
			Diamond4 destNet = new Diamond4();
			destNet.assignHead(pph12List.get(pph12List.size()-1));
			destNet.setNullVal(pph12List.get(pph12List.size()-1).getNullVal());
			destNet.AddGridData();
			List<Float> pph12Values = new ArrayList<Float>();
			for (int i = 0; i < destNet.getGridNum(); i++) {
				pph12Values = GetdiamGridValues(0,i,pph12List);
					if(pph12Values.contains(4f))
					{
						destNet.setGridValue( i, 4f,0);
					}
					else if(pph12Values.contains(3f))
					{
						destNet.setGridValue( i, 3f,0);
					}
					else if(pph12Values.contains(2f))
					{
						destNet.setGridValue( i, 2f,0);
					}
					else if(pph12Values.contains(1f))
					{
						destNet.setGridValue( i, 1f,0);
					}
		        	else
		        	{
		        		destNet.setGridValue( i, -1f,0);
		        	}
        	
			}
			
			return destNet;
		}
		return null;
    }
    
    /**
     * 降水相态生成
     * @param pphList 降水相态列表
     * @param rainList 降水列表
     * @return 降水相态
     */
    public static Diamond4 makePPH(List<Diamond4> pphList,List<Diamond4> rainList) 
    {
    	if(pphList!=null&&rainList!=null&&pphList.size()!=0&&rainList.size()!=0)
    	{
			Diamond4 destNet = new Diamond4();
			destNet.assignHead(pphList.get(pphList.size()-1));
			destNet.setNullVal(pphList.get(pphList.size()-1).getNullVal());
			destNet.AddGridData();
			Diamond4 sumRianNet =new Diamond4();
			// The hourly rain is summed with sumNet, so null hours are skipped and a cell that is
			// null in every hour keeps the null value.
			sumRianNet=sumNet(rainList);
			List<Float> pphValues = new ArrayList<Float>();
			List<Float> rainValus = new ArrayList<Float>();
			for (int y = 0; y < destNet.getLatNum(); y++) {
	            for (int x = 0; x < destNet.getLonNum(); x++) {
	            	pphValues = GetdiamGridValues(pphList,x,y);
	            	float Sumrain = sumRianNet.getGridValue(x, y);
	            	for (int i = 0; i < rainValus.size(); i++) {
	            		Sumrain += rainValus.get(i);
	                }
	            	// Code 4 needs a total of at least 30, and snow by the first test needs more
	            	// than 6.
	            	if(pphValues.contains(4f)&&Sumrain>=30)
	           		{
	           			destNet.setGridValue(x, y,4f);
	           		}
	        		else if(pphValues.contains(3f)&&Sumrain>6)
	           		{
	           			destNet.setGridValue(x, y,3f);        			
	           		}
	        		else if(pphValues.contains(3f)&&pphValues.contains(1f)||pphValues.contains(2f))
	           		{
	           			destNet.setGridValue(x, y,2f);        			
	           		}
	        		else if(pphValues.contains(1f))
	        		{
	        			destNet.setGridValue(x, y,1f);
	        		}
	        		else if(pphValues.contains(3f))
	        		{
	        			destNet.setGridValue(x, y,3f);
	        		}
	        		else
	        		{
	        			destNet.setGridValue( x, y,-1f);
	        		}
	            }
			}
	        return destNet;
    	}
		return null;
	}
    public static Diamond4 makePPH(Diamond4 pph3Net,Diamond4 rainNet,Diamond4 t2mNet)
    {
        // Returns null unless all three grids are given. The head comes from rainNet and the null
        // value from pph3Net.
        Diamond4 destNet = new Diamond4();
        if((null != pph3Net) && (null != rainNet) && (null != t2mNet)){
            destNet.assignHead(rainNet);
            destNet.setNullVal(pph3Net.getNullVal());
            destNet.AddGridData();
            for(int y = 0;y < pph3Net.getLatNum();y++){
                for(int x = 0;x < pph3Net.getLonNum();x++){
                	// Cells where pph3 is 0 or null are not written here.
                	if(pph3Net.getGridValue(x, y)!=0&&!MathTools.zero(pph3Net.getGridValue(x, y)-pph3Net.getNullVal()))
                	{
	                    if(rainNet.getGridValue(x, y)>0&&!MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
	                	{
	                		// Each phase is kept only while the 2 m temperature allows it: 4 below
	                		// 0, snow at 4 or below, mixed at 0 or below. Otherwise the cell
	                		// becomes rain (1). Example: pph 3 with t2m 5 gives 1.
	                		if(Float.compare(pph3Net.getGridValue(x, y), 4f)==0)
	                		{
	                			if(!MathTools.zero(t2mNet.getGridValue(x, y)-t2mNet.getNullVal()) 
	                				&& t2mNet.getGridValue(x, y)<0)
	                			{
	                				destNet.setGridValue(x, y, 4f);
	                			}
	                			else
	                			{
	                				destNet.setGridValue(x, y, 1f);
	                			}	                			
	                		}
	                		else if(Float.compare(pph3Net.getGridValue(x, y), 3f)==0)
	                		{
	                			if(!MathTools.zero(t2mNet.getGridValue(x, y)-t2mNet.getNullVal())
	                					&&t2mNet.getGridValue(x, y)<=4)
	                			{
	                				destNet.setGridValue(x, y, 3f);
	                			}
	                			else
	                			{
	                				destNet.setGridValue(x, y, 1f);
	                			}	                			   		 
	                		}
	                		else if(Float.compare(pph3Net.getGridValue(x, y), 2f)==0)
	                		{
	                			if(!MathTools.zero(t2mNet.getGridValue(x, y)-t2mNet.getNullVal())
	                					&&t2mNet.getGridValue(x, y)<=0)
	                			{
	                				destNet.setGridValue(x, y, 2f);
	                			}
	                			else
	                			{
	                				destNet.setGridValue(x, y, 1f);
	                			}	                			   		 
	                		}
	                		else
	                		{
	                			destNet.setGridValue(x, y, 1f);
	                		}
	                	}
		                else
		                {
		                    destNet.setGridValue(x, y, -1f);
		                }
                	}
                }
            }
            return destNet;
        }
        return null;
     }
    public static Diamond4 makePPHBeiJing(Diamond4 pph3Net,Diamond4 rainNet,Diamond4 t2mNet)
    {
        // Beijing variant of makePPH with the same flow. Snow now needs t2m ≤ -1 and mixed needs
        // t2m ≤ 1, while code 4 still needs t2m < 0.
        Diamond4 destNet = new Diamond4();
        if((null != pph3Net) && (null != rainNet) && (null != t2mNet)){
            destNet.assignHead(rainNet);
            destNet.setNullVal(pph3Net.getNullVal());
            destNet.AddGridData();
            for(int y = 0;y < pph3Net.getLatNum();y++){
                for(int x = 0;x < pph3Net.getLonNum();x++){
                	if(pph3Net.getGridValue(x, y)!=0&&!MathTools.zero(pph3Net.getGridValue(x, y)-pph3Net.getNullVal()))
                	{
	                    if(rainNet.getGridValue(x, y)>0&&!MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
	                	{
	                		if(Float.compare(pph3Net.getGridValue(x, y), 4f)==0)
	                		{
	                			if(!MathTools.zero(t2mNet.getGridValue(x, y)-t2mNet.getNullVal()) 
	                				&& t2mNet.getGridValue(x, y)<0)
	                			{
	                				destNet.setGridValue(x, y, 4f);
	                			}
	                			else
	                			{
	                				destNet.setGridValue(x, y, 1f);
	                			}	                			
	                		}
	                		else if(Float.compare(pph3Net.getGridValue(x, y), 3f)==0)
	                		{
	                			if(!MathTools.zero(t2mNet.getGridValue(x, y)-t2mNet.getNullVal())
	                					&&t2mNet.getGridValue(x, y)<=-1)
	                			{
	                				destNet.setGridValue(x, y, 3f);
	                			}
	                			else
	                			{
	                				destNet.setGridValue(x, y, 1f);
	                			}	                			   		 
	                		}
	                		else if(Float.compare(pph3Net.getGridValue(x, y), 2f)==0)
	                		{
	                			if(!MathTools.zero(t2mNet.getGridValue(x, y)-t2mNet.getNullVal())
	                					&&t2mNet.getGridValue(x, y)<=1)
	                			{
	                				destNet.setGridValue(x, y, 2f);
	                			}
	                			else
	                			{
	                				destNet.setGridValue(x, y, 1f);
	                			}	                			   		 
	                		}
	                		else
	                		{
	                			destNet.setGridValue(x, y, 1f);
	                		}
	                	}
		                else
		                {
		                    destNet.setGridValue(x, y, -1f);
		                }
                	}
                }
            }
            return destNet;
        }
        return null;
     }
    
    public static Diamond4 makePPH(Diamond4 pphNet,Diamond4 rainNet)
    {
        if((null != pphNet) && (null != rainNet)){

            float r, p;
            // Works on flat layer-0 arrays, so both grids must have the same number of cells.
            float[] pphArray = pphNet.getGridData(0);
            float[] rainArray = rainNet.getGridData(0);
            Diamond4 retPph = new Diamond4();
            retPph.assignHead(pphNet);
            retPph.AddGridData();

            float[] rData = retPph.getGridData(0);
            for (int i = 0; i < pphArray.length; i++){

                r = rainArray[i];
                // Zero or null rain gives -1. Otherwise a phase from 0.9 to 5 is kept and anything
                // outside that range becomes rain (1). Example: 0 becomes 1, 3 stays 3, and 6
                // becomes 1.
                if(MathTools.zero(r) || MathTools.zero(r - rainNet.getNullVal())){
                    rData[i] = -1;
                }else{
                    p = pphArray[i];
                    if(p < 0.9f || p > 5){
                        rData[i] = 1;
                    }else{
                        rData[i] = p;
                    }
                }
            }
            retPph.setGridData(rData, 0);
            return retPph;
        }
        return null;
     }
    /**
     * 用累积降水按照最大余额法订正逐时降水
     * @param sourceSumRain 累积降水
     * @param rainList 待订正的逐时降水
     * @throws Exception 
     */
    public static void modifyRainBySumRain(Diamond4 sourceSumRain, List<Diamond4> rainList) throws Exception {
        	int z = 0;
        	// An empty list has nothing to fill, so the method returns at once.
        	if (rainList.size() == 0){
				return;
			}
        	
        	float[] srcData = sourceSumRain.getGridData(0);
        	float srcNullVal = sourceSumRain.getNullVal();
        	int len = sourceSumRain.getGridNum();
        	for (z = 0; z < len; z++){
        		float curValue = srcData[z];
                // A null total makes every hourly grid null at that index.
                if (MathTools.zero(curValue - srcNullVal)) 
                {
                	for (int i = 0; i < rainList.size(); i++){
                		rainList.get(i).setNullValToGrid(z, 0);                	   
                	}
                } 
                else 
                {
                	// A total below 0.0001 sets every hour to 0 instead of being split.
                	if (curValue < 0.0001) {
                		for (int i = 0; i < rainList.size(); i++) {
                			rainList.get(i).getGridData(0)[z] = 0;
                		}
                		continue;
                	}
                	// 依据最大余额拆分降水
                	distributionRain(curValue,rainList, z);
                }
            }     
        return;
	}

    /**
     * 最大余额法
     * @param sumRain
     * @param rainList
     * @param z
     * @return
     * @throws Exception
     */
    protected static boolean distributionRain(float sumRain,List<Diamond4> rainList, int z) throws Exception {
		// Each hourly value becomes an integer number of tenths through roundInt(c × 10). Null or
		// negative values become 0, and the grid cell is zeroed too. Example: 1.24 becomes 12.
		KeyItemMath kim = new KeyItemMath();
		for (int i = 0; i < rainList.size(); i++) {
			// 逐时降水小数点后一位
			float c = rainList.get(i).getGridData(0)[z];
			// 乘10取整
			int c1 = MathTools.roundInt(c * 10);
			if (MathTools.zero(c - rainList.get(i).getNullVal()) || c1 < 0) {
				rainList.get(i).getGridData(0)[z] = 0;
				c1 = 0;
			}
			kim.addItem(i, c1);
		}
		return distributionRain(kim, sumRain, rainList, z);
	}

	/**
	 * 对kim对象处理之后,根据计算出的新逐时降水修改格点
	 * @param kim
	 * @param sumRain
	 * @param rainList
	 * @param z
	 * @return
	 */
	private static boolean distributionRain(KeyItemMath kim, float sumRain,
			List<Diamond4> rainList, int z) {
		// The target is the total in integer tenths, round(sum × 10). equalRatio produces the new
		// integer values, and each is written back divided by ten, so 17 becomes 1.7.
		kim.equalRatio(MathTools.roundInt(sumRain * 10));
		// 重新赋值
		for (MathItem mItem : kim.items) {
			rainList.get(mItem.getNo()).getGridData(0)[z] = mItem.getNewValue() / 10.0f;
		}
		return true;
	}

	/**
	 * 对逐时降水大于0的点的降水加0.05后乘10取整,进行拆分
	 * @param srcSumRain
	 * @param rainList
	 * @param z
	 * @return
	 * @throws Exception
	 */
	private static boolean distributionRain_Zore(float srcSumRain,List<Diamond4> rainList, int z) throws Exception {
		// Like distributionRain, but weights are rounded half up to tenths with floor((c + 0.05) ×
		// 10). Example: 1.25 becomes 13, 0.06 becomes 1 and 0.04 becomes 0. Values at or below
		// 0.0001, and nulls, are zeroed in the grid.
		KeyItemMath kim = new KeyItemMath();
		for (int i = 0; i < rainList.size(); i++) {
			// 逐时降水小数点后一位
			float c = rainList.get(i).getGridData(0)[z];
			// 乘10取整
			int c1 = 0;
			if (MathTools.zero(c - rainList.get(i).getNullVal()) || c < 0.0001) {
				rainList.get(i).getGridData(0)[z] = 0;
			}else{
				c1 = (int)Math.floor((c+0.05)*10);
			}
			kim.addItem(i, c1);
		}
		// When KeyItemMath reports srcSum as 0, no hour has weight, so nothing is written and
		// false is returned. The caller then picks another way to split.
		if (kim.srcSum == 0){
			return false;
		}
		return distributionRain(kim, srcSumRain, rainList, z);
	}

	/**
	 * 将降水进行均分
	 * @param srcSumRain
	 * @param rainList
	 * @param z
	 */
	private static void distributionRainAvg(float srcSumRain,List<Diamond4> rainList, int z) {
		// Every hour gets weight 0, so the outcome depends entirely on how equalRatio handles a
		// zero base.
		KeyItemMath kim = new KeyItemMath();
		for (int i = 0; i < rainList.size(); i++) {
			// 取值都为0
			kim.addItem(i, 0);
		}
		// 均分
		distributionRain(kim, srcSumRain, rainList, z);
	}
	/**
	 * Scalar version of modifyWindSpeedFromUV. The hour with the highest non-null value gets
	 * maxNet's value, and other hours above maxNet are cut to it. Example: max 15 and hours 10, 18
	 * and 12 turn the 18 into 15.
	 */
	public static void syncMaxWindSpeed(Diamond4 maxNet, List<Diamond4> srcList)
    {
   	 for (int y = 0; y < maxNet.getLatNum(); y++) {
            for (int x = 0; x < maxNet.getLonNum(); x++) {
           	 float maxSpeed=0;
                Integer maxIndex=0;
                // maxSpeed starts at 0, so hour 0 gets maxNet's value when no hour holds a
                // positive non-null value.
                for (int i = 0; i < srcList.size(); i++) {
                    if (!MathTools.zero(srcList.get(i).getGridValue(x, y) - srcList.get(i).getNullVal())) {
                  	  if(srcList.get(i).getGridValue(x, y)>maxSpeed)
                  	  {
                  		  maxIndex=i;
                  		  maxSpeed=srcList.get(maxIndex).getGridValue(x, y);
                  	  }
                    }
                }
                for (int i = 0; i < srcList.size(); i++) {
               	 if(i==maxIndex)
                	 {
               		 srcList.get(i).setGridValue(x, y, maxNet.getGridValue(x, y));
                	 }
               	 else if(srcList.get(i).getGridValue(x, y)>maxNet.getGridValue(x, y))
                	 {
               		 srcList.get(i).setGridValue(x, y, maxNet.getGridValue(x, y));
               		
               	}
                }
            }
        }
   }
    /**
     * UV风的风速最大和该风速对应的风向
     * @param srcList 源格点列表
     * @return UV风的风速最大和该风速对应的风向格点
     */
    public static Diamond11 maxSpeedAndDir(List<Diamond11> srcList) {
        // Per-cell flow like maxSpeedAndMostDir, but the direction is that of the single fastest
        // sample instead of the busiest sector. Nulls are tested against the first grid's null
        // value.
        Diamond11 dest = new Diamond11();
        dest.assignHead(srcList.get(0));
        dest.setNullVal(srcList.get(0).getNullVal());
        while (dest.getDataDimNum() <2)
        {
            dest.AddGridData();
        }      
        // 每个点
        for (int y = 0; y < dest.getLatNum(); y++) {
            for (int x = 0; x < dest.getLonNum(); x++) {
            	ArrayList<Float> speedList=new ArrayList<Float>();
            	ArrayList<Float> dirList=new ArrayList<Float>();
                for (int i = 0; i < srcList.size(); i++) {
                	Diamond11 Source=srcList.get(i);
                	if(!MathTools.zero(Source.getGridValue(x, y,0) - srcList.get(0).getNullVal())
                           &&!MathTools.zero(Source.getGridValue(x, y,1) - srcList.get(0).getNullVal()))
                	{                		
                		float[] dirSpeed=MathTools.uVToDir(Source.getGridValue(x, y, 0), Source.getGridValue(x, y, 1));
                		dirList.add(dirSpeed[0]);
                		speedList.add(dirSpeed[1]);
                	}
                	else
                	{
                		dirList.add(srcList.get(0).getNullVal());
                		speedList.add(srcList.get(0).getNullVal());
                	}
                }               
                float[] uvList=maxSpeedAndDir(speedList,dirList,srcList.get(0).getNullVal());
                dest.setUV(dest.getCoordIndex(x, y), uvList[0], uvList[1], false);              
            }
        }
        while (dest.getDataDimNum() > 2) {
        	dest.RemoveGridData(dest.getDataDimNum() - 1);
        }
        return dest;
	}   
    /**
     * 风的风速最大和该风速对应的风向
     * @param speedList 风速列表
     * @param dirList 风向列表
     * @param nullVal 空值
     * @return 风的风速最大和该风速对应的风向的UV
     */
    public static float[] maxSpeedAndDir(List<Float> speedList,List<Float> dirList,Float nullVal)
    {

       	 // The strict > keeps the earliest of several equal speeds. Example: speeds 3, 8 and 8
       	 // with directions 10, 90 and 180 give speed 8 at 90.
       	 float windSpeed=-999,windDir=-999;
      	 for(int i=0;i<speedList.size();i++)
       	 {
       		 if(!MathTools.zero(speedList.get(i)-nullVal)&&speedList.get(i)>windSpeed)
       		 {
       			 windSpeed=speedList.get(i);
       			windDir=dirList.get(i);
       		 }
       	 }
       	 float[] uvList=new float[2];
       	 // When no sample has a valid speed, windSpeed stays -999 and the result is a null U/V
       	 // pair.
       	 if (MathTools.zero(windSpeed + 999)
  					|| MathTools.zero(windDir + 999)) 
       	 {
  					uvList[0] = nullVal;
  					uvList[1] = nullVal;
  		 } 
       	 else 
       	 {
  					// 方向转弧度
  					double tmp = (270 - windDir) * Math.PI / 180;
  					uvList[0] = (float) (windSpeed * Math.cos(tmp));
  					uvList[1] = (float) (windSpeed * Math.sin(tmp));
   		 }
       	 return uvList;
   }
	
	/**
	 * Like adjustTemByMaxMin, but the range comes from two groups of hours. The highest value is
	 * taken from daytime hours and the lowest from all other hours.
	 */
	public static void adjustTemByMaxMin12(Diamond4 srcMaxNet,Diamond4 srcMinNet,List<Diamond4> temList)
    {
   	 for (int y = 0; y < srcMaxNet.getLatNum(); y++) {
            for (int x = 0; x < srcMaxNet.getLonNum(); x++)
            {
           	 if(!MathTools.zero(srcMaxNet.getGridValue(x, y)-srcMaxNet.getNullVal())
           	    &&! MathTools.zero(srcMinNet.getGridValue(x, y)-srcMinNet.getNullVal()))
           	 {
	            	 float maxTem=-999;
	            	 float minTem=999;
           	     for (Diamond4 diamond4: temList) {
	                	 if (!diamond4.isNull(diamond4.getGridValue(x, y)))
	                	 {
	                		 // The valid hour is found by adding the grid's time session to its
	                		 // procedure time. Hours 9 to 20 count as daytime. Example: procedure
	                		 // hour 8 with session 6 gives hour 14.
	                		 int hour=diamond4.getProcedureTime().addHoursToNew(diamond4.getTimeSession()).hour;
	                		 if(hour>8&&hour<=20)
	                		 {
	                			 if(diamond4.getGridValue(x, y)>maxTem)
	 		                   	  {
	 		                   		  maxTem=diamond4.getGridValue(x, y);
	 		                   	  }
	                		 }
	                		 else
	                		 {
	                			 if(diamond4.getGridValue(x, y)<minTem)
		                   	  {
		                   		  minTem=diamond4.getGridValue(x, y);
		                   	  }
	                		 }
	                	  
	                     }
	                 }
           	     // The rescale needs a non-zero range; a zero range would divide by zero.
           	     if(!MathTools.zero(maxTem-minTem))
           	     {
           	    	 for (Diamond4 diamond4: temList) {           	    		 
           	    		 if (diamond4.isNull(diamond4.getGridValue(x, y)))
           	    			 continue;
           	    		 // Same linear map as adjustTemByMaxMin. Example: daytime maximum 22 and
           	    		 // night minimum 6 with Tmax 25 and Tmin 4 turn a value of 14 into 14.5.
           	    		 diamond4.setGridValue(x, y, 
           	    				 (srcMaxNet.getGridValue(x, y)-srcMinNet.getGridValue(x, y))
           	    				 /(maxTem-minTem)*(diamond4.getGridValue(x, y)-minTem)+srcMinNet.getGridValue(x, y));
           	    	 }
           	     }
           	 }
            }
        }
   }
    
    public static void modifyPph3ByWeather(Diamond4 wpNet,List<Diamond4> rainList,List<Diamond4> pph3List)
    {
    	 for (int y = 0; y < wpNet.getLatNum(); y++) {
             for (int x = 0; x < wpNet.getLonNum(); x++)
             {
            	 for(int i=0;i<rainList.size();i++)
            	 {
                	 // For each hour, exactly zero rain gives -1. Otherwise the phase follows the
                	 // one weather code for the cell, so every rainy hour gets the same phase.
                	 if(MathTools.zero(rainList.get(i).getGridValue(x, y)))
                	 {
                		 pph3List.get(i).setGridValue(x, y, -1f); 
                	 } 
                	 else if(MathTools.zero(wpNet.getGridValue(x, y)-6))
                	 {
                		 pph3List.get(i).setGridValue(x, y, 2f); 
                	 }
                	 else if(MathTools.zero(wpNet.getGridValue(x, y)-19))
                	 {
                		 pph3List.get(i).setGridValue(x, y, 4f); 
                	 }
                	 else if((wpNet.getGridValue(x, y)>2.9f)&&(wpNet.getGridValue(x, y)<12.1f))
                	 {  
                		 pph3List.get(i).setGridValue(x, y, 1f);  
                	 } 
                	 else if((wpNet.getGridValue(x, y)>12.9f)&&(wpNet.getGridValue(x, y)<17.1f))
                	 { 
                		 pph3List.get(i).setGridValue(x, y, 3f);  
                	 } 
                	 else
                	 {
                		 pph3List.get(i).setGridValue(x, y,-1f);
                	 }
            	 }
             }
    	 }
    }
    
    public static NetGridSet modifyWeatherByWeather(NetGridSet destWp,NetGridSet sourceWp,NetGridSet rain)
    {
         // Where rain is real and non-zero, codes 4, 3 and 13 from sourceWp overwrite destWp.
         // Other cells and codes stay as they were. The same destWp object is returned.
         for (int x = 0; x < destWp.getLonNum(); x++) {
             for (int y = 0; y < destWp.getLatNum(); y++) {
            	 if(!MathTools.zero(rain.getGridValue(x, y)-rain.getNullVal())&&!MathTools.zero(rain.getGridValue(x, y)))
            	 {
                		if(MathTools.zero(sourceWp.getGridValue(x, y)-4))
                		{
                			destWp.setGridValue(x, y, 4f);
                		}
                		if(MathTools.zero(sourceWp.getGridValue(x, y)-3))
                		{
                			destWp.setGridValue(x, y, 3f);
                		}
                		if(MathTools.zero(sourceWp.getGridValue(x, y)-13))
                		{
                			destWp.setGridValue(x, y, 13f);
                		}
            	 }
            }
         }
         return destWp;
    }
    
    public static void modifyRainByWeather(Diamond4 wpNet,Diamond4 rainNet,String [] paras)
    {
    	 for (int y = 0; y < wpNet.getLatNum(); y++) {
             for (int x = 0; x < wpNet.getLonNum(); x++)
             {
            	 // Codes 3, 4, 6, 13 and 19 share paras[0]. Codes 7 to 12 use paras[1] to
            	 // paras[6], and codes 14 to 17 use paras[7] to paras[10], so paras needs 11
            	 // parseable entries for any code that occurs.
            	 if(MathTools.zero(wpNet.getGridValue(x, y)-4)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-6)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-19)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-3)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-13))
            	 {
            		 // A code's amount replaces the rain only where rain is zero or null. Existing
            		 // rain is kept. Example: code 8 with rain 0 and paras[2] = "5" gives 5.
            		 if(MathTools.zero(rainNet.getGridValue(x, y))
                    	  || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
            		 {
                    	 rainNet.setGridValue(x, y, Float.parseFloat(paras[0]));
            		 }
                 } 
            	 else if(MathTools.zero(wpNet.getGridValue(x, y)-7))	                 	
                 {
            		 if(MathTools.zero(rainNet.getGridValue(x, y))
            				 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
            		 {
                    	 rainNet.setGridValue(x, y, Float.parseFloat(paras[1]));
            		 }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-8))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                    	 rainNet.setGridValue(x, y, Float.parseFloat(paras[2]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-9))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[3]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-10))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[4]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-11))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[5]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-12))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[6]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-14))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[7]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-15))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[8]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-16))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[9]));
                	  }
                 }          
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-17))	                 
                 {
                	  if(MathTools.zero(rainNet.getGridValue(x, y))
                        	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[10]));
                	  }
                 } 
                 else                  
                 {
                		// Any code not listed has its rain set to 0, whatever rain it had.
                		rainNet.setGridValue(x, y, 0f);
                }
            }
         }    	
    }
    
    public static void modifyRainByWeather_New(Diamond4 wpNet,Diamond4 rainNet,String [] paras)
    {
    	 for (int y = 0; y < wpNet.getLatNum(); y++) {
             for (int x = 0; x < wpNet.getLonNum(); x++)
             {
            	 // Codes 0, 1, 2, 18, 20, 30, 31 and 53 always set rain to 0. Codes not handled
            	 // anywhere in this chain leave rain unchanged. paras[0], paras[1] and paras[7]
            	 // are not read here.
            	 if(MathTools.zero(wpNet.getGridValue(x, y)-0)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-1)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-2)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-18)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-20)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-30)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-31)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-53))
            	 {
            		 rainNet.setGridValue(x, y, 0f);
            	 }
            	 else if(MathTools.zero(wpNet.getGridValue(x, y)-3)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-4)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-5)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-6)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-7)
            	    ||MathTools.zero(wpNet.getGridValue(x, y)-19))
            	 {
            		// For codes 3 to 7 and 19, rain must lie in (0, paras[2]), or it becomes
            		// paras[2] / 2. The negated comparisons also send NaN to the reset.
            		if(!(rainNet.getGridValue(x, y)>0)||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[2]))
            				||MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
            		{
            			rainNet.setGridValue(x, y, Float.parseFloat(paras[2])/2);
            		}
                 } 
            	 else if(MathTools.zero(wpNet.getGridValue(x, y)-8))	                 	
                 {
            		// Codes 8 to 11 each need rain in [paras[k], paras[k+1]), or it becomes the
            		// midpoint. Example: code 9 with paras 10 and 25 turns rain 30 into 17.5.
            		if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[2]))
     				   ||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[3]))
     				   || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
            		 {
                    	 rainNet.setGridValue(x, y, (Float.parseFloat(paras[2])+Float.parseFloat(paras[3]))/2);
            		 }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-9))	                 
                 {
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[3]))
                    	 ||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[4])) 
                    	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	 {
                    	 rainNet.setGridValue(x, y, (Float.parseFloat(paras[3])+Float.parseFloat(paras[4]))/2);
                	 }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-10))	                 
                 {
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[4]))
                       	 ||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[5]))
                       	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	  {
                		  rainNet.setGridValue(x, y, (Float.parseFloat(paras[4])+Float.parseFloat(paras[5]))/2);
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-11))	                 
                 {
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[5]))
                       	 ||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[6]))
                       	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	  {
                		  rainNet.setGridValue(x, y, (Float.parseFloat(paras[5])+Float.parseFloat(paras[6]))/2);
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-12))	                 
                 {
                	 // Code 12 only needs rain at least paras[6]; lower or null rain becomes
                	 // paras[6].
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[6]))
                    	  || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[6]));
                	  }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-13)
                		 ||MathTools.zero(wpNet.getGridValue(x, y)-14))	                 
                 {
            		// Codes 13 and 14 need rain in (0, paras[8]), or it becomes half of paras[8].
            		if(!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[8]))
     				   ||!(rainNet.getGridValue(x, y)>0)
     				   || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal()))
            		 {
                		rainNet.setGridValue(x, y,Float.parseFloat(paras[8])/2);
            		 }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-15))	                 
                 {
                	 // Codes 15 and 16 use the same midpoint rule with bounds paras[8] to
                	 // paras[10].
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[8]))
                    	 ||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[9])) 
                    	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	 {
                		 rainNet.setGridValue(x, y, (Float.parseFloat(paras[8])+Float.parseFloat(paras[9]))/2);
                	 }
                 } 
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-16))	                 
                 {
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[9]))
                       	 ||!(rainNet.getGridValue(x, y)<Float.parseFloat(paras[10]))
                       	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	  {
                		  rainNet.setGridValue(x, y, (Float.parseFloat(paras[9])+Float.parseFloat(paras[10]))/2);
                	  }                	 
                 }          
                 else if(MathTools.zero(wpNet.getGridValue(x, y)-17))	                 
                 {
                	 // Code 17 needs rain at least paras[10], or it becomes paras[10].
                	 if(!(rainNet.getGridValue(x, y)>=Float.parseFloat(paras[10]))
                       	 || MathTools.zero(rainNet.getGridValue(x, y)-rainNet.getNullVal())) 
                	  {
                		  rainNet.setGridValue(x, y, Float.parseFloat(paras[10]));
                	  }
                 } 
               
            }
         }    	
    }
	  /**
		 * 降水量不小于阈值的点标记为63,其余为-1
		 * @param srcRain 降水
		 * @param Val 降水阈值
		 * @return 标记格点
		 */
	    public static Diamond4 makeRatByRain(Diamond4 srcRain,float Val) {

			// The result takes the rain grid's head, time session and null value.
			// Float.compare(...) >= 0 includes equality, so with Val 50 a rain of exactly 50 is
			// marked 63.
			Diamond4 ratNet = new Diamond4();
			ratNet.assignHead(srcRain);
			ratNet.setTimeSession(srcRain.getTimeSession());
			ratNet.setNullVal(srcRain.getNullVal());
			// 新增一层
			ratNet.AddGridData();
			// 每个点
			for (int y = 0; y < ratNet.getLatNum(); y++) {
				for (int x = 0; x < ratNet.getLonNum(); x++) {
					if(!MathTools.zero(srcRain.getGridValue(x, y)-srcRain.getNullVal()) 
	    		   			&& (Float.compare(srcRain.getGridValue(x, y),Val) >= 0 )){
						ratNet.setGridValue(x, y,63f);
	    		 	}
					else
					{
						ratNet.setGridValue(x, y, -1f);
					}
				}
			}
			return ratNet;
		}
	
}

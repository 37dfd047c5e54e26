/*
 * Derives hazard category grids from Diamond4 temperature, humidity, rain and wind grids. Each
 * public method builds a new Diamond4 that copies the head and null value of one input and
 * allocates its data with AddGridData. It then visits every cell by latitude row y and longitude
 * column x. A cell counts as missing when MathTools.zero matches it against that grid's null
 * value. The outputs are averages, differences, or codes such as 1/-1, cold-wave levels 1–3 and
 * fire levels 1–5. calcFire adds up sub-scores from the private helpers below it.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.help.WindHelp;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;

import java.util.List;

/**单钻石基础上的灾害算法
 */
public class DisaUtils {
	/**
	 * 取平均值
	 * 
	 * @param t2mNetList
	 *            某段时间内对应的格点集合，如一天1：00，2：00……24:00的格点
	 * @return
	 */
	public static Diamond4 calcAvg(List<Diamond4> t2mNetList) {
		// A null or empty list gives null. Every grid is indexed with the first grid's dimensions,
		// so all grids must share them.
		if (t2mNetList == null || t2mNetList.size() == 0)
			return null;
		Diamond4 dest = new Diamond4();
		dest.assignHead(t2mNetList.get(0));
		dest.setNullVal(t2mNetList.get(0).getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				float sumTemp = 0F;
				int count = 0;
				for (int i = 0; i < t2mNetList.size(); i++) {
					if (!MathTools.zero(t2mNetList.get(i).getGridValue(x, y),
							t2mNetList.get(i).getNullVal())) {
						sumTemp += t2mNetList.get(i).getGridValue(x, y);
						count++;
					}
				}
				// Only the non-missing cells are averaged. Example: values 2, 4 and one missing
				// give 3. If all values are missing, the cell gets the null value.
				if (count > 0)
					dest.setGridValue(x, y, sumTemp / count);
				else
					dest.setGridValue(x, y, dest.getNullVal());
			}
		}
		return dest;
	}
	
	/**
	 * 两格点之差（curNet-oldNet），任一为空值则结果为空值
	 */
	public static Diamond4 calcTach(Diamond4 curNet, Diamond4 oldNet) {
		Diamond4 dest = new Diamond4();
		// The output takes curNet's head and null value. oldNet is indexed with the same x and y,
		// so it must cover the same grid.
		dest.assignHead(curNet);
		dest.setNullVal(curNet.getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				if (!MathTools.zero(curNet.getGridValue(x, y)
						- curNet.getNullVal())
						&& !MathTools.zero(oldNet.getGridValue(x, y)
								- oldNet.getNullVal())) {
					dest.setGridValue(x, y, curNet.getGridValue(x, y)
							- oldNet.getGridValue(x, y));
				} else {
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}
	
	
	/**
	 * 由平均气温的变化求出降温变化的算法结果，是一个递进的过程（满足给定变化的则值为1，不满足为-1，不确定为空值）
	 * 
	 * @param minNet
	 *            最小气温格点
	 * @param tachNet
	 *            平均气温变化格点
	 */
	public static Diamond4 calcTdropByTavgAndTmin(Diamond4 minNet, Diamond4 tachNet,Float minTemp,Float tachTempDiff) {
		Diamond4 dest = new Diamond4();
		dest.assignHead(minNet);
		dest.setNullVal(minNet.getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				if (!MathTools.zero(tachNet.getGridValue(x, y)
						- tachNet.getNullVal())
						&& !MathTools.zero(minNet.getGridValue(x, y)
								- minNet.getNullVal())) {
					if(minTemp!=null&&tachTempDiff!=null){
						// Float.compare > -1 means tach ≥ tachTempDiff, and < 1 means min ≤
						// minTemp. Example: thresholds 8 and 4 with tach 9 and min 2 give 1; tach
						// 7 gives -1.
						if(Float.compare(tachNet.getGridValue(x,y), tachTempDiff)>-1&&
								Float.compare(minNet.getGridValue(x, y), minTemp)<1)
							dest.setGridValue(x, y, 1F);
						else
							dest.setGridValue(x, y, -1F);
					}
					else{
						// If either threshold is null, every valid cell gets the null value
						// instead of a code.
						dest.setGridValue(x, y, dest.getNullVal());
					}
				} else {
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}
	
	/**
	 * 根据气温来简单判断寒潮可能性（就是说与寒潮天气关联性比较大的内容），是一个递进的过程
	 */
	public static Diamond4 calcColdWaveByTavgAndTmin(Diamond4 min0,Diamond4 avg0,Diamond4 min24,Diamond4 avg24,
			Diamond4 min48,Diamond4 avg48,Diamond4 min72,Diamond4 avg72){
		if(min0==null||avg0==null||min24==null||avg24==null||min48==null||avg48==null||min72==null||avg72==null)
			return null;
		Diamond4 dest = new Diamond4();
		dest.assignHead(min0);
		dest.setNullVal(min0.getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				// Only cells whose base minimum is ≤ 4 are tested; all others get the null value.
				// The tests run in order and the first one met sets 1. Example: min24−min0 = 6 but
				// avg24−avg0 = 9 gives 1. If no window reaches 8/10/12, the cell gets -1.
				if(Float.compare(min0.getGridValue(x, y),4F)<=0){
					if(Float.compare(calcSubValue(min24,min0,x,y),8F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(avg24,avg0,x,y),8F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(min48,min0,x,y),10F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(avg48,avg0,x,y),10F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(min72,min0,x,y),12F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(avg72,avg0,x,y),12F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else
						dest.setGridValue(x, y, -1F);
				}
				else{
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}
	
	/**
	 * 根据气温来简单判断寒潮可能性（就是说与寒潮天气关联性比较大的内容），是一个递进的过程;
	 * 寒潮等级：1--普通寒潮；2--中等寒潮；3--强寒潮
	 */
	public static Diamond4 calcColdWaveByTavgAndTmin2(Diamond4 min0,Diamond4 avg0,Diamond4 min24,Diamond4 avg24,
			Diamond4 min48,Diamond4 avg48,Diamond4 min72,Diamond4 avg72){
		if(min0==null||avg0==null||min24==null||avg24==null||min48==null||avg48==null||min72==null||avg72==null)
			return null;
		Diamond4 dest = new Diamond4();
		dest.assignHead(min0);
		dest.setNullVal(min0.getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				// Same cascade as calcColdWaveByTavgAndTmin, but the level depends on which window
				// meets its threshold first: 24h gives 1, 48h gives 2, 72h gives 3. Example: if a
				// cell meets both the 24h and 72h tests, it gets 1, because the 24h test is
				// checked first.
				if(Float.compare(min0.getGridValue(x, y),4F)<=0){
					if(Float.compare(calcSubValue(min24,min0,x,y),8F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(avg24,avg0,x,y),8F)>=0){
						dest.setGridValue(x, y, 1F);
					}
					else if(Float.compare(calcSubValue(min48,min0,x,y),10F)>=0){
						dest.setGridValue(x, y, 2F);
					}
					else if(Float.compare(calcSubValue(avg48,avg0,x,y),10F)>=0){
						dest.setGridValue(x, y, 2F);
					}
					else if(Float.compare(calcSubValue(min72,min0,x,y),12F)>=0){
						dest.setGridValue(x, y, 3F);
					}
					else if(Float.compare(calcSubValue(avg72,avg0,x,y),12F)>=0){
						dest.setGridValue(x, y, 3F);
					}
					else
						dest.setGridValue(x, y, -1F);
				}
				else{
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}

	/**
	 * Returns net1−net2 at the cell, or 0 if either value is missing. A missing value therefore
	 * never passes the positive 8/10/12 thresholds.
	 */
	private static float calcSubValue(Diamond4 net1,Diamond4 net2,int x,int y){
		if (!MathTools.zero(net1.getGridValue(x, y)
				- net1.getNullVal())
				&& !MathTools.zero(net2.getGridValue(x, y)
						- net2.getNullVal())) {
			return net1.getGridValue(x,y)-net2.getGridValue(x,y);
		} else {
			return 0F;
		}
	}
	
	/**
	 * 按阈值35、38、40将格点值分级：小于35为-1，其余依次为1、2、3，空值保持空值
	 * @param diam
	 * @return
	 */
	public static Diamond4 calcEth(Diamond4 diam){
		Diamond4 dest = new Diamond4();
		dest.assignHead(diam);
		dest.setNullVal(diam.getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				if(!MathTools.zero(diam.getGridValue(x, y)-diam.getNullVal())){
					// The bounds are lower-inclusive. Example: exactly 35 gives 1, 38 gives 2 and
					// 40 gives 3.
					if(diam.getGridValue(x, y)<35)
						dest.setGridValue(x, y, -1F);
					else if (diam.getGridValue(x, y) < 38)
						dest.setGridValue(x, y, 1F);
					else if(diam.getGridValue(x, y)<40){
						dest.setGridValue(x, y, 2F);
					}
					else
						dest.setGridValue(x, y, 3F);
				}
				else{
					dest.setGridValue(x, y, dest.getNullVal());
				}
			}
		}
		return dest;
	}
	
	/**
	 * 这是一个比较复杂的灾害等级算法（火灾指数算法）
	 * @param tmax24Net  过去24小时最高气温
	 * @param rhNet       相对湿度
	 * @param uvNet       风场（u、v分量）
	 * @param noraindayNet 无雨日数
	 * @param rain24Net    过去24小时降水
	 * @return 火灾指数格点，范围是-1-5
	 */
	public static Diamond4 calcFire(Diamond4 tmax24Net,Diamond4 rhNet,Diamond11 uvNet,Diamond4 noraindayNet,Diamond4 rain24Net){
		Diamond4 dest = new Diamond4();
		dest.assignHead(tmax24Net);
		dest.setNullVal(tmax24Net.getNullVal());
		dest.AddGridData();
		for (int y = 0; y < dest.getLatNum(); y++) {
			for (int x = 0; x < dest.getLonNum(); x++) {
				// All six inputs must be present; the uv grid is checked at both of its
				// components. If any is missing, the cell gets -1 instead of the null value.
				if(!MathTools.zero(tmax24Net.getGridValue(x, y)-tmax24Net.getNullVal())&&
						!MathTools.zero(rhNet.getGridValue(x, y)-rhNet.getNullVal())&&
						!MathTools.zero(uvNet.getGridValue(x, y,0)-uvNet.getNullVal())&&
						!MathTools.zero(uvNet.getGridValue(x, y,1)-uvNet.getNullVal())&&
						!MathTools.zero(noraindayNet.getGridValue(x, y)-noraindayNet.getNullVal())&&
						!MathTools.zero(rain24Net.getGridValue(x, y)-rain24Net.getNullVal())){
					// The month comes from tmax24Net's procedure time, so all cells share one
					// temperature table.
					int ti=getTiByTmax(tmax24Net.getGridValue(x, y), tmax24Net.getProcedureTime().month);
					int fi=getFiByRh(rhNet.getGridValue(x, y));
					// The second element of uVToDir's result is used as the wind speed.
					float[]dirSpeed=MathTools.uVToDir(uvNet.getGridValue(x, y,0), uvNet.getGridValue(x, y,1));
					int vi=getViByWindSpeed(dirSpeed[1]);
					int di=getDiByNoRainDays(noraindayNet.getGridValue(x, y));
					int ri=getRiByRain(rain24Net.getGridValue(x, y));
					// ti is 0–20, fi 0–20, vi 5–40 and di 0–50, and rain subtracts 0–40. Example:
					// June tmax 30 → 8, rh 35 → 12, grade 3 → 15, 4 dry days → 20, no rain → 0.
					// That sums to 55, which maps to level 3. A sum of 20 or less gives level 1.
					int val=ti+fi+vi+di-ri;
					if(val>80)
						dest.setGridValue(x, y, 5F);
					else if(val>60)
						dest.setGridValue(x, y, 4F);
					else if(val>40)
						dest.setGridValue(x, y, 3F);
					else if(val>20)
						dest.setGridValue(x, y, 2F);
					else
						dest.setGridValue(x, y, 1F);
				}
				else{
					dest.setGridValue(x, y, -1F);
				}
			}
		}
		return dest;
	}
	
	
	
	private static int getTiByTmax(float tmax,int month){
		switch(month){
		  case 3:
		  case 10:
			  // Each month uses five-degree bands with inclusive upper bounds, scoring 0, 4, 8,
			  // 12, 16 or 20. Example: in March, 12 scores 0 and 12.5 scores 4.
			  if(Float.compare(tmax, 12)<1)
				  return 0;
			  else if(Float.compare(tmax, 17)<1)
				  return 4;
			  else if(Float.compare(tmax, 22)<1)
				  return 8;
			  else if(Float.compare(tmax, 27)<1)
				  return 12;
			  else if (Float.compare(tmax, 32) < 1)
				  return 16;
			  else
				  return 20;
		  case 4:
			  if(Float.compare(tmax, 15)<1)
				  return 0;
			  else if(Float.compare(tmax, 20)<1)
				  return 4;
			  else if(Float.compare(tmax, 25)<1)
				  return 8;
			  else if(Float.compare(tmax, 30)<1)
				  return 12;
			  else if (Float.compare(tmax, 35) < 1)
				  return 16;
			  else
				  return 20;
		  case 5:
		  case 9:
			  if(Float.compare(tmax, 18)<1)
				  return 0;
			  else if(Float.compare(tmax, 23)<1)
				  return 4;
			  else if(Float.compare(tmax, 28)<1)
				  return 8;
			  else if(Float.compare(tmax, 33)<1)
				  return 12;
			  else if (Float.compare(tmax, 38) < 1)
				  return 16;
			  else
				  return 20;
		  case 6:
			  if (Float.compare(tmax, 20) < 1)
				  return 0;
			  else if (Float.compare(tmax, 25) < 1)
				  return 4;
			  else if (Float.compare(tmax, 30) < 1)
				  return 8;
			  else if (Float.compare(tmax, 35) < 1)
				  return 12;
			  else if (Float.compare(tmax, 40) < 1)
				  return 16;
			  else
				  return 20;
		  case 7:
		  case 8:
			  if (Float.compare(tmax, 21) < 1)
				  return 0;
			  else if (Float.compare(tmax, 26) < 1)
				  return 4;
			  else if (Float.compare(tmax, 31) < 1)
				  return 8;
			  else if (Float.compare(tmax, 36) < 1)
				  return 12;
			  else if (Float.compare(tmax, 41) < 1)
				  return 16;
			  else
				  return 20;
		  case 11:
			  if (Float.compare(tmax, 6) < 1)
				  return 0;
			  else if (Float.compare(tmax, 11) < 1)
				  return 4;
			  else if (Float.compare(tmax, 16) < 1)
				  return 8;
			  else if (Float.compare(tmax, 21) < 1)
				  return 12;
			  else if (Float.compare(tmax, 26) < 1)
				  return 16;
			  else
				  return 20;
		  case 1:
		  case 12:
			  if (Float.compare(tmax, 3) < 1)
				  return 0;
			  else if (Float.compare(tmax, 8) < 1)
				  return 4;
			  else if (Float.compare(tmax, 13) < 1)
				  return 8;
			  else if (Float.compare(tmax, 18) < 1)
				  return 12;
			  else if (Float.compare(tmax, 23) < 1)
				  return 16;
			  else
				  return 20;
		  case 2:
			  if (Float.compare(tmax, 4) < 1)
				  return 0;
			  else if (Float.compare(tmax, 9) < 1)
				  return 4;
			  else if (Float.compare(tmax, 14) < 1)
				  return 8;
			  else if (Float.compare(tmax, 19) < 1)
				  return 12;
			  else if (Float.compare(tmax, 24) < 1)
				  return 16;
			  else
				  return 20;
		  // A month outside 1–12 scores 0.
		  default:
		    return 0;
		}
	}
	
	private static int getFiByRh(float rh){
		// Lower bounds are exclusive. Example: rh 50 fails the test rh>50 and scores 8; rh 60.5
		// scores 0.
		if(rh>60)
			return 0;
		else if(rh>50)
			return 4;
		else if(rh>40)
			return 8;
		else if(rh>30)
			return 12;
		else if(rh>20)
			return 16;
		else
			return 20;
	}
	
	private static int getViByWindSpeed(float windSpeed){
		int level=WindHelp.changeWindSpeedtoGrade(windSpeed);
		// Grades below 2 score 5, grades above 7 score 40, and grades 2–7 score 10–35 in steps of
		// 5.
		if(level<2)
			return 5;
		else if(level>7)
			return 40;
		else
			return level*5;
	}
	
	private static int getDiByNoRainDays(float noRainDays){
		// The day count is rounded and capped at 10, so the score tops out at 50. Example: 3.6
		// days → 4 → 20.
		int d=Math.round(noRainDays);
		if(d>10)
			d=10;
		return d*5;
	}
	
	private static int getRiByRain(float rain){
		// The rain score is subtracted in calcFire. Rain of 1 or less scores 0, and 12 scores 25.
		if(rain>35)
			return 40;
		else if (rain > 25)
			return 35;
		else if (rain > 15)
			return 30;
		else if (rain > 10)
			return 25;
		else if (rain > 1)
			return 20;
		else
			return 0;
	}
	
}

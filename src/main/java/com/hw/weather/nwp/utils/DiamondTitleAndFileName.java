/*
 * Builds file paths, Redis keys and product titles by replacing brace placeholders in template
 * strings. Callers pass either a production time and a time session, or a MicapsInfo that supplies
 * these along with layer, mode and element. A null or empty template falls back to the matching
 * default field. Field-specific tokens such as {mode}, {ele} or {ybsj} are replaced first. Every
 * path then ends in a formatStr overload, which fills the date tokens and passes what remains to
 * TDateTime.stringFormat.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.Convert;
import com.hw.weather.nwp.data.micaps.MicapsInfo;

/**钻石文件标题和文件名的构造工具类。
 * 
 * 这里认为文件模版中有一些关键字在标题里也有，比如{yyMMddHH}等，其值内容都是一样的。
 */
public class DiamondTitleAndFileName {
	/**
	 * Title pieces hold TDateTime format tokens, not values. The qbsj pieces are left inside the
	 * title and resolved against the production time at the end. The Sta and ybsj pieces are
	 * formatted at once on the start or end time.
	 */
	private static String Title_Hour_qbsj="{MM}月{dd}日{HH}时";
	private static String Title_Hour_Sta="{MM}月{dd}日{HH}时";
	private static String Title_Hour_ybsj="{dd}日{HH}时";
	
	private static String Title_Minute_Sta="{dd}日{HH}时{mm}分";
	private static String Title_Minute_qbsj="{dd}日{HH}时{mm}分";
	private static String Title_Minute_ybsj="{HH}时{mm}分";
	
	private static String Title_Def="{qbsj}预报未来({ts})";

	/**
	 * {level} and {aaa} are filled with Convert.toString(value, 3, "0") forms. {yyyyMMddHH} is
	 * filled with the production time in that pattern.
	 */
	private static String RedisKey_Def="o_nc_{mode}_{ele}_{level}_{yyyyMMddHH}_{aaa}";
	private static String FileName_Def="{yyMMddHH}.{aaa}";
	
	public static String formatFileName(TDateTime proTime,int timeSession,String path,String fileName){
		if(fileName==null||fileName.equals(""))
			fileName=FileName_Def;
		if(path==null||path.equals(""))
			return formatStr(proTime,timeSession,fileName);
		else{
			// The directory and name are joined before substitution, so any tokens in the
			// directory part are replaced as well.
			String filePath=DirAndFile.combinePath(path, fileName);
			return formatStr(proTime,timeSession,filePath);
		}
	}
	
	public static String FormatFileName(MicapsInfo info, String path, String fileName) {
		if(fileName==null||fileName.equals(""))
			fileName=FileName_Def;
		// The path is joined before the MicapsInfo tokens are filled, so placeholders in the
		// directory are also replaced.
		fileName = DirAndFile.combinePath(path, fileName);
		String filePath=FormatByMicapsInfo(info, fileName);
		if(path==null||path.equals("")){
			return formatStr(info.getProcedureTime(),filePath);
		}
		else{
			return formatStr(info.getProcedureTime(),filePath);
		}
	}
	
	public static String formatRedisKey(MicapsInfo info,String key){
		if(key==null||key.equals(""))
			key=RedisKey_Def;
		key=FormatByMicapsInfo(info,key);
		return formatStr(info.getProcedureTime(),key);
	}
	
	public static String formatRedisKey(TDateTime proTime,int timeSession,String key,String elementCode,String forecastMode,int layer){
		if(key==null||key.equals(""))
			key=RedisKey_Def;		
		// String.replace throws NullPointerException if forecastMode or elementCode is null. {aaa}
		// and the date tokens are left for formatStr.
		key=key.replace("{level}", Convert.toString(layer,3,"0"))
				.replace("{mode}", forecastMode).replace("{ele}", elementCode);
		return formatStr(proTime,timeSession,key);
	}
	
	@Deprecated
	public static String formatStr(TDateTime proTime,int timeSession,String fullPath){
		String d8=proTime.toString("yyMMddHH");
		// The composite date tokens are replaced before stringFormat runs, so they never reach it.
		// All three eight-character spellings receive the same yyMMddHH text.
		fullPath=fullPath.replace("{yyMMddHH}", d8);
		fullPath=fullPath.replace("{yymmddHH}", d8);
		fullPath=fullPath.replace("{yyMMDDHH}", d8);
		fullPath=fullPath.replace("{yyyyMMddHH}", proTime.toString("yyyyMMddHH"));
		fullPath=fullPath.replace("{aaa}", Convert.toString(timeSession, 3,"0"));
		
		fullPath = proTime.stringFormat(fullPath);
		
		return fullPath;
	}
	
	private static String FormatByMicapsInfo(MicapsInfo info, String key) {

		key=key.replace("{level}", Convert.toString(info.getLayer(),3,"0"));
		// {level} gets the width-3 Convert form, while {layer} gets the plain decimal layer
		// number.
		key=key.replace("{layer}", Integer.toString(info.getLayer()));
		key=key.replace("{mode}", info.getForecastMode());
		key=key.replace("{ele}", info.getElementCode());
		key=key.replace("{aaa}", Convert.toString(info.getTimeSession(), 3,"0"));
		return key;
	}
	
	/**
	 * Same steps as the public overload, but {aaa} is not touched. Callers fill it beforehand
	 * through FormatByMicapsInfo.
	 */
	private static String formatStr(TDateTime proTime,String fullPath){
		String d8=proTime.toString("yyMMddHH");
		fullPath=fullPath.replace("{yyMMddHH}", d8);
		fullPath=fullPath.replace("{yymmddHH}", d8);
		fullPath=fullPath.replace("{yyMMDDHH}", d8);
		fullPath=fullPath.replace("{yyyyMMddHH}", proTime.toString("yyyyMMddHH"));

		fullPath = proTime.stringFormat(fullPath);
		
		return fullPath;
	}
	
	public static String validTitle(String title){
		if(title==null||title.equals(""))
			title=Title_Def;
		return title;
	}
	
	public static String formatTitleMinute(TDateTime proTime,int timeSession,int interval,String title){
		title=validTitle(title);

		// For minute titles, the start is proTime plus interval minutes and the end is proTime
		// plus timeSession minutes.
		TDateTime	staTime=proTime.addMinutesToNew(interval);
		TDateTime endTime=proTime.addMinutesToNew(timeSession);
		String temp=staTime.stringFormat(Title_Minute_Sta);
		title=title.replace("{ts}", Integer.toString(timeSession));
		// {ybInterval} expands to the start text plus a literal {ybsj}, which the replacement two
		// lines down then fills. If the order were reversed, that {ybsj} would stay unfilled.
		title=title.replace("{ybInterval}", temp+"-{ybsj}");
		title=title.replace("{qbsj}", Title_Minute_qbsj);
		title=title.replace("{ybsj}", endTime.stringFormat(Title_Minute_ybsj));
		return formatStr(proTime,timeSession,title);
	}
	
	/**
	 * Returns nothing; the formatted title is stored in info through setName.
	 */
	public static void formatTitleMinute(MicapsInfo info, int interval, String title) {
		String str=formatTitleMinute(info.getProcedureTime(),info.getTimeSession(), interval, title);
		info.setName(str);
	}
	
	public static String formatTitleHour(TDateTime proTime,int timeSession,int interval,String title){
		title=validTitle(title);
		// Example: with timeSession 24 and interval 6, the start is proTime+18h and the end is
		// proTime+24h. {ts} is built from 24 and {staTs} from 18.
		TDateTime	staTime=proTime.addHoursToNew(timeSession-interval);
		TDateTime	endTime=proTime.addHoursToNew(timeSession);
		String temp=staTime.stringFormat(Title_Hour_Sta);
		title=title.replace("{ts}", Convert.toString(timeSession,3,"0"));
		title=title.replace("{ybInterval}", temp+"-{ybsj}");
		title=title.replace("{qbsj}", Title_Hour_qbsj);
		title=title.replace("{ybsj}", endTime.stringFormat(Title_Hour_ybsj));
		title=title.replace("{staTs}", Convert.toString(timeSession-interval,3,"0"));
		return formatStr(proTime,timeSession,title);
	}
	
	public static String formatTitle(TDateTime proTime,int timeSession,int interval,String title,String dataRate){
		// Only the exact string "minute" selects minute titles. A null or any other value produces
		// hourly titles.
		if(dataRate!=null&&dataRate.equals("minute")){
			return formatTitleMinute(proTime,timeSession,interval,title);
		}
		else
			return formatTitleHour(proTime,timeSession,interval,title);
	}
	
	public static String formatTitle(TDateTime proTime,int timeSession){
		// With interval 0 and a blank title, the default {qbsj}…({ts}) template is used, and the
		// start time equals the end time.
		return formatTitleHour(proTime, timeSession, 0, "");
	}
}

/*
 * Holds one GRIB2 field's grids together with its description, unit, level and forecast time
 * range, and converts each stored layer to output units the first time it is read. getGridData
 * picks one conversion from the GRIB2 parameter codes in gribConfig, then the unit string, then
 * the configured operator faZhe with its coefficient faZheXishu. It applies that conversion
 * through NetGridAlgorithm, passing the set's null value, writes the result back into the parent
 * NetGridSet and records the layer id in dataChange. gribConfig must be set before any of the
 * checks or getGridData are called.
 */
package com.hw.weather.nwp.data.grib;

import com.hw.commons.lang.type.TDateTime;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.utils.NWPStaticVariable;
import com.hw.weather.nwp.utils.NetGridAlgorithm;

import java.util.HashSet;
import java.util.Set;

public class Grib2TempData extends NetGridSet
{
    public Grib2Config gribConfig;
    private String categoryDesc ;
    private String unit ;
    private int dataIndex;
    private TDateTime staTime;
    private TDateTime endTime ;
    public int genProcessType ;
    /**
     * Level type 100 is the GRIB2 isobaric surface, whose value is in pascals, so integer division
     * by 100 gives hectopascals, e.g. 85000 becomes 850; any other level type returns the value
     * unchanged.
     */
    public int GetLayer(){
    	if (gribConfig.getLevelType1()==100){
    		return  gribConfig.getLevelValue1()/100;
    	}else{
    	    return gribConfig.getLevelValue1();
    	}
    }
    /**
     * Layer ids already converted by getGridData; membership here is what stops a second
     * conversion of the same layer.
     */
    private Set<Integer> dataChange = new HashSet<>();

    /**
     * Joins the start time, formatted with month, day and hour, and the end time, with day and
     * hour only, using "-"; returns an empty string if either time is unset.
     */
    public String getForecastTimeIntervalDesc()
    {
       if (staTime != null && endTime != null)
    	   return new StringBuilder(staTime.toString("MM\u6708dd\u65e5HH\u65f6"))
    	   .append("-")
    	   .append(endTime.toString("dd\u65e5HH\u65f6")).toString();
        else
            return "";
    }


    public String getCategoryDesc()
    {
        return categoryDesc;
    }


    public void setCategoryDesc(String categoryDesc)
    {
        this.categoryDesc = categoryDesc;
    }


    public String getUnit()
    {
        return unit;
    }


    public void setUnit(String unit)
    {
        this.unit = unit;
    }


    public int getDataIndex()
    {
        return dataIndex;
    }


    public void setDataIndex(int dataIndex)
    {
        this.dataIndex = dataIndex;
    }


    /**
     * Matches discipline 0, category 0 with parameter numbers 0, 4, 5 or 6; every other
     * combination returns false.
     */
    public boolean isKToC()
    {
        if (gribConfig.getDiscipline() == 0 && gribConfig.getCategory() == 0)
            if(gribConfig.getNumber() == 0 ||
               gribConfig.getNumber() == 4 ||
               gribConfig.getNumber() == 5 ||
               gribConfig.getNumber() == 6 )
                return true;
            else
                 return false;
        else
            return false;
    }

   /**
    * True only for the single parameter discipline 0, category 1, number 0.
    */
   public boolean isKgTog()
   {
       if (gribConfig.getDiscipline() == 0 && gribConfig.getCategory() == 1 && gribConfig.getNumber() == 0)
           return true;
       else
           return false;
   }

   /**
    * Compares the unit case-insensitively, so "Pa", "pa" and "PA" all match; a null unit gives
    * false.
    */
   public boolean isPaTohPa()
   {
       if (unit != null && unit.toUpperCase().equals("PA"))
           return true;
       else
           return false;
   }

   public boolean isChenFa()
   {
       if (gribConfig.faZhe.equals("*"))
           return true;
       else
           return false;
   }

   public boolean isJaFa()
   {
       if (gribConfig.faZhe.equals("+"))
           return true;
       else
           return false;
   }

   /**
    * True when faZhe is either of the two operators recognised by isChenFa and isJaFa.
    */
   public boolean isFaZhe()
   {
       if (gribConfig.faZhe.equals("+") ||
           gribConfig.faZhe.equals("*"))
           return true;
       else
           return false;
   }


   /**
    * Returns the stored layer without going through the conversion step of getGridData.
    */
   public float[] srcGridData(int id){
	   return super.getGridData(id);
   }

   public float[] getGridData(int id)
   {
       // Each id is converted once. After any branch below converts a layer, later calls for that id
       // return the stored array unchanged. The converted array replaces the stored one, so
       // srcGridData also returns converted values from then on.
       if (this.dataChange.contains(id))
           return super.getGridData(id);

       // The branches are tried in this order and only the first match is applied: a field
       // matching isKToC that also has faZhe "*" gets only the TMPDIFF addition, never the
       // coefficient.
       if (isKToC())
       {
           this.dataChange.add(id);
           float[] d = NetGridAlgorithm.netGridJaFa(super.getGridData(id) , NWPStaticVariable.TMPDIFF , this.getNullVal());
           super.setGridData(d , id);
           return d;
       }
       else if (isKgTog())
       {
    	   this.dataChange.add(id);
           float[] d =  NetGridAlgorithm.netGridChenFa(super.getGridData(id) , NWPStaticVariable.KgTOg , this.getNullVal());
           super.setGridData(d , id);
           return d;
       }
       else if (isPaTohPa())
       {
    	   this.dataChange.add(id);
    	   float[] d =NetGridAlgorithm.netGridChenFa(super.getGridData(id) , NWPStaticVariable.PRESSUREDIFF , this.getNullVal());
           super.setGridData(d , id);
           return d;
       }
       else if (isChenFa())
       {
    	   this.dataChange.add(id);
	    	 float[] d =NetGridAlgorithm.netGridChenFa(super.getGridData(id) , gribConfig.faZheXishu , this.getNullVal());
	           super.setGridData(d , id);
	           return d;
       }
       else if (isJaFa())
       {
    	   this.dataChange.add(id);
    	   float[] d =NetGridAlgorithm.netGridJaFa(super.getGridData(id) , gribConfig.faZheXishu , this.getNullVal());
           super.setGridData(d , id);
           return d;
       }
       else
           return super.getGridData(id);
   }


public TDateTime getStaTime()
{
    return staTime;
}


public void setStaTime(TDateTime staTime)
{
    this.staTime = staTime;
}


public TDateTime getEndTime()
{
    return endTime;
}


public void setEndTime(TDateTime endTime)
{
    this.endTime = endTime;
}
}

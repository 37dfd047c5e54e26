/*
 * Opens GRIB data as a NetCDF-Java RandomAccessFile, either kept in the raf field by openFileToRaf
 * or returned by OpenRafFormFile and OpenRafFormArrayByte. Compressed input is recognised by file
 * extension in openFileToRaf and by the bzip2 "BZh" header in OpenRafFormFile, and is decompressed
 * before opening. utc turns a GRIB CalendarDate into a UTC ZonedDateTime.
 */
package com.hw.weather.nwp.data.grib;

import com.hw.commons.lang.compress.bzip2.BZip2Utils;
import com.hw.commons.lang.compress.gzip.GZipUtils;
import com.hw.commons.lang.io.DirAndFile;
import com.hw.commons.lang.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import ucar.nc2.time.CalendarDate;

public class GribReader
{
    public ucar.unidata.io.RandomAccessFile raf;

    public void openFileToRaf(String filePath) throws Exception
    {

        // The extension is lowercased, so ".BZ2" and ".GZ" are handled the same as lowercase ones.
        String ext =DirAndFile.getFileNameExt(filePath).toLowerCase();
        if (ext.equals("bz2")){
            BZip2Utils.decompress(filePath ,false);
            // The file is then opened on the path with its last extension removed, where the
            // decompressed data is read from.
            filePath=DirAndFile.getFilePathNoExt( filePath);
            raf = new ucar.unidata.io.RandomAccessFile(filePath, "r");
        }else  if (ext.equals("gz"))
        {
        	ByteArrayOutputStream os = new ByteArrayOutputStream();
        	// gzip data is decompressed into memory; if decompress reports failure the file is
        	// opened as it is.
        	if(GZipUtils.decompress(filePath ,os))
        		this.raf =new ucar.unidata.io.InMemoryRandomAccessFile("grib", os.toByteArray());
        	else
        		raf = new ucar.unidata.io.RandomAccessFile(filePath, "r");
        }
        else
        {
            raf = new ucar.unidata.io.RandomAccessFile(filePath, "r");
        }
    }


    public float[] lamberLon, lamberLat;

    /** A GRIB date as a UTC date and time. */
    protected static ZonedDateTime utc(CalendarDate date)
    {
        // Builds the instant from the date's epoch milliseconds and fixes the zone at UTC.
        return Instant.ofEpochMilli(date.getMillis()).atZone(ZoneOffset.UTC);
    }

    public ucar.unidata.io.RandomAccessFile OpenRafFormArrayByte(byte[] arrayData)
    {
        return new ucar.unidata.io.InMemoryRandomAccessFile("grib", arrayData);
    }

    /**
     * Reads the whole file into memory and returns an in-memory file, or null when the file is
     * missing, reading yields no data, or decompression throws.
     */
    public ucar.unidata.io.RandomAccessFile OpenRafFormFile(String filePath)
    {
        if (!DirAndFile.existsFile(filePath))
                return null;
        byte[] data = StreamUtils.readByteArrayFromFile(filePath);
        try
        {
            if (data == null)
                return null;
            // The length check keeps the three header reads inside the array; data without the
            // header is opened uncompressed.
            if(data.length >4 && data[0]== 'B' && data[1]== 'Z' && data[2]== 'h'){  // bzip2 header "BZh"
            	data=BZip2Utils.decompress(data);
            	return OpenRafFormArrayByte(data);
            }else{
            	return OpenRafFormArrayByte(data);
            }
        }
        catch (IOException e)
        {
            return null;
        }
    }





}

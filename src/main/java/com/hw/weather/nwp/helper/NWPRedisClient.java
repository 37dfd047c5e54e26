/*
 * Stores and reads byte payloads in Redis under suffixed keys: a base key maps to "<key>_Data" for
 * the payload and "<key>_DataTime" for a write timestamp, with "_DataUrl" and "_CreateTime"
 * variants. The isUseType value picks the path each call takes: 0 sends one command per key
 * through a single RedisShareClient, 1 batches multi-key commands through that same client, and 2
 * hands work to a RedisSharePoolClient sized by maxThread. Calls on the single client are retried
 * once after an exception by reconnecting through getRedis(true). Higher-level methods turn
 * MicapsInfo, NetGridSet and DiamondInOutImpl objects into bytes (NetCDF, binary or text) before
 * storing, and decode fetched bytes back through DiamondHelper or NetCDFHelper. Both clients are
 * created lazily on first use and then kept, together with the read-size counters, for the life of
 * the instance.
 */
package com.hw.weather.nwp.helper;

import com.hw.commons.db.redis.RedisShareClient;
import com.hw.commons.db.redis.RedisSharePoolClient;
import com.hw.commons.db.redis.RedisThreadKeyValue;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.Convert;
import com.hw.weather.nwp.data.micaps.Impl.DiamondInOutImpl;
import com.hw.weather.nwp.data.micaps.MicapsInfo;
import com.hw.weather.nwp.data.micaps.NetGridSet;
import com.hw.weather.nwp.data.netcdf.HWNCData;
import com.hw.weather.nwp.utils.DiamondHelper;
import com.hw.weather.swp.JxhYbStationData.TJxhYbStation;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class NWPRedisClient {
	/**
	 * Single connection used when isUseType is 0 or 1; created on first use and replaced whenever
	 * getRedis(true) is called.
	 */
	private RedisShareClient _rdsc = null;
	/**
	 * Pool client used only when isUseType is 2; created once and never replaced by this class.
	 */
	private RedisSharePoolClient _rspc = null;
	private String redisServer;
	/**
	 * Mode selector: 0 per key, 1 batched through _rdsc, 2 through the pool. Any other value takes
	 * the per-key branch in most methods, but deleteDataArray does nothing for it.
	 */
	private int isUseType = 0;
	/**
	 * Read only when the pool is created; the single-argument constructor leaves it at 5.
	 */
	private int maxThread = 5;

	/**
	 * Running total of bytes read, added to only while _isOutPutSize is true; nothing in this
	 * class resets it.
	 */
	public long _sumSize = 0;
	public String _curKey = "";
	public boolean _isOutPutSize = false;

	/**
	 * Selects mode 0, so every operation goes through the single client one key at a time.
	 */
	public NWPRedisClient(String AredisServer) {
		redisServer = AredisServer;
		isUseType = 0;
	}

	public NWPRedisClient(String AredisServer, int IMaxThread, int AIsUseType) {
		redisServer = AredisServer;
		isUseType = AIsUseType;
		maxThread = IMaxThread;
	}

	/**
	 * Passing true closes any existing connection and opens a new one. Every catch block calls it
	 * this way, so a second failure is thrown to the caller.
	 */
	public RedisShareClient getRedis(boolean test) {
		if ((_rdsc == null) || (test)) {
			if (_rdsc != null) {
				_rdsc.redisClose();
			}
			_rdsc = new RedisShareClient(redisServer);
		}
		return _rdsc;
	}

	private RedisSharePoolClient getRedisPool() {
		if (_rspc == null) {
			_rspc = new RedisSharePoolClient(redisServer, maxThread);
		}
		return _rspc;
	}

	/**
	 * Takes a base key and goes through deleteDataArray, so both its _Data and _DataTime entries
	 * are removed, using the current mode.
	 */
	public void delRedisKey(String key) throws IOException {
		Set<String> deletekeys = new HashSet<String>();
		deletekeys.add(key);
		deleteDataArray(deletekeys);
	}

	/**
	 * The key is used exactly as given; no suffix is added.
	 */
	public void delFullKey(String fullKey) {
		if (isUseType == 2) {
			this.getRedisPool().delFullKey(fullKey);
			return;
		}
		try {
			this.getRedis(false).delKey(fullKey);
		} catch (Exception efx) {
			this.getRedis(true).delKey(fullKey);
		}
	}

	/**
	 * Checks only the _Data entry; whether a _DataTime entry exists does not affect the result.
	 */
	public boolean ExistsKey(String key) {
		String key_Data = key + "_Data";
		return existsFullKey(key_Data);
	}

	public boolean existsKey(String key) throws IOException {
		String key_Data = key + "_Data";
		return existsFullKey(key_Data);
	}

	public boolean existsFullKey(String fullKey) {
		if (isUseType == 2) {
			return this.getRedisPool().existsFullKey(fullKey);
		}
		try {
			return this.getRedis(false).existsKey(fullKey);
		} catch (Exception efx) {
			return this.getRedis(true).existsKey(fullKey);
		}
	}

	public boolean existsUrlKey(String key) throws IOException {
		String key_Data = key + "_DataUrl";
		return existsFullKey(key_Data);
	}

	/**
	 * new String uses the platform default charset, unlike the UTF8 and GB2312 variants below.
	 */
	public String getFullKeyValueToString(String fullKey) throws UnsupportedEncodingException {
		byte[] bytes = getFullKeyValueToByteArray(fullKey);
		if (bytes == null) {
			return null;
		}
		return new String(bytes);
	}

	public String getFullKeyValueToUTF8Str(String fullKey) {
		byte[] bytes = getFullKeyValueToByteArray(fullKey);
		if (bytes == null) {
			return null;
		}
		return Convert.toString(bytes, "UTF8");
	}

	public String getFullKeyValueToGB2312Str(String fullKey) {
		byte[] bytes = getFullKeyValueToByteArray(fullKey);
		if (bytes == null) {
			return null;
		}
		return Convert.toString(bytes, "GB2312");
	}

	public String getKeyValueToUTF8Str(String key) {
		return getFullKeyValueToUTF8Str(key + "_Data");
	}

	public String getKeyValueToGB2312Str(String key) {
		return getFullKeyValueToGB2312Str(key + "_Data");
	}

	public String getKeyValueToStr(String key) {
		byte[] bytes = getFullKeyValueToByteArray(key + "_Data");
		if (bytes == null) {
			return null;
		}
		return new String(bytes);
	}
	

	/**
	 * In measuring mode the fetch is the same, but the result's length is added to _sumSize and
	 * the key is kept in _curKey. For example, reading a 1024-byte value and then a 512-byte value
	 * adds 1536. A null result adds nothing but still updates _curKey.
	 */
	public byte[] getFullKeyValueToByteArray(String fullKey) {
		if (_isOutPutSize) {
			byte[] bArray = null;
			if (isUseType == 2) {
				bArray = this.getRedisPool().getValueToArray(fullKey);
			} else {
				try {
					bArray = this.getRedis(false).getValueToArray(fullKey);
				} catch (Exception efx) {
					bArray = this.getRedis(true).getValueToArray(fullKey);
				}
			}
			if (bArray != null) {
				_sumSize += bArray.length;
			}
			_curKey = fullKey;
			return bArray;
		}

		if (isUseType == 2) {
			return this.getRedisPool().getValueToArray(fullKey);
		}
		try {
			return this.getRedis(false).getValueToArray(fullKey);
		} catch (Exception efx) {
			return this.getRedis(true).getValueToArray(fullKey);
		}
	}

	public byte[] getByteArrayValue(String key) {
		String keyStr = key + "_Data";
		return getFullKeyValueToByteArray(keyStr);
	}

	public byte[] getUrlByteArrayValue(String key) {
		String keyStr = key + "_DataUrl";
		return getFullKeyValueToByteArray(keyStr);
	}

	/**
	 * Returns null when no _Data value exists; otherwise TJxhYbStation parses the whole byte
	 * array.
	 */
	public TJxhYbStation getjedis_DataToJxh(String key) throws IOException {
		byte[] data = getByteArrayValue(key);
		if (data == null)
			return null;
		TJxhYbStation jxh = new TJxhYbStation();
		jxh.readFromStream(data);
		return jxh;
	}

	/**
	 * Returns the yyyyMMddHHmmss text written by setKeyDataTime, decoded with the default charset,
	 * or null if it is absent.
	 */
	public String getjedis_DataTime(String key) throws IOException {
		String key_dateTime = key + "_DataTime";
		return getFullKeyValueToString(key_dateTime);
	}

	/**
	 * An IOException is printed and yields null, as does any decoded object that is not a
	 * MicapsInfo. The object is stamped with the base key through _upKey, so pushMicapsToRedis can
	 * later write it back under the same key.
	 */
	public MicapsInfo getMicapsInfo(String key) {
		byte[] data = getByteArrayValue(key);
		try {
			DiamondInOutImpl impl = DiamondHelper.diamonCreateByteArray(data);
			if (!(impl instanceof MicapsInfo))
				return null;
			((MicapsInfo) impl)._upKey(key);
			return (MicapsInfo) impl;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike getMicapsInfo, an IOException propagates here and a non-MicapsInfo result is returned
	 * unchanged.
	 */
	public DiamondInOutImpl getjedis_Data(String key) throws IOException {
		byte[] data = getByteArrayValue(key);
		DiamondInOutImpl impl = DiamondHelper.diamonCreateByteArray(data);
		if (impl instanceof MicapsInfo) {
			((MicapsInfo) impl)._upKey(key);
		}
		return impl;
	}

	public List<NetGridSet> getjedis_ListData(String key) throws IOException {
		byte[] data = getByteArrayValue(key);
		return NetCDFHelper.ByteArrayDataToGrids(data);
	}

	/**
	 * Returns false without creating the file when no value exists; the stream is closed by
	 * try-with-resources.
	 */
	public boolean getjedis_DataToFile(String key, String filePath) throws IOException {
		byte[] data = getByteArrayValue(key);
		if (data == null) {
			return false;
		}

		try (FileOutputStream fos = new FileOutputStream(filePath)) {
			fos.write(data);
			fos.flush();
		}

		return true;
	}

	/**
	 * Returns the decoded text when DiamondHelper recognises the bytes; otherwise it falls back to
	 * reading the raw bytes as GB2312.
	 */
	public String getjedis_DataToString(String key) throws IOException {
		byte[] data = getByteArrayValue(key);
		if (data == null)
			return null;
		DiamondInOutImpl diam = DiamondHelper.diamonCreateByteArray(data);
		if (diam != null) {
			return diam.dataToStrContents();
		}

		return Convert.toString(data, "GB2312");
	}

	/**
	 * The whole file is read into memory, and its length is cast to int, so the file must fit in a
	 * single Java array.
	 */
	public void setFile(String key, String inFilePath, int timeOut) throws IOException {
		byte[] keyData;
		try (RandomAccessFile raf = new RandomAccessFile(inFilePath, "r")) {
			keyData = new byte[(int) raf.length()];
			raf.seek(0);
			raf.readFully(keyData);
		}
		putByteData(key, keyData, timeOut);
	}

	/**
	 * The three setters change the passed object itself before it is serialised.
	 */
	public boolean setjedis_NetCDF(MicapsInfo diam, String ElementCode, String forecastMode, String units, String key, int timeout)
			throws IOException {
		diam.setElementCode(ElementCode);
		diam.setForecastMode(forecastMode);
		diam.setUnits(units);
		return setjedis_NetCDF(diam, key, timeout);
	}

	public boolean setjedis_NetCDF(NetGridSet diam, String ElementCode, String forecastMode, String units, String key, int timeout)
			throws IOException {
		diam.setElementCode(ElementCode);
		diam.setForecastMode(forecastMode);
		diam.setUnits(units);
		return setjedis_NetCDF(diam, key, timeout);
	}

	/**
	 * _upKey must run before the push, because pushMicapsToRedis takes the target key from the
	 * object's _getCurKey.
	 */
	public boolean setjedis_NetCDF(MicapsInfo diam, String key, int timeOut) throws IOException {
		diam._upKey(key);
		return setjedis_NetCDF(diam, timeOut);
	}

	public boolean setjedis_NetCDF(MicapsInfo diam, int timeOut) throws IOException {
		pushMicapsToRedis((DiamondInOutImpl) diam, timeOut);
		return true;
	}

	/**
	 * Converts the MicapsInfo to NetCDF3 bytes and stores them through putByteData, so _Data and
	 * _DataTime are written according to the current mode. It always returns true.
	 */
	public boolean pushMicapsToRedis(DiamondInOutImpl dInOutImpl, int timeOut) {
		HWNCData hwncData = NetCDFHelper.MicapsToNetCDF3((MicapsInfo) dInOutImpl);
		putByteData(((MicapsInfo) dInOutImpl)._getCurKey(), hwncData.toBytes(), timeOut);
		return true;
	}

	/**
	 * Serialises through writeDataToBinStream into memory, then stores the bytes under the base
	 * key.
	 */
	public boolean setjedis_Bin(DiamondInOutImpl diam, String key, int timeOut) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		diam.writeDataToBinStream(os);
		putByteData(key, os.toByteArray(), timeOut);
		return true;
	}

	/**
	 * getBytes uses the platform default charset when encoding the text contents.
	 */
	public boolean setJedis_Txt(DiamondInOutImpl diam, String key, int timeOut) {
		putByteData(key, diam.dataToStrContents().getBytes(), timeOut);
		return true;
	}

	/**
	 * All grids in the list are combined into one NetCDF payload stored under a single key.
	 */
	public boolean setjedis_NetCDF(List<NetGridSet> NetGrids, String ElementCode, String forecastMode, String units, String dataLevels, String key, int timeOut)
			throws IOException {
		HWNCData hwncData = NetCDFHelper.MicapsToNetCDF_Ocean(NetGrids, ElementCode, units, forecastMode, dataLevels);
		putByteData(key, hwncData.toBytes(), timeOut);
		return true;
	}

	/**
	 * The timestamp is the local time as a 14-digit yyyyMMddHHmmss string and expires with the
	 * same timeOut as the data.
	 */
	public void setKeyDataTime(String key, int timeOut) {
		String key_dateTime = key + "_DataTime";
		setFullKeyValue(key_dateTime, TDateTime.now().toString("yyyyMMddHHmmss").getBytes(), timeOut);
	}

	/**
	 * The result is keyed by base key. In mode 0, a missing key maps to null; in modes 1 and 2,
	 * the whole result is null when the backend returns null.
	 */
	public Map<String, byte[]> getDataArray(Set<String> keys) {
		if (isUseType == 2) {
			return this.getDataArrayForThread(keys);
		}
		if (isUseType == 1) {
			return this.getDataArrayForPipe(keys);
		}

		Map<String, byte[]> resultmap = new HashMap<String, byte[]>();
		for (String key : keys) {
			resultmap.put(key, getByteArrayValue(key));
		}
		return resultmap;
	}

	/**
	 * Mode 0 keeps a null entry for keys that are missing or cannot be decoded, while modes 1 and
	 * 2 leave such keys out of the map.
	 */
	public Map<String, MicapsInfo> getMicapsArray(Set<String> keys) {
		if (isUseType == 2) {
			return this.getMicapsArrayForThread(keys);
		}
		if (isUseType == 1) {
			return this.getMicapsArrayForPipe(keys);
		}

		Map<String, MicapsInfo> resultmap = new HashMap<String, MicapsInfo>();
		for (String key : keys) {
			MicapsInfo info = getMicapsInfo(key);
			resultmap.put(key, info);
		}
		return resultmap;
	}

	/**
	 * Each value is converted to NetCDF3 before the batch write; the map keys are base keys.
	 */
	public void setDiamArray(Map<String, MicapsInfo> values, int timeOut) throws IOException {
		Map<String, byte[]> diamMap = new HashMap<String, byte[]>();
		for (String key : values.keySet()) {
			HWNCData hwncData = NetCDFHelper.MicapsToNetCDF3(values.get(key));
			diamMap.put(key, hwncData.toBytes());
		}
		setDataArray(diamMap, timeOut);
	}

	/**
	 * In mode 2 the base keys go to the pool unchanged; in mode 1 the suffixes are added by
	 * setDataArrayForPipe.
	 */
	public void setDataArray(Map<String, byte[]> values, int timeOut) {
		if (isUseType == 2) {
			this.getRedisPool().setDataArray(values, timeOut);
		} else if (isUseType == 1) {
			this.setDataArrayForPipe(values, timeOut);
		} else {
			for (String key : values.keySet()) {
				putByteData(key, values.get(key), timeOut);
			}
		}
	}

	/**
	 * Writes exactly one entry under the full key given, with no _DataTime companion.
	 */
	public void setFullKeyValue(String fullKey, byte[] keyData, int timeOut) {
		if (isUseType == 2) {
			this.getRedisPool().setFullKeyValue(fullKey, keyData, timeOut);
			return;
		}
		try {
			this.getRedis(false).setValue(fullKey, keyData, timeOut);
		} catch (Exception efx) {
			this.getRedis(true).setValue(fullKey, keyData, timeOut);
		}
	}

	/**
	 * Main write path for a base key. In mode 0 the payload and the timestamp are written with two
	 * separate calls.
	 */
	public void putByteData(String key, byte[] keyData, int timeOut) {
		if (isUseType == 2) {
			this.setByteDataForThread(key, keyData, timeOut);
		} else if (isUseType == 1) {
			this.setByteDataForPipe(key, keyData, timeOut);
		} else {
			setFullKeyValue(key + "_Data", keyData, timeOut);
			setKeyDataTime(key, timeOut);
		}
	}

	public Map<String, Boolean> isExistsDataArray(Set<String> keys) {
		if (isUseType == 1) {
			return this.isExistsDataArrayForPipe(keys);
		}
		if (isUseType == 2) {
			return getRedisPool().isExistsDataArray(keys);
		}
		Map<String, Boolean> resultmap = new HashMap<String, Boolean>();
		for (String key : keys) {
			resultmap.put(key, ExistsKey(key));
		}
		return resultmap;
	}

	/**
	 * Expands each base key into its _Data and _DataTime entries; an isUseType other than 0, 1 or
	 * 2 deletes nothing.
	 */
	public void deleteDataArray(Set<String> keys) {
		if (isUseType == 0) {
			for (String key : keys) {
				delFullKey(key + "_Data");
				delFullKey(key + "_DataTime");
			}
		} else if (isUseType == 2)
			this.deleteDataArrayForThread(keys);
		else if (isUseType == 1) {
			this.deleteDataArrayForPipe(keys);
		}
	}

	/**
	 * The queue is fully filled before it is handed to the pool.
	 */
	private void deleteDataArrayForThread(Set<String> keys) {
		LinkedBlockingQueue<String> blockQueue = new LinkedBlockingQueue<String>();
		for (String key : keys) {
			blockQueue.add(key + "_Data");
			blockQueue.add(key + "_DataTime");
		}
		this.getRedisPool().deleteDataArray(blockQueue);
	}

	/**
	 * Drains the returned queue; the map keys are whatever getKey reports for each entry.
	 */
	private Map<String, byte[]> getDataArrayForThread(Set<String> keys) {
		LinkedBlockingQueue<RedisThreadKeyValue> blockQueuePro = this.getRedisPool().getDataArray(keys);
		if (blockQueuePro == null) {
			return null;
		}
		Map<String, byte[]> resultmap = new HashMap<String, byte[]>();
		// poll returns null once the queue is empty, which ends the loop without blocking.
		for (RedisThreadKeyValue rtkv = blockQueuePro.poll(); rtkv != null; rtkv = blockQueuePro.poll()) {
			resultmap.put(rtkv.getKey(), rtkv.getData());
		}
		return resultmap;
	}

	private Map<String, MicapsInfo> getMicapsArrayForThread(Set<String> keys) {
		LinkedBlockingQueue<RedisThreadKeyValue> blockQueuePro = this.getRedisPool().getDataArray(keys);
		if (blockQueuePro == null) {
			return null;
		}
		Map<String, MicapsInfo> resultmap = new HashMap<String, MicapsInfo>();
		// Entries that fail to decode are printed and skipped, so they are absent from the result.
		for (RedisThreadKeyValue rtkv = blockQueuePro.poll(); rtkv != null; rtkv = blockQueuePro.poll())
			try {
				DiamondInOutImpl impl = DiamondHelper.diamonCreateByteArray(rtkv.getData());
				if (impl instanceof MicapsInfo) {
					((MicapsInfo) impl)._upKey(rtkv.getKey());
					resultmap.put(rtkv.getKey(), (MicapsInfo) impl);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		return resultmap;
	}

	private void setByteDataForThread(String key, byte[] keyData, int timeOut) {
		Map<String, byte[]> dataMap = new HashMap<String, byte[]>();
		dataMap.put(key, keyData);
		this.getRedisPool().setDataArray(dataMap, timeOut);
	}

	/**
	 * Keys are suffixed before the batch fetch and the suffix is stripped again afterwards.
	 */
	private Map<String, byte[]> getDataArrayForPipe(Set<String> keys) {
		Set<String> datakeys = new HashSet<String>();
		for (String key : keys) {
			datakeys.add(key + "_Data");
		}
		Map<String, byte[]> datamap = null;
		try {
			datamap = this.getRedis(false).getDataArray(datakeys);
		} catch (Exception efx) {
			datamap = this.getRedis(true).getDataArray(datakeys);
		}
		if (datamap == null) {
			return null;
		}
		Map<String, byte[]> resultmap = new HashMap<String, byte[]>();
		for (String k : datamap.keySet()) {
			// Removes the five characters of "_Data"; for example, "T2M_Data" (length 8) becomes
			// substring(0, 3), which is "T2M".
			String resultkey = k.substring(0, k.length() - 5);
			resultmap.put(resultkey, datamap.get(k));
		}
		return resultmap;
	}

	private Map<String, MicapsInfo> getMicapsArrayForPipe(Set<String> keys) {
		Set<String> datakeys = new HashSet<String>();
		for (String key : keys) {
			datakeys.add(key + "_Data");
		}
		Map<String, byte[]> datamap = null;
		try {
			datamap = this.getRedis(false).getDataArray(datakeys);
		} catch (Exception efx) {
			datamap = this.getRedis(true).getDataArray(datakeys);
		}
		if (datamap == null) {
			return null;
		}
		Map<String, MicapsInfo> resultmap = new HashMap<String, MicapsInfo>();
		for (String k : datamap.keySet()) {
			// Same suffix removal as in getDataArrayForPipe, so MicapsInfo objects are stamped
			// with base keys.
			String resultkey = k.substring(0, k.length() - 5);
			try {
				DiamondInOutImpl impl = DiamondHelper.diamonCreateByteArray(datamap.get(k));
				if (impl instanceof MicapsInfo) {
					((MicapsInfo) impl)._upKey(resultkey);
					resultmap.put(resultkey, (MicapsInfo) impl);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultmap;
	}

	/**
	 * A fresh timestamp is taken for each key, so keys in one batch can differ if the clock
	 * crosses a second boundary.
	 */
	private void setDataArrayForPipe(Map<String, byte[]> values, int timeOut) {
		Map<String, byte[]> data_map = new HashMap<String, byte[]>();
		for (String key : values.keySet()) {
			data_map.put(key + "_Data", values.get(key));
			data_map.put(key + "_DataTime", TDateTime.now().toString("yyyyMMddHHmmss").getBytes());
		}
		try {
			this.getRedis(false).setDataArray(data_map, timeOut);
		} catch (Exception efx) {
			this.getRedis(true).setDataArray(data_map, timeOut);
		}
	}

	/**
	 * Sends the payload and its timestamp together in one setDataArray call, so both are retried
	 * as a unit on failure.
	 */
	private void setByteDataForPipe(String key, byte[] keyData, int timeOut) {
		Map<String, byte[]> data_map = new HashMap<String, byte[]>();
		data_map.put(key + "_Data", keyData);
		data_map.put(key + "_DataTime", TDateTime.now().toString("yyyyMMddHHmmss").getBytes());
		try {
			this.getRedis(false).setDataArray(data_map, timeOut);
		} catch (Exception efx) {
			this.getRedis(true).setDataArray(data_map, timeOut);
		}
	}

	private Map<String, Boolean> isExistsDataArrayForPipe(Set<String> keys) {
		Set<String> datakeys = new HashSet<String>();
		for (String key : keys) {
			datakeys.add(key + "_Data");
		}
		Map<String, Boolean> datamap = null;
		try {
			datamap = this.getRedis(false).isExistsDataArray(datakeys);
		} catch (Exception efx) {
			datamap = this.getRedis(true).isExistsDataArray(datakeys);
		}
		if (datamap == null) {
			return null;
		}
		Map<String, Boolean> resultmap = new HashMap<String, Boolean>();
		for (String k : datamap.keySet()) {
			// Strips "_Data" so the result uses the caller's base keys.
			String resultkey = k.substring(0, k.length() - 5);
			resultmap.put(resultkey, datamap.get(k));
		}
		return resultmap;
	}

	/**
	 * Each base key contributes two entries, so n keys lead to a delete of 2n entries.
	 */
	private void deleteDataArrayForPipe(Set<String> keys) {
		Set<String> deletekeys = new HashSet<String>();
		for (String key : keys) {
			deletekeys.add(key + "_Data");
			deletekeys.add(key + "_DataTime");
		}
		try {
			this.getRedis(false).deleteDataArray(deletekeys);
		} catch (Exception efx) {
			this.getRedis(true).deleteDataArray(deletekeys);
		}
	}

	/**
	 * Now routed through setvalue(key, bytes, timeout), which goes to putByteData and follows the
	 * current mode.
	 */
	@Deprecated
	public boolean setjedis_NetCDF(HWNCData hwncData, String key, int timeout) {
		setvalue(key, hwncData.toBytes(), timeout);
		return true;
	}

	/**
	 * The caller supplies the timestamp bytes instead of having the current time generated.
	 */
	@Deprecated
	public void setvalue(String key, byte[] keyData, byte[] timeData, int timeOut) {
		try {
			setvalue(getRedis(false), key, keyData, timeData, timeOut);
		} catch (Exception efx) {
			setvalue(getRedis(true), key, keyData, timeData, timeOut);
		}
	}

	/**
	 * Silently returns on null or empty data; otherwise it writes directly to the given client,
	 * whatever isUseType is.
	 */
	@Deprecated
	private void setvalue(RedisShareClient rdsc, String key, byte[] dataBytes, byte[] timeBytes, int timeOut) {
		if ((dataBytes == null) || (dataBytes.length == 0))
			return;
		String keyStr = key + "_Data";
		String key_dateTime = key + "_DataTime";

		rdsc.setValue(keyStr, dataBytes, timeOut);
		rdsc.setValue(key_dateTime, timeBytes, timeOut);
	}

	public void setvalue(String key, byte[] keyData, int timeOut) {
		putByteData(key, keyData, timeOut);
	}

	@Deprecated
	public void setvalue(RedisShareClient rdsc, String key, String dataSource, byte[] dataBytes, byte[] timeBytes, int timeOut) {
		if ((dataBytes == null) || (dataBytes.length == 0))
			return;
		String keyStr = key + "_Data";
		String key_dateTime = key + "_DataTime";
		String key_DataSource = key + "_DataSource";

		StringBuilder sb = new StringBuilder();
		String ds = getFullKeyValueToUTF8Str(key_DataSource);
		if (ds != null) {
			sb.append(ds);
		}

		rdsc.setValue(keyStr, dataBytes, timeOut);
		rdsc.setValue(key_dateTime, timeBytes, timeOut);
	}

	/**
	 * Writes through setFullKeyValue and setKeyDataTime, so the data and the timestamp follow the
	 * mode while _CreateTime is added too.
	 */
	@Deprecated
	public void setValueAndCreateTime(String key, byte[] bytes, int timeOut) {
		if ((bytes == null) || (bytes.length == 0))
			return;
		String keyStr = key + "_Data";

		setFullKeyValue(keyStr, bytes, timeOut);
		setKeyDataTime(key, timeOut);
		setKeyCreateTime(key, timeOut);
	}

	/**
	 * Writes the creation time only when the entry is absent, so later rewrites keep the first
	 * value. The check and the write are separate calls.
	 */
	@Deprecated
	public void setKeyCreateTime(String key, int timeOut) {
		String keyCT = key + "_CreateTime";
		if (!existsFullKey(keyCT))
			setFullKeyValue(keyCT, TDateTime.now().toString("yyyyMMddHHmmss").getBytes(), timeOut);
	}
}

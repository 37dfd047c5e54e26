/*
 * Wraps java.util.Properties loaded from the XML properties format and reads entries as strings,
 * ints, floats or booleans, with fallback defaults for missing keys.
 */
package com.hw.weather.nwp.data.other;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesReader {

	private Properties properties = new Properties();

	private String intNullVal = "0";
	private String strNullVal = "";
	private String floatNullVal = "0";

	/**
	 * 根据Properties类初始化
	 * */
	public PropertiesReader(Properties properties) {
		this.properties = properties;
	}

	/**
	 * 根据配置文件路径初始化
	 */
	public PropertiesReader(String filePath) {
		// If the file is missing, the stack trace is printed and the reader keeps its initial
		// empty Properties, so every lookup returns its default.
		try {
			InputStream is = new FileInputStream(filePath);
			Load(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据字节数组初始化
	 */
	public PropertiesReader(byte[] byteArray) {
		InputStream is = new ByteArrayInputStream(byteArray);
		Load(is);
	}

	public PropertiesReader(InputStream is) {
		Load(is);
	}

	/**
	 * 加载文件
	 */
	private void Load(InputStream is) {
		// Replaces any earlier set. On an IOException, including a malformed XML document, the
		// stack trace is printed and lookups may fall back to defaults.
		properties = new Properties();
		try {
			properties.loadFromXML(new BufferedInputStream(is));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取配置文件中某一项的具体内容的默认转回方法
	 */
	public String entryStr(String key, String def) {
		return properties.getProperty(key, def);
	}

	/**
	 * 读取配置文件中某一项的具体内容的默认转回方法
	 */
	public String entryStr(String key) {
		return entryStr(key, strNullVal);
	}

	/**
	 * 读取配置文件中某一项的具体内容的int转回方法
	 */
	public int entryInt(String key) {
		// A missing key parses "0" and gives 0. A value that is present but not numeric throws
		// NumberFormatException.
		return Integer.parseInt(entryStr(key, intNullVal));
	}

	/**
	 * 读取配置文件中某一项的具体内容的float转回方法
	 */
	public float entryFloat(String key) {
		return Float.parseFloat(entryStr(key, floatNullVal));
	}



	/**
	 * 读取配置文件中某一项的具体内容的boolean转回方法
	 */
	public boolean entryBoolean(String key) {
		// Only the exact lowercase text true yields true. A missing key reads as the empty string
		// and gives false.
		return entryStr(key).equals("true");
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

}

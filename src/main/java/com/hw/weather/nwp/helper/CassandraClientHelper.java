/*
 * Uploads data to a DataService HTTP endpoint by POSTing to a URL built from the server, the port
 * and a url query parameter. The file and byte-array overloads send raw content. The Diamond4 and
 * Diamond11 overloads first serialize through MDFSData.toByteArray and then delegate to the
 * byte-array version.
 */
package com.hw.weather.nwp.helper;

import com.hw.commons.net.http.HttpClient;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.MDFSData;

import java.io.FileInputStream;

public class CassandraClientHelper {
	public static boolean writeData(String server, int port,String cassandraFileUrl, String localfilePath) throws Exception {
		String url = String.format("http://%s:%d/DataService", server, port);
		url += "?requestType=writeByteArrayDataWithURL&url=" + cassandraFileUrl;
		try (FileInputStream file = new FileInputStream(localfilePath)) {
			HttpClient.postStreamByUrl(url, file);
		}
		// Every overload returns true when the post completes; a failure reaches the caller as an
		// exception rather than as false.
		return true;
	}

	public static boolean writeData(String server, int port,String cassandraFileUrl, byte[] bytes) throws Exception {
		String url = String.format("http://%s:%d/DataService", server, port);
		url += "?requestType=writeByteArrayDataWithURL&url=" + cassandraFileUrl;
		HttpClient.postBytesByUrl(url, bytes);
		return true;
	}
	

	public static boolean writeData(String server, int port,String cassandraFileUrl, Diamond4 diamond4) throws Exception {
		MDFSData data = new MDFSData();
		byte[] buf = data.toByteArray(diamond4);
		return writeData(server, port,cassandraFileUrl, buf);
	}
	

	public static boolean writeData(String server, int port,String cassandraFileUrl, Diamond11 diamond11) throws Exception {
		MDFSData data = new MDFSData();
		byte[] buf = data.toByteArray(diamond11);
		return writeData(server, port,cassandraFileUrl, buf);
	}
}

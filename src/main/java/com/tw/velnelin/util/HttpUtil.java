/*
 * Opens GET connections with a two-second connect timeout and a bounded retry on HTTP 408, and
 * reads a stream fully into a UTF-8 string. The retry counter connNum is static and shared by
 * every call, so init must be called to reset it before a fresh series of requests.
 */
package com.tw.velnelin.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class HttpUtil {
	private static int connNum = 0;

	public static void init() {
		connNum = 0;
	}

	public static HttpURLConnection getConnection(URL url) throws IOException {
		HttpURLConnection conn = null;

          try {
              conn = (HttpURLConnection) url.openConnection();
              conn.setConnectTimeout(2000);
              conn.setDoOutput(false);
              conn.setDoInput(true);
              conn.setUseCaches(false);
              conn.setRequestMethod("GET");
              conn.setRequestProperty("Content-Type", "*/*");

              // getResponseCode performs the request, so the connection has already been made when
              // this method returns.
              int code = conn.getResponseCode();
              connNum++;

              // Retries only while connNum is at most 2. After init, a server that answers 408
              // every time is tried three times as connNum goes 1, 2, 3, and the third 408
              // connection is returned to the caller.
              if (code == 408) {
                  if (connNum <= 2) {
                	  conn = getConnection(url);
                  }
              }

          } catch (IOException e) {
        	  throw e;
          }

		return conn;


	}
	
    public static String getContent(BufferedInputStream bis) throws IOException {
    	StringBuffer sb = new StringBuffer();
    	try {

		        // available() only sizes the starting buffer; bytes are read one at a time until
		        // end of stream, and the stream is left open for the caller to close.
		        ByteArrayBuffer baf = new ByteArrayBuffer(bis.available());
		        while (true) {
		            int data = bis.read();
		            if (data == -1) {
		                break;
		            }
		            baf.append((byte) data);
		        }
			  sb.append(EncodingUtils.getString(baf.toByteArray(), "UTF-8"));


		} catch (IOException e) {
			throw e;
		}
	 
	 
    	return sb.toString();
    }


}

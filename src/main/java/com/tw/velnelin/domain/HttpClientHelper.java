/*
 * Sends a GET to the given address and returns the integer CODEID from the JSON reply, or a
 * negative local code when the call or the parsing fails. Each call makes and shuts down its own
 * client, so calls share no state.
 */
package com.tw.velnelin.domain;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHelper {
	
	/**
	 * Protocol and I/O failures both give -10, while a reply that isn't JSON or lacks a numeric
	 * CODEID gives -9.
	 */
	private final static int PAY_ERROR_NETWORK   = -10;
	private final static int PAY_ERROR_WRONG_PARA= -9;
	private static final String TAG = "PaymentHandler";

	public static int handleRequest(String requestAddress) {
		
		int retcode;
		final HttpClient httpclient = new DefaultHttpClient();
		try{
	        final HttpGet httpget = new HttpGet(requestAddress);
	        // Create a response handler
	        final ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        
	        // Status codes of 300 and above make BasicResponseHandler throw a
	        // ClientProtocolException, which is returned as PAY_ERROR_NETWORK.
	        final String responseBody = httpclient.execute(httpget, responseHandler);
	        
			final JSONObject result = new JSONObject(responseBody);
			retcode                 = result.getInt("CODEID");
			
		}catch(ClientProtocolException e){
			retcode = PAY_ERROR_NETWORK;
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} catch(IOException e) {
			retcode = PAY_ERROR_NETWORK;
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} catch (JSONException e) {
			retcode = PAY_ERROR_WRONG_PARA;
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return retcode;
	}

}

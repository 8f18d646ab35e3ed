/*
 * Builds and sends one prepaid-card payment to a pay server and keeps the server's answer in
 * retcode. The constructor fills the card and order fields and supplies a default order id and pay
 * time. makeRequest then builds a form body through buildRequestBody, which reads getCardInfo,
 * getPrivateField and getPaySignature from those same fields, posts it and parses the JSON reply.
 * The fields are public and are read at call time, so a change made after construction and before
 * makeRequest alters both the body and the signature.
 */
package com.tw.velnelin;

import android.util.Log;

import com.tw.velnelin.util.Util;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SzfPaymentRequest {
	/**
	 * Result codes for retcode. makeRequest sets ORDER_OTHER_ERR and NETWORK_CONNECTION_ERR itself
	 * on local errors, and otherwise stores whatever CODEID the server sends, which need not be
	 * one of these.
	 */
	static final int ORDER_CANCELED      = -10;
	
	static final int ORDER_IN_PROCESS    = 0;
	static final int ORDER_OK            = 1;
	static final int ORDER_FAILED        = -1;
	static final int ORDER_NO_OWNED      = -2;
	static final int ORDER_PARAM_ERR     = -3;
	static final int ORDER_CARD_NO_PASS  = -4;
	static final int ORDER_MONEY_ERR     = -5;
	static final int ORDER_OK_ALREADY    = -6;
	static final int ORDER_CHECK_NO_PASS = -7;
	static final int ORDER_OTHER_ERR     = -8;
	static final int ORDER_NOT_IN_STANDARD = -9;
	
	
	static final int NETWORK_CONNECTION_ERR = -10;

    /**
     * Both go into the signature, APP_ID first and APP_KEY last; only APP_ID is also sent in the
     * body.
     */
    static final String APP_ID      		 = "YOUR_APP_ID"; // PUT YOUR APP ID HERE
    static final String APP_KEY     		 = "YOUR_APP_KEY"; // PUT YOUR APP KEY HERE.
    /**
     * Used only when the system property szf.pay.url is unset; makeRequest reads that property on
     * every call.
     */
    static final String PAY_SERVER_URL		 = "https://pay.example/pay/shenzhoufu/payRequest/";

    static final String TAG = "SzfPaymentRequest";   
    
    public int  	card_value ;
    public int  	card_type ;
    public String   card_num;
    public String   card_password;
    public int		payMoney ;
    public long     payTime;
    public String   app_channel;
    
    public String   order_id;
    
    
    public int		buyCoins ;
    
    
	/**
	 * Starts at 0, the same value as ORDER_IN_PROCESS, until makeRequest overwrites it.
	 */
	public int     retcode; // The retcode returned by pay server.
	

    
    
    /**
     * 
     * @param card_value
     * @param card_type
     * @param card_num
     * @param card_password
     * @param payMoney
     * @param buyCoins
     * @param app_channel
     * @param order_id --> null order id means generate random order id in this program;
     * @param payTime --> 0 means use the current time;
     */
    public SzfPaymentRequest(int card_value,
    							int card_type,
    							String card_num,
    							String card_password,
    							int payMoney,
    							int buyCoins, 
    							String app_channel,
    							String order_id,
    							long payTime){
    	
    	
    	this.card_value    = card_value;
    	this.card_type     = card_type;
    	this.card_num      = card_num;
    	this.card_password = card_password;
    	this.payMoney      = payMoney;
    	// A payTime of 0 means now, in milliseconds since the epoch; any other value, negative
    	// included, is kept as given.
    	if(payTime == 0)
    		this.payTime   = System.currentTimeMillis();
    	else
    		this.payTime   = payTime;
    	this.buyCoins      = buyCoins;
    	this.app_channel   = app_channel;
    	// A null order id gets a fresh random UUID string from getOrderID, so each such request
    	// carries its own id.
    	if(order_id == null)
    		this.order_id  = getOrderID();
    	else
    		this.order_id  = order_id;
    	
    	this.retcode = 0;
    	
    }

    /**
     * Joins value, number and password with '@'; for example value 50, number 123 and password 456
     * give 50@123@456, and a null number or password shows up as the text null.
     */
    public String getCardInfo(){
    	String re = "" + card_value + "@" + card_num + "@" + card_password;
    	return re;
    }
    
	/**
	 * Concatenates APP_ID, app_channel, card_type, card_value, payMoney, the card info, order_id,
	 * payTime and APP_KEY in that order with no separators, then lowercases the Util.md5 result;
	 * it is recomputed on every call.
	 */
	public String getPaySignature(){
		StringBuffer sb = new StringBuffer(APP_ID);
		
		sb.append(getPrivateField())
		.append(card_type)
		.append(card_value)
		.append(payMoney)
		.append(getCardInfo())
		.append(order_id)
		.append(payTime)
		.append(APP_KEY);
		return Util.md5(sb.toString()).toLowerCase();
	}



	/**
	 * Sent as privateField and also hashed into the signature; both read app_channel through this
	 * method.
	 */
	private String getPrivateField() {
		return app_channel;
	}
	
	public static String getOrderID(){
		final UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}
	
	

	/**
	 * Builds appId=...&orderSn=...&cardInfo=... and so on, ending with paySign, from the fields'
	 * current values.
	 */
	private String buildRequestBody(){
		String param1 = "&orderSn="      + order_id;
		String param2 = "&cardInfo="     + getCardInfo();
		String param3 = "&cardType="     + card_type;
		String param4 = "&cardMoney="    + card_value;
		String param5 = "&payMoney="     + payMoney;
		String param6 = "&privateField=" + getPrivateField();
		String param7 = "&payTime="      + payTime;
		String param8 = "&paySign="      + getPaySignature();
		String result = "appId=" + APP_ID + param1 + param2 + param3 + param4 + param5 + param6 + 
						param7 + param8;
		return result;
	}
    
	
	
	/**
	 * Sends the payment request and stores the server's CODEID in retcode.
	 */
	public void makeRequest(){
		
		// Blocks the calling thread until the reply arrives, so on Android it must run off the
		// main thread.
		final String requestBody = buildRequestBody();
		
		// A new client is made for each call, and the finally block shuts its connection manager
		// down whatever the outcome.
		final HttpClient httpclient = new DefaultHttpClient();
		try{
	        // The card's number and password go in the body, not the address.
	        final HttpPost httppost = new HttpPost(System.getProperty("szf.pay.url", PAY_SERVER_URL));
	        final StringEntity entity = new StringEntity(requestBody, "UTF-8");
	        entity.setContentType("application/x-www-form-urlencoded");
	        httppost.setEntity(entity);
	        // Create a response handler
	        final ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        
	        // BasicResponseHandler returns the body as text and throws HttpResponseException, a
	        // ClientProtocolException, for status codes of 300 and above, which is recorded as
	        // ORDER_OTHER_ERR.
	        final String responseBody = httpclient.execute(httppost, responseHandler);
	        
			final JSONObject result = new JSONObject(responseBody);
			// getInt throws JSONException when CODEID is absent or not numeric; like an unparsable
			// body, that is recorded as NETWORK_CONNECTION_ERR.
			retcode                 = result.getInt("CODEID");
			
		}catch(ClientProtocolException e){
			retcode = ORDER_OTHER_ERR;
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} catch(IOException e) {
			retcode = NETWORK_CONNECTION_ERR;
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} catch (JSONException e) {
			retcode = NETWORK_CONNECTION_ERR;
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}	
			
			
	}

}

/*
 * Stores payment requests in a local SQLite table so that unfinished ones survive a restart. Each
 * static helper opens its own SzfOrderDBHelper, does one operation and closes the database;
 * onCreate builds the orders table the first time the database is opened. SzfActivity inserts a
 * row before polling and updates or deletes it after the result. On launch, SzfActivity calls
 * checkPreviousOrders to resume the first row that is still pending.
 */
package com.tw.velnelin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SzfOrderDBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	public static final String TAG = "SzfOrderDBHelper";
	public static final String DEFAULT_DB_NAME = "SzfPayment";
	public static final String DEFAULT_TABLE_NAME = "orders";
	/**
	 * Cursor column positions follow the CREATE TABLE order, with _id at 0; they hold only for
	 * select * on this table.
	 */
	public static final int COLUMN_ORDER_ID_INDEX = 1;
	public static final int COLUMN_ORDER_STATUS_INDEX = 2;
	public static final int COLUMN_CARD_VALUE_INDEX = 3;
	public static final int COLUMN_CARD_TYPE_INDEX = 4;
	public static final int COLUMN_CARD_NUM_INDEX = 5;
	public static final int COLUMN_CARD_PASSWORD_INDEX = 6;
	public static final int COLUMN_PAY_MONEY_INDEX = 7;
	public static final int COLUMN_PAY_TIME_INDEX = 8;
	public static final int COLUMN_BUY_COINS_INDEX = 9;
	public static final int COLUMN_APP_CHANNEL_INDEX = 10;
	

	public SzfOrderDBHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DEFAULT_DB_NAME, factory, version);
	}
	public SzfOrderDBHelper (Context context, int version){
		this(context, null, version);
	}
	public  SzfOrderDBHelper (Context context)
	{
		this(context, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here must stay in step with the COLUMN_*_INDEX constants above.
		String CREATE_TABLE = "CREATE TABLE " + DEFAULT_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "order_id TEXT  NOT NULL UNIQUE  ," + "order_status INTEGER, "
				+ "card_value INTEGER, " + "card_type INTEGER, "
				+ "card_num TEXT, " + "card_password TEXT , "
				+ "payMoney INTEGER, " + "payTime INTEGER, "
				+ "buyCoins INTEGER,"
				+ "app_channel TEXT )";
		 
		db.execSQL(CREATE_TABLE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * 数据库访问成员函数
	 * 
	 * */
	public static void insertRecord(Context context, SzfPaymentRequest req) {
		SzfOrderDBHelper mHelper = new SzfOrderDBHelper(context);
		SQLiteDatabase mDB = mHelper.getWritableDatabase();
		Log.e(TAG, "insert order "+ req.order_id);
		ContentValues values = new ContentValues();
		values.put("order_id", req.order_id);
		// The request's current retcode becomes the initial status, which checkPreviousOrders
		// later tests.
		values.put("order_status", req.retcode);
		values.put("card_value", req.card_value);
		values.put("card_type", req.card_type);
		values.put("card_num", req.card_num);
		values.put("card_password", req.card_password);
		values.put("payMoney", req.payMoney);
		values.put("payTime", req.payTime);
		values.put("buyCoins", req.buyCoins);
		values.put("app_channel", req.app_channel);

		// order_id is UNIQUE, so a second insert with the same id is refused;
		// SQLiteDatabase.insert reports that by returning -1 rather than throwing.
		mDB.insert(DEFAULT_TABLE_NAME, null, values);
		mDB.close();
	}
	public static void deleteRecord(Context context, String orderID) {
		SzfOrderDBHelper mHelper = new SzfOrderDBHelper(context);
		SQLiteDatabase mDB = mHelper.getWritableDatabase();
		String deleteQuery = "delete from " + DEFAULT_TABLE_NAME
				+ " where order_id =?";
		// String.valueOf turns a null id into the text "null", so a null id matches only a row
		// stored under that text.
		mDB.execSQL(deleteQuery, new Object[] { String.valueOf(orderID) });
		mDB.close();
	}

	public static void updateRecord(Context context, String orderID,
			int orderStatus) {
		SzfOrderDBHelper mHelper = new SzfOrderDBHelper(context);
		SQLiteDatabase mDB = mHelper.getWritableDatabase();
		String whereQuery = " where order_id=?";
		String findQuery = "select * from " + DEFAULT_TABLE_NAME + whereQuery;
		Cursor c = mDB.rawQuery(findQuery, new String[] { String.valueOf(orderID) });
		// Only an existing row is updated; an unknown id is ignored without error.
		if (c.getCount() > 0) {
			String updateQuery = "update " + DEFAULT_TABLE_NAME
					+ " set order_status =" + orderStatus + whereQuery;
			mDB.execSQL(updateQuery, new Object[] { String.valueOf(orderID) });
		}
		c.close();
		mDB.close();
	}

	public static SzfPaymentRequest checkPreviousOrders(Context context) {
		SzfPaymentRequest order_info = null;
		SzfOrderDBHelper mHelper = new SzfOrderDBHelper(context);
		SQLiteDatabase mDB = mHelper.getWritableDatabase();
		String sql = "select * from " + DEFAULT_TABLE_NAME;
		Cursor c = mDB.rawQuery(sql, null);
		int count = c.getCount();
		if (count > 0) {
			// Rows are visited in the order the query returns them, and rows that are no longer
			// pending are deleted along the way.
			while (c.moveToNext()) {
				String order_id = c.getString(COLUMN_ORDER_ID_INDEX);
				int order_status = c.getInt(COLUMN_ORDER_STATUS_INDEX);
				// remove orders that are no longer pending
				if (order_status != SzfPaymentRequest.ORDER_IN_PROCESS
						&& order_status != SzfPaymentRequest.NETWORK_CONNECTION_ERR) {
					deleteRecord(context, order_id);
					continue;
				}
				int card_value = c.getInt(COLUMN_CARD_VALUE_INDEX);
				int card_type = c.getInt(COLUMN_CARD_TYPE_INDEX);
				String card_num = c.getString(COLUMN_CARD_NUM_INDEX);
				String card_password = c.getString(COLUMN_CARD_PASSWORD_INDEX);
				int payMoney = c.getInt(COLUMN_PAY_MONEY_INDEX);
				long payTime = c.getLong(COLUMN_PAY_TIME_INDEX);
				int buyCoins = c.getInt(COLUMN_BUY_COINS_INDEX);
				String app_channel =c.getString(COLUMN_APP_CHANNEL_INDEX);
				order_info = new SzfPaymentRequest(card_value, card_type, card_num,
						card_password, payMoney, buyCoins, app_channel,
						order_id, payTime);
				// Stops at the first pending row, so later rows are neither resumed nor cleaned up
				// in this call.
				break;
			}
		}
		c.close();
		mDB.close();
		// Null when no pending row was found, which SzfActivity treats as nothing to resume.
		return order_info;
	}

}

/*
 * Hosts the card shop. It lists ShopConfig items through ShopItemAdapter, filters them with a
 * supplier radio group, and opens SzfCardInputDialog for the tapped item. The dialog calls
 * startPayment, which records a new request through SzfOrderDBHelper and polls
 * SzfPaymentRequest.makeRequest on a worker thread. The thread then posts to mHandler, which shows
 * the result; on confirmation it returns the bought coins to the caller, keeps the order for a
 * later retry, or deletes it. On launch, a pending order stored in the database is resumed through
 * the same path.
 */
package com.tw.velnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.tw.velnelin.domain.ShopConfig;
import com.tw.velnelin.domain.ShopItem;

import net.selroza.zhCN.R;

public class SzfActivity extends Activity {

	// ListView
	ListView cardListView;
	ShopItemAdapter mAdapter;
	/**
	 * Shared with the adapter and the dialog; -1 means all suppliers, so the list starts
	 * unfiltered.
	 */
	int selected_supplier = -1;
	public ShopConfig shop_config;

	ProgressDialog progressDialog;
	public String app_channel;
	/**
	 * Set by startPayment and then read by both the worker thread and mHandler.
	 */
	SzfPaymentRequest mPaymentRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app_channel = getIntent().getStringExtra("APP_CHANNEL");
		if (null == app_channel)
			app_channel = "0";
		String imei = getIMEI(this);
		// Example: with no APP_CHANNEL extra and a device id of 123 the channel becomes "0_123";
		// an empty id leaves it as "0".
		if (imei.length() > 0)
			app_channel += "_" + imei;
		shop_config = new ShopConfig();
		// Must run before initListView, which hands shop_config to the adapter.
		shop_config.load(this);
		setContentView(R.layout.szf_main);
		// The radio listener reads mAdapter, which initListView creates on the next line, so the
		// listener relies on no check change arriving before then.
		initSupplierGroup();
		initListView();
		// Only one pending order is resumed. It is passed as an old request so that its row is not
		// inserted a second time.
		SzfPaymentRequest old_req = SzfOrderDBHelper.checkPreviousOrders(this);
		if (null != old_req) {
			startPayment(old_req, true);
		}
	}

	private void initSupplierGroup() {

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.szf_supplierRadioGroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int id) {
						if (id == R.id.szf_radio_supplier_mobile) {
							selected_supplier = 0;
						} else if (id == R.id.szf_radio_supplier_unicom) {
							selected_supplier = 1;
						} else if (id == R.id.szf_radio_supplier_telecom) {
							selected_supplier = 2;
						} else {
							selected_supplier = -1;
						}
						mAdapter.setSupplier(selected_supplier);
					}
				});
	}

	private void initListView() {
		ListView listView = (ListView) findViewById(R.id.szf_cardListView);
		mAdapter = new ShopItemAdapter(this, shop_config, selected_supplier);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long _id) {
				ShopItem item = mAdapter.getItem(pos);
				SzfCardInputDialog dialog = new SzfCardInputDialog(
						SzfActivity.this, item, selected_supplier);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity(SzfActivity.this);
				dialog.show();
			}
		});
	}

	public void startPayment(SzfPaymentRequest payment_req,
			Boolean is_old_request) {
		mPaymentRequest = payment_req;
		// A resumed request already has a row. A new one is inserted first, so that
		// checkPreviousOrders can find an interrupted poll again on the next launch.
		if (is_old_request) {
			progressDialog = ProgressDialog.show(this, "检查未完成支付请求",
					"正在请求服务器,请等待...", true);
		} else {
			SzfOrderDBHelper.insertRecord(this, mPaymentRequest);
			progressDialog = ProgressDialog.show(this, "提交支付请求",
					"正在请求服务器,请等待...", true);
		}
		Thread mThread = new Thread(new Runnable() {

			public void run() {
				int MAX_CHECK_COUNT = 10;
				int check_count = 0;
				// Polls every three seconds, and each request that completes is counted, so at
				// most eleven are made. ORDER_IN_PROCESS is not in the stop list, so a pending
				// order keeps polling until the limit is reached.
				while (check_count <= MAX_CHECK_COUNT) {
					try {
						Thread.sleep(3000);
						mPaymentRequest.makeRequest();
						check_count++;
						int retcode = mPaymentRequest.retcode;
						if (retcode == SzfPaymentRequest.ORDER_OK
								|| retcode == SzfPaymentRequest.ORDER_OK_ALREADY
								|| retcode == SzfPaymentRequest.NETWORK_CONNECTION_ERR
								|| retcode == SzfPaymentRequest.ORDER_CARD_NO_PASS
								|| retcode == SzfPaymentRequest.ORDER_FAILED
								|| retcode == SzfPaymentRequest.ORDER_MONEY_ERR
								|| retcode == SzfPaymentRequest.ORDER_NO_OWNED
								|| retcode == SzfPaymentRequest.ORDER_NOT_IN_STANDARD
								|| retcode == SzfPaymentRequest.ORDER_CHECK_NO_PASS
								|| retcode == SzfPaymentRequest.ORDER_PARAM_ERR ) {
							break;
						}
					} catch (Exception e) {
						Log.e("TAG", e.toString());
					}

				}
				// The message is empty; handleMessage reads the outcome from
				// mPaymentRequest.retcode instead.
				mHandler.sendMessage(mHandler.obtainMessage());

			}
		});
		mThread.start();
	}

	/**
	 * Created on the activity's thread, so handleMessage runs there and can show dialogs.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Resources res = getResources();
			int status = mPaymentRequest.retcode;
			String[] errors = res.getStringArray(R.array.szf_pay_errors);
			AlertDialog.Builder builder = new AlertDialog.Builder(SzfActivity.this);
			builder.setTitle(res.getString(android.R.string.dialog_alert_title));
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// ORDER_OK and ORDER_OK_ALREADY both count as success: the row is
							// deleted, and STATUS 1 plus the bought coins go back in the result
							// intent.
							if ((mPaymentRequest.retcode == SzfPaymentRequest.ORDER_OK)
									|| (mPaymentRequest.retcode == SzfPaymentRequest.ORDER_OK_ALREADY)) {
								Intent intent = getIntent();
								Bundle bundle = new Bundle();
								bundle
										.putInt(
												"STATUS",
												1);
								SzfOrderDBHelper.deleteRecord(SzfActivity.this,
										mPaymentRequest.order_id);
								bundle
										.putInt(
												"COINS",
												mPaymentRequest.buyCoins);
								intent.putExtras(bundle);
								setResult(Activity.RESULT_OK, intent);
								finish();
							} else {
								if ((mPaymentRequest.retcode == SzfPaymentRequest.ORDER_IN_PROCESS)
										|| (mPaymentRequest.retcode == SzfPaymentRequest.NETWORK_CONNECTION_ERR)) {
									// An in-process order keeps its stored status, while a network
									// error is written back so that checkPreviousOrders still sees
									// the row as pending; both rows stay for the next launch.
									if (mPaymentRequest.retcode != SzfPaymentRequest.ORDER_IN_PROCESS) {
										SzfOrderDBHelper.updateRecord(
												SzfActivity.this,
												mPaymentRequest.order_id,
												mPaymentRequest.retcode);
									}
								} else {
									// Every other retcode is final, so its row is removed.
									SzfOrderDBHelper.deleteRecord(
											SzfActivity.this,
											mPaymentRequest.order_id);
								}
							}
						}

					});
			if (status == SzfPaymentRequest.ORDER_OK) {
				builder.setMessage(res.getString(R.string.szf_pay_success));
			} else {
				// The array is indexed by the absolute retcode, so a retcode of -3 shows entry 3;
				// ORDER_OK_ALREADY also takes this branch.
				builder.setMessage(errors[Math.abs(status)]);
			}
			progressDialog.dismiss();
			builder.show();
		}

	};

	/**
	 * Returns "" instead of null when the service throws or reports no id, so callers can simply
	 * test the length.
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null) {
			imei = "";
		}

		return imei;
	}
}

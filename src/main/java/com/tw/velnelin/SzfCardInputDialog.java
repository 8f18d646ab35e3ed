/*
 * Collects a prepaid card number and password for one ShopItem and starts its payment on the
 * owning SzfActivity. The constructor builds mSuppliers, the supplier codes that the card type
 * spinner offers. initUI fills the spinner from mSuppliers in the same order, so in onClick the
 * selected spinner position indexes straight back into mSuppliers. On OK with both fields filled,
 * onClick builds a new SzfPaymentRequest, hands it to startPayment and closes the dialog.
 */
package com.tw.velnelin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tw.velnelin.domain.ShopItem;

import net.selroza.zhCN.R;

public class SzfCardInputDialog extends Dialog implements
		android.view.View.OnClickListener {

	Button okButton, cancelButton;
	EditText cardNumber;
	EditText cardPassword;
	View cardInputView;
	SzfActivity parentActivity;
	ProgressDialog progressDialog;
	ShopItem card;
	int selected_supplier;
	/**
	 * Supplier codes in spinner order, padded with -1 after the last valid entry.
	 */
	public int[] mSuppliers;
	private Spinner cardtype = null;
	private TextView message = null;

	public SzfCardInputDialog(SzfActivity parent, ShopItem item,
			int selected_supplier) {
		super(parent);
		parentActivity = parent;
		this.card = item;
		this.selected_supplier = selected_supplier;

		mSuppliers = new int[3];
		mSuppliers[0] = -1;
		mSuppliers[1] = -1;
		mSuppliers[2] = -1;
		// When the list is filtered, the only choice is that supplier. With -1, the item's
		// supported suppliers are packed from index 0; for example, an item with unicom and ct set
		// gives {1, 2, -1}.
		if (selected_supplier != -1) {
			mSuppliers[0] = selected_supplier;
		} else {
			int index = 0;
			if (item.cm) {
				mSuppliers[index++] = 0;
			}
			if (item.unicom) {
				mSuppliers[index++] = 1;
			}
			if (item.ct) {
				mSuppliers[index++] = 2;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI(getContext(), card);
	}

	private void initUI(Context context, ShopItem currentCard) {
		Resources res = context.getResources();
		setContentView(R.layout.szf_store_shenzhoufu);

		okButton = (Button) findViewById(R.id.szf_store_ok_button);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.szf_store_cancel_button);
		cancelButton.setOnClickListener(this);
		cardNumber = (EditText) findViewById(R.id.szf_store_cardid);
		cardNumber.setTextSize(14);
		cardPassword = (EditText) findViewById(R.id.szf_store_password);
		cardPassword.setTextSize(14);
		message = (TextView) findViewById(R.id.szf_store_message);
		String msg_str = "1、用" + card.value + "元手机充值卡充" + card.coins
				+ "个金币\n2、目前支持的手机卡包括移动，联通，电信，请选择对应类型\n3、手机充值卡不支持余额支付，必须一次性将卡内面值充入\n4、请选择与您充值卡面额相同的消费金额，并填写充值卡序列号及密码完成充值";
		message.setText(msg_str);
		message.setTextSize(12);
		cardtype = (Spinner) findViewById(R.id.szf_store_cardtype);
		// getOwnerActivity is used here, so setOwnerActivity must be called before show, as
		// SzfActivity does.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getOwnerActivity().getBaseContext(),
				android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The loop stops at the first -1, so the spinner has one entry per valid code and position
		// i matches mSuppliers[i].
		for (int i = 0; i < 3 && mSuppliers[i] >= 0; ++i) {
			if (mSuppliers[i] == 0) {
				adapter.add(res.getString(R.string.szf_supplier_mobile));
			} else if (mSuppliers[i] == 1) {
				adapter.add(res.getString(R.string.szf_supplier_unicom));
			} else if (mSuppliers[i] == 2) {
				adapter.add(res.getString(R.string.szf_supplier_telecom));
			}
		}
		cardtype.setAdapter(adapter);
		// 设定对话框布局
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = getOwnerActivity().getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕当前分辨率
		int displayWidth = d.getWidth();
		// Example: a display 720 pixels wide gives a dialog 648 pixels wide.
		wl.width = (int) (displayWidth * 9.0 / 10); // 宽度设置为屏幕的0.9
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}

	public void onClick(View v) {
		if (v == okButton) {
			String ccid = cardNumber.getText().toString();
			String ps = cardPassword.getText().toString();
			// For an ArrayAdapter the item id equals the position, so it indexes mSuppliers
			// directly.
			long index = cardtype.getSelectedItemId();
			Log.e("SzfCardInputDialog", "selected card type: " + index);
			if (ccid.length() == 0 || ps.length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
						.setTitle(
								getContext().getResources().getString(
										android.R.string.dialog_alert_title))
						.setMessage(R.string.szf_input_info_promt)
						.setPositiveButton(android.R.string.ok, null);
				AlertDialog dialog = builder.show();
				dialog.show();
			} else {
				int card_type = mSuppliers[(int)index];
				// payMoney is the card value times 100, so a value of 50 gives 5000. This passes
				// null and 0 where checkPreviousOrders passes the stored order_id and payTime.
				parentActivity.startPayment(new SzfPaymentRequest(card.value,
						card_type, ccid, ps, card.value * 100, card.coins,
						parentActivity.app_channel, null, 0), false);

				dismiss();
			}
		} else if (v == cancelButton) {
			dismiss();
		}
	}
}

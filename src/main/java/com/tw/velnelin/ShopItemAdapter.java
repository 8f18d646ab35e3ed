/*
 * Supplies the shop list with one row per ShopItem, taken from one of four ShopConfig lists chosen
 * by the current supplier code: -1 selects all_items, and 0, 1 and 2 select cm_items, unicom_items
 * and ct_items. setSupplier switches the list and refreshes the view. getCount, getItem and
 * getView all read the same code, so they always agree on which list is shown.
 */
package com.tw.velnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tw.velnelin.domain.ShopConfig;
import com.tw.velnelin.domain.ShopItem;

import net.selroza.zhCN.R;

public class ShopItemAdapter extends BaseAdapter {

	private static final String TAG = "ShopItemAdapter";
	private LayoutInflater mInflater;
	/**
	 * Supplier code; any value outside -1..2 makes getCount return 0 and getItem return null.
	 */
	private int selected_supplier;
	/**
	 * Static, so it counts inflated rows across every adapter instance; it is only ever
	 * incremented.
	 */
	private static int convertViewCounter = 0;
	private Context mContext;

	private ShopConfig shop_config;

	public ShopItemAdapter(Context context, ShopConfig config, int supplier) {
		mContext = context;
		shop_config = config;
		selected_supplier = supplier;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setSupplier(int supplier) {
		// Skips the refresh when the code is unchanged, so checking the same radio button again
		// does not rebuild the list.
		if (supplier != this.selected_supplier) {
			this.selected_supplier = supplier;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (selected_supplier) {
		case -1:
			count = shop_config.all_items.size();
			break;
		case 0:
			count = shop_config.cm_items.size();
			break;
		case 1:
			count = shop_config.unicom_items.size();
			break;
		case 2:
			count = shop_config.ct_items.size();
			break;
		}
		return count;
	}

	@Override
	public ShopItem getItem(int position) {
		ShopItem item = null;
		switch (selected_supplier) {
		case -1:
			item = shop_config.all_items.get(position);
			break;
		case 0:
			item = shop_config.cm_items.get(position);
			break;
		case 1:
			item = shop_config.unicom_items.get(position);
			break;
		case 2:
			item = shop_config.ct_items.get(position);
			break;
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only identifies the same item while the
		// selected list stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopItem item = getItem(position);
		// Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
		// reuse that tag and skip findViewById.
		if (convertView == null) {
			convertViewCounter++;
			convertView = mInflater.inflate(R.layout.szf_card_item, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.szf_cardTitle);
			holder.description = (TextView) convertView
					.findViewById(R.id.szf_cardContent);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.szf_cardImage);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The background alternates with position parity and is set on every call, because a
		// recycled row may still carry the other colour.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.szf_background_0);
		} else {
			convertView.setBackgroundResource(R.color.szf_background_1);
		}

		holder.title.setText(item.title);
		holder.description.setText(item.description);
		holder.icon.setImageResource(item.icon);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView description;
		ImageView icon;
	}

}

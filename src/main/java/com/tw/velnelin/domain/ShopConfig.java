/*
 * Loads the shop's items from the XML resource szf_shop_items and sorts each one into carrier
 * lists. load walks the pull-parser events: an opening shop tag empties every list, and each item
 * tag becomes a ShopItem built from its attributes and text. At the item's closing tag it is kept
 * through addItem only if isValid passes. all_items holds every kept item, and cm_items,
 * unicom_items and ct_items hold the subsets flagged for each carrier, so one item may sit in
 * several lists.
 */
package com.tw.velnelin.domain;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import net.selroza.zhCN.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopConfig {
	private static String TAG                           = "SHOP_CONFIG";	
	
	public ArrayList<ShopItem> all_items = new ArrayList<ShopItem>(); 
	public ArrayList<ShopItem> cm_items = new ArrayList<ShopItem>();
	public ArrayList<ShopItem> unicom_items = new ArrayList<ShopItem>();
	public ArrayList<ShopItem> ct_items = new ArrayList<ShopItem>();
	
	
	private void clear(){
		all_items.clear();
		cm_items.clear();
		unicom_items.clear();
		ct_items.clear();
	}
	
	/**
	 * Always appends to all_items, then to each carrier list whose flag is true; the flags must be
	 * non-null, since unboxing a null Boolean throws NullPointerException.
	 */
	public void addItem(ShopItem newItem){
		all_items.add(newItem);
		if(newItem.cm){
			cm_items.add(newItem);
		}
		if(newItem.unicom){
			unicom_items.add(newItem);
		}
		if(newItem.ct){
			ct_items.add(newItem);
		}
	}
	
	public void load(Context context){
		int eventType;
		// The parser is closed in the finally block, including when the closing shop tag returns
		// early.
		XmlResourceParser xpp = context.getResources().getXml(R.xml.szf_shop_items);
		try {

			ShopItem currentItem = null;
			String currentTag = null;
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = xpp.getName();
					
					// A shop tag resets all four lists, so loading again replaces the items rather
					// than adding duplicates.
					if (currentTag.equals("shop")) {
						clear();
					} else if (currentTag.equals("item")) {
						// An item opened before the previous one has closed aborts parsing; the
						// catch below logs it and keeps the items added so far.
						if(currentItem != null)
							throw new XmlPullParserException("unclosed item section");
						currentItem = new ShopItem();
						// Missing numeric attributes default to 0, and a carrier flag is true for
						// any nonzero value, such as 1 or 2; a missing title stays null and fails
						// isValid.
						currentItem.icon = xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "drawable",0);
						currentItem.value = xpp.getAttributeIntValue(null, "value", 0 );
						currentItem.coins = xpp.getAttributeIntValue(null, "coins", 0 );
						currentItem.title = xpp.getAttributeValue(null, "title");
						currentItem.cm = (xpp.getAttributeIntValue(null, "cm", 0 ) != 0);
						currentItem.unicom = (xpp.getAttributeIntValue(null, "unicom", 0 ) != 0);
						currentItem.ct = (xpp.getAttributeIntValue(null, "ct", 0 ) != 0);
						
					}
					break;
				case XmlPullParser.END_TAG:
					currentTag = xpp.getName();
					if (currentTag.equals("shop")) {
						return;
					} else if (currentTag.equals("item")) {
						if(currentItem.isValid()){
							addItem(currentItem);
						}
						currentItem = null;
						currentTag = null;
					}
					break;
				case XmlPullParser.TEXT:
					// Text inside an item becomes its description; if several text events arrive,
					// the last one wins.
					if (currentTag.equals("item")){
						currentItem.description = xpp.getText();
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} finally {
			xpp.close();
		}
	}
	
	

	public void showLog(){
		final int len = all_items.size();
		Log.e(TAG, "show log item " + len);
		for(int i = 0; i < len; i++){
			final ShopItem m = all_items.get(i);
			Log.e(TAG,m.toString());
		}
	}
}

/*
 * Holds one shop entry filled in by the XML loader, with isValid deciding whether it is kept.
 */
package com.tw.velnelin.domain;

public class ShopItem {
	public int value                  = 0;
	public int coins                  = 0;
	public int icon                   = 0;

	public String title               = null;
	public String description         = null;
	
	public Boolean cm                 = null;
	public Boolean unicom             = null;
	public Boolean ct                 = null;
	
	/**
	 * Valid only when value, coins and icon are nonzero, title and description are set, and at
	 * least one carrier flag is true; the flags are unboxed, so a null flag throws
	 * NullPointerException.
	 */
	public Boolean isValid(){
		if(value == 0 ||
		   coins == 0 ||
		   icon == 0 ||
		   title == null ||
		   description == null)
			return false;
		if(cm == false && unicom == false && ct ==false)
			return false;
		return true;
	}
	
	@Override
	public String toString(){
		return "ShopItem: value " + value + ", coins " +coins + ",title " + 
	title + ",icon " + icon;
	}
	
}

// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Entity {
	private final Font mFont;
	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText) {
		super(pX, pY);
		mFont = pFont;
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	public void setText(String pText) {
		mText = pText;
	}
}

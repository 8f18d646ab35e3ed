// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTextures = new HashSet<Texture>();

	public boolean loadTexture(Texture pTexture) {
		return mTextures.add(pTexture);
	}

	public void unloadTexture(Texture pTexture) {
		mTextures.remove(pTexture);
	}
}

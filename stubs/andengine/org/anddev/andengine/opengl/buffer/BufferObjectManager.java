// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

public class BufferObjectManager {
	private static final BufferObjectManager INSTANCE = new BufferObjectManager();
	private final HashSet<BufferObject> mUnloaded = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public synchronized void unloadBufferObject(BufferObject pBufferObject) {
		mUnloaded.add(pBufferObject);
	}
}

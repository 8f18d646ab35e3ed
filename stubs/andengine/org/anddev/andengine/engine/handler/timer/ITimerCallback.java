// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}

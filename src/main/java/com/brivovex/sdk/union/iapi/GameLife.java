/*
 * The game's pause and resume, passed on to a web page's bridge.
 */
package com.brivovex.sdk.union.iapi;

public interface GameLife {

    void onGameResume();

    void onGamePause();
}

/*
 * Callback that gets a flip's interpolated progress on every frame.
 */
package com.telbevia.game.ninjarushpk.anim;

public interface FlipProgressListener
{
	public abstract void onProgress(float progress);
}

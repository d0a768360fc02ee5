// Stand-in for the solbelor GL engine's back-key listener (the engine is not rebuilt; see README).
package com.solbelor.glengine3d.engine.handler.lis;

public interface FkeybackListener
{
    /** Returns true when the key is used up. */
    boolean onKeyBack();
}

// Stand-in for the solbelor GL engine's click listener (the engine is not rebuilt; see README).
package com.solbelor.glengine3d.engine.handler.lis;

public interface FClickListener
{
    /** x, y: the touch in scene units (854 x 480, y up). */
    void onClick(float x, float y);
}

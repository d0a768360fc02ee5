// Stand-in for the solbelor GL engine's click listener.
package com.solbelor.glengine3d.engine.handler.lis;

public interface FClickListener
{
    void onClick(float x, float y);
}

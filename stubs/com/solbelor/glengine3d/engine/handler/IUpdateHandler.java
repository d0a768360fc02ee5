// Stand-in for the solbelor GL engine's per-frame update handler.
package com.solbelor.glengine3d.engine.handler;

public interface IUpdateHandler
{
    void onUpdate();
}

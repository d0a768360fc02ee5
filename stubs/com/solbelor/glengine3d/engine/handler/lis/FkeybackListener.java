// Stand-in for the solbelor GL engine's back-key listener.
package com.solbelor.glengine3d.engine.handler.lis;

public interface FkeybackListener
{
    boolean onKeyBack();
}

package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves: no GL surface and no
 * native library, only what the game's Java side calls.
 */
public class Cocos2dxActivity extends Activity
{
    /**
     * There is no GL thread here, so the task runs at once on the calling thread.
     */
    public void runOnGLThread(Runnable task)
    {
        task.run();
    }
}

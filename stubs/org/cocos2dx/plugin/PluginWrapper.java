/*
 * Stand-in for plugin-x's Java layer, which the game ships: runs the plug-ins' work on the main thread.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

	public interface PluginWrapperListener {
		public void onInit();
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

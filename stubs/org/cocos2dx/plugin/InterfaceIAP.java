/*
 * Stand-in for plugin-x's Java layer, which the game ships: the methods that the IAP plug-ins override.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

import java.util.Hashtable;
import java.util.Map;

public interface InterfaceIAP {

	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void payForProduct(Hashtable<String, String> cpInfo);

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();

	public boolean onInit(Map<String, String> cpInfo, PluginWrapper.PluginWrapperListener listener);

	public void onDestroy();

	public void onPause();

	public void onResume();

	public void onAppForeground();

	public void onAppBackground();

	public void onStart();

	public void onStop();

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}

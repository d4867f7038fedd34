/*
 * Screen that reads a download URL from its Intent extras, checks free external storage, starts
 * UpdateAPK, and closes itself when UpdateAPK reports a stop or a network error.
 */
package com.raltator.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltator.utils.upgrade.UpdateAPK;

import org.cocos2dx.libSinaPay.R;

public class UpgradeActivity extends Activity {

	public final static String UPGRADE_ACTIVITY_URL = "upgrade_activity_url";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before startUpgrade, because the UpdateAPK constructor looks up views in this
		// layout.
		setContentView(R.layout.upgrade_activity);
		Bundle bn = getIntent().getExtras();
		String url = bn.getString(UPGRADE_ACTIVITY_URL);
		startUpgrade(url);
	}

	private void startUpgrade(String url) {
		UpdateAPK updateAPK = new UpdateAPK(UpgradeActivity.this, url, handler);
		long free = updateAPK.getSDSize();
		// 10485760 bytes is 10 × 1024 × 1024; getSDSize returns -1 when storage is not mounted,
		// which also lands in the else branch.
		if (free > 10485760) {
			updateAPK.check();
		} else {
			Toast.makeText(UpgradeActivity.this, "sdk空间不足", Toast.LENGTH_LONG)
					.show();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdateAPK.STOP_UPDATE:
				UpgradeActivity.this.finish();
				break;
			case UpdateAPK.NET_ERR:
				Toast.makeText(UpgradeActivity.this, "网络连接错误", Toast.LENGTH_LONG)
						.show();
				UpgradeActivity.this.finish();
				break;
			}

		}
	};

}

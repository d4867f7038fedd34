/*
 * Runs UpgradeActivity against PayServer, which sends the APK in 16384-byte pieces with a 10 ms
 * pause after each. One test checks that a full download lands in the app's private folder and
 * opens the package installer; the other checks that no free space, or a stop while downloading,
 * leaves no installer started and no complete file.
 */
package com.raltator.utils;

import static org.cocos2dx.plugin.PluginExample.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltator.impl.PayConfig;
import com.raltator.server.PayServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.cocos2dx.libSinaPay.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	/**
	 * Stopped after each test so the next PayServer can take the port.
	 */
	private PayServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private byte[] serve(int size) throws Exception {
		byte[] apk = new byte[size];
		// Seeded with the size, so the bytes are the same on every run.
		new Random(size).nextBytes(apk);
		server = new PayServer(2, apk);
		return apk;
	}

	/**
	 * Without space no StatFs figures are registered, so the activity finds no free space.
	 */
	private UpgradeActivity start(boolean space) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (space) {
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		}
		Intent intent = new Intent().putExtra(UpgradeActivity.UPGRADE_ACTIVITY_URL, PayServer.APK_URL);
		return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
	}

	private File download() {
		// in the app's own folder, which other apps can't write, and not on shared storage
		return new File(RuntimeEnvironment.getApplication().getDir("raltator_apk", Context.MODE_PRIVATE), PayConfig.APK_NAME);
	}

	@Test
	public void downloadsAndOpensInstaller() throws Exception {
		byte[] apk = serve(300000);
		UpgradeActivity activity = start(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.updateL).getVisibility());
		// The activity finishes itself once the download is done.
		waitUntil(() -> activity.isFinishing());
		// Runs what is still queued on the main looper, such as starting the installer.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(download()), install.getData());
		assertArrayEquals(apk, Files.readAllBytes(download().toPath()));
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
		assertEquals("下载中......100%", ((TextView) activity.findViewById(R.id.progressNum)).getText().toString());
	}

	@Test
	public void stopOrNoSpaceInstallsNothing() throws Exception {
		// 4 << 20 is 4194304 bytes, 256 pieces, so the download lasts over 2.5 s and the stop
		// lands in the middle.
		byte[] apk = serve(4 << 20);
		start(false);
		assertEquals("sdk空间不足", ShadowToast.getTextOfLatestToast());
		assertFalse(download().exists());

		UpgradeActivity activity = start(true);
		// Polls for at most 10000 rounds of 1 ms until the file holds its first bytes.
		for (int i = 0; i < 10000 && download().length() == 0; i++) {
			Thread.sleep(1); // stop as soon as the download is under way
		}
		activity.findViewById(R.id.stopUpdate).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.updateL).getVisibility());
		waitUntil(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
		// Gives the download thread time to notice the stop before checking that no installer
		// started.
		Thread.sleep(300);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(download().length() < apk.length);
	}
}

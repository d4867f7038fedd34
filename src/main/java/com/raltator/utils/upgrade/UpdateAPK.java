/*
 * Downloads an APK into a private app folder, shows progress, and hands the file to the package
 * installer. The constructor binds the progress views and cache path; getSDSize clears that folder
 * and measures free external space; check tests connectivity and starts a worker thread that
 * clears the folder again and streams the file in 1 KB reads. Each write posts UPDATA to an
 * internal Handler that redraws progress, and the static isClose, set by the stop button, ends the
 * loop. STOP_UPDATE and NET_ERR go to the caller's Handler.
 */
package com.raltator.utils.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.libSinaPay.R;

public class UpdateAPK implements View.OnClickListener {
	public Activity activity = null;

	public int versionCode = 0;

	public String versionName = "";

	private static final String TAG = "AutoUpdate";

	private static final int UPDATA = 1;

	public String strURL = "";

	private String fileName = "";

	/**
	 * Static, so it is shared by every instance; doDownloadTheFile resets it to false before
	 * reading.
	 */
	public static boolean isClose = false;

	public static final int STOP_UPDATE = 20001;
	public static final int NET_ERR = 20002;
	public static final int DOWN_FINISH = 20003;

	private String cacheFilePath;

	private Handler mHandler = null;

	public UpdateAPK(Activity activity, String strURL, Handler mHandler) {
		this.activity = activity;
		this.mHandler = mHandler;
		// These ids must exist in the activity's current layout, so setContentView has to run
		// before this constructor.
		pb = activity.findViewById(R.id.progress);
		num = activity.findViewById(R.id.progressNum);
		activity.findViewById(R.id.stopUpdate).setOnClickListener(this);
		activity.findViewById(R.id.updateL).setVisibility(View.VISIBLE);
		this.strURL = strURL;
		cacheFilePath = activity.getDir("raltator_apk", Context.MODE_PRIVATE)
				+ "/";
	}

	public void check() {
		if (isNetworkAvailable(activity)) {
			downloadTheFile(strURL);
		} else {
			mHandler.sendEmptyMessage(NET_ERR);
		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		boolean netState = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				netState = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netState;
	}

	private void downloadTheFile(final String strPath) {
		// Uses the text after the last slash, so ".../files/app.apk" gives "app.apk" and any query
		// string stays in the name; it reads strURL, which check also passes as strPath.
		fileName = strURL.substring(strURL.lastIndexOf("/") + 1, strURL.length());
		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						// deleteAllFile joins its own thread, so old files are gone before the new
						// output file is opened.
						deleteAllFile(cacheFilePath);
						doDownloadTheFile(strPath);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						mHandler.sendEmptyMessage(NET_ERR);
					}
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			mHandler.sendEmptyMessage(NET_ERR);
		}
	}

	private void doDownloadTheFile(String strPath) throws Exception {

		// A URL that is not http or https closes the activity without sending any message.
		if (!URLUtil.isNetworkUrl(strPath)) {
			activity.finish();
		} else {
			isClose = false;
			URL myURL = new URL(strPath);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// Can be -1 when the server sends no length; the progress handler then does nothing.
			totalLength = conn.getContentLength();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			File path = new File(cacheFilePath);
			if (!path.exists()) {
				path.mkdirs();
			}
			File myTempFile = new File(cacheFilePath + fileName);
			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte buf[] = new byte[1024];
			int numread;
			try {
				do {
					numread = is.read(buf);
					if (numread <= 0) {
						break;
					}

					if (!isClose) {
						fos.write(buf, 0, numread);
						// Read back from the file after each write and shared with the UI-thread
						// handler through this field.
						length = myTempFile.length();
						handler.sendMessage(handler.obtainMessage(UPDATA));
					} else {
						// download cancelled by the user: stop without installing
						Log.e("isClose", isClose + "");
						// The partly written file stays in the folder until the next
						// deleteAllFile; fos is still closed by the finally block.
						is.close();
						return;
					}

				} while (true);
			} catch (Exception e) {
				// Closes the stream and rethrows, so the worker thread's catch reports NET_ERR.
				is.close();
				throw e;
			} finally {
				fos.close();
			}

			// readable by the installer; the folder lets no other app write
			myTempFile.setReadable(true, false);
			openFile(myTempFile);

			try {
				is.close();
			} catch (Exception ex) {
				Log.e(TAG, "getDataSource() error: " + ex.getMessage(), ex);
			}

		}
	}

	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		activity.startActivity(intent);
		activity.finish();
	}

	private long length;
	private ProgressBar pb;
	private TextView num;
	private long totalLength;

	/**
	 * Handler() binds to the thread that builds UpdateAPK, the UI thread via onCreate, so these
	 * messages may touch the views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Skipped when the total is unknown, avoiding a divide by zero; 512000 × 100 / 2048000
			// gives 25.
			if (msg.what == UPDATA && totalLength > 0) {
				pb.setProgress((int) ((length * 100) / totalLength));
				String s = "0.0/0.0";
				if (this.getTotalSize() / 1024f > 1000) {
					if (this.getSize() / 1024f > 1000) {
						s = String.format("%1$04.2f", (this.getSize()
								/ (1024 * 1024f)))
								+ "MB/"
								+ String.format("%1$04.2f",
										(this.getTotalSize() / (1024 * 1024f)))
								+ "MB";
					} else {
						s = String.format("%1$04.2f", (this.getSize() / 1024f))
								+ "KB/"
								+ String.format("%1$04.2f",
										(this.getTotalSize()
												/ (1024 * 1024f))) + "MB";
					}
				} else {
					s = String.format("%1$04.2f", (this.getSize() / 1024f))
							+ "KB/"
							+ String.format("%1$04.2f",
									(this.getTotalSize() / 1024f)) + "KB";
				}
				num.setText("下载中......" + (length * 100) / totalLength + "%");

			}
		}

		private long getSize() {
			return length;
		}

		private long getTotalSize() {
			return totalLength;
		}

	};

	private String getMIMEType(File f) {
		return "application/vnd.android.package-archive";
	}

	/**
	 * Deletes plain files directly inside filePath, not subfolders or the folder itself, ignoring
	 * errors; the worker thread is joined, so the call blocks until done.
	 */
	public static void deleteAllFile(final String filePath) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File allFiles = new File(filePath);
					if (allFiles.exists()) {
						File items[] = allFiles.listFiles();
						for (int i = 0; i < allFiles.listFiles().length; i++) {
							if (items[i].isFile()) {
								items[i].delete();
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		t.start();
		try {
			// An interrupt ends the wait early and is swallowed, so deletion may still be running
			// on return.
			t.join();
		} catch (InterruptedException e) {
		}
	}

	public long getSDSize() {
		// Stays -1 when external storage is not mounted, which UpgradeActivity treats as too
		// little space.
		long free = -1;
		deleteAllFile(cacheFilePath);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path = Environment
					.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			// Available blocks times block size, e.g. 3000 × 4096 = 12288000 bytes.
			free = availableBlocks * blockSize;
		}
		return free;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stopUpdate) {
			// The worker thread sees this on its next read and stops writing; STOP_UPDATE lets the
			// caller close the screen.
			isClose = true;
			activity.findViewById(R.id.updateL).setVisibility(View.INVISIBLE);
			mHandler.sendEmptyMessage(STOP_UPDATE);
		}
	}
}

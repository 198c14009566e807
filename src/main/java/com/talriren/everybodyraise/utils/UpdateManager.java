/*
 * Runs an in-app upgrade: it offers a new version, downloads the package in the background and
 * hands it to the system installer. The constructor measures free space on external storage and on
 * the data partition, clears files left in the download directory, and picks a timestamped APK
 * path on external storage or in the app cache. Confirming the offer checks free space, then
 * either shows an error or opens a progress dialog and starts a thread that streams the file. The
 * thread shares the progress and cancel fields with the UI and posts codes to a Handler, which
 * updates the bar, starts the installer or reports failure.
 */
package com.talriren.everybodyraise.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.view.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateManager {
	/**
	 * Message codes posted by the download thread and dispatched in mHandler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_CANCEL = 3;
	private static final int DOWNLOAD_FAILD = 4;

	/**
	 * Set by the dialog's cancel button and checked by the download thread after each read, which
	 * then stops writing.
	 */
	boolean cancelUpdate = false;
	boolean isForceUpdate = false;

	Context mContext;
	private String versionDesc = "";

	/**
	 * Percentage from 0 to 100 written by the download thread and read by the Handler when it
	 * redraws the bar.
	 */
	int progress;
	Dialog noticeDialog;
	BaseDialog mDownloadDialog;
	TextView finishedRateTv;
	/**
	 * True when external storage is mounted; it selects both the download directory and which
	 * free-space figure gates the download.
	 */
	boolean sdCardIs = false;
	private File updateDir = null;
	private File updateFile = null;

	BaseDialog mErrorBackDialog = null;
	ProgressBar mProgress;
	UpdateEventListener updateListener = null;
	/**
	 * Only changes the label of the negative button when the update is optional.
	 */
	private boolean isAutoCheck = true;

	public UpdateManager(Context context, String versionDesc,
			boolean isForceUpdate) {
		this.mContext = context;
		this.versionDesc = versionDesc;
		this.isForceUpdate = isForceUpdate;
		progress = 0;
		readSDCard();
		readSystem();
		// Must follow readSDCard, because deleteFile picks its directory from sdCardIs, which that
		// call sets.
		deleteFile();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.getDefault());
		// The file name is the app name followed by 14 timestamp digits, so each run writes a new
		// file.
		String date = context.getResources().getString(R.string.app_name)
				+ sDateFormat.format(new java.util.Date());
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {
			sdCardIs = true;
			updateDir = new File(Environment.getExternalStorageDirectory(), mContext.getResources()
					.getString(R.string.localApkPath));
			updateFile = new File(updateDir.getPath(), date + ".apk");
		} else {
			updateDir = new File(mContext.getCacheDir(), mContext.getResources()
					.getString(R.string.localApkPath));
			updateFile = new File(updateDir.getPath(), date + ".apk");
			Log.e("手机", "" + updateFile);
		}
	}

	public static interface UpdateEventListener {
		public void handleEndEvent(boolean isUpdate);
	}

	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("程序升级");
		builder.setMessage(Html.fromHtml(versionDesc));
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Sizes are whole megabytes, so with 35 MB free the error dialog opens and nothing
				// is downloaded.
				if (sdCardIs) {
					if(sdAvailSize > 40L)
						showDownloadDialog();
					else
						erroShow("SD卡剩余" + sdAvailSize
								+ "MB,不足以安装该程序。请调整出足够空间，再尝试安装。");
				} else {
					if(syAvailSize > 40L)
						showDownloadDialog();
					else
						erroShow("手机内存剩余" + syAvailSize
								+ "MB,不足以安装该程序。请调整出足够空间，再尝试安装。");
				}
			}
		});
		
		// A forced update offers no way to continue: the negative button ends the activity and the
		// process, and the listener is not told.
		if(isForceUpdate)
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					dialog.dismiss();
					((Activity) mContext).finish();
					System.exit(0);
				}
			});
		else builder.setNegativeButton(isAutoCheck?"直接登录":"取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// This branch is only reached when isForceUpdate is false, so the listener
				// receives false.
				if(updateListener != null)
					updateListener.handleEndEvent(isForceUpdate);
			}
		});
		
		noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	public void disMissUpdateDialog(){
		if(noticeDialog != null && noticeDialog.isShowing())
			noticeDialog.dismiss();
	}

	/**
	 * Builds a progress dialog that cannot be dismissed by back or outside taps, so the cancel
	 * button is the only way out, then starts the download at once.
	 */
	final void showDownloadDialog() {
		mDownloadDialog = new BaseDialog(mContext);
		mDownloadDialog.setDialogTitleView(null);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.download_dialog_bg, null);
		finishedRateTv = (TextView) contentView.findViewById(R.id.finishedrate);
		finishedRateTv.setText("已下载：0%");
		mProgress = (ProgressBar) contentView.findViewById(R.id.progressbar);
		Button cancleBtn = (Button) contentView
				.findViewById(R.id.dialog_cancelBtn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDownloadDialog.dismiss();
				// The thread notices this at its next read; the listener is told here because the
				// later DOWNLOAD_CANCEL message does nothing.
				cancelUpdate = true;
				if(updateListener != null)
					updateListener.handleEndEvent(isForceUpdate);
			}
		});
		mDownloadDialog.setDialogContentView(contentView);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		downloadApk();
	}

	final void erroShow(String msg) {
		mErrorBackDialog = BaseDialog.getDialog(mContext,
				"温馨提示：", msg, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The listener hears about the failure only after the user confirms this
						// dialog.
						mErrorBackDialog.dismiss();
						if(updateListener != null)
							updateListener.handleEndEvent(isForceUpdate);
					}
				});
		mErrorBackDialog.show();
		mErrorBackDialog.setCanceledOnTouchOutside(false);
		mErrorBackDialog.setCancelable(false);
	}

	private void downloadApk() {
		// Cleared so a cancel from an earlier attempt does not stop the new thread.
		cancelUpdate = false;
		new downloadApkThread().start();
	}

	/** UI更新显示进度 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler is bound to the Looper of the thread that created this
			// object, so the views are changed there and not on the download thread.
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				finishedRateTv.setText("已下载：" + progress + "%");
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			// Nothing to do: the cancel button already dismissed the dialog and called the
			// listener.
			case DOWNLOAD_CANCEL:

				break;
			case DOWNLOAD_FAILD:
				mDownloadDialog.dismiss();
				erroShow("下载失败！");
				break;
			default:
				break;
			}
		};
	};

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			int length = 0;
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			HttpURLConnection connection = null;
			boolean isDownLoadSuccess = true;
			try {
				if (!updateDir.exists())
					updateDir.mkdirs();
				// In the cache directory the folders are made executable and the file readable for
				// all users so that another process, such as the installer, can reach it.
				if (!sdCardIs) {
					mContext.getCacheDir().setExecutable(true, false);
					updateDir.setExecutable(true, false);
				}
				updateFile.createNewFile();
				updateFile.setReadable(true, false);
				connection = (HttpURLConnection) new URL(Constants.APP_DOWNLOAD_URL).openConnection();
				connection.setRequestProperty("User-Agent", "PacificHttpClient");
				connection.connect();
				// Returns -1 when the server sends no length; progress then stays at 0 throughout.
				length = connection.getContentLength();
				is = connection.getInputStream();
				fileOutputStream = new FileOutputStream(updateFile);
				byte[] bt = new byte[1024];
				int i = 0, afterI = 0;
				while ((i = is.read(bt)) > 0) {
					if(cancelUpdate)
						break;
					fileOutputStream.write(bt, 0, i);
					afterI += i;
					// Float arithmetic keeps afterI * 100 from overflowing int on large files;
					// with length 2,000,000 and afterI 500,000 this gives 25.
					progress = length > 0 ? (int) (afterI * 100f / length) : 0;
					// Caps the value when the server delivers more bytes than it announced.
					progress = progress > 100 ? 100 : progress;
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				isDownLoadSuccess = false;
			} catch (IOException e) {
				e.printStackTrace();
				isDownLoadSuccess = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				isDownLoadSuccess = false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// An error outranks a cancel, so a failed cancelled download still shows "下载失败！"; a
			// cancel flagged during a complete transfer skips installation.
			if (!isDownLoadSuccess || cancelUpdate) {
				if (isDownLoadSuccess) {
					mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
					return;
				}
				mHandler.sendEmptyMessage(DOWNLOAD_FAILD);
				return;
			}
			mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
		}
	}

	/**
	 * Starts the installer with a file URI; the new-task flag allows a non-activity context, and
	 * the listener is told the update went ahead.
	 */
	final void installApk() {
		if (updateFile.exists()) {
			Uri uri = Uri.fromFile(updateFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			mContext.startActivity(intent);
			if(updateListener != null)
				updateListener.handleEndEvent(true);
		}
	}

	/**
	 * Rebuilds the same directory the constructor uses, chosen by sdCardIs.
	 */
	private void deleteFile() {
		File dir = null;
		if (sdCardIs) {
			dir = new File(Environment.getExternalStorageDirectory(), mContext.getResources()
					.getString(R.string.localApkPath));
		} else {
			dir = new File(mContext.getCacheDir(), mContext.getResources()
					.getString(R.string.localApkPath));
		}
		if (dir.exists()) {
			Log.e("Fils", "删掉文件");
			delete(dir);
		}
	}

	private long sdTotalSize = 0;
	long sdAvailSize = 0;
	private long syTotalSize = 0;
	long syAvailSize = 0;

	@SuppressWarnings("deprecation")
	private void readSDCard() {
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			sdCardIs = true;
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			/**
			 * 获取SDcard上每个block的size(单位：字节)
			 */
			long blockSize = sf.getBlockSize();
			/**
			 * 获取Block总数量
			 */
			long blockCount = sf.getBlockCount();
			/**
			 * 获取可供程序使用的Block数量(不包括存储看不见文件的占用空间)
			 */
			long availCount = sf.getAvailableBlocks();
			// Integer division truncates to whole megabytes: 4096-byte blocks times 262,144 free
			// blocks is 1,073,741,824 bytes, or 1024 MB.
			sdTotalSize = blockSize * blockCount / 1024 / 1024;
			sdAvailSize = blockSize * availCount / 1024 / 1024;
			Log.e("SD", "block大小:" + blockSize + ",block数目:" + blockCount
					+ ",总大小:" + sdTotalSize + "MB");
			Log.e("SD", "可用的block数目：:" + availCount + ",剩余空间:" + sdAvailSize
					+ "MB");
		}
	}

	@SuppressWarnings("deprecation")
	private void readSystem() {
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		/** 获取数据分区上每个block的size(单位：字节) */
		long blockSize = sf.getBlockSize();
		/** 获取Block总数量 */
		long blockCount = sf.getBlockCount();
		/** 获取可供程序使用的Block数量(不包括存储看不见文件的占用空间) */
		long availCount = sf.getAvailableBlocks();
		syTotalSize = blockSize * blockCount / 1024 / 1024;
		syAvailSize = (blockSize * availCount) / 1024 / 1024;

		Log.e("手机", "" + path);
		Log.e("手机", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:"
				+ syTotalSize + "MB");
		Log.e("手机", "可用的block数目：:" + availCount + ",可用大小:" + syAvailSize
				+ "MB");
	}

	/**
	 * Removes files recursively but leaves every directory in place; a directory that cannot be
	 * listed or is empty ends the call.
	 */
	public void delete(File f) {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files == null || files.length == 0)
				return;
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}
	}

	public void setUpdateListener(UpdateEventListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * Must be called before showUpdateDialog for the button label to change.
	 */
	public void setAutoCheck(boolean isAutoCheck) {
		this.isAutoCheck = isAutoCheck;
	}
}

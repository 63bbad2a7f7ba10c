/*
 * Manages the files attached to a report. Screenshots and copied images live in the
 * ScreenshotProvider directory, and their paths sit in one static list shared by every instance
 * and by the static canAddScreenshot. Files are written as JPEG at quality 60, loaded back as
 * bitmaps and handed to one listener, either directly or through a Handler, and finally read as
 * Base64 pairs for sending. Call setUIHandler before getAttachmentPairs, because a file read error
 * posts its alert through that handler.
 */
package com.sysabex.sdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;

import com.sysabex.sdk.model.AttachmentPair;
import com.sysabex.sdk.utility.ScreenshotProvider;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AttachmentHelper {

	private static AttachmentHelper _instance;

	public static final int MaxAttachmentCount = 4;

	private static final String TAG = "FileWriter";

	private Context _context;

	private AttachmentHelper(Context ctx) {
		_context = ctx;
	}

	/**
	 * With 3 paths stored this gives true, and with 4 it gives false.
	 */
	public static boolean canAddScreenshot() {
		return _filePathes.size() < MaxAttachmentCount;
	}

	/**
	 * The first context passed is kept for the life of the instance; later contexts are ignored.
	 */
	public static AttachmentHelper getInstance(Context ctx) {
		if (_instance == null) {
			_instance = new AttachmentHelper(ctx);
		}

		return _instance;
	}

	public List<String> getFilePathes() {
		return _filePathes;
	}

	public void setUIHandler(Handler handler) {
		_uiHandler = handler;
	}

	/**
	 * Creates the directory if needed, then replaces the list with that directory's entries as
	 * full paths, in the order File.list returns them. The list is left untouched if the directory
	 * cannot be listed.
	 */
	public void loadPathsOfSavedScreenShots() {

		String dirPath = ScreenshotProvider.dirPath();

		File dir = new File(dirPath);
		dir.mkdir();

		Log.i(TAG, "loadPathsOfSavedScreenShots(); dir=" + dir);

		if (!dir.exists()) {
			return;
		}

		if (!dir.isDirectory()) {
			return;
		}

		String[] paths = dir.list();

		if (paths == null) {
			return;
		}

		_filePathes.clear();

		for (int i = 0; i < paths.length; i++) {

			String savedPath = dir.getAbsolutePath() + File.separator + paths[i];

			_filePathes.add(savedPath);

			Log.i(TAG, "savedPath=" + savedPath);
		}
	}

	/**
	 * Deletes the old file first, then writes the bitmap to the same path. Write errors are only
	 * logged, so the path may end up with no file.
	 */
	public void overrideBitmap(Bitmap bitmap, String path) {

		deleteFile(path);

		OutputStream fOut = null;

		Log.i(TAG, path);

		File file = new File(path);

		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Image files are copied into the screenshot directory and the copy's path is stored; other
	 * files keep their original path. The listener hears of the file, with no bitmap, before the
	 * path joins the list.
	 */
	public void addFile(File file) {

        String filePath = file.getAbsolutePath();

        Log.i(TAG, "addFile(); filePath=" + filePath);

		if(ImageFileHelper.isImage(file)) {

			filePath = saveFile(file);
		}

		fireFileLoaded(null, filePath, null);

		_filePathes.add(filePath);
	}

	/**
	 * The copy keeps the source name, so a file of the same name already in the directory is
	 * replaced. The target path is returned even if copying failed.
	 */
	private String saveFile(File src) {

		String imageFileName = src.getName();

		String dirPath = ScreenshotProvider.dirPath();

		File dir = new File(dirPath);
		dir.mkdir();

		File file = new File(dir, imageFileName);

		try {

			FileUtility.copyFile(src, file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String filePath = file.getAbsolutePath();

		Log.i(TAG, "saveBitmap(); filePath=" + filePath);

		return filePath;
	}

	/**
	 * Returns the path even when compress or the write fails, so check it with isFileExist where
	 * that matters.
	 */
	private String saveBitmap(Bitmap screenshot, String fileName) {

		String imageFileName = fileName;

		Log.i(TAG, "saveBitmap(); imageFileName=" + imageFileName);

		OutputStream fOut = null;

		String dirPath = ScreenshotProvider.dirPath();

		File dir = new File(dirPath);

		dir.mkdir();

		File file = new File(dir, imageFileName);

		try {
			fOut = new FileOutputStream(file);
			boolean compressResult = screenshot.compress(Bitmap.CompressFormat.JPEG, 60, fOut);

			Log.i(TAG, "saveBitmap(); compressResult= " + compressResult);

			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String filePath = file.getAbsolutePath();

		Log.i(TAG, "saveBitmap(); filePath=" + filePath);

		return filePath;
	}

	@SuppressLint("SimpleDateFormat")
	public String addBitmap(Bitmap screenshot, String activityName) {

		Log.i(TAG, "saveBitmap(); activityName=" + activityName);

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = activityName + "_" + timeStamp + ".jpg";


		return saveBitmap(screenshot, imageFileName);
	}

	public Bitmap getBitmap(String filePath) {

		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * Decodes only the header through inJustDecodeBounds, so no pixel memory is taken. A file that
	 * cannot be decoded reports -1 sizes and yields null, and so does any exception.
	 */
	public Size getBitmapSize(String path) {

		try {

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bitmapOptions);

			int imageWidth = bitmapOptions.outWidth;
			int imageHeight = bitmapOptions.outHeight;

			if (imageWidth == -1 || imageHeight == -1) {
				return null;
			}

			return new Size(imageWidth, imageHeight);

		} catch (Exception exc) {

			return null;
		}
	}

	/**
	 * Only files inside the screenshot directory are deleted from disk; others stay on disk and
	 * are just dropped from the list. If a delete fails, the path stays in the list and false is
	 * returned.
	 */
	public boolean deleteAttachment(String path) {

		String dirPath = ScreenshotProvider.dirPath();

		File dir = new File(dirPath);

		boolean deleted = true;

		if (path.startsWith(dir.getAbsolutePath())) {

			deleted = deleteFile(path);
		}

		if (deleted) {

			deletePath(path);
		}

		return deleted;
	}

	private boolean deleteFile(String filePathToDelete) {

		Log.i(TAG, "deleteFile(); filePathToDelete=" + filePathToDelete);

		File file = new File(filePathToDelete);
		boolean deleted = file.delete();

		Log.i(TAG, "deleteFile(); deleted=" + deleted);

		return deleted;
	}

	public boolean isFileExist(String filePath) {

		Log.i(TAG, "isFileExist(); filePath=" + filePath);

		if (StringHelper.isNullOrEmpty(filePath)) {

			return false;
		}

		File file = new File(filePath);

		boolean isExist = file.exists();

		Log.i(TAG, "isFileExist(); isExist=" + isExist);

		return isExist;
	}

	@SuppressWarnings("unused")
	public Bitmap loadBitmap(String path) {

		return getBitmap(path);
	}

	/**
	 * The width and height arguments are not used. The background thread walks a snapshot of the
	 * shared static list, so other methods may change it meanwhile.
	 */
	public void loadAllBitmaps(int reqWidth, int reqHeight, final Handler handler) {

		Thread loadBitmapsThread = new Thread(new Runnable() {

			@Override
			public void run() {

				for (String path : _filePathes) {

					Bitmap b = getBitmap(path);

					// Each bitmap, null if it could not be decoded, goes through the caller's
					// handler; a null handler runs the listener on this background thread.
					fireFileLoaded(b, path, handler);
				}
			}
		});
		loadBitmapsThread.start();

	}

	/**
	 * Files that read as null bytes are skipped without notice. Files that throw IOException are
	 * skipped and an alert is posted through the UI handler. Base64.DEFAULT wraps lines, unlike
	 * the NO_WRAP encoding in AppInfo.
	 */
	public List<AttachmentPair> getAttachmentPairs() {

		List<AttachmentPair> attachments = new ArrayList<AttachmentPair>();

		for (String path: _filePathes) {

			final File file = new File(path);

			try {

				byte[] bytes = FileUtility.convertFileToBytes(file);

				if (bytes != null) {

					String content = Base64.encodeToString(bytes, Base64.DEFAULT);
					attachments.add(new AttachmentPair(file.getName(), content));
				}
			} catch (IOException e) {

				_uiHandler.post(new Runnable() {

					@Override
					public void run() {
						MessageDialogUtils.showAlertDialog(_context, "access denied to " + file.getName() + ". This file'll not be sent", null);
					}
				});

				e.printStackTrace();
			}
		}

		return attachments;
	}

	private void fireFileLoaded(final Bitmap b, final String path, Handler handler) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					fireLoaded(b, path);
				}
			});
		} else {
			fireLoaded(b, path);
		}
	}

	private void fireLoaded(Bitmap b, String path) {

		Log.i(TAG, "fireLoaded(); b=" + b + "; fileLoadListener=" + _fileLoadListener);

		if (_fileLoadListener != null) {
			_fileLoadListener.onFileLoaded(b, path);
		}
	}

	public void setFileLoadListener(IFileLoadListener listener) {
		_fileLoadListener = listener;
	}

	public void unregisterFileLoadListener() {

		_fileLoadListener = null;
	}

	/**
	 * Removes the first matching entry and returns its index, or -1 when the path is not listed.
	 */
	private int deletePath(String path) {

		int indx = _filePathes.indexOf(path);

		if (indx > -1) {
			_filePathes.remove(indx);
		}

		return indx;
	}

	/**
	 * Empties the whole list, including paths outside the directory, then deletes each entry of
	 * the screenshot directory. A missing or unlistable directory ends the method once the list is
	 * cleared.
	 */
	public void clearAttachments() {

		_filePathes.clear();

		String dirPath = ScreenshotProvider.dirPath();

		File dir = new File(dirPath);

		if (!dir.exists()) {

			return;
		}

		String[] pathList = dir.list();

		if (pathList == null) {

			return;
		}

		for (String filePath : pathList) {

			deleteFile(dir.getAbsolutePath() + File.separator + filePath);
		}
	}

	public interface IFileLoadListener {

		public void onFileLoaded(Bitmap b, String path);
	}

	/**
	 * Orders paths by the numeric prefix of their last segment, so "/a/1700_x.jpg" sorts after
	 * "/a/1699_y.jpg". A prefix that does not parse as a long makes the pair compare equal.
	 */
	public static Comparator<String> getPathComparator() {

		return new Comparator<String>() {

			@Override
			public int compare(String valA, String valB) {

				try {

					String[] valAParts = valA.split("/");
					String[] valBParts = valB.split("/");

					if (valAParts == null
							|| valBParts == null
							|| valAParts.length == 0
							|| valBParts.length == 0) {

						return 0;
					}

					valA = valAParts[valAParts.length - 1];
					valB = valBParts[valBParts.length - 1];

					valAParts = valA.split("_");
					valBParts = valB.split("_");

					if (valAParts == null
							|| valBParts == null
							|| valAParts.length == 0
							|| valBParts.length == 0) {

						return 0;
					}

					Long unixTimeA = Long.parseLong(valAParts[0]);
					Long unixTimeB = Long.parseLong(valBParts[0]);

					return unixTimeA.compareTo(unixTimeB);

				} catch (Exception exc) {

					return 0;
				}
			}
		};
	}

	private Handler _uiHandler;

	private IFileLoadListener _fileLoadListener;

	/**
	 * Copy-on-write lets the background loader iterate while other threads add or remove paths,
	 * without ConcurrentModificationException.
	 */
	private static List<String> _filePathes = new CopyOnWriteArrayList<String>();
}

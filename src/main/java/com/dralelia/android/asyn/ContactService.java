/*
 * Caches images fetched over HTTP as files in a fixed directory on external storage.
 * accessImageURL makes sure the directory exists and starts a background download when a URL's
 * file is missing. getImageURLFile only decodes a file that is already present and never fetches.
 * Both derive the same file name from the URL, so the two must stay in step.
 */
package com.dralelia.android.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.dralelia.control.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContactService {
	/**
	 * Directory path ending in a separator, or null when the external storage path could not be
	 * built, which turns both public methods into no-ops.
	 */
	private String	IMG_URL				= null;

	public ContactService() {
		try {
			IMG_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
					+ File.separator + "data" + File.separator + "com.example.carapp" + File.separator + "img"
					+ File.separator;
		} catch (Exception e) {
			IMG_URL = null;
		}
	}

	private Uri getImageURI(final String url, File imageFile) {
		try {
			// The name is Utils.MD532H of the full URL followed by its last path segment, e.g. a
			// URL ending in /car.png gives the hash plus car.png; with no slash, lastIndexOf gives
			// -1 and the whole URL is appended.
			final String id = Utils.MD532H(url) + url.substring(url.lastIndexOf("/") + 1);
			final File file = new File(imageFile, id);
			// A missing file starts a download and returns null at once; the caller is not told
			// when it finishes.
			if (!file.exists()) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						HttpURLConnection conn = null;
						InputStream is = null;
						FileOutputStream fop = null;
						try {
							URL myFileUrl = new URL(url);
							conn = (HttpURLConnection) myFileUrl.openConnection();
							conn.setConnectTimeout(5000);

							conn.setRequestMethod("GET");
							conn.setDoInput(true);

							// Only a 200 response is written; any other code leaves no file, so a
							// later call tries again.
							if (conn.getResponseCode() == 200) {
								is = conn.getInputStream();
								fop = new FileOutputStream(file);
								byte[] buffer = new byte[1024];// 每次读出来存buffer里
								int len = -1;
								while ((len = is.read(buffer)) != -1) {
									fop.write(buffer, 0, len);
								}
								is.close();
								fop.close();
							}
						} catch (Exception e) {
							if (fop != null) {
								// Removes a partly written file so a broken download is not later
								// decoded as a cached image.
								file.delete();
							}
						} finally {
							try {
								if (is != null) {
									is.close();
								}
							} catch (Exception ignored) {
							}
							try {
								if (fop != null) {
									fop.close();
								}
							} catch (Exception ignored) {
							}
							if (conn != null) {
								conn.disconnect();
							}
						}
					}
				}).start();
			} else {
				return Uri.fromFile(file);
			}
		} catch (Exception ex) {
		}
		// Any exception while building the name or starting the thread, such as a null url, also
		// ends here with null.
		return null;
	}

	public void accessImageURL(String url) {

		if (IMG_URL == null) {
			return;
		}

		// 建立目录
		File directory = new File(IMG_URL);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		getImageURI(url, directory);
	}

	public Bitmap getImageURLFile(String url) {

		if (IMG_URL == null) {
			return null;
		}

		String id = Utils.MD532H(url) + url.substring(url.lastIndexOf("/") + 1);

		File directory = new File(IMG_URL);

		File file = new File(directory, id);
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution; decodeFile gives null for a file it
			// cannot decode.
			opts.inSampleSize = 1;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} else {
			return null;
		}
	}
}

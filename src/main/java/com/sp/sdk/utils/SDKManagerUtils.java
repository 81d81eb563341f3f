/*
 * Reads the host app's manifest meta-data, its version code, SDK version numbers and asset
 * property files. Channel and meta values come from the meta-data bundle fetched through
 * PackageManager. Version numbers are parsed from the text entry res/raw/version inside either the
 * core archive in assets or the archive at the path IOUtils.getDestPath gives. Most methods catch
 * their own failures and return a fallback (null, 0, 100, the key, or a default channel) instead
 * of throwing.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SDKManagerUtils {
	public static final String TAG = "SDKManagerUtils";
	public static final String CORE_NAME = "spsdk_core";

	/**
	 * GET_META_DATA is needed so metaData is filled in; any lookup failure yields null, so callers
	 * must null-check.
	 */
	public static ApplicationInfo getApplicationInfo(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
		}
		return appInfo;
	}

	public static String getChannel(Context context) {
		// This default is kept only when there is no app info or no meta-data bundle.
		String channelName = "qr1024";
		ApplicationInfo appInfo = getApplicationInfo(context);
		if (appInfo != null && appInfo.metaData != null) {
			channelName = appInfo.metaData.getString("sp_channel");
			// A numeric sp_channel in the manifest is stored as an int, so getString returns null
			// and the int is read instead; a missing key gives "0", since getInt defaults to 0.
			if (channelName == null) {
				channelName = "" + appInfo.metaData.getInt("sp_channel");
			}
		}
		return channelName;
	}

	/**
	 * Returns 100 when no file exists at the destination path, else whatever getDestVersion
	 * parses, which is also 100 on any failure.
	 */
	public static int getSDKVersion(Context context) {
		int version = 100;
		
		String destPath = IOUtils.getDestPath(context);
		File file = new File(destPath);
		if (!file.exists()) {
			return version;
		}

		version = getDestVersion(destPath);
		
		return version;
	}

	/**
	 * Returns 0 if the host package cannot be found.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Streams the bundled core archive entry by entry until res/raw/version, then parses its text
	 * as an int; returns 0 if the entry is absent or anything fails.
	 */
	public static int getAssetsVersion(Context context) {
		ZipInputStream stream = null;

		try { 
			stream = new ZipInputStream(context.getAssets().open(CORE_NAME));

			ZipEntry entry = null;
			while ((entry = stream.getNextEntry()) != null) {
				String name = entry.getName();
				if (!name.equals("res/raw/version")) {
					continue;
				}
				// One read of up to 1024 bytes; trim drops the unused trailing zero bytes and any
				// whitespace, so the text "105\n" parses to 105.
				byte[] bytes = new byte[1024];
				stream.read(bytes);

				return Integer.valueOf(new String(bytes, "UTF-8").trim());
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs for the early return inside the loop as well as for the failure paths.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return 0;
	}

	/**
	 * Opens the archive for random access, copies the whole version entry through IOUtils.in2out,
	 * and parses it; any failure returns 100.
	 */
	private static int getDestVersion(String destPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(destPath);

			String name = "res/raw/version";
			ZipEntry entryIn = zipFile.getEntry(name);

			InputStream inputStream = zipFile.getInputStream(entryIn);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			IOUtils.in2out(inputStream, bos);

			byte[] bytes = bos.toByteArray();
			return Integer.valueOf(new String(bytes, "UTF-8").trim());
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return 100;
	}

	/**
	 * Any meta-data type is turned into text with toString, so an int 5 becomes "5"; if the value
	 * is absent or the lookup fails, the key itself is returned.
	 */
	public static String getMetaValues(Context context, String metaKey) {
		String values = metaKey;
		
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = info.metaData.get(metaKey);
			if (value != null) {
				values = value.toString();
			}
		} catch (Exception e) {
		}
		
		return values;
	}

	/**
	 * Loads an asset .properties file into a map with trimmed keys and values; returns null on any
	 * failure.
	 */
	public static Map<String, String> getAssetPropConfig(Context context,
			String file) {
		InputStream in = null;
		try {
			Properties props = new Properties();
			in = context.getAssets().open(file);
			props.load(new BufferedReader(new InputStreamReader(in)));
			Map<String, String> map = new HashMap<String, String>();
			for (Map.Entry<Object, Object> entry : props.entrySet()) {
				String key = entry.getKey().toString().trim();
				String val = entry.getValue().toString().trim();
				// Two keys can become equal after trimming; only the first one met in the
				// Properties iteration order is kept.
				if (!map.containsKey(key)) {
					map.put(key, val);
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the asset stream on success and on failure alike.
			IOUtils.closeCloseable(in);
		}
		return null;
	}
	
}

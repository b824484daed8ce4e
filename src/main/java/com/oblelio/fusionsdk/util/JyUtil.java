/*
 * Static helpers: an app label lookup, an MD5 hex digest, and the blocking form POST that the
 * activation and pay requests use.
 */
package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/** 融合SDK工具类 */
public class JyUtil {

	/** 获取应用名称 */
	public static String getAppName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// An unknown package is logged and yields an empty string, not null.
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			JyLog.w("getAppName not found: " + packageName, e);
			return "";
		}
	}

	/** MD5,32位小写 */
	public static String stringToMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// BigInteger with sign 1 reads the digest as positive, and %032x pads with leading
			// zeros. The 16-byte digest therefore always becomes 32 lowercase hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** 表单POST请求,须在子线程调用 */
	public static String postForm(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Null values are sent as empty, so {a=1, b=null} becomes a=1&b=.
			String value = entry.getValue() == null ? "" : entry.getValue();
			// URLEncoder turns spaces into + and escapes & and =, which matches the form content
			// type.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			// Connect and read are each limited to 10 s; a timeout throws IOException to the
			// caller.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			// getInputStream throws IOException for HTTP statuses of 400 and above, so callers see
			// those as failures.
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					response.write(buffer, 0, len);
				}
			}
			return response.toString("UTF-8");
		} finally {
			// disconnect runs on both success and error.
			conn.disconnect();
		}
	}
}

/*
 * Blocking HTTP call used from the screens' background tasks. openUrl form-encodes the ordered
 * parameters through encode, appends them to the URL for GET or writes them as the POST body, and
 * returns the whole response as UTF-8 text. Any method other than POST is sent as GET.
 */
package com.renraro.dxbeikao.net;

import android.content.Context;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.utils.MbaParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpRequest {

	/**
	 * GET 时参数拼在查询串后，POST 时以 UTF-8 表单发送；返回响应体。
	 * 连接失败或状态码不是 2xx 时抛出带状态码的 MbaException。
	 */
	public static String openUrl(Context context, String url, String method,
			MbaParameters params) throws MbaException {
		String query = encode(params);
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && query.length() > 0) {
			// Joins with '&' when the URL already has a query: 'a?x=1' plus 'phone=1' gives
			// 'a?x=1&phone=1'.
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new MbaException("HTTP " + status + " " + url, status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			// Network failures, including the 10 s connect and 30 s read timeouts, become an
			// MbaException carrying the URL.
			throw new MbaException(url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(MbaParameters params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (int i = 0; i < params.size(); i++) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = params.getValue(i);
				// A space is encoded as '+' and '&' as '%26', and a null value is sent as an empty
				// one, e.g. 'key='.
				sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}

/*
 * Sends every server call as a POST through one lazily created Volley queue and hands the result
 * to a UICallBack. connectServiceReturnResponse carries plain form fields and
 * connectServiceUploadFile carries fields plus files; both build a PostRequest whose URL is the
 * server base plus the method name. Gson parses the body into the requested class on Volley's
 * network thread, and netBack then receives that object. Any network or parse failure instead
 * shows a toast and calls netBack with the VolleyError, so callers tell success from failure with
 * instanceof.
 */
package com.sydenex.renovation.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.sydenex.renovation.callback.UICallBack;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.tools.ToastUtil;
import com.sydenex.renovation.tools.VolleyErrorHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：POST表单到 Constants.SERVER_URL + method，Gson解析后回调netBack
 */
public class ConnectService {
	private static ConnectService instance;
	/**
	 * Created on the first send from the application context, so the queue does not hold on to any
	 * single activity.
	 */
	private RequestQueue queue;

	public static synchronized ConnectService instance() {
		if (instance == null) {
			instance = new ConnectService();
		}
		return instance;
	}

	/** 普通表单请求，params可为null */
	public void connectServiceReturnResponse(Context context, Map<String, String> params, UICallBack callback, Class<?> cls, String method) {
		send(context, new PostRequest(context, params, null, callback, cls, method));
	}

	/** 带文件的multipart请求，每个文件放在其key下 */
	public void connectServiceUploadFile(Context context, Map<String, String> params, Map<String, List<File>> files, UICallBack callback, Class<?> cls, String method) {
		send(context, new PostRequest(context, params, files, callback, cls, method));
	}

	private synchronized void send(Context context, PostRequest request) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// Caching is off, so each call, including repeated identical POSTs, goes to the server.
		request.setShouldCache(false);
		queue.add(request);
	}

	private static class PostRequest extends Request<Object> {
		private static final String BOUNDARY = "----renovation7d4a6d158c9";
		private Map<String, String> params;
		private Map<String, List<File>> files;
		private UICallBack callback;
		private Class<?> cls;

		PostRequest(final Context context, Map<String, String> params, Map<String, List<File>> files, final UICallBack callback, Class<?> cls, String method) {
			// The error listener captures context and callback, so timeouts, HTTP errors and the
			// ParseError from parseNetworkResponse all produce a toast and a netBack call with the
			// VolleyError.
			super(Method.POST, Constants.SERVER_URL + method, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.makeText(context, VolleyErrorHelper.getMessage(error, context));
					callback.netBack(error);
				}
			});
			if (params != null) {
				// 值为null的字段不发送（Volley无法发送null，如"全部"房屋时的state）
				params.values().removeAll(Collections.singleton(null));
			}
			// params is kept by reference, so the caller's own map loses its null-valued entries.
			this.params = params;
			this.files = files;
			this.callback = callback;
			this.cls = cls;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			return params;
		}

		@Override
		public String getBodyContentType() {
			// Without files, Volley's default form encoding applies; with files, the header must
			// name the same boundary that getBody writes between the parts.
			return files == null ? super.getBodyContentType() : "multipart/form-data; boundary=" + BOUNDARY;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			if (files == null) {
				// For plain requests the superclass encodes getParams as URL-encoded form data.
				return super.getBody();
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (params != null) {
					// Each text field becomes one part: boundary line, disposition naming the
					// field, blank line, value, CRLF. For example, field name with value tom gives
					// "--" + BOUNDARY, then Content-Disposition: form-data; name="name", a blank
					// line, then tom.
					for (Map.Entry<String, String> e : params.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				// Several files under one key each get their own part, using that key as the field
				// name and the file's own name as filename; each file is read fully into memory.
				for (Map.Entry<String, List<File>> e : files.entrySet()) {
					for (File file : e.getValue()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
								+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
						in.close();
						out.write("\r\n".getBytes("UTF-8"));
					}
				}
				// The boundary followed by two dashes closes the multipart body, as the multipart
				// format requires.
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				return out.toByteArray();
			} catch (IOException e) {
				// Wrapping the IOException in AuthFailureError lets it leave getBody, whose
				// signature allows only that checked exception.
				throw new AuthFailureError("文件读取失败", e);
			}
		}

		/** 在网络线程解析，解析失败走错误回调 */
		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			try {
				// Always decodes the body as UTF-8, whatever charset the Content-Type names.
				Object obj = new Gson().fromJson(new String(response.data, "UTF-8"), cls);
				// Cache headers are parsed only because Response.success takes an entry;
				// setShouldCache(false) keeps it from being stored.
				return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(Object response) {
			// Volley delivers this on the main thread, so netBack may update views directly.
			callback.netBack(response);
		}
	}
}

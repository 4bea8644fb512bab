/*
 * Turns a Volley error into a user-facing string from app resources, checking timeouts first, then
 * server-side errors, then network errors, with a generic fallback. For server and auth errors it
 * tries the response body's "error" field before using the exception's own message.
 */
package com.sydenex.renovation.tools;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sydenex.renovation.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class VolleyErrorHelper {

	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 */
	public static String getMessage(Object error, Context context) {
		// Order matters: timeouts are reported as server-down before the type checks below run.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(
					R.string.generic_server_down);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.no_internet);
		}
		return context.getResources().getString(R.string.generic_error);
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(Object err, Context context) {
		// Only reached after isServerProblem, so err is a ServerError or AuthFailureError, both
		// VolleyError subclasses.
		VolleyError error = (VolleyError) err;
		String connectError = null;

		NetworkResponse response = error.networkResponse;

		if (response != null) {
			switch (response.statusCode) {
			// For 404, 422 and 401, a body like {"error":"Bad token"} yields "Bad token"; a body
			// without that key, or one that fails to parse, falls through to error.getMessage().
			case 404:
			case 422:
			case 401:
				try {
					// Server might return error like this { "error":
					// "Some error occured" }
					// Use "Gson" to parse the result
					Map<String, String> result = new Gson().fromJson(
							new String(response.data),
							new TypeToken<Map<String, String>>() {
							}.getType());

					if (result != null && result.containsKey("error")) {
						connectError = result.get("error");
						// This break leaves the switch, skipping the getMessage() fallback below.
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Invalid status code or
				// no message from server
				connectError = error.getMessage();

				break;
			// Any other status, e.g. 500, maps to the generic server-down string.
			default:
				connectError = context.getResources().getString(
						R.string.generic_server_down);
				break;
			}
		} else {
			// No response at all gives the generic error string.
			connectError = context.getResources().getString(
					R.string.generic_error);
		}

		return connectError;
	}
}

/*
 * Turns a request into an HTTP POST of its JSON form and parses the JSON reply into the results
 * class that the request's API names. The scheme is https for SSLRequest instances and http
 * otherwise, and only those requests may add a header. Every failure leaves as a
 * GamesPlatformException of type REST_SERVICE_ERR_MSG, and the connection is disconnected on every
 * path.
 */
package com.w3i.gamesplatformsdk.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.SSLRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a request to the REST service as JSON over HTTP POST and reads the JSON answer.
 */
public class RestClient {

	/**
	 * The one date format of the JSON that the client and the server exchange.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	/**
	 * Applies to connecting and to reading separately, 30 seconds each.
	 */
	private static final int TIMEOUT_MS = 30000;

	/**
	 * Gson writes each field under its own name, so capitalized fields such as SessionId become
	 * the JSON keys; transient and null fields stay out of the body.
	 */
	private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	/**
	 * @param restURL the service's address, without a scheme
	 */
	public GamesPlatformResults execute(String restURL, GamesPlatformRequest request) throws GamesPlatformException {
		HttpURLConnection connection = null;
		try {
			String scheme = (request instanceof SSLRequest) ? "https://" : "http://";
			URL url = new URL(scheme + restURL + "/" + request.getApiRestType().getURI());
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (request instanceof SSLRequest) {
				SSLRequest ssl = (SSLRequest) request;
				// A null header name or value, such as a missing auth token, sends the request
				// without that header.
				if (ssl.getHeader() != null && ssl.getHeaderValue() != null) {
					connection.setRequestProperty(ssl.getHeader(), ssl.getHeaderValue());
				}
			}
			OutputStream out = connection.getOutputStream();
			out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
			out.close();

			int status = connection.getResponseCode();
			// Only 200 counts as success; the error body, or an empty string when there is none,
			// goes into the message.
			if (status != HttpURLConnection.HTTP_OK) {
				GamesPlatformException ex = new GamesPlatformException(GamesPlatformException.Type.REST_SERVICE_ERR_MSG);
				ex.setCompleteMessage("HTTP " + status + ": " + read(connection.getErrorStream()));
				throw ex;
			}
			return gson.fromJson(read(connection.getInputStream()), request.getApiRestType().getResultsClass());
		} catch (GamesPlatformException e) {
			throw e;
		} catch (Exception e) {
			GamesPlatformException ex = new GamesPlatformException(GamesPlatformException.Type.REST_SERVICE_ERR_MSG, e);
			ex.setCompleteMessage(e.toString());
			throw ex;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks, closes it and decodes the bytes as UTF-8; a
	 * null stream gives an empty string.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toString("UTF-8");
	}
}

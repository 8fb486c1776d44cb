/*
 * STAND-IN for the Facebook client library's AsyncFacebookRunner: graph requests to a social
 * service, which can't be had here. "me/friends" answers from friends.json beside this file; a
 * POST to "<id>/feed" (a wall post) completes. Callbacks come from another thread.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		// Unlike the library, which sends each graph request over the network to the service, this
		// stub answers locally: friends come from the bundled friends.json, and unknown paths
		// fail.
		Facebook.callBack(new Runnable() {
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("An active access token must be used."), state);
				} else if ("GET".equals(httpMethod) && "me/friends".equals(graphPath)) {
					try (InputStream in = AsyncFacebookRunner.class.getResourceAsStream("friends.json")) {
						listener.onComplete(new String(in.readAllBytes(), StandardCharsets.UTF_8), state);
					} catch (IOException e) {
						listener.onIOException(e, state);
					}
				} else if ("POST".equals(httpMethod) && graphPath.matches("\\d+/feed")) {
					Facebook.record(httpMethod + " " + graphPath, parameters);
					listener.onComplete("{\"id\":\"" + graphPath.replace("/feed", "_") + Facebook.sent.size() + "\"}", state);
				} else {
					listener.onFacebookError(new FacebookError("Unknown path: " + httpMethod + " " + graphPath), state);
				}
			}
		});
	}
}

/*
 * Singleton that pairs the REST address with the RestClient that sends requests to it.
 * executeRequest forwards each request to the client together with that address. createInstance
 * keeps its first arguments until destroyInstance, and getInstance returns null before creation.
 */
package com.w3i.gamesplatformsdk.rest;

import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;

/**
 * Holds the REST URL and the client that sends every request to it.
 */
public class RestServiceManager {

	private static RestServiceManager restServiceManager;

	private final String restURL;

	private final RestClient restClient;

	private RestServiceManager(String restURL, RestClient restClient) {
		this.restURL = restURL;
		this.restClient = restClient;
	}

	public static synchronized void createInstance(String restURL, RestClient restClient) {
		if (restServiceManager == null) {
			restServiceManager = new RestServiceManager(restURL, restClient);
		}
	}

	public static synchronized void destroyInstance() {
		restServiceManager = null;
	}

	public static RestServiceManager getInstance() {
		return restServiceManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * A GamesPlatformException thrown by the client reaches the caller unchanged.
	 */
	public GamesPlatformResults executeRequest(GamesPlatformRequest request) throws Exception {
		return restClient.execute(restURL, request);
	}
}

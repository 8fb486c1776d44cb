/*
 * STAND-IN (part of the stand-in server): opening and ending sessions, for the catalog's app and
 * publisher only.
 */
package standin;

import com.google.gson.JsonObject;
import com.w3i.gamesplatformsdk.rest.communication.CreateSessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.CreateSessionResults;
import com.w3i.gamesplatformsdk.rest.communication.EndSessionRequest;
import com.w3i.gamesplatformsdk.rest.communication.EndSessionResults;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.OnlyViolationResults;

final class SessionHandlers {

	private final StandInServer server;

	private SessionHandlers(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer server) {
		SessionHandlers h = new SessionHandlers(server);
		server.on(GamesPlatformApiRest.GET_SESSION_TRACKING, h::create);
		server.on(GamesPlatformApiRest.PUT_SESSION_TRACKING_END, h::end);
	}

	private OnlyViolationResults create(JsonObject body, String authorization) {
		CreateSessionRequest request = server.read(body, CreateSessionRequest.class);
		if (request.getAppId() == null || request.getAppId() != server.catalog.appId()
				|| request.getPublisherId() == null || request.getPublisherId() != server.catalog.publisherId())
			return StandInServer.violation(CreateSessionResults.class, "AppId", "Unknown app or publisher.");
		CreateSessionResults results = new CreateSessionResults();
		results.setSessionId(server.openSession(request.getAppId(), request.getPublisherId()).id);
		return results;
	}

	private OnlyViolationResults end(JsonObject body, String authorization) {
		StandInServer.Session session = server.session(server.read(body, EndSessionRequest.class));
		if (session == null)
			return StandInServer.violation(EndSessionResults.class, "SessionId", "No open session.");
		session.ended = true;
		return new EndSessionResults();
	}
}

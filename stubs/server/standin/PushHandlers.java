/*
 * STAND-IN server part: keeps the push notification tokens (GCM registration ids) that the
 * sessions' devices send, for each app.
 */
package standin;

import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.PutPushNotificationTokenRequest;
import com.w3i.gamesplatformsdk.rest.communication.PutPushNotificationTokenResults;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PushHandlers {

	/** App id -> the push tokens its devices sent. */
	public static final Map<Integer, Set<String>> TOKENS = new ConcurrentHashMap<Integer, Set<String>>();

	private PushHandlers() {
	}

	static void register(StandInServer server) {
		server.on(GamesPlatformApiRest.PUT_PUSH_NOTIFICATION_TOKEN, (body, authorization) -> {
			PutPushNotificationTokenRequest request = server.read(body, PutPushNotificationTokenRequest.class);
			StandInServer.Session session = server.session(request);
			if (session == null) {
				return StandInServer.violation(PutPushNotificationTokenResults.class, "SessionId", "No open session with this id");
			}
			if (Utils.isEmpty(request.getPushNotificationToken())) {
				return StandInServer.violation(PutPushNotificationTokenResults.class, "PushNotificationToken", "A push notification token is required");
			}
			TOKENS.computeIfAbsent(session.appId, app -> ConcurrentHashMap.newKeySet()).add(request.getPushNotificationToken());
			return new PutPushNotificationTokenResults();
		});
	}
}

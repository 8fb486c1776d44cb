/*
 * STAND-IN (part of the stand-in server): the app user APIs. It makes HMAC users with a private
 * key, ties Facebook users (found from their access tokens) to app users, logs users in with a new
 * auth token (kept in server.tokens until logout), and keeps each app user's data and level.
 */
package standin;

import com.facebook.android.Facebook;
import com.google.gson.JsonObject;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserFacebookRequest;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserFacebookResults;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserFacebookResults2;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserHMACRequest;
import com.w3i.gamesplatformsdk.rest.communication.CreateAppUserHMACResults;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserDataRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserDataResults;
import com.w3i.gamesplatformsdk.rest.communication.GetLogoutRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetLogoutResults;
import com.w3i.gamesplatformsdk.rest.communication.LoginFacebookRequest;
import com.w3i.gamesplatformsdk.rest.communication.LoginFacebookResults;
import com.w3i.gamesplatformsdk.rest.communication.LoginHMACRequest;
import com.w3i.gamesplatformsdk.rest.communication.LoginHMACResults;
import com.w3i.gamesplatformsdk.rest.communication.OnlyViolationResults;
import com.w3i.gamesplatformsdk.rest.communication.PutAppUserDataRequest;
import com.w3i.gamesplatformsdk.rest.communication.PutAppUserDataResults;
import com.w3i.gamesplatformsdk.rest.communication.TrackAppUserLevelRequest;
import com.w3i.gamesplatformsdk.rest.communication.TrackAppUserLevelResults;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * register makes one handler object per server and binds seven URIs to its methods, so the keys,
 * Facebook ties and data maps belong to that server, while the static levels map is shared by
 * every server in the process. A user must first be created, either with an HMAC key or a Facebook
 * tie, before login can give out a token. The upgrade, logout, data and level handlers look up the
 * app user in server.tokens, which only newToken fills in this class. An HMAC login matches only
 * if the HMAC field equals the Base64 text of HmacSHA256 over "appUserId:timestamp milliseconds",
 * keyed with the UTF-8 bytes of the stored Base64 key string.
 */
public final class UserHandlers {

	/** App user id -> "level score" of its last level record; read by the tests. */
	public static final Map<Long, String> levels = new ConcurrentHashMap<Long, String>();

	/** App user id -> its HMAC private key. */
	private final Map<Long, String> keys = new HashMap<Long, String>();
	/** Facebook user id -> the app user it is tied to. */
	private final Map<String, Long> facebookUsers = new HashMap<String, Long>();
	/** App user id -> its data. */
	private final Map<Long, String> data = new HashMap<Long, String>();
	private final SecureRandom random = new SecureRandom();
	private final StandInServer server;

	private UserHandlers(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer server) {
		UserHandlers h = new UserHandlers(server);
		server.on(GamesPlatformApiRest.GET_APP_USER_HMAC, h::createUser);
		server.on(GamesPlatformApiRest.PUT_AUTHMODE_FACEBOOK, h::upgradeToFacebook);
		server.on(GamesPlatformApiRest.GET_LOGIN_HMAC, h::login);
		server.on(GamesPlatformApiRest.GET_LOGOUT, h::logout);
		server.on(GamesPlatformApiRest.GET_APP_USER_DATA, h::getData);
		server.on(GamesPlatformApiRest.PUT_APP_USER_DATA, h::putData);
		server.on(GamesPlatformApiRest.PUT_APP_USER_LEVEL, h::trackLevel);
	}

	/** Shared URI: a body with a Facebook token creates a Facebook user, else an HMAC user. */
	private OnlyViolationResults createUser(JsonObject body, String authorization) {
		if (body.has("FacebookAccessToken"))
			return tieFacebook(server.read(body, CreateAppUserFacebookRequest.class), null, new CreateAppUserFacebookResults());
		CreateAppUserHMACRequest request = server.read(body, CreateAppUserHMACRequest.class);
		CreateAppUserHMACResults refused = server.refusal(CreateAppUserHMACResults.class, request, null, false);
		if (refused != null)
			return refused;
		byte[] key = new byte[32];
		random.nextBytes(key);
		CreateAppUserHMACResults results = new CreateAppUserHMACResults();
		results.setAppUserId(server.nextId());
		results.setPrivateKey(Base64.getEncoder().encodeToString(key));
		keys.put(results.getAppUserId(), results.getPrivateKey());
		return results;
	}

	/** The logged-in app user's auth mode becomes Facebook: the token is tied to that user. */
	private OnlyViolationResults upgradeToFacebook(JsonObject body, String authorization) {
		CreateAppUserFacebookRequest request = server.read(body, CreateAppUserFacebookRequest.class);
		CreateAppUserFacebookResults2 refused = server.refusal(CreateAppUserFacebookResults2.class, request, authorization, true);
		return refused != null ? refused : tieFacebook(request, server.tokens.get(authorization), new CreateAppUserFacebookResults2());
	}

	/** Ties the token's Facebook user to the given app user, or to a new one; one tied before keeps its app user. */
	private OnlyViolationResults tieFacebook(CreateAppUserFacebookRequest request, Long appUserId, CreateAppUserFacebookResults results) {
		OnlyViolationResults refused = server.refusal(results.getClass(), request, null, false);
		if (refused != null)
			return refused;
		String facebookUser = Facebook.userOf(request.getFacebookAccessToken());
		if (facebookUser == null)
			return StandInServer.violation(results.getClass(), "FacebookAccessToken", "Not a Facebook access token.");
		Long tied = facebookUsers.get(facebookUser);
		if (appUserId == null)
			appUserId = tied != null ? tied : server.nextId();
		facebookUsers.put(facebookUser, appUserId);
		results.setAppUserId(appUserId);
		return results;
	}

	/** Shared URI: a body with an HMAC logs an HMAC user in, else a Facebook user. */
	private OnlyViolationResults login(JsonObject body, String authorization) throws Exception {
		if (!body.has("HMAC")) {
			LoginFacebookRequest request = server.read(body, LoginFacebookRequest.class);
			OnlyViolationResults refused = server.refusal(LoginFacebookResults.class, request, null, false);
			if (refused != null)
				return refused;
			Long user = facebookUsers.get(Facebook.userOf(request.getFacebookAccessToken()));
			if (user == null)
				return StandInServer.violation(LoginFacebookResults.class, "FacebookAccessToken", "No app user has this Facebook user.");
			LoginFacebookResults results = new LoginFacebookResults();
			results.setAuthToken(newToken(user));
			return results;
		}
		LoginHMACRequest request = server.read(body, LoginHMACRequest.class);
		OnlyViolationResults refused = server.refusal(LoginHMACResults.class, request, null, false);
		if (refused != null)
			return refused;
		String key = keys.get(request.getAppUserId());
		if (key == null || request.getTimestamp() == null)
			return StandInServer.violation(LoginHMACResults.class, "AppUserId", "Unknown HMAC app user.");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		byte[] expected = mac.doFinal((request.getAppUserId() + ":" + request.getTimestamp().getTime()).getBytes(StandardCharsets.UTF_8));
		byte[] given = request.getHMAC() == null ? new byte[0] : request.getHMAC().getBytes(StandardCharsets.UTF_8);
		if (!MessageDigest.isEqual(Base64.getEncoder().encodeToString(expected).getBytes(StandardCharsets.UTF_8), given))
			return StandInServer.violation(LoginHMACResults.class, "HMAC", "The HMAC does not match the app user's key.");
		LoginHMACResults results = new LoginHMACResults();
		results.setAuthToken(newToken(request.getAppUserId()));
		return results;
	}

	private String newToken(Long appUserId) {
		String token = UUID.randomUUID().toString();
		server.tokens.put(token, appUserId);
		return token;
	}

	private OnlyViolationResults logout(JsonObject body, String authorization) {
		GetLogoutResults refused = server.refusal(GetLogoutResults.class, server.read(body, GetLogoutRequest.class), authorization, true);
		if (refused != null)
			return refused;
		server.tokens.remove(authorization);
		return new GetLogoutResults();
	}

	private OnlyViolationResults getData(JsonObject body, String authorization) {
		GetAppUserDataResults results = server.refusal(GetAppUserDataResults.class, server.read(body, GetAppUserDataRequest.class), authorization, true);
		if (results != null)
			return results;
		results = new GetAppUserDataResults();
		results.setData(data.get(server.tokens.get(authorization)));
		return results;
	}

	private OnlyViolationResults putData(JsonObject body, String authorization) {
		PutAppUserDataRequest request = server.read(body, PutAppUserDataRequest.class);
		PutAppUserDataResults refused = server.refusal(PutAppUserDataResults.class, request, authorization, true);
		if (refused != null)
			return refused;
		data.put(server.tokens.get(authorization), request.getData());
		return new PutAppUserDataResults();
	}

	private OnlyViolationResults trackLevel(JsonObject body, String authorization) {
		TrackAppUserLevelRequest request = server.read(body, TrackAppUserLevelRequest.class);
		TrackAppUserLevelResults refused = server.refusal(TrackAppUserLevelResults.class, request, authorization, true);
		if (refused != null)
			return refused;
		if (request.getAppUserLevel() == null)
			return StandInServer.violation(TrackAppUserLevelResults.class, "AppUserLevel", "No level.");
		levels.put(server.tokens.get(authorization), request.getAppUserLevel() + " " + request.getAppUserScore());
		return new TrackAppUserLevelResults();
	}
}

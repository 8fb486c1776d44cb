/*
 * STAND-IN (part of the stand-in server): the app user balance APIs. Per app user, named by the
 * auth token, it keeps the balance the game last reported and every balance change it sent.
 */
package standin;

import com.google.gson.JsonObject;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformApiRest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceChangesRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceChangesResults;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceRequest;
import com.w3i.gamesplatformsdk.rest.communication.GetAppUserBalanceResults;
import com.w3i.gamesplatformsdk.rest.communication.OnlyViolationResults;
import com.w3i.gamesplatformsdk.rest.communication.PutAppUserBalanceRequest;
import com.w3i.gamesplatformsdk.rest.communication.PutAppUserBalanceResults;
import com.w3i.gamesplatformsdk.rest.entities.AppUserBalance;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Currency;
import com.w3i.gamesplatformsdk.rest.entities.ReportedBalance;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BalanceHandlers {

	/** App user id -> currency id -> the reported balance. */
	private final Map<Long, Map<Long, Double>> balances = new HashMap<Long, Map<Long, Double>>();
	/** App user id -> when the game last reported its balance. */
	private final Map<Long, Date> reportedAt = new HashMap<Long, Date>();
	/** App user id -> its balance changes, oldest first. */
	private final Map<Long, List<BalanceChange>> changes = new HashMap<Long, List<BalanceChange>>();
	private final StandInServer server;

	private BalanceHandlers(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer server) {
		BalanceHandlers h = new BalanceHandlers(server);
		server.on(GamesPlatformApiRest.PUT_APP_USER_BALANCE, h::put);
		server.on(GamesPlatformApiRest.GET_APP_USER_BALANCE, h::get);
		server.on(GamesPlatformApiRest.GET_APP_USER_BALANCE_CHANGES, h::getChanges);
	}

	private boolean knownCurrency(Long id) {
		for (Currency c : server.catalog.currencies())
			if (c.getId().equals(id))
				return true;
		return false;
	}

	private OnlyViolationResults put(JsonObject body, String authorization) {
		PutAppUserBalanceRequest request = server.read(body, PutAppUserBalanceRequest.class);
		PutAppUserBalanceResults refused = server.refusal(PutAppUserBalanceResults.class, request, authorization, true);
		if (refused != null)
			return refused;
		List<ReportedBalance> reported = request.getReportedBalance() == null ? new ArrayList<ReportedBalance>() : request.getReportedBalance();
		List<BalanceChange> sent = request.getBalanceChanges() == null ? new ArrayList<BalanceChange>() : request.getBalanceChanges();
		for (ReportedBalance r : reported)
			if (!knownCurrency(r.getCurrencyId()) || r.getAmount() == null)
				return StandInServer.violation(PutAppUserBalanceResults.class, "ReportedBalance", "Unknown currency or no amount: " + r.getCurrencyId());
		for (BalanceChange c : sent)
			if (!knownCurrency(c.getCurrencyId()) || c.getAmount() == null)
				return StandInServer.violation(PutAppUserBalanceResults.class, "BalanceChanges", "Unknown currency or no amount: " + c.getCurrencyId());
		Long user = server.tokens.get(authorization);
		Map<Long, Double> balance = balances.computeIfAbsent(user, k -> new HashMap<Long, Double>());
		for (ReportedBalance r : reported)
			balance.put(r.getCurrencyId(), r.getAmount());
		reportedAt.put(user, request.getUpdatedTimeUTC());
		List<BalanceChange> history = changes.computeIfAbsent(user, k -> new ArrayList<BalanceChange>());
		for (BalanceChange c : sent) {
			c.setAppUserId(user);
			history.add(c);
		}
		return new PutAppUserBalanceResults();
	}

	private OnlyViolationResults get(JsonObject body, String authorization) {
		GetAppUserBalanceRequest request = server.read(body, GetAppUserBalanceRequest.class);
		GetAppUserBalanceResults refused = server.refusal(GetAppUserBalanceResults.class, request, authorization, true);
		if (refused != null)
			return refused;
		Long user = server.tokens.get(authorization);
		Map<Long, Double> balance = balances.getOrDefault(user, new HashMap<Long, Double>());
		List<AppUserBalance> rows = new ArrayList<AppUserBalance>();
		for (Currency c : server.catalog.currencies()) {
			AppUserBalance row = new AppUserBalance();
			row.setCurrencyId(c.getId());
			row.setCurrentBalance(balance.getOrDefault(c.getId(), 0.0));
			row.setReportedUpdateTimeUTC(reportedAt.get(user));
			rows.add(row);
		}
		// The results class has no setters: it is filled the way the client reads it, from JSON.
		JsonObject results = new JsonObject();
		results.addProperty("AppUserId", user);
		results.add("AppUserBalance", server.gson.toJsonTree(rows));
		results.add("AppUserCurrencyAdjustment", server.gson.toJsonTree(server.catalog.adjustments()));
		return server.read(results, GetAppUserBalanceResults.class);
	}

	private OnlyViolationResults getChanges(JsonObject body, String authorization) {
		GetAppUserBalanceChangesRequest request = server.read(body, GetAppUserBalanceChangesRequest.class);
		GetAppUserBalanceChangesResults refused = server.refusal(GetAppUserBalanceChangesResults.class, request, authorization, true);
		if (refused != null)
			return refused;
		Integer n = request.getLastNumberOfChanges();
		if (n == null || n < 1)
			return StandInServer.violation(GetAppUserBalanceChangesResults.class, "LastNumberOfChanges", "Must be at least 1.");
		List<BalanceChange> history = changes.getOrDefault(server.tokens.get(authorization), new ArrayList<BalanceChange>());
		GetAppUserBalanceChangesResults results = new GetAppUserBalanceChangesResults();
		results.setLastBalanceChanges(new ArrayList<BalanceChange>(history.subList(Math.max(0, history.size() - n), history.size())));
		return results;
	}
}

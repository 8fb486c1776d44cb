package com.w3i.gamesplatformsdk;

import static org.junit.Assert.assertEquals;

import com.w3i.gamesplatformsdk.SessionTest.Rec;
import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.TrackHandlers;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

	private final Rec rec = new Rec();

	@Test
	public void eachTrackingCallIsRecordedByTheServer() throws Exception {
		TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		sdk.trackStore(SessionTest.MAIN, "main", rec);
		sdk.trackCategory(10L, rec);
		sdk.trackItems(Arrays.asList(100L, 101L), rec);
		sdk.trackItem(100L, rec);
		sdk.trackItemClick(101L, rec);
		sdk.trackItemPurchase(201L, 2L, rec);
		// Seven answers are expected: the session plus six tracking calls. The equality check
		// below also needs them to arrive in the order the calls were made.
		rec.await(7);
		assertEquals(Arrays.asList("session true", "trackStore true", "trackCategory true", "trackItems true",
				"trackDetail true", "trackClick true", "trackPurchase true"), rec.calls);
		// The first recorded value is used as the session id, which prefixes each line the server
		// logs, e.g. "<s> CategoryClick 10".
		long s = rec.<Long>value(0);
		// TrackHandlers.tracked is static and keeps lines from earlier tests in the JVM, so only
		// its last six lines are compared.
		List<String> tracked = new ArrayList<String>(TrackHandlers.tracked);
		assertEquals(Arrays.asList(s + " StoreView 1 main", s + " CategoryClick 10", s + " ItemView [100, 101]",
				s + " ItemViewDetail 100", s + " ItemClick 101", s + " ItemPurchase 201 x2"),
				tracked.subList(tracked.size() - 6, tracked.size()));
	}

	@Test
	public void unknownIdsAreRefusedAndNotRecorded() throws Exception {
		TestSupport.startSdk();
		GamesPlatformSDK sdk = GamesPlatformSDK.getInstance();
		sdk.createSession(rec);
		rec.await(1);
		// The log size is read after the session answer, so the final check proves that neither
		// refused call added a line.
		int recorded = TrackHandlers.tracked.size();
		sdk.trackItems(Arrays.asList(100L, 999L), rec);
		sdk.trackCategory(999L, rec);
		rec.await(3);
		// Index 0 holds the session answer, so the two refused calls sit at 1 and 2, and errors is
		// indexed the same way.
		assertEquals(Arrays.asList("trackItems false", "trackCategory false"), rec.calls.subList(1, 3));
		assertEquals("ItemIds", ((GamesPlatformException) rec.errors.get(1)).getViolations().get(0).getPropertyName());
		assertEquals("CategoryId", ((GamesPlatformException) rec.errors.get(2)).getViolations().get(0).getPropertyName());
		assertEquals(recorded, TrackHandlers.tracked.size());
	}
}

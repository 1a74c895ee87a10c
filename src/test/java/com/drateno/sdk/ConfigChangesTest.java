package com.drateno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigChangesTest {

	@Test
	public void savedConfigDecidesWhatIsRefetchedAfterARestart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConfigChanges first = new ConfigChanges();
		assertFalse(first.loadSavedConfig(context));
		first.setConfig(ConfigChanges.fromJSONArray(new JSONArray(
				"[{\"api\":\"sns_list\",\"last_modified\":100},{\"api\":\"more_games\",\"last_modified\":200}]")));
		assertTrue(first.saveConfig(context));

		ConfigChanges next = new ConfigChanges();
		assertTrue(next.loadSavedConfig(context));
		next.setConfig(ConfigChanges.fromJSONArray(new JSONArray(
				"[{\"api\":\"sns_list\",\"last_modified\":100},{\"api\":\"more_games\",\"last_modified\":300}]")));
		assertFalse(next.needUpdate("sns_list"));
		assertTrue(next.needUpdate("more_games"));
	}

	@Test
	public void savedResponseIsReplacedAndUnknownKeyIsNull() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(SDKUtils.loadSavedResponse(context, SDKDataCache.DATA_APP_VERSION));
		SDKUtils.saveResponse(context, SDKDataCache.DATA_APP_VERSION, "1");
		SDKUtils.saveResponse(context, SDKDataCache.DATA_APP_VERSION, "it's 2");
		assertEquals("it's 2", SDKUtils.loadSavedResponse(context, SDKDataCache.DATA_APP_VERSION));
	}
}

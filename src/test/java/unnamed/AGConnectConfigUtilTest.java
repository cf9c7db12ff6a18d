/*
 * Tests that AGConnectConfigUtil.onRemoteConfig spreads the BthAdId JSON over RemoteConfig's id
 * lists and applies the BthConfig limits. It also checks that loadLocalConfig restores the same
 * values after the fields are reset, and that unparsable values change nothing. Robolectric
 * supplies an application context, so local storage works.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.bthgame.common.CommonData;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AGConnectConfigUtilTest {

    @Before
    public void reset() {
        // CommonData needs a context before anything reaches LocalStore. The fields are reset
        // because RemoteConfig is static and shared across tests.
        CommonData.init(RuntimeEnvironment.getApplication(), false);
        RemoteConfig.openIds = "";
        RemoteConfig.rewardIds = "";
        RemoteConfig.nativeBannerIds = "";
        RemoteConfig.maxLoadFailures = 2;
        RemoteConfig.blockMinutes = 30;
        RemoteConfig.minAdTimes = 1;
        RemoteConfig.reportDays = 7;
    }

    /**
     * Both keys go into the one shared AGConnectConfig instance, so each call overwrites the
     * previous test's values.
     */
    private static AGConnectConfig config(String adIds, String settings) {
        Map<String, Object> values = new HashMap<>();
        values.put("BthAdId", adIds);
        values.put("BthConfig", settings);
        AGConnectConfig cfg = AGConnectConfig.getInstance();
        cfg.applyDefault(values);
        return cfg;
    }

    private static void assertApplied() {
        assertEquals("o1,o2", RemoteConfig.openIds);
        assertEquals("r1&2.5", RemoteConfig.rewardIds);
        assertEquals("nb1", RemoteConfig.nativeBannerIds);
        assertEquals(5, RemoteConfig.maxLoadFailures);
        assertEquals(10, RemoteConfig.blockMinutes);
        assertEquals(3, RemoteConfig.minAdTimes);
        assertEquals(2, RemoteConfig.reportDays);
    }

    @Test
    public void appliesRemoteConfigAndItsCacheAtTheNextStart() {
        // The keys openlist, rewardlist and nativebannerlist are expected to land in openIds,
        // rewardIds and nativeBannerIds, with the "&2.5" suffix kept as given.
        AGConnectConfigUtil.onRemoteConfig(config(
                "{\"openlist\":\"o1,o2\",\"rewardlist\":\"r1&2.5\",\"nativebannerlist\":\"nb1\"}",
                "{\"maxLoadFailures\":5,\"blockMinutes\":10,\"minAdTimes\":3,\"reportDays\":2}"));
        assertApplied();

        // Resetting the fields first shows that loadLocalConfig takes the values from what
        // onRemoteConfig stored, not from memory.
        reset();
        AGConnectConfigUtil.loadLocalConfig();
        assertApplied();
    }

    @Test
    public void invalidValuesLeaveConfigAsItWas() {
        RemoteConfig.openIds = "kept";
        RemoteConfig.maxLoadFailures = 9;
        // Both strings fail to parse, so the ids and limits keep their earlier values and
        // blockMinutes keeps the reset 30.
        AGConnectConfigUtil.onRemoteConfig(config("not json", "{\"maxLoadFailures\":"));
        assertEquals("kept", RemoteConfig.openIds);
        assertEquals(9, RemoteConfig.maxLoadFailures);
        assertEquals(30, RemoteConfig.blockMinutes);
    }
}

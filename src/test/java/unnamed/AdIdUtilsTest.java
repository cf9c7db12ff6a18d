/*
 * Tests AdIdUtils's per-format round robin over RemoteConfig's id lists and its blocking of ids
 * after repeated load failures. Indices, failure counts and block times are static, so each test
 * starts from cleared state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bthgame.common.CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdUtilsTest {

    @Before
    public void reset() {
        CommonData.init(RuntimeEnvironment.getApplication(), false);
        AdIdUtils.loadFailCounts.clear();
        AdIdUtils.blockedUntil.clear();
        AdIdUtils.openIndex = 0;
        AdIdUtils.interstitialIndex = 0;
        AdIdUtils.rewardIndex = 0;
        AdIdUtils.nativeIndex = 0;
        AdIdUtils.nativeBannerIndex = 0;
    }

    @Test
    public void givesEachFormatsIdsInTurn() {
        // Ids are expected back without their "&ecpm" part, wrapping around: i1, i2, then i1
        // again.
        RemoteConfig.interstitialIds = "i1&1.5,i2";
        assertEquals("i1", AdIdUtils.nextInterstitialId());
        assertEquals("i2", AdIdUtils.nextInterstitialId());
        assertEquals("i1", AdIdUtils.nextInterstitialId());

        // With an empty native banner list, native banner ids are expected to come from the native
        // list.
        RemoteConfig.nativeBannerIds = "";
        RemoteConfig.nativeIds = "n1,n2&0.8";
        assertEquals("n1", AdIdUtils.nextNativeBannerId());
        assertEquals("n2", AdIdUtils.nextNativeBannerId());

        // In debug mode the reward id is expected to be DebugConfig.rewardIds instead of the
        // remote list.
        CommonData.init(RuntimeEnvironment.getApplication(), true);
        assertEquals("testx9dtjwj8hp", AdIdUtils.nextRewardId());
    }

    @Test
    public void blocksIdsThatKeepFailing() {
        RemoteConfig.maxLoadFailures = 2;
        RemoteConfig.rewardIds = "r1,r2";
        RemoteConfig.openIds = "r1,r2";
        RemoteConfig.interstitialIds = "r1,r2";
        // Three failures, a clear, then three more failures still leave r1 selectable; the fourth
        // failure below blocks it.
        for (int i = 0; i < 3; i++) {
            AdIdUtils.recordLoadFailure("r1");
        }
        AdIdUtils.clearLoadFailure("r1");
        for (int i = 0; i < 3; i++) {
            AdIdUtils.recordLoadFailure("r1");
        }
        assertEquals("r1", AdIdUtils.nextRewardId());

        AdIdUtils.recordLoadFailure("r1");
        // Resetting rewardIndex makes r1 the first candidate, so getting r2 shows the blocked r1
        // is passed over. nextOpenId is still expected to give r1.
        AdIdUtils.rewardIndex = 0;
        assertEquals("r2", AdIdUtils.nextRewardId());
        assertEquals("r1", AdIdUtils.nextOpenId());

        for (int i = 0; i < 4; i++) {
            AdIdUtils.recordLoadFailure("r2");
        }
        // With both ids blocked, rewards are expected to give "" while interstitials give null.
        assertEquals("", AdIdUtils.nextRewardId());
        assertNull(AdIdUtils.nextInterstitialId());
    }
}

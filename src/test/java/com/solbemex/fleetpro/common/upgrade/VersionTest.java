/*
 * Checks under Robolectric that Version.isOlderThan holds for code 3 "1.2.3" against code 5
 * "1.2.5", but not for code 3 "1.2.7" against that same version.
 */
package com.solbemex.fleetpro.common.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void forcedUpgradeNeedsLowerCodeAndLargerThirdPart() {
        assertTrue(new Version(3, "1.2.3").isOlderThan(new Version(5, "1.2.5")));
        assertFalse(new Version(3, "1.2.7").isOlderThan(new Version(5, "1.2.5")));
    }
}

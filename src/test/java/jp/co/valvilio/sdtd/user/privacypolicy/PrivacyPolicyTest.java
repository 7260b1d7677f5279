/*
 * Checks that getCurrentVersion returns the bundled privacy policy version while no other version
 * has been synchronized.
 */
package jp.co.valvilio.sdtd.user.privacypolicy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrivacyPolicyTest {

    @Test
    public void bundledVersionWhileNoneIsSynchronized() {
        assertEquals("20170213", PrivacyPolicy.getCurrentVersion());
    }
}

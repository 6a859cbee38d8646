/*
 * Checks HostnameHelper's brand names and URL check directly, and also the "No Name" fallback as
 * MainActivity's list shows it.
 */
package com.mivebex.sportswear1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Patterns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostnameHelperTest {

    @Test
    public void brandNamesDropPrefixAndDotCom() throws Exception {
        assertEquals("nike", HostnameHelper.getHostName("https://www.nike.com/x"));
        assertEquals("facebook", HostnameHelper.getHostName("https://m.facebook.com"));
        assertEquals("google.com", HostnameHelper.getHostName("https://google.com/search?q=a"));
        assertEquals("welcome", HostnameHelper.getHostName("https://www.welcome.org"));
        assertEquals("comfy", HostnameHelper.getHostName("https://www.comfy.com"));

        // A stored URL containing a space must be listed under "No Name" instead of breaking the
        // row.
        new DBHelper(RuntimeEnvironment.getApplication()).insert("https://bad url", MainActivityTest.png(10, Color.RED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No Name", MainActivityTest.text(MainActivityTest.row(main, 0), R.id.tv_brand));
    }

    @Test
    public void checkUrlTakesWebUrlsAndParsableHttpUrls() {
        // null and empty input must both be refused, while a bare host with no scheme is accepted.
        assertFalse(HostnameHelper.checkURL(null));
        assertFalse(HostnameHelper.checkURL(""));
        assertTrue(HostnameHelper.checkURL("nike.com"));
        String rejected = "http://my_shop/x";
        // This URL fails Patterns.WEB_URL, yet checkURL must accept it, so checkURL accepts more
        // than that pattern alone.
        assertFalse(Patterns.WEB_URL.matcher(rejected).matches());
        assertTrue(HostnameHelper.checkURL(rejected));
        assertFalse(HostnameHelper.checkURL("plain words"));
    }
}

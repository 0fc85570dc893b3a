/*
 * Checks that DateUtil.getNow lies between two clock reads and that the readable "now" parses with
 * the given pattern and formats back to the same text.
 */
package us.ixbebex.util.view;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateUtilTest {
    @Test
    public void nowAndNowInWords() throws Exception {
        long before = System.currentTimeMillis();
        long now = DateUtil.getNow().getTime();
        assertTrue(now >= before && now <= System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy hh:mm aaa");
        String words = DateUtil.getHumanReadableNow();
        // Formatting the parsed time back must give the same string, so the text matches the
        // pattern exactly; the 2-minute bound (120000 ms) allows for minute precision.
        long parsed = format.parse(words).getTime();
        assertEquals(words, format.format(parsed));
        assertTrue(Math.abs(parsed - System.currentTimeMillis()) < 2 * 60 * 1000);
    }
}

/*
 * Launches the app in Robolectric, taps the view named tv_agree, then checks that MainActivity
 * comes up within the wait limit of 5000 and that host's stack then holds just one entry.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvan.wonderfish.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentThenMainScreen() {
        Host host = new Host();
        host.launch();
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        assertEquals(1, host.stack.size());
    }
}

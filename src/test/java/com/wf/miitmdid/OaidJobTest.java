package com.wf.miitmdid;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.wf.miitmdid.core.a.MiitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OAID: looked up at application start, answered to the game's Lua. */
@RunWith(RobolectricTestRunner.class)
public class OaidJobTest {

    @Test
    public void getOAIDAnswersWhatMiitHelperReported() {
        start();
        // This device offers no OAID, and MiitHelper reports so.
        assertEquals(MiitHelper.OAID_EMPTY, lua("return liblua.getOAID()"));
    }
}

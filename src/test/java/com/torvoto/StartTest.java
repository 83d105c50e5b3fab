/*
 * Starts the game under Robolectric and checks through the Lua bridge that liblua offers
 * getChannelID as a function.
 */
package com.torvoto;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void gameStartsAndRegistersLiblua() {
        start();
        assertEquals("function", lua("return type(liblua.getChannelID)"));
    }
}

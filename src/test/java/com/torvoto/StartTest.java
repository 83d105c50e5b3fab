package com.torvoto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void gameStartsAndRegistersLiblua() {
        GameTestSupport.start();
        assertEquals("function", GameTestSupport.lua("return type(liblua.getChannelID)"));
    }
}

/*
 * Runs Main.main with System.out redirected to a buffer, and restores it in finally even if main
 * throws. The test then expects exactly one printed line.
 */
package com.google.gson;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void printsTheLenientlyParsedObject() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("1 | fa | [1, 2]\n", buffer.toString());
    }
}

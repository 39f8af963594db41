/*
 * Checks how TimeDiff.of turns text into milliseconds: a number with min, h, s or ms, or a bare
 * number as milliseconds. Blank text and a unit without a number give 0.
 */
package de.garmetia.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimeDiffTest {

    @Test
    void unitsAndPlainNumbersGiveMilliseconds() {
        assertEquals(900_000, TimeDiff.of("15min").ms());
        assertEquals(7_200_000, TimeDiff.of("2h").ms());
        assertEquals(30_000, TimeDiff.of("30s").ms());
        assertEquals(500, TimeDiff.of("500ms").ms());
        assertEquals(250, TimeDiff.of("250").ms());
        assertEquals(0, TimeDiff.of(" ").ms());
        assertEquals(0, TimeDiff.of("min").ms());
    }

    @Test
    void anUnknownUnitIsLoggedAndGivesZero() {
        final StringBuilder log = TestLog.english();
        // An unknown unit such as d is logged at Severe and yields 0.
        assertEquals(0, TimeDiff.of("3d").ms());
        assertEquals("Severe \tThe property TimeDiff of type String has the invalid value 3d.\n", log.toString());
    }
}

/*
 * Feeds both parsers JSON strings built by post. The tests check which posts come back and in what
 * order, and that bad input yields an empty list rather than an exception.
 */
package com.belvinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The two parsers: one post, and the list that the fragments read.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * Builds one post object with the keys the list parser reads. The thumbnail and the url carry
     * the id, so post(4, ...) gives thumbnail t4.png.
     */
    static String post(int id, String title) {
        return "{\"id\":" + id + ",\"title_plain\":\"" + title + "\",\"thumbnail\":\"t" + id + ".png\","
                + "\"content\":\"<p>c</p>\",\"url\":\"http://u/" + id + "\",\"created\":\"2026-12-0" + id + "\"}";
    }

    @Test
    public void parseOneGivesOnePostOrNone() {
        List<Post> posts = JSONParserSingle.parse("{\"post\":" + post(4, "Four") + "}");

        assertEquals(1, posts.size());
        assertEquals("Four", posts.get(0).getTitle());
        assertEquals("t4.png", posts.get(0).getThumbnail());
        assertEquals("http://u/4", posts.get(0).getUrl());
        assertEquals("2026-12-04", posts.get(0).getDate());
        assertEquals("<p>c</p>", posts.get(0).getContent());

        assertTrue(JSONParserSingle.parse("not json").isEmpty());
    }

    @Test
    public void parseListKeepsOrderAndStopsAtAMissingKey() {
        // The third element has only an id, so parsing ends there. The two posts before it are
        // kept in feed order, and the one after it is dropped.
        List<Post> posts = JsonParser.parse("{\"posts\":[" + post(2, "Two") + "," + post(1, "One") + ","
                + "{\"id\":3}," + post(5, "Five") + "]}");

        assertEquals(2, posts.size());
        assertEquals("Two", posts.get(0).getTitle());
        assertEquals("One", posts.get(1).getTitle());

        assertTrue(JsonParser.parse("").isEmpty());
    }
}

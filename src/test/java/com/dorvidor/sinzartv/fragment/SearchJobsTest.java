package com.dorvidor.sinzartv.fragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search (#7) from the start: the search tab of home, its keyboard, suggestions, history and phone search. */
public class SearchJobsTest extends SearchWalk {

    @Test
    public void typingAKeywordShowsItsSuggestionsAndMatchingResults() throws Exception {
        openSearch();
        pressKeys("ئى", "ز");
        assertEquals("ئىز", input());
        waitUntil(() -> results().contains(TRACE_IN_MOUNTAINS), 5000);
        assertEquals(List.of(TRACE_IN_MOUNTAINS, TRACE_IN_SNOW), texts("search_tag_tv"));
        assertEquals(List.of(TRACE_IN_MOUNTAINS), results());
    }

    @Test
    public void aWordThatMatchesNothingShowsNoResults() throws Exception {
        openSearch();
        pressKeys("ژ", "ژ", "ژ");
        waitUntil(() -> shown("empty_tv"), 5000);
        assertEquals(List.of(), results());
    }

    @Test
    public void pickingASuggestionShowsItsResults() throws Exception {
        openSearch();
        pressKeys("ئى", "ز");
        waitUntil(() -> results().contains(TRACE_IN_MOUNTAINS), 5000);
        views("search_tag_tv").get(1).requestFocus();
        waitUntil(() -> results().contains(TRACE_IN_SNOW), 5000);
        assertEquals(List.of(TRACE_IN_SNOW), results());
    }
}

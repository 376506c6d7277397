package com.dorvidor.sinzartv.fragment;

import com.dorvidor.sinzartv.storage.SearchHistoryRepository;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules search rests on: paging of the results, the history's order and limit, empty results. */
public class SearchRulesTest extends SearchWalk {

    @Test
    public void resultsComeAPageAtATimeUntilAPageComesBackEmpty() throws Exception {
        server.setSearchPageSize(3);
        openSearch();
        pressKeys("ئا", "ل", "ى", "م"); // the actor "ئالىم قادىر", in six films
        waitUntil(() -> results().size() == 3, 5000);
        // focus coming down from the suggestion into the last row of results asks for the next page
        moveTo(() -> views("search_tag_tv").get(0));
        step("wait 300");
        moveTo(() -> resultRows().get(0));
        waitUntil(() -> results().size() == 6, 5000);
        // down into the new last row: the third page comes back empty, and the list stays as it is
        moveTo(() -> resultRows().get(3));
        step("wait 1500");
        assertEquals(6, results().size());
        assertEquals(6, new HashSet<>(results()).size());
    }

    @Test
    public void theHistoryKeepsTheNewestFirstOnceEachAndAtMostTwenty() {
        for (int i = 1; i <= 25; i++) SearchHistoryRepository.INSTANCE.add("w" + i, null);
        SearchHistoryRepository.INSTANCE.add("w23", null);
        List<String> names = new ArrayList<>();
        for (SearchHistoryRepository.SearchHisItem it : SearchHistoryRepository.INSTANCE.getAll()) names.add(it.getName());
        assertEquals(20, names.size());
        assertEquals(List.of("w23", "w25", "w24", "w22"), names.subList(0, 4));
        assertEquals("w6", names.get(19));
        assertFalse(names.contains("w5"));
    }

    @Test
    public void theHistoryPageListsPastSearchesNewestFirst() throws Exception {
        openSearch();
        showPhoneQr();
        assertTrue(server.phoneSearch(TRACE_IN_MOUNTAINS));
        waitUntil(() -> results().contains(TRACE_IN_MOUNTAINS), 5000);
        assertTrue(server.phoneSearch(TRACE_IN_SNOW));
        waitUntil(() -> results().contains(TRACE_IN_SNOW), 5000);
        press(() -> find("btn_clear_2"));
        waitUntil(() -> !views("history_item").isEmpty(), 5000);
        assertEquals(List.of(TRACE_IN_SNOW, TRACE_IN_MOUNTAINS), texts("history_item"));
    }

    @Test
    public void aWordWithoutSuggestionsSearchesItselfAndShowsTheEmptyViewWithoutSortBar() throws Exception {
        openSearch();
        pressKeys("ژ", "ژ", "ژ");
        waitUntil(() -> shown("empty_tv"), 5000);
        List<String> tags = texts("search_tag_tv");
        assertEquals(1, tags.size());
        assertTrue(tags.get(0), tags.get(0).contains("ژژژ"));
        assertEquals(List.of(), results());
        assertTrue(views("sort_view_id").isEmpty());
    }
}

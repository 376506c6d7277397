package com.dorvidor.sinzartv.fragment;

import android.widget.TextView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.SearchActivity;
import com.dorvidor.sinzartv.utils.SPUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the start: the search tab of home, its keyboard, suggestions, history and phone search. */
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
        moveTo(() -> views("search_tag_tv").get(1));
        waitUntil(() -> results().contains(TRACE_IN_SNOW), 5000);
        assertEquals(List.of(TRACE_IN_SNOW), results());
    }

    @Test
    public void aResultOpensItsDetail() throws Exception {
        openTheFirstResultOfASearch();
        assertEquals(101, front().getIntent().getIntExtra("id", 0));
    }

    @Test
    public void aPastSearchReopensFromTheHistoryAndTheHistoryClears() throws Exception {
        openTheFirstResultOfASearch();
        for (int i = 0; i < 3 && front() instanceof DetailActivity; i++) step("key BACK"); // the film playing on the page first
        waitFor(MainActivityNew.class, 5000);
        if (focused() == find("side_menu_list")) step("key DPAD_LEFT");
        press(() -> find("btn_clear_2"));
        waitUntil(() -> texts("history_item").contains(TRACE_IN_MOUNTAINS), 5000);
        press(() -> views("history_item").get(0));
        waitUntil(() -> results().contains(TRACE_IN_MOUNTAINS), 5000);
        assertEquals(TRACE_IN_MOUNTAINS, input());
        // back to the history; the menu key on an entry asks to clear it
        press(() -> find("btn_clear_2"));
        waitUntil(() -> !views("history_item").isEmpty(), 5000);
        moveTo(() -> views("history_item").get(0));
        step("key MENU");
        step("key DPAD_RIGHT"); // the dialog's two buttons: over to "no" and back to "yes"
        assertTrue(find("cancelBtn").isFocused());
        step("key DPAD_LEFT");
        step("key DPAD_CENTER");
        waitUntil(() -> views("history_item").isEmpty(), 5000);
    }

    @Test
    public void aKeywordFromThePhoneSearches() throws Exception {
        openSearch();
        showPhoneQr();
        assertTrue(server.phoneSearch(TRACE_IN_SNOW));
        waitUntil(() -> results().contains(TRACE_IN_SNOW), 5000);
        assertEquals(TRACE_IN_SNOW, input());
    }

    @Test
    public void aKeywordFromThePhoneOverResultsShowsItsResultsWithoutTheHistoryTitle() throws Exception {
        openSearch();
        pressKeys("ئى", "ز");
        waitUntil(() -> results().contains(TRACE_IN_MOUNTAINS), 5000);
        showPhoneQr();
        assertTrue(server.phoneSearch(TRACE_IN_SNOW));
        waitUntil(() -> results().contains(TRACE_IN_SNOW) && TRACE_IN_SNOW.equals(input()), 5000);
        step("wait 1000");
        assertFalse("the history title among the results", texts("title_tv").contains(LangManager.getString(R.string.izdiganlirim)));
    }

    @Test
    public void anActorsNameShowsTheActorCardWhoseOrderTabsSortTheirFilms() throws Exception {
        openSearch();
        pressKeys("ئا", "ل", "ى", "م"); // the actor suggestion is picked, its card shows over the films
        waitUntil(() -> shown("avatar_iv") && results().size() == 3, 5000);
        assertEquals("ئالىم قادىر", texts("name_tv").get(0));
        assertEquals("يىپەك يولى ھېكايىلىرى", results().get(0));
        moveTo(() -> views("sort_view_id").get(1)); // the card's "newest" tab
        waitUntil(() -> results().get(0).equals("تۆمۈر قانات"), 5000);
    }

    /** DOWN from the first row of an actor's films moves on to the second row, below the screen. */
    @Test
    public void downFromAFirstRowOfResultsReachesTheRowBelowTheScreen() throws Exception {
        openSearch();
        pressKeys("ئا", "ل", "ى", "م");
        waitUntil(() -> shown("avatar_iv") && results().size() == 3, 5000);
        moveTo(() -> resultRows().get(0));
        step("key DPAD_DOWN");
        step("wait 500");
        assertTrue(resultRows().indexOf(focused()) >= 3);
    }

    /** The search page a detail page opens: a T9 letter the focus only passes over is not typed. */
    @Test
    public void aT9LetterTheFocusOnlyPassesOverIsNotTyped() throws Exception {
        openTheFirstResultOfASearch();
        press(() -> find("btn_search"));
        waitFor(SearchActivity.class, 5000);
        press(() -> views("key_btn").stream().filter(v -> ((TextView) v).getText().toString().startsWith("1")).findFirst().orElse(null));
        waitUntil(() -> views("key_show_btn").contains(focused()), 5000);
        step("key DPAD_UP"); // over the pop-up's top letter and straight back to its centre
        step("key DPAD_DOWN");
        step("wait 500");
        step("key DPAD_CENTER");
        step("wait 250");
        assertEquals("ئا", ((TextView) find("search_edit")).getText().toString());
    }

    /** From home: search a keyword, as a signed-in user with the detail page chosen, and open the first result. */
    private void openTheFirstResultOfASearch() throws Exception {
        openSearch();
        signedInWithTheDetailPageChosen();
        pressKeys("ئى", "ز");
        waitUntil(() -> results().contains(TRACE_IN_MOUNTAINS), 5000);
        press(() -> resultRows().get(0));
        waitFor(DetailActivity.class, 5000);
    }

    /**
     * A title opens only for a signed-in user (BasePlayActivity asks to sign in otherwise), and on
     * the page the user chose in the settings: here the detail page, not the play page.
     */
    private void signedInWithTheDetailPageChosen() throws Exception {
        signIn();
        SPUtils.saveBoolean(app, SPUtils.XML_NAME_USER_CONFIG, SPUtils.KEY_NAME_PLAY_PAGE_MODE, false);
    }
}

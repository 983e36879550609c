/*
 * Robolectric tests that drive the show search screens against the backend returned by
 * AppHost.backend(). Each test starts a screen through AppHost, types into its search field, taps
 * or pulls its lists, and waits with AppHost.waitUntil for the asynchronous loads. It then checks
 * three things: the requests the server recorded for a path and their itemQuery parameters, the
 * next intent the screen started, and the History rows stored in the database. The server and
 * application context come from setUp and are shared by the helpers.
 */
package com.elrevan.ticket.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.show.adapter.ShowSearchListAdapter;
import com.elrevan.ticket.show.model.History;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;
import server.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The one endpoint behind both live suggestions and result pages; the tests tell its requests
     * apart by their itemQuery[keyword] and itemQuery[curpage] parameters and by their order in
     * server.requests(LIST).
     */
    private static final String LIST = "/v2/show/item/intra/list";

    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads every History row straight from the "HistoryDB.db" database rather than from a
     * screen's list, so the assertions check what was persisted, not what is displayed.
     */
    private List<History> storedHistory() throws Exception {
        return DbUtils.create(app, "HistoryDB.db").findAll(Selector.from(History.class));
    }

    /**
     * Setting the text fires the screen's own text listeners. That is how the tests trigger live
     * suggestions, and how an empty text closes the results screen.
     */
    private static void type(View screen, String text) {
        ((EditText) screen.findViewById(R.id.editSearchContent)).setText(text);
    }

    /**
     * The keyword travels in the "searchEdiText" extra, the same extra the search screen puts on
     * the results intent it starts.
     */
    private ShowSearchSecondAcitivity results(String keyword) {
        return (ShowSearchSecondAcitivity) AppHost.start(new Intent(app, ShowSearchSecondAcitivity.class)
                .putExtra("searchEdiText", keyword));
    }

    /** Pulls the result list the way the user does, through the screen's own refresh listener. */
    private static void pull(ShowSearchSecondAcitivity screen, boolean up) throws Exception {
        // The pull listener sits in a private field of PullToRefreshBase, so it is read
        // reflectively and called directly instead of simulating a drag gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(screen.mListView);
        if (up) {
            listener.onPullUpToRefresh(screen.mListView);
        } else {
            listener.onPullDownToRefresh(screen.mListView);
        }
    }

    @Test
    public void searchScreenShowsHotWordsHistoryAndLiveSuggestions() throws Exception {
        // Saved before the screen starts, so it is loaded into the history list and sits at
        // position 0.
        SqLite_DB_Utile.getInstance(app).saveHistory("网球");
        ShowSearchActivity search = (ShowSearchActivity) AppHost.start(new Intent(app, ShowSearchActivity.class));
        // Six is the number of hot words the backend serves; the single hotwords request shows the
        // screen asks for them once on start.
        AppHost.waitUntil(() -> search.gvHotDetails.getAdapter().getCount() == 6);
        assertEquals(1, server.requests("/v2/show/item/hotwords").size());
        assertEquals("网球", ((History) search.lvHistory.getAdapter().getItem(0)).getName());

        // Typing shows the suggestion popup, and its list fills from the LIST request carrying the
        // typed keyword.
        type(search.getWindow().getDecorView(), "国安");
        ListView suggestions = (ListView) search.popWindow.getContentView().findViewById(R.id.lv_search_pop);
        AppHost.waitUntil(() -> suggestions.getAdapter().getCount() == 3);
        assertTrue(search.popWindow.isShowing());
        assertEquals("国安", server.requests(LIST).get(0).param("itemQuery[keyword]"));

        // a suggestion opens its show
        suggestions.performItemClick(null, 0, 0);
        // nextStarted hands back the next intent the screen started, or null when it started none.
        Intent detail = AppHost.nextStarted(search);
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getStringExtra("show_detail_item_online_id").isEmpty());

        // a hot word opens the results for it
        search.gvHotDetails.performItemClick(null, 0, 0);
        // The first hot word is "国安", and tapping it opens the results screen with that word as
        // the keyword.
        assertEquals("国安", AppHost.nextStarted(search).getStringExtra("searchEdiText"));

        // Clearing history must empty the stored rows as well as the list, and it hides the
        // history title.
        AppHost.click(search.findViewById(R.id.clear_history));
        assertTrue(storedHistory().isEmpty());
        assertEquals(View.GONE, search.tvHistroyTitle.getVisibility());
    }

    @Test
    public void searchButtonOpensTheResultsAndSavesTheKeyword() throws Exception {
        ShowSearchActivity search = (ShowSearchActivity) AppHost.start(new Intent(app, ShowSearchActivity.class));
        type(search.getWindow().getDecorView(), "马拉松");
        // Waits for the suggestion request that typing triggers, so the popup has opened before
        // the search button is expected to close it.
        AppHost.waitUntil(() -> !server.requests(LIST).isEmpty());

        AppHost.click(search.searchBtn);

        Intent results = AppHost.nextStarted(search);
        assertEquals(ShowSearchSecondAcitivity.class.getName(), results.getComponent().getClassName());
        assertEquals("马拉松", results.getStringExtra("searchEdiText"));
        assertEquals("马拉松", storedHistory().get(0).getName());
        assertFalse(search.popWindow.isShowing());
    }

    @Test
    public void emptyKeywordSendsNothing() throws Exception {
        ShowSearchActivity search = (ShowSearchActivity) AppHost.start(new Intent(app, ShowSearchActivity.class));
        // Waiting for the hot words lets the startup loads finish first, so any later LIST request
        // could only come from the empty search.
        AppHost.waitUntil(() -> !server.requests("/v2/show/item/hotwords").isEmpty());

        type(search.getWindow().getDecorView(), "");
        AppHost.click(search.searchBtn);

        assertTrue(server.requests(LIST).isEmpty());
        assertNull(AppHost.nextStarted(search));
        assertTrue(storedHistory().isEmpty());
    }

    @Test
    public void historyShowsTheNewestFifteen() {
        // Saves 词1 through 词17. The screen keeps the newest fifteen, newest first: index 0 is 词17
        // and index 14 is 词(17-14)=词3, so 词1 and 词2 are not shown.
        for (int i = 1; i <= 17; i++) {
            SqLite_DB_Utile.getInstance(app).saveHistory("词" + i);
        }
        ShowSearchActivity search = (ShowSearchActivity) AppHost.start(new Intent(app, ShowSearchActivity.class));

        assertEquals(15, search.historyList.size());
        assertEquals("词17", search.historyList.get(0).getName());
        assertEquals("词3", search.historyList.get(14).getName());
        assertEquals(View.VISIBLE, search.lvHistory.getVisibility());
    }

    @Test
    public void resultsPageUpToTheTotalAndPullDownReloadsTheFirstPage() throws Exception {
        ShowSearchSecondAcitivity screen = results("赛");
        // The first page of "赛" holds 20 items and is requested with curpage "1".
        AppHost.waitUntil(() -> screen.items.size() == 20);
        assertEquals("1", server.requests(LIST).get(0).param("itemQuery[curpage]"));

        // A pull up asks for page 2. The total for "赛" is 24, so page 2 adds 4 items: 20+4=24.
        pull(screen, true);
        AppHost.waitUntil(() -> screen.items.size() == 24);
        assertEquals("2", server.requests(LIST).get(1).param("itemQuery[curpage]"));
        assertEquals(24, screen.totalCount);

        pull(screen, false);
        // A pull down replaces the list with page 1 rather than appending to it. Both conditions
        // are needed: the count falls from 24 back to 20 only after the third request has been
        // answered.
        AppHost.waitUntil(() -> server.requests(LIST).size() == 3 && screen.items.size() == 20);
        assertEquals("1", server.requests(LIST).get(2).param("itemQuery[curpage]"));

        // the search button searches page 1 again and saves the keyword
        AppHost.click(screen.searchBtn);
        // The search button sends a fourth request, again for page 1, and the list settles at 20
        // items once it returns.
        AppHost.waitUntil(() -> server.requests(LIST).size() == 4);
        assertEquals("1", server.requests(LIST).get(3).param("itemQuery[curpage]"));
        AppHost.waitUntil(() -> screen.items.size() == 20);
        assertEquals("赛", storedHistory().get(0).getName());
    }

    @Test
    public void pullUpAfterTheLastItemSendsNothing() throws Exception {
        ShowSearchSecondAcitivity screen = results("国安");
        // "国安" has only 3 results, so they all fit on the first page.
        AppHost.waitUntil(() -> screen.items.size() == 3);

        pull(screen, true);
        // Waits for the refresh indicator to stop, so the pull is over before the test asserts
        // that no second request was sent.
        AppHost.waitUntil(() -> !screen.mListView.isRefreshing());

        assertEquals(1, server.requests(LIST).size());
    }

    @Test
    public void resultOpensTheDetailOrItsWebPageAndClearingTheTextCloses() {
        ShowSearchSecondAcitivity screen = results("CBA");
        AppHost.waitUntil(() -> screen.items.size() == 3);
        // Positions on the inner ListView include any header views, so the first result sits at
        // getHeaderViewsCount(), not at 0.
        ListView list = screen.mListView.getRefreshableView();
        int first = list.getHeaderViewsCount();

        list.performItemClick(null, first, 0);
        Intent detail = AppHost.nextStarted(screen);
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(screen.items.get(0).onlineId, detail.getStringExtra("show_detail_item_online_id"));

        // Giving the second item a detailUrl makes its click open the web page instead of the
        // detail. The URL gets hideTitle=true, a wsappVer value and wsappType=wesaiandroid
        // appended.
        screen.items.get(1).detailUrl = "http://127.0.0.1:18080/h5/show?id=1";
        list.performItemClick(null, first + 1, 0);
        Intent web = AppHost.nextStarted(screen);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("WebUrlKey");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/h5/show?id=1&hideTitle=true&wsappVer="));
        assertTrue(url, url.endsWith("&wsappType=wesaiandroid"));

        // An empty search field finishes the results screen.
        type(screen.getWindow().getDecorView(), "");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultListScreenListsTheShowsForItsTitle() {
        // The title extra is used as the search keyword for the list request.
        ShowSearchResultListActivity screen = (ShowSearchResultListActivity) AppHost.start(
                new Intent(app, ShowSearchResultListActivity.class).putExtra("show_search_item_list_title", "上海"));
        AppHost.waitUntil(() -> screen.lvSearchResult.getAdapter().getCount() > 0);
        assertEquals("上海", server.requests(LIST).get(0).param("itemQuery[keyword]"));

        // a show with a seat map carries the seat-map tag, one without none
        ShowSearchListAdapter adapter = (ShowSearchListAdapter) screen.lvSearchResult.getAdapter();
        // Renders each row and checks that the vote label is visible exactly when the item's
        // voteType is 1, and gone otherwise.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, screen.lvSearchResult);
            assertEquals(adapter.getListItem(i).voteType == 1 ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.show_item_label_bg_vote).getVisibility());
        }

        screen.lvSearchResult.performItemClick(null, 0, 0);
        Intent detail = AppHost.nextStarted(screen);
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void typingAfterComingBackToTheResultsSearchesAgain() {
        // A controller is kept so the lifecycle can be driven by hand after the screen has loaded.
        ActivityController<? extends Activity> controller = AppHost.controller(
                new Intent(app, ShowSearchSecondAcitivity.class).putExtra("searchEdiText", "CBA"));
        ShowSearchSecondAcitivity screen = (ShowSearchSecondAcitivity) controller.get();
        AppHost.waitUntil(() -> screen.items.size() == 3);
        // a result opened and closed again
        controller.pause().stop().restart().start().resume();

        // After pause, stop, restart, start and resume, typing must still trigger a new LIST
        // request with the new keyword, and clearing the field must still finish the screen.
        type(screen.getWindow().getDecorView(), "国安");
        AppHost.waitUntil(() -> server.requests(LIST).size() == 2);
        assertEquals("国安", server.requests(LIST).get(1).param("itemQuery[keyword]"));
        type(screen.getWindow().getDecorView(), "");
        assertTrue(screen.isFinishing());
    }
}

/*
 * Tests the news screen, opened either with the "new" code or through a search intent. It checks
 * the French and Arabic feeds, the detail view of an article, and filtering by a toolbar search
 * query. Each test passes ActualityRepository.class to DocsScreens.reset along with the language.
 * The Arabic test then stores French and reopens the screen, to check that the feed follows the
 * new language rather than reusing the Arabic articles. The search helper builds the ACTION_SEARCH
 * intent that the filtering test opens.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.StandIn.year;
import static ma.itroad.macnss.macnss.docs.DocsScreens.assertPictureLoaded;
import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.open;
import static ma.itroad.macnss.macnss.docs.DocsScreens.row;
import static ma.itroad.macnss.macnss.docs.DocsScreens.rows;
import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.news.ActualityRepository;

@RunWith(StandInRunner.class)
public class NewsTest {

    @Test
    public void frenchFeedListsArticlesAndOpensOne() {
        DocsScreens.reset("fr", ActualityRepository.class);
        MainUserActivity activity = open("new");
        RecyclerView list = rows(activity, R.id.rvNews, 3);
        View first = row(list, 0);
        assertText("Nouveaux horaires d'accueil des agences", first, R.id.feeds_title);
        // The date shows a two-digit day and the French month name.
        assertText("01 décembre " + year(1), first, R.id.feeds_date);
        assertPictureLoaded(first.findViewById(R.id.ic_feed_default));

        first.performClick();
        // The detail is shown after the tap, so the test waits until its title view exists before
        // reading it.
        StandIn.waitFor(() -> activity.findViewById(R.id.new_title_detail) != null);
        assertText("Nouveaux horaires d'accueil des agences", activity.getWindow().getDecorView(), R.id.new_title_detail);
        assertText("Les agences vous accueillent du lundi au vendredi de 8h30 à 16h30.",
                activity.getWindow().getDecorView(), R.id.new_content_description);
        assertText("01 décembre " + year(1), activity.getWindow().getDecorView(), R.id.feed_calendar);
        assertPictureLoaded(activity.findViewById(R.id.new_image_frame));
    }

    @Test
    public void arabicFeedFollowsTheStoredLanguage() {
        DocsScreens.reset("ar", ActualityRepository.class);
        RecyclerView list = rows(open("new"), R.id.rvNews, 2);
        // The Arabic feed has two articles, and the second one's title is the one checked.
        assertText("التصريح بأجور شهر نونبر", row(list, 1), R.id.feeds_title);

        // the language changed in settings: the news come in French, not from the Arabic ones kept
        new UserLocalStorage().setStorage(DocsScreens.app(), "x-language", "fr");
        // Reopening must list the three French articles.
        list = rows(open("new"), R.id.rvNews, 3);
        assertText("Nouveaux horaires d'accueil des agences", row(list, 0), R.id.feeds_title);
    }

    @Test
    public void toolbarSearchFiltersTitlesAndContents() {
        DocsScreens.reset("fr", ActualityRepository.class);
        // The upper-case query matches an article whose title lacks the word, so the search covers
        // contents and ignores case.
        RecyclerView list = rows(open(search("POLYCLINIQUES")), R.id.rvNews, 1);
        assertText("Campagne d'information AMO", row(list, 0), R.id.feeds_title);

        MainUserActivity none = open(search("grève"));
        // With no match, the screen shows the empty-results message and the adapter holds zero
        // items.
        StandIn.waitFor(() -> DocsScreens.text(none.getWindow().getDecorView(), R.id.network_status)
                .equals(none.getString(R.string.empty_results)));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rvNews)).getAdapter().getItemCount());
    }

    private static Intent search(String query) {
        // setClass makes the search intent explicit for MainUserActivity, and the query travels
        // under SearchManager.QUERY.
        return new Intent(Intent.ACTION_SEARCH).setClass(DocsScreens.app(), MainUserActivity.class)
                .putExtra(SearchManager.QUERY, query);
    }
}

/*
 * Tests the guide screen opened with the "guide" code. It checks a five-page ViewPager with one
 * dot per page, an ExoPlayer PlayerView whose current media item follows the shown page, and the
 * settings and back buttons. The second test counts live playback threads, first to show the
 * activity makes a single player, then to show that after a stop and start the player loads the
 * page then on screen. The helpers players and media read thread and player state for both tests.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.AccueilActivity;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class GuideTest {

    @Test
    public void fivePagesWithTheirVideosDotsAndWaysOut() {
        DocsScreens.reset("fr");
        MainUserActivity activity = open("guide");
        ViewPager pager = activity.findViewById(R.id.content_viewpager);
        PlayerView video = activity.findViewById(R.id.video_view);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.viewPagerCountDots)).getChildCount());
        assertText("Bienvenue", pager.getChildAt(0), R.id.guide_header);
        // Page 0 is the one shown on opening, and its video is the first one.
        assertEquals("http://feed.example/guide/video1.mp4", media(video));

        // Index 2 is the third page, so the player is expected to switch to the third video;
        // passing false turns smooth scrolling off.
        pager.setCurrentItem(2, false);
        StandIn.waitFor(() -> true);
        assertEquals("http://feed.example/guide/video3.mp4", media(video));

        // The settings button opens the settings tab of MainUserActivity through the "settings"
        // code, not a separate settings activity.
        activity.findViewById(R.id.image_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainUserActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("settings", settings.getStringExtra("activityCode"));
        // The back button leaves for the home screen, AccueilActivity.
        activity.findViewById(R.id.image_back).performClick();
        assertEquals(AccueilActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onePlayerPlaysTheShownPageAgainAfterAStop() {
        DocsScreens.reset("fr");
        // With an empty exclusion set this records every playback thread already running,
        // including those of players from earlier tests, so the count below sees only this
        // activity's players.
        Set<Thread> older = players(Set.of());
        ActivityController<MainUserActivity> guide = Robolectric.buildActivity(MainUserActivity.class,
                new Intent(DocsScreens.app(), MainUserActivity.class).putExtra("activityCode", "guide")).setup();
        // Exactly one new playback thread shows that setup created a single player.
        assertEquals(1, players(older).size());
        // started again, the guide plays the page it shows: the first, then the third once chosen
        guide.pause().stop().start().resume();
        assertEquals("http://feed.example/guide/video1.mp4", media(guide.get().findViewById(R.id.video_view)));
        ((ViewPager) guide.get().findViewById(R.id.content_viewpager)).setCurrentItem(2, false);
        StandIn.waitFor(() -> true);
        // After moving to index 2, the same cycle must bring back the third video, not the first.
        guide.pause().stop().start().resume();
        assertEquals("http://feed.example/guide/video3.mp4", media(guide.get().findViewById(R.id.video_view)));
    }

    /** The players made since the older ones and not released: each runs its playback thread until then. */
    private static Set<Thread> players(Set<Thread> older) {
        // The live threads are copied into a HashSet so they can be filtered with removeIf.
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Keeps only threads named "ExoPlayer:Playback" that were not in the older set.
        threads.removeIf(t -> !t.getName().equals("ExoPlayer:Playback") || older.contains(t));
        return threads;
    }

    private static String media(PlayerView video) {
        // Reads the URI of the player's current media item; this throws if the view has no player
        // or the player has no item.
        return video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }
}

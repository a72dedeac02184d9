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
        assertEquals("http://feed.example/guide/video1.mp4", media(video));

        pager.setCurrentItem(2, false);
        StandIn.waitFor(() -> true);
        assertEquals("http://feed.example/guide/video3.mp4", media(video));

        activity.findViewById(R.id.image_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainUserActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("settings", settings.getStringExtra("activityCode"));
        activity.findViewById(R.id.image_back).performClick();
        assertEquals(AccueilActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String media(PlayerView video) {
        return video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }
}

/*
 * Guide screen built from a ViewPager over the five indices in mResources, a row of dot indicators
 * and a video player tied to the page shown. The player created in onCreate is handed to
 * GuideAdapter. The PlayerView gets the current player in onResume. initializePlayer loads the
 * guide_urls entry for a page, both from onResume for the last selected page and from
 * onPageScrolled for the page being scrolled. onStop, onDetach and onDestroy each release the
 * player and null it, and onResume builds a new one when it is null. Two header icons go back to
 * the home activity through the navigation graph or open MainUserActivity with the settings code.
 */
package ma.itroad.macnss.macnss.ui.aboutCnss;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.GuideAdapter;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

public class AboutCnssFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final String CODE_FRAGMENT = "activityCode";
    private final String SETTINGS_CODE = "settings";
    /**
     * Page indices passed to GuideAdapter; page numbers also index guide_urls, so that array must
     * have an entry for every page.
     */
    private int[] mResources = {0, 1, 2, 3, 4};
    private ViewPager mViewPager;
    private GuideAdapter mAdapter;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    /**
     * Last selected page; starts at 0 and is kept on the fragment instance, so a recreated view
     * reopens on it.
     */
    private int presentPosition = 0;

    //player video
    private SimpleExoPlayer mPlayer ;
    private PlayerView playerView;
    /**
     * Start point handed to seekTo in initializePlayer; nothing here changes these fields, so each
     * load starts at window 0, position 0.
     */
    long playbackPosition = 0;
    int currentWindow = 0;

    final String LANGUAGE_PREF = "x-language";
    UserLocalStorage storage = null;
    /**
     * The "fr" default is overwritten in onCreate by whatever is stored under x-language.
     */
    String mLanguage = "fr";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This player is handed to GuideAdapter when the view is created, and onResume gives it
        // to the PlayerView.
        mPlayer = ExoPlayerFactory.newSimpleInstance(getContext());
        storage = new UserLocalStorage();
        mLanguage = storage.getStorage(getContext(),LANGUAGE_PREF);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about_cnss, container, false);
        mViewPager = root.findViewById(R.id.content_viewpager);
        playerView = root.findViewById(R.id.video_view);
        pager_indicator = root.findViewById(R.id.viewPagerCountDots);
        mAdapter = new GuideAdapter(getContext(), mResources,mPlayer);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(presentPosition);
        mViewPager.setOnPageChangeListener(this);

        root.findViewById(R.id.image_back).setOnClickListener(
                x->{
                    NavDirections action =
                            AboutCnssFragmentDirections.actionNavCnssToAccueilActivity();
                    Navigation.findNavController(x).navigate(action);
                }
        );

        root.findViewById(R.id.image_setting).setOnClickListener(
                x->{
                    // MainUserActivity gets activityCode "settings", the same code
                    // SettingsActivity sends when it restarts itself.
                    Intent intent = new Intent(getContext(), MainUserActivity.class).putExtra(CODE_FRAGMENT, SETTINGS_CODE);
                    startActivity(intent);
                }
        );

        // Runs after the adapter is set, since the number of dots comes from mAdapter.getCount.
        setPageViewIndicator();
        // On API 16 and below, rotating 180 degrees about the Y axis mirrors the pager
        // horizontally for Arabic.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
            if(mLanguage.equals("ar")){
                mViewPager.setRotationY(180);
            }
        }
        return root;
    }

    private void initializePlayer(String url) {

        // prepare replaces any media already loaded, so calling this again switches the player to
        // the new URL and starts it once ready.
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        mPlayer.prepare(mediaSource);
        mPlayer.setPlayWhenReady(true);
        mPlayer.seekTo(currentWindow, playbackPosition);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new player is needed only after onStop has released and nulled the previous one.
        if (mPlayer == null)
            mPlayer = ExoPlayerFactory.newSimpleInstance(getContext());
        playerView.setPlayer(mPlayer);
        // Uses presentPosition, the page last selected.
        initializePlayer(getActivity().getResources().getStringArray(R.array.guide_urls)[presentPosition]);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * The null check lets onStop, onDetach and onDestroy all call this; only the first call after
     * a player is created releases it.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            mPlayer.seekTo(0);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;

        }
    }

    private void setPageViewIndicator() {
        // One dot per adapter page; dots[0] below needs at least one page.
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.default_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // setMargins takes raw pixels, not dp.
            params.setMargins(6, 6, 6, 6);
            // each dot jumps to its own page
            final int position = i;
            // Returning true consumes the touch, and the pager jumps on each touch event, the down
            // event included.
            dots[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mViewPager.setCurrentItem(position);
                    return true;

                }

            });
            pager_indicator.addView(dots[i], params);
        }

        // The first dot starts highlighted.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }



    @Override
    public void onPageScrolled(int pos, float posOffSet, int posOffsetPixels) {
        // Fires many times during a drag. pos is the first page currently shown, so each callback
        // reloads that page's video.
        String url = getActivity().getResources().getStringArray(R.array.guide_urls)[pos];
        initializePlayer(url);

    }

    /**
     * All dots are reset first, so only the selected page's dot is highlighted. The page is kept
     * for onResume and a recreated view.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.default_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
        presentPosition = position;

    }

    private MediaSource buildMediaSource(Uri uri) {
        // "exoplayer-macnss" is the user-agent sent with each HTTP request for the video.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getContext(), "exoplayer-macnss");
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageScrollStateChanged(int pos) {

    }


}

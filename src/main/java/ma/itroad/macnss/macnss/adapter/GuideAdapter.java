/*
 * Supplies the pages of a ViewPager guide: each position gets one inflated card whose header and
 * body text come from the guide_header and guide_content string arrays at that same index. The
 * page count is the length of the int array passed in, so both string arrays need at least that
 * many entries. The language is read once in the constructor and only decides whether cards are
 * mirrored. Each page object is its own view, which is how isViewFromObject and destroyItem match
 * what instantiateItem returns.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class GuideAdapter extends PagerAdapter {
    private SimpleExoPlayer mPlayer;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int[] mResources;
    long playbackPosition = 2;
    int currentWindow = 2;
    /**
     * Key under which UserLocalStorage keeps the chosen language; both list adapters below read
     * the same "x-language" key.
     */
    final String LANGUAGE_PREF = "x-language";
    UserLocalStorage storage = null;
    String mLanguage = "fr";

    /**
     * instantiateItem returns the inflated card itself as the page key, so an identity comparison
     * is enough to match a page to its view.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public GuideAdapter(Context context, int[] resources, SimpleExoPlayer player) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mResources = resources;
        this.storage = new UserLocalStorage();
        // Read only here, and the value must be non-null because instantiateItem calls equals on
        // it.
        this.mLanguage = this.storage.getStorage(this.mContext, LANGUAGE_PREF);
    }

    private void initializePlayer(String url) {
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        this.mPlayer.prepare(mediaSource);
        this.mPlayer.setPlayWhenReady(true);
        this.mPlayer.seekTo(this.currentWindow, this.playbackPosition);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.mLayoutInflater.inflate(R.layout.item_card_guide, container, false);
        // On API 16 and below with Arabic chosen, a 180 degree rotation around the Y axis mirrors
        // the whole card left to right.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && this.mLanguage.equals("ar")) {
            itemView.setRotationY(180.0f);
        }
        TextView guideHeader = itemView.findViewById(R.id.guide_header);
        TextView guideContent = itemView.findViewById(R.id.guide_content);
        guideHeader.setText(this.mContext.getResources().getStringArray(R.array.guide_header)[position]);
        guideContent.setText(this.mContext.getResources().getStringArray(R.array.guide_content)[position]);
        // The card is attached here, and destroyItem later removes the same object returned below.
        container.addView(itemView);
        return itemView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.mResources.length;
    }

    private MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.mContext, "exoplayer-macnss")).createMediaSource(uri);
    }

    private static void disableSSLCertificateVerify() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
    }
}

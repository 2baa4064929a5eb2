// Stand-in for the maker's Android framework (not served by any registry): the picture carousel.
package z.com.systemutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import z.com.basic.BitmapCache;

/** One picture at a time over a row of dots; a tap reports the shown position. */
public class PicsandcirclePageView extends FrameLayout implements Runnable {
    private static final long ADVANCE_MS = 4000;
    private NetworkImageView image;
    private LinearLayout dots;
    private ImageLoader loader;
    private String[] urls;
    private int dotNormal, dotSelected, position;

    public PicsandcirclePageView(Context context) {
        this(context, null);
    }

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new NetworkImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    void setImages(String[] urls, boolean autoPlay, boolean showDots, int dotNormal, int dotSelected,
                   int dotWidth, int dotHeight, int dotGap, int startPosition,
                   final ViewpageLookfunClickinterface click) {
        if (loader == null) {
            loader = new ImageLoader(Volley.newRequestQueue(getContext()), new BitmapCache());
        }
        this.urls = urls;
        this.dotNormal = dotNormal;
        this.dotSelected = dotSelected;
        image.setDefaultImageResId(PhoneUtils.imgDefault);
        image.setErrorImageResId(PhoneUtils.imgError);
        dots.removeAllViews();
        dots.setVisibility(showDots ? View.VISIBLE : View.GONE);
        for (int i = 0; i < urls.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            lp.setMargins(dotGap / 2, dotGap / 2, dotGap / 2, dotGap / 2);
            dots.addView(new ImageView(getContext()), lp);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.returnclick(position);
                }
            }
        });
        show(startPosition);
        removeCallbacks(this);
        if (autoPlay && urls.length > 1) {
            postDelayed(this, ADVANCE_MS);
        }
    }

    private void show(int pos) {
        position = pos;
        image.setImageUrl(urls[pos], loader);
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == pos ? dotSelected : dotNormal);
        }
    }

    /** Auto-advance; while the view is detached the posted step waits for it to come back. */
    @Override
    public void run() {
        show((position + 1) % urls.length);
        postDelayed(this, ADVANCE_MS);
    }
}

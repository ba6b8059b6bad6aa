/* Stand-in for BGABanner (not served): pages through one ImageView per model with its tip text below,
 * turning the page by itself every few seconds; the Adapter fills each page, the Delegate hears clicks. */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final int INTERVAL = 3000;

    private final ViewPager viewPager;
    private final TextView tipView;
    private final List<Object> models = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    /**
     * The page turns every 3 seconds even while a finger is on the banner, and from the last page
     * it jumps straight back to the first. BGABanner stops auto-play on touch down and starts it
     * again on release.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
            postDelayed(this, INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        this.models.addAll(models);
        this.tips.clear();
        if (tips != null) this.tips.addAll(tips);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BGABanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Object model = BGABanner.this.models.get(position);
                if (adapter != null) adapter.fillBannerItem(BGABanner.this, view, model, position);
                view.setOnClickListener(v -> {
                    if (delegate != null) delegate.onBannerItemClick(BGABanner.this, view, model, position);
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTip(0);
        removeCallbacks(turnPage);
        postDelayed(turnPage, INTERVAL);
    }

    private void showTip(int position) {
        tipView.setText(position < tips.size() ? tips.get(position) : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}

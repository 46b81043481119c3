// Stand-in for android.support.v4.view.ViewPager (support-v4): one container per page, each holding its
// fragment's view, only the current page shown; the page changes on setCurrentItem and on a horizontal swipe,
// the listener hears onPageSelected, and the shown fragment gets setUserVisibleHint(true), the others false.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<View> pages = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final int touchSlop;
    private OnPageChangeListener listener;
    private int current;
    private float downX, downY;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** All pages stay attached, whatever the limit. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == current ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            fragments.add((Fragment) adapter.instantiateItem(page, i));
        }
        if (current < fragments.size()) {
            fragments.get(current).setUserVisibleHint(true);
        }
        adapter.finishUpdate(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Out-of-range items are ignored here, whereas the library clamps them to the first or
        // last page; smoothScroll is ignored, with no animation.
        if (item < 0 || item >= pages.size() || item == current) {
            return;
        }
        pages.get(current).setVisibility(GONE);
        fragments.get(current).setUserVisibleHint(false);
        current = item;
        pages.get(current).setVisibility(VISIBLE);
        fragments.get(current).setUserVisibleHint(true);
        // Only onPageSelected is ever called; the library also reports onPageScrolled and scroll
        // state changes.
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // Any horizontal move past the touch slop turns the page at lift-off, without the
            // library's half-page or fling-velocity rule.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                setCurrentItem(dx < 0 ? current + 1 : current - 1, true);
            }
        }
        return true;
    }
}

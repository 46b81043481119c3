// Stand-in for android.support.v4.app.FragmentPagerAdapter (support-v4): hands the pages' fragments to
// ViewPager and adds them to the fragment manager, each into its page's container.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** Adds page {@code position}'s fragment (hidden from the user for now) into {@code container}. */
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Unlike support-v4, this always adds a new fragment and never looks up an existing one by
        // tag.
        Fragment fragment = getItem(position);
        fragment.setUserVisibleHint(false);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    /** Commits the pending adds at once, so the fragments follow the activity's lifecycle from here on. */
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }
}

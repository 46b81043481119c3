package com.weltemex.doushijiaoyan.utils;

import android.support.v4.app.Fragment;

/**
 * Lazy-loading pager page: when the pager shows the page, isVisible is set and lazyLoad() runs.
 * The hint can come before onCreateView, so subclasses check their own views first.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before lazyLoad runs so the subclass can tell the page is shown; a hidden page
        // clears it and loads nothing.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}

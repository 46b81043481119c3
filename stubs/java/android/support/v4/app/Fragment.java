// Stand-in for android.support.v4.app.Fragment (support-v4): the framework's android.app.Fragment, whose
// FragmentManager drives the lifecycle (onCreateView, onStart, setUserVisibleHint, getActivity, ...).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}

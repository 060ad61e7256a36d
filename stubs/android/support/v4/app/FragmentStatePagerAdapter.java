// Stand-in for the Android support library's FragmentStatePagerAdapter: pages framework fragments
// through the framework's own PagerAdapter in com.android.internal.widget.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends com.android.internal.widget.PagerAdapter {
    private final android.app.FragmentManager fragmentManager;
    private final SparseArray<android.app.Fragment> fragments = new SparseArray<>();
    private FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm.framework;
    }

    /** Makes the fragment shown at the given position. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        // A fragment that the framework restored after the activity was recreated is taken over.
        final String tag = "page:" + container.getId() + ":" + position;
        fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            currentTransaction().add(container.getId(), fragment, tag);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The library's adapter saves the leaving fragment's state so the page comes back as it
        // was; this stub drops the fragment without saving anything.
        fragments.remove(position);
        currentTransaction().remove((android.app.Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }

    private FragmentTransaction currentTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}

/*
 * Supplies a pager with fragments from a public list that callers fill directly; each page
 * position maps to the fragment at that index, and the page count is the list size.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Callers add pages here before the pager reads the adapter, since getCount and getItem read
     * this list on each call.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}

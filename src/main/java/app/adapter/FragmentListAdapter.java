package app.adapter;

import b.l.b.c0;
import b.l.b.h0;
import b.l.b.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Page adapter backed by a public fragment list. The page count is the list size, so add fragments
 * before the adapter is attached.
 */
public class FragmentListAdapter extends h0 {

    public final List<l> fragments = new ArrayList<>();

    public FragmentListAdapter(c0 fm) {
        super(fm);
    }


    @Override
    public int c() {
        return fragments.size();
    }

}

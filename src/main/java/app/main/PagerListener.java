package app.main;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Adds no members of its own to ViewPager2.g.
 */
public class PagerListener implements ViewPager2.g {

}

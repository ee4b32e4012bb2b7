package app.main;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * A ViewPager2.PageTransformer that leaves every page as it is.
 */
public class PlainPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}

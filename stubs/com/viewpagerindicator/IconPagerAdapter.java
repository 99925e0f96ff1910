/* Small working replacement for ViewPagerIndicator's IconPagerAdapter: a pager adapter with a tab icon a page. */
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);
}

/* Small working replacement for ViewPagerIndicator's PageIndicator (served only as an apklib that doesn't build here). */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);
}

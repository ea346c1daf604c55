/*
 * Holds a reference to the pager it was made for.
 */
package jp.zallelix.app.view;

/** Drawing-order helper a pager gets once a page transformer is installed (AppViewPager). */
public final class PageDrawingHelper {

    public final ViewPagerBase pager;

    public PageDrawingHelper(ViewPagerBase pager) {
        this.pager = pager;
    }
}

package com.galmetra.android.video.player;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page source for RelativeViewPager. It has ViewGroup and View overloads, and each ViewGroup
 * overload forwards to its View twin, so a subclass may override either one.
 */
public abstract class PagerAdapter2 {


    public void startUpdate(View container) {
    }

    /**
     * Create the page for the given position.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast to View sends this call to the View overload, which throws unless a subclass
        // overrides it.
        return instantiateItem((View) container, position);
    }

    /**
     * Remove a page for the given position.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(View, int)}.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /**
     * Create the page for the given position. Subclasses must override this.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.
     */
    public Object instantiateItem(View container, int position) {
        // Subclasses must override this or the ViewGroup version, or adding a page fails.
        throw new UnsupportedOperationException("Required method instantiateItem was not " +
                "overridden");
    }


  

   
    public abstract int getCount();
   
    /**
     * This must return true only for the view that instantiateItem built for the given object.
     */
    public abstract boolean isViewFromObject(View v, Object object);


    public Parcelable saveState() {
        // Null means there is no adapter state to save or restore.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void finishUpdate(View container) {
    }

    private DataSetObservable observable = new DataSetObservable();

    /**
     * Registration is package-private, so only classes in this package can attach observers.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Remove a page for the given position. Subclasses must override this.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(View, int)}.
     */
    public void destroyItem(View container, int position, Object object) {
        // This throws unless a subclass overrides it or the ViewGroup version. Removing a page
        // then fails.
        throw new UnsupportedOperationException("Required method destroyItem was not " +
                "overridden");
    }

   public void setPrimaryItem(View container, int position, Object object) {
   }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }


    public int getItemPosition(Object object) {
        // Every object gets -1 unless a subclass overrides this.
        return -1;
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    /**
     * Return the proportional width of a given page as a percentage of the
     * pager's measured width from (0.f-1.f]
     *
     * @param position Position to query
     * @return
     */
   public float getPageWidth(int position) {
       // The value is a fraction of the pager width in the range (0, 1]. The default of 1 makes
       // each page full width.
       return 1.f;
   }

}

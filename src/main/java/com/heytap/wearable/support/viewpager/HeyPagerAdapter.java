package com.heytap.wearable.support.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Base HeyPagerAdapter class
 */
public abstract class HeyPagerAdapter {
    /**
     * Observers added through registerDataSetObserver; every notifyDataSetChanged call notifies
     * all of them.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * A single extra observer, separate from dataSetObservable, that notifyDataSetChanged calls
     * before the registered ones.
     */
    public DataSetObserver dataSetObserver;

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * 将指定position中的元素实例化，加入到ViewGroup中
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     * @hide
     */
    @Deprecated
    public Object instantiateItem(View container, int position) {
        // The ViewGroup overload forwards here, so a subclass must override one of the two forms
        // or this exception is thrown.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * Remove a page for the given position.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(View, int)}.
     * @hide
     */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        // As with instantiateItem, one of the two destroyItem forms must be overridden or this
        // throws.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Called to inform the adapter that the given object is displayed at the indicated <code>position</code>
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position that is now selected.
     * @param object    The same object that was returned by {@link #instantiateItem(View, int)}.
     * @hide
     */
    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    /**
     * Called when the a change in the shown pages has been completed
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     * @hide
     */
    @Deprecated
    public void finishUpdate(View container) {
    }

    // Container methods.
    // These methods should also be usable directly if it is more
    // convenient to implement paging generically.
    // For example, if you have a fixed number of other Views along with
    // some extra pages, you would simply override the above and below
    // methods to call these as necessary.

    /**
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        // Hosts call this overload. The default forwards to the deprecated View form, so
        // overriding either form is enough.
        return instantiateItem((View) container, position);
    }

    /**
     * Remove a page for the given position.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(View, int)}.
     */
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Forwards to the View form. That form throws unless it is overridden.
        destroyItem((View) container, position, object);
    }

    /**
     * Called to inform the adapter that the given object is displayed at the indicated <code>position</code>
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position that is now selected.
     * @param object    The same object that was returned by {@link #instantiateItem(View, int)}.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Forwards to the View form, which does nothing by default.
        setPrimaryItem((View) container, position, object);
    }

    /**
     * Called when the a change in the shown pages has been completed
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     */
    public void finishUpdate(ViewGroup container) {
        // Forwards to the View form, which does nothing by default.
        finishUpdate((View) container);
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
     * required for a HeyPagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Called when the host view is attempting to determine if an item's position has changed.
     * Returns {@link #POSITION_UNCHANGED} if the position of the given object has not changed since
     * the last call to {@link #notifyDataSetChanged()} or its first addition to the adapter,
     * {@link #POSITION_NONE} if the item is no longer present in the adapter, or the new
     * position of the item if it has changed positions (starting from 0) if the item is still in the adapter.
     *
     * @param object Object representing an item, previously returned by a call to
     *               instantiateItem(View, int).
     * @see #POSITION_UNCHANGED
     * @see #POSITION_NONE
     */
    public int getItemPosition(Object object) {
        // By default every item reports unchanged, so notifyDataSetChanged never moves or removes
        // a page. Override this to return POSITION_NONE or a new index.
        return POSITION_UNCHANGED;
    }

    /**
     * This method may be called by the ViewPager to obtain a title string to describe the specified
     * page.  This method may return null indicating no title for this page.  The default
     * implementation returns null.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Returns the proportional width of a given page as a percentage of the ViewPager's measured
     * width from (0.f-1.f]
     *
     * @param position The position of the page requested
     * @return Proportional width for the given page position
     */
    public float getPageWidth(int position) {
        // 1.f makes a page fill the host's full measured width. For example, 0.5f gives a page
        // half that width.
        return 1.f;
    }

    /**
     * Called when the a change in the shown pages is going to start being made.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     * @hide
     */
    @Deprecated
    public void startUpdate(View container) {
    }

    /**
     * Forwards to the deprecated View form, which does nothing by default.
     */
    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    /**
     * Save any instance state associated with the HeyPagerAdapter and its contained
     * Views.
     */
    public Parcelable saveState() {
        // Null means there is no state to save. The default restoreState ignores whatever it
        // receives.
        return null;
    }

    /**
     * Restore any instance state associated with the HeyPagerAdapter and its contained
     * Views.
     *
     * @param state  State previously saved by a call to {@link #saveState()}
     * @param loader A ClassLoader that should be used to instantiate any restored objects
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Register an observer to receive callbacks related to the adapter's data
     * changing.
     *
     * @param observer The {@link DataSetObserver} which will receive callbacks.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Unregister an observer from callbacks related to the adapter's data
     * changing.
     *
     * @param observer The {@link DataSetObserver} which will be unregistered.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * This method should be called by the application if the data backing this adapter has changed
     * and associated views should update.
     */
    public void notifyDataSetChanged() {
        // The single observer is read while holding the adapter's own monitor. The registered
        // observers are notified after the lock is released, so their callbacks run without it.
        synchronized (this) {
            if (dataSetObserver != null) {
                dataSetObserver.onChanged();
            }
        }
        dataSetObservable.notifyChanged();
    }

    /**
     * This method should be called by the application if the data position has changed
     */
    public void resortItem(HashMap<Integer,Integer> positionMap) {

    }

    /**
     * Return this value from {@link #getItemPosition} when the item is
     * removed.
     */
    public static final int POSITION_NONE = -2;

    /**
     * Return this value from {@link #getItemPosition} when the item is
     * unchanged.
     */
    public static final int POSITION_UNCHANGED = -1;
}

/*
 * Creator callbacks that rebuild RelativeViewPager.SavedState from a parcel with a given class
 * loader; the untyped createFromParcel and newArray just delegate to typed helpers that build the
 * state or an array of the requested length.
 */
package com.galmetra.android.video.player;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator
	implements ParcelableCompatCreatorCallbacks
{

    public RelativeViewPager.SavedState createSavedState(Parcel parcel, ClassLoader classloader)
    {
        return new RelativeViewPager.SavedState(parcel, classloader);
    }

    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return createSavedState(parcel, classloader);
    }

    public RelativeViewPager.SavedState[] newArray2(int i)
    {
        return new RelativeViewPager.SavedState[i];
    }

    public Object[] newArray(int i)
    {
        return newArray2(i);
    }
    
}

/*
 * Parcelable callback that receives an int position; implementers must also provide Parcelable's
 * describeContents and writeToParcel.
 */
package com.selvotec.kidsgame.interfaces;

import android.os.Parcelable;

public interface ItemPagerSelected extends Parcelable {
    void onSelected(int position);
}

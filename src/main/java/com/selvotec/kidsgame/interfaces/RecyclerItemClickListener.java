/*
 * Click callback that receives the clicked View, its int position and a String item.
 */
package com.selvotec.kidsgame.interfaces;

import android.view.View;

public interface RecyclerItemClickListener {
    void onItemClickListener(View view, int position, String item);
}

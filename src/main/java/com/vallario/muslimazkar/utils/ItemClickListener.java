/*
 * Callback for a tap on a list row, given the tapped view and its position.
 */
package com.vallario.muslimazkar.utils;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}

/*
 * Callback contract for a press and a long press on a list item, given the item's view and index.
 */
package com.prisafen.health;

import android.view.View;

public interface ItemActionListener {

	public abstract void onItemPress(View v, int index);

	public abstract void onItemLongPress(View v, int index);
}

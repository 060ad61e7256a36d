package com.mivorio.dev623845.app714983;

/**
 * Told when an item of a list is tapped.
 */
public interface ItemClickListener {
    /**
     * position is the tapped item's place in its list.
     */
    void onItemClick(int position);
}

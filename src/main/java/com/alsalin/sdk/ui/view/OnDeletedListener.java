package com.alsalin.sdk.ui.view;

/**
 * Told when a saved account has been deleted from the drop-down list.
 */
public interface OnDeletedListener {
    /**
     * Called after the row has been removed from the list, with the row's old position.
     */
    void onDeletedListener(int position);
}

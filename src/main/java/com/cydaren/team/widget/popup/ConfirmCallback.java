package com.cydaren.team.widget.popup;

/**
 * Implementations should cast the tag to Boolean; ConfirmPopup never passes anything else.
 */
public interface ConfirmCallback {
    // Receives true when confirmed, false when cancelled.
    void onResult(Object tag);
}

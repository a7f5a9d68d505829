package com.obdatix.message.event;

/**
 * A browse-for-a-reward task ended and its reward was credited.
 */
public class BrowseFinishEvent {
}

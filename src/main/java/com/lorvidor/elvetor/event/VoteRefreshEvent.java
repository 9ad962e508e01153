package com.lorvidor.elvetor.event;

/**
 * Asks the vote pages to re-read their vote from the activity.
 */
public class VoteRefreshEvent {
}

package com.dorrivik.lekste.adapter.extras;

/**
 * Posted when the current extras step is complete and the next one can be shown.
 */
public class ShowNextExtraEvent {
}

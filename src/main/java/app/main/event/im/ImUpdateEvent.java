package app.main.event.im;

/**
 * Posted when the user's chat state changes; the pages that show it load again.
 */
public class ImUpdateEvent {
}

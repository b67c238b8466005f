package app.ad.scene;

/**
 * Kinds of click that reportClick sends; name() becomes the first of the event's args.
 */
public enum ClickType {
    OPEN
}

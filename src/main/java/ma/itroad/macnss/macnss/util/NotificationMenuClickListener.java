package ma.itroad.macnss.macnss.util;

/**
 * Argument-less single-method callback for a click on the notification menu.
 */
public interface NotificationMenuClickListener {
    void onClick();
}

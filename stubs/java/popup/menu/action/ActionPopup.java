package popup.menu.action;

/**
 * A quick-action popup, as its listener sees it.
 */
public interface ActionPopup {
    void dismiss();
}

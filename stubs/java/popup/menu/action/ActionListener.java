package popup.menu.action;

/**
 * Told which item of a quick-action popup was tapped.
 */
public interface ActionListener {
    void onItemClick(ActionPopup source, int actionId);
}

package c.a;

/**
 * The code's short name for the HTML cleaner's XPath error; wraps htmlcleaner's XPatherException.
 */
public class y extends Exception {
    public y(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

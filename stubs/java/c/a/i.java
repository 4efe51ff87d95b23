package c.a;

import java.io.IOException;
import java.io.InputStream;

import org.htmlcleaner.HtmlCleaner;

/**
 * The code's short name for the HTML cleaner; hands on to htmlcleaner's HtmlCleaner.
 */
public class i {
    private final HtmlCleaner cleaner = new HtmlCleaner();

    /** Reads a page and returns its root element. */
    public q a(InputStream stream) throws IOException {
        return new q(cleaner.clean(stream));
    }
}

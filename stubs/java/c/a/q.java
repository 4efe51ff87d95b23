package c.a;

import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

/**
 * The code's short name for a cleaned HTML element; hands on to htmlcleaner's TagNode.
 */
public class q {
    final TagNode node;

    q(TagNode node) {
        this.node = node;
    }

    /** Evaluates an XPath expression; element results come back as q. */
    public Object[] c(String xpath) throws y {
        Object[] found;
        try {
            found = node.evaluateXPath(xpath);
        } catch (XPatherException e) {
            throw new y(e);
        }
        for (int k = 0; k < found.length; k++) {
            if (found[k] instanceof TagNode) {
                found[k] = new q((TagNode) found[k]);
            }
        }
        return found;
    }

    /** The element's text, its children's included. */
    public CharSequence d() {
        return node.getText();
    }

    /** The value of an attribute, or null. */
    public String a(String attribute) {
        return node.getAttributeByName(attribute);
    }
}

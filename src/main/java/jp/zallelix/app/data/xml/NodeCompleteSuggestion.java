/*
 * A Simple XML binding: with strict false, unknown elements and attributes are skipped, and
 * required false leaves suggestion or data null when absent, so callers check both getters.
 */
package jp.zallelix.app.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One candidate of the suggest reply; its text is the data attribute of the suggestion element.
 */
@Root(name = "CompleteSuggestion", strict = false)
public class NodeCompleteSuggestion {
  @Element(name = "suggestion", required = false)
  private Suggestion suggestion;

  public Suggestion getSuggestion() {
    return suggestion;
  }

  @Root(name = "suggestion", strict = false)
  public static class Suggestion {
    @Attribute(name = "data", required = false)
    private String data;

    public String getData() {
      return data;
    }
  }
}

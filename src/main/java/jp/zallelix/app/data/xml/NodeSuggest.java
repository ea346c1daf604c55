/*
 * A Simple XML binding whose inline entries sit directly under the root; getSuggestions may return
 * null when the reply has no entry.
 */
package jp.zallelix.app.data.xml;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The search-suggest XML reply: a top-level element holding one CompleteSuggestion per candidate.
 */
@Root(name = "toplevel", strict = false)
public class NodeSuggest {
  @ElementList(inline = true, entry = "CompleteSuggestion", required = false)
  private List<NodeCompleteSuggestion> suggestions;

  public List<NodeCompleteSuggestion> getSuggestions() {
    return suggestions;
  }
}

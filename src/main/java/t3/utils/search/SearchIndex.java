package t3.utils.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items with their search terms. An item matches when each query word is in one of its terms,
 * ignoring case; a term equal to the word scores best, then one starting with it.
 */
public class SearchIndex<T> {

  private final List<Map.Entry<T, Set<String>>> entries = new ArrayList<>();

  public void addAll(Collection<? extends Map.Entry<T, Set<String>>> items) {
    entries.addAll(items);
  }

  public List<SearchHit<T>> search(List<String> queries) {
    List<SearchHit<T>> hits = new ArrayList<>();
    for (Map.Entry<T, Set<String>> entry : entries) {
      int score = 0;
      for (String query : queries) {
        // A blank query yields one empty word. Every term starts with it, so it adds 1 to each
        // item that has any term.
        for (String word : query.trim().toLowerCase().split("\\s+")) {
          // 3 means the word is in none of the item's terms.
          int best = 3;
          for (String term : entry.getValue()) {
            String lower = term.toLowerCase();
            best = Math.min(best, lower.equals(word) ? 0 : lower.startsWith(word) ? 1 : lower.contains(word) ? 2 : 3);
          }
          // One missing word makes the score -1, and it stays -1. Otherwise the word scores add
          // up: "ann smith" against {"Anna", "Smith"} scores 1 + 0 = 1.
          score = best == 3 ? -1 : score < 0 ? score : score + best;
        }
      }
      // With no queries every item scores 0 and is a hit.
      if (score >= 0) {
        hits.add(new SearchHit<>(entry.getKey(), score));
      }
    }
    // Hits come in the order items were added, unsorted.
    return hits;
  }
}

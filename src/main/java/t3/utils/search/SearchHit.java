package t3.utils.search;

/** An item a search found, with its score: lower is the better match. */
public class SearchHit<T> implements Comparable<SearchHit<T>> {

  public final T item;
  final int score;

  SearchHit(T item, int score) {
    this.item = item;
    this.score = score;
  }

  @Override
  public int compareTo(SearchHit<T> other) {
    // Ascending order puts the best matches first. Integer.compare avoids overflow from
    // subtracting scores.
    return Integer.compare(score, other.score);
  }
}

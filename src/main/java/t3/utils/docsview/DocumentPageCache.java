/*
 * Holds a contiguous run of document pages in memory, where pages.get(i) is page startIndex + i.
 * New pages are only appended at the end of the run, and a page range that is not adjacent
 * restarts the cache, so the run never has gaps. Lookups and range checks take absolute page
 * indexes.
 */
package t3.utils.docsview;

import java.util.ArrayList;
import java.util.List;

import org.pmw.tinylog.Logger;

import app.utils.document.Documents;

public class DocumentPageCache {
  public static int[] pageSizes = {1, 5, 10, 25, 50, 100, 200 };

  private List<Documents> pages = new ArrayList<>();
  private int startIndex = 0;

  public int getStartIndex() {
    return startIndex;
  }

  public int getEndIndex() {
    return startIndex + pages.size() - 1;
  }

  /**
   * Returns up to maxCount cached pages starting at fromIndex and stops at the end of the cache;
   * for example, with startIndex 10 and 5 pages, getDocuments(13, 10) returns pages 13 and 14.
   */
  public List<Documents> getDocuments(int fromIndex, int maxCount) {
    List<Documents> retVal = new ArrayList<>();

    if (fromIndex < startIndex) {
      return retVal;
    }

    int idx = fromIndex - startIndex;

    while (maxCount > 0 && idx < pages.size()) {
      retVal.add(pages.get(idx));
      ++idx;
      --maxCount;
    }

    return retVal;
  }

  public boolean isEmpty() {
    return pages.isEmpty();
  }

  public void setPage(List<Documents> pageContents, int startIdx) {
    // The size measured is that of the pages already held, before the new ones are added; above
    // 500 MiB the whole cache is dropped.
    Integer size = computeSize(pages);
    Logger.info("page cache size is " + size + " bytes");

    if (size > 500 * 1024 * 1024) {
      Logger.info("page cache size exceeds 500 Mbytes, clearing it");
      pages.clear();
    }

    if (pages.isEmpty()) {
      startIndex = startIdx;
    } else {
      int endInt = getEndIndex();
      // With pages 0..9 cached, a range starting at 10 is appended, but one starting at 20 would
      // leave a hole, so the cache is cleared and restarted at 20.
      if (startIdx != endInt + 1) {
        Logger.debug("detected hole in cache!");
        startIndex = startIdx;
        pages.clear();
      }
    }
    pages.addAll(pageContents);
  }

  private Integer computeSize(List<Documents> pages) {
    return pages.stream().mapToInt(d -> d.getSizeInBytes()).sum();
  }

  /**
   * On an empty cache the end index is startIndex - 1, so any range of one or more pages is
   * reported as missing.
   */
  public boolean containsRange(int from, int count) {
    int to = from + count - 1;
    int endIndex = getEndIndex();
    return startIndex <= from && endIndex >= to;
  }

  /**
   * Counts the requested pages that lie past the cached end; for example, startIndex 100 with 3
   * pages and a request for 10 pages from 100 gives 110 - 103 = 7.
   */
  public int countMissing(int from, int count) {
    int endIndex = from + count;
    int cachedEndIndex = startIndex + pages.size();
    return Math.max(0, endIndex - cachedEndIndex);
  }

  public void clear() {
    pages.clear();
    startIndex = 0;
  }

  public void removeDocument(Documents document) {
    pages.remove(document);
  }

  public boolean replaceDocument(Documents old, Documents nu) {
    for (int i = 0, j = pages.size(); i < j; i++) {
      if (pages.get(i) == old) {
        pages.remove(i);
        pages.add(i, nu);
        return true;
      }
    }
    Logger.debug("Failed to replace document: " + old.toString());
    return false;
  }

  public List<Documents> getCachedDocuments() {
    return pages;
  }
}

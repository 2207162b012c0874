package t3.compare.result.item;

import compare.config.CollectionConfig;
import compare.config.ComparedPair;
import t3.utils.document.DiffStatus;

/**
 * One entry of a comparison's result: the ids of the matched source and target documents (null
 * for a side that has none), the collections they are read from, and, once compared, the status
 * and the compared pair.
 */
public class ComparisonItem {
  private final CollectionConfig sourceConfig;
  private final CollectionConfig targetConfig;
  private final Object sourceId;
  private final Object targetId;
  private DiffStatus status;
  private ComparedPair pair;

  public ComparisonItem(CollectionConfig sourceConfig, CollectionConfig targetConfig, Object sourceId, Object targetId) {
    this.sourceConfig = sourceConfig;
    this.targetConfig = targetConfig;
    this.sourceId = sourceId;
    this.targetId = targetId;
  }

  public CollectionConfig getSourceConfig() {
    return sourceConfig;
  }

  public CollectionConfig getTargetConfig() {
    return targetConfig;
  }

  public Object getSourceId() {
    return sourceId;
  }

  public Object getTargetId() {
    return targetId;
  }

  public DiffStatus getStatus() {
    return status;
  }

  public void setStatus(DiffStatus status) {
    this.status = status;
  }

  public ComparedPair getPair() {
    return pair;
  }

  public void setPair(ComparedPair pair) {
    this.pair = pair;
  }
}

/*
 * Orders MCP items and context items for display. A blank term sorts every item by name, ignoring
 * case, then by identifier text, with null read as "". Otherwise each item is indexed under search
 * terms taken from its name, type, source, path and description. Only the items the SearchIndex
 * returns are kept, ordered by their hits' natural order with ties broken by that name comparator.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import t3.mcp.context.McpItem;
import t3.utils.search.SearchHit;
import t3.utils.search.SearchIndex;

/**
 * Pure static helpers that sort or filter lists of {@link McpItem} and
 * {@link ContextItem} by a user-supplied search term. No SWT dependency.
 */
final class ItemSorter {

    private ItemSorter() {}

    /**
     * Equal items map to one key and keep the first term set, so duplicates in the input yield a
     * single result.
     */
    static List<McpItem> sortMcpItems(String term, List<McpItem> items) {
        Comparator<McpItem> comparator = Comparator
            .comparing((McpItem m) -> StringUtils.defaultString(m.getName()), String.CASE_INSENSITIVE_ORDER)
            .thenComparing(m -> StringUtils.defaultString(m.getIdentifier() != null ? m.getIdentifier().toString() : null));
        if (StringUtils.isBlank(term)) {
            return items.stream().sorted(comparator).toList();
        }
        SearchIndex<McpItem> index = new SearchIndex<>();
        final Map<McpItem, Set<String>> termsByItem = items.stream()
            .collect(Collectors.toMap(
                m -> m,
                ItemSorter::mcpItemSearchTerms,
                (a, b) -> a));
        index.addAll(termsByItem.entrySet());
        List<SearchHit<McpItem>> hits = index.search(List.of(term));
        return hits.stream()
            .sorted(Comparator.<SearchHit<McpItem>>naturalOrder()
                .thenComparing(hit -> hit.item, comparator))
            .map(hit -> hit.item)
            .toList();
    }

    /**
     * Same steps as sortMcpItems, using displayName and getId for the ordering and the terms.
     */
    static List<ContextItem> sortDataItems(String term, List<ContextItem> items) {
        Comparator<ContextItem> comparator = Comparator
            .comparing((ContextItem item) -> StringUtils.defaultString(item.displayName()), String.CASE_INSENSITIVE_ORDER)
            .thenComparing(item -> StringUtils.defaultString(item.getId() != null ? item.getId().toString() : null));
        if (StringUtils.isBlank(term)) {
            return items.stream().sorted(comparator).toList();
        }
        SearchIndex<ContextItem> index = new SearchIndex<>();
        final Map<ContextItem, Set<String>> termsByItem = items.stream()
            .collect(Collectors.toMap(
                item -> item,
                ItemSorter::itemSearchTerms,
                (a, b) -> a));
        index.addAll(termsByItem.entrySet());
        List<SearchHit<ContextItem>> hits = index.search(List.of(term));
        return hits.stream()
            .sorted(Comparator.<SearchHit<ContextItem>>naturalOrder()
                .thenComparing(hit -> hit.item, comparator))
            .map(hit -> hit.item)
            .toList();
    }

    /**
     * A null type adds no term; the enum name is used otherwise.
     */
    private static Set<String> mcpItemSearchTerms(McpItem mcpItem) {
        final Set<String> set = new HashSet<>();
        addTerms(set, mcpItem.getName());
        addTerms(set, mcpItem.getType() != null ? mcpItem.getType().name() : null);
        addTerms(set, mcpItem.getSource());
        addTerms(set, mcpItem.getPath());
        addTerms(set, mcpItem.getDescription());
        return set;
    }

    private static Set<String> itemSearchTerms(ContextItem item) {
        final Set<String> set = new HashSet<>();
        addTerms(set, item.displayName());
        addTerms(set, item.getType() != null ? item.getType().name() : null);
        addTerms(set, item.getSource());
        addTerms(set, item.getPath());
        addTerms(set, item.getDescription());
        return set;
    }

    /**
     * Adds the whole text plus each run of letters and digits; "order_items.csv" yields
     * "order_items.csv", "order", "items" and "csv". Blank text adds nothing.
     */
    private static void addTerms(Set<String> terms, String text) {
        if (StringUtils.isBlank(text)) {
            return;
        }
        terms.add(text);
        for (String part : text.split("[^\\p{Alnum}]+")) {
            if (StringUtils.isNotBlank(part)) {
                terms.add(part);
            }
        }
    }
}

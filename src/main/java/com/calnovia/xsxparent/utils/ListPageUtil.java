package com.calnovia.xsxparent.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cuts a list already held in memory into pages. Pages count from 1.
 */
public class ListPageUtil<T> {

    private final List<T> data;
    private final int pageNo;
    private final int pageSize;

    public ListPageUtil(Collection<T> data, int pageNo, int pageSize) {
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * The items of page pageNo; empty when the page lies outside the list.
     */
    public List<T> getPagedList() {
        List<T> page = new ArrayList<>();
        if (pageNo < 1 || pageSize < 1) {
            return page;
        }
        int from = (pageNo - 1) * pageSize;
        if (from >= data.size()) {
            return page;
        }
        int to = Math.min(from + pageSize, data.size());
        page.addAll(data.subList(from, to));
        return page;
    }

    /**
     * Number of pages, rounded up: 5 items with a page size of 2 give 3 pages, none give 0.
     */
    public int getTotalPage() {
        if (pageSize < 1) {
            return 0;
        }
        return (data.size() + pageSize - 1) / pageSize;
    }
}

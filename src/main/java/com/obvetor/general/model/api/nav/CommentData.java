/*
 * Payload of a comment list: one page of CommentInfo entries and its Pager. The pager field is
 * read and written through methods named getPage and setPage.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;

public class CommentData {

    private List<CommentInfo> list;
    private Pager pager;

    public List<CommentInfo> getList() {
        return list;
    }

    public void setList(List<CommentInfo> list) {
        this.list = list;
    }

    public Pager getPage() {
        return this.pager;
    }

    public void setPage(Pager page) {
        this.pager = page;
    }

    @Override
    public String toString() {
        return "CommentData [list=" + list + ", pager=" + pager + "]";
    }

}

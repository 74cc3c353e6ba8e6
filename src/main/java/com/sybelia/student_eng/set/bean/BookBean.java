/*
 * One book: BookSetActivity posts its id as book_id and shows its name in the book list.
 */
package com.sybelia.student_eng.set.bean;

/**
 * 教辅书
 */
public class BookBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * A subject and the book chosen for it. It is Serializable because BookResult passes a list of
 * these in an Intent.
 */
package com.sybelia.student_eng.set.bean;

import java.io.Serializable;

/**
 * 科目及所选教材
 */
public class SubjectBean implements Serializable {
    private String id;
    private String name;
    /**
     * The book fields start as "" rather than null, so a subject with no book reads as empty.
     * BookSetActivity shows its not-set label when bookname is empty.
     */
    private String bookname = "";
    private String book_id = "";
    private String book_grade = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setBook_grade(String book_grade) {
        this.book_grade = book_grade;
    }
}

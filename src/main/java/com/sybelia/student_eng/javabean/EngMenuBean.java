/*
 * Holds menu counts, a task label, book details, an open flag and a date, all as plain strings.
 * They can be reached through the public fields or through getter/setter pairs, which read and
 * write the same fields with no checks or conversion. Because every value is a string, numeric
 * values such as the counts arrive and leave unparsed.
 */
package com.sybelia.student_eng.javabean;

public class EngMenuBean {

    /**
     * Starts at "0" while every other field starts empty, so an unset task count reads as zero
     * rather than blank.
     */
    public String task_count = "0";
    public String knowledge_count = "";
    public String question_count = "";
    public String paper_count = "";
    public String task = "";
    public String book_id = "";
    /**
     * Kept as a string here, unlike the int is_open in MenuBean.
     */
    public String is_open = "";
    public String has_book = "";
    public String month = "";
    public String day = "";


    /**
     * Only six fields are printed: is_open, has_book, month and day are left out, and task is
     * printed without the quotes used for the others.
     */
    @Override
    public String toString() {
        return "EngMenuBean{" +
                "task_count='" + task_count + '\'' +
                ", knowledge_count='" + knowledge_count + '\'' +
                ", question_count='" + question_count + '\'' +
                ", paper_count='" + paper_count + '\'' +
                ", task=" + task +
                ", book_id='" + book_id + '\'' +
                '}';
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHas_book() {
        return has_book;
    }

    public void setHas_book(String has_book) {
        this.has_book = has_book;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getPaper_count() {
        return paper_count;
    }

    public void setPaper_count(String paper_count) {
        this.paper_count = paper_count;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }

    public String getKnowledge_count() {
        return knowledge_count;
    }

    public void setKnowledge_count(String knowledge_count) {
        this.knowledge_count = knowledge_count;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}

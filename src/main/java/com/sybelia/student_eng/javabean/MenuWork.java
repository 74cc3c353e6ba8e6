package com.sybelia.student_eng.javabean;

/**
 * MenuBean.task 的类型, 暂无字段
 */
public class MenuWork {
}

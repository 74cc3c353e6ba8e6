package com.sybelia.student_eng.english.bean;

/**
 * 单词朗读的成绩 (Gson), 与单词听写成绩结构相同: data.grade, data.words[]
 */
public class EngReadResultBean extends EngWriteResultBean {
}

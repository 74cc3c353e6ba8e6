package com.sybelia.student_eng.english.bean;

/**
 * 单词评测的每个音节, 与句子评测的 EngSentMarkBean 相同
 */
public class EngWordMarkDetail extends EngSentMarkBean {
}

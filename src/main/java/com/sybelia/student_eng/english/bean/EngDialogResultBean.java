package com.sybelia.student_eng.english.bean;

/**
 * 情景对话的成绩 (Gson), 与跟读成绩结构相同: data.title, data.grade, data.sentences[]
 */
public class EngDialogResultBean extends EngRepeatResultBean {
}

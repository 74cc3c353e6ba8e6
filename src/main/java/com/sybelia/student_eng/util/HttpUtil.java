package com.sybelia.student_eng.util;

/**
 * 网络请求日志标记 (ConnectionServer 用作 LogUtil 的 tag)
 */
public class HttpUtil {
}

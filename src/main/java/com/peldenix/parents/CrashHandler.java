package com.peldenix.parents;

/** 崩溃处理：MyApplication 只声明了它的字段，当前代码没有用到，所以不含任何成员 */
public class CrashHandler {
}

package com.alnoria.toefl.entity;

/**
 * TPO 复述练习中一道题的内容。阅读题是 TpoReadRepeatUnitContent，听力题是
 * TpoListenRepeatUnitContent，练习页按实际类型取各自的字段。
 */
public abstract class TpoRepeatUnitContent {
}

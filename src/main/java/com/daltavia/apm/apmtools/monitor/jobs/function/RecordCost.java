package com.daltavia.apm.apmtools.monitor.jobs.function;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 分析方法耗时
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface RecordCost {
}

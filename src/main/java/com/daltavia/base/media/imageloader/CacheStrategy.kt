/*
 * Declares the five cache-strategy values a caller can choose; the enum holds no behavior of its
 * own.
 */
package com.daltavia.base.media.imageloader

/**
 * 缓存策略
 */
enum class CacheStrategy {
    AUTO, ALL, DISK, MEM, NONE
}

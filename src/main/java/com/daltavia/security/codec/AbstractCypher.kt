package com.daltavia.security.codec

/**
 * 加解密实现的基类。
 */
abstract class AbstractCypher

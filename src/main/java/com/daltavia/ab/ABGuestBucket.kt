package com.daltavia.ab

/**
 * 游客
 */
class ABGuestBucket(name: String) : ABBucket(name)

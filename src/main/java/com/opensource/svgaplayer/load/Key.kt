package com.opensource.svgaplayer.load

/**
 * Identifies one loaded resource in the caches and in the trace records; implementations define
 * equals and hashCode over what makes two loads the same.
 */
interface Key

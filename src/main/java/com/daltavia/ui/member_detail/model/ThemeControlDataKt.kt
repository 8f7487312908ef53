/*
 * Declares an empty class with no members or behavior.
 */
package com.daltavia.ui.member_detail.model

class ThemeControlDataKt

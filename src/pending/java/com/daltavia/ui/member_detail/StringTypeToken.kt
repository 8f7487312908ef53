package com.daltavia.ui.member_detail

import d.o.b.y.a

/**
 * Captures the String type for injector.getVariable.
 */
class StringTypeToken : a<String>()

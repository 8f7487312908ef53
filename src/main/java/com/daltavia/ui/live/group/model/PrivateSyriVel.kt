/*
 * Pairs a conversation id with a card size flag that defaults to big.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class PrivateSyriVel(var conversationId: String? = null, var isBigCard: Boolean = true): BaseBean()

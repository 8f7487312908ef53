package com.daltavia.event

/**
 * Posted when the VIP purchase dialog is dismissed.
 */
class EventVipDialogDismiss : EventBaseModel()

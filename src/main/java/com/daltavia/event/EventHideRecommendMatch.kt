package com.daltavia.event

/**
 * Asks the home screen to hide its recommended-match banner.
 */
class EventHideRecommendMatch : EventBaseModel()

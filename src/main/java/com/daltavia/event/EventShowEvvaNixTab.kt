/*
 * Event model that selects one of the five tab kinds listed in TabType.
 */
package com.daltavia.event

class EventShowEvvaNixTab(var tabType: TabType) : EventBaseModel() {

    enum class TabType {
        VIDEO_BLIND_DATE,
        SMALL_TEAM,
        SEVEN_MAKE_FRIENDS,
        PRIVATE_VIDEO,
        PRIVATE_AUDIO
    }
}

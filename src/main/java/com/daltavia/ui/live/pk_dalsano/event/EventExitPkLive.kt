/*
 * Event that tells listeners whether the PK live room should exit minimized.
 */
package com.daltavia.ui.live.pk_dalsano.event

import com.daltavia.event.EventBaseModel

class EventExitPkLive(var minimize: Boolean = false): EventBaseModel()

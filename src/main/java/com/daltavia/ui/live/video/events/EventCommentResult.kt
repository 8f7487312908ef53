/*
 * Event object wrapping a nullable comment result for subscribers to read.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.live.video.bean.CommentResult

class EventCommentResult(val commentResult: CommentResult?) : EventBaseModel()

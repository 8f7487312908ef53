package com.daltavia.ui.message.bean.v2

/**
 * A read receipt pushed by the server.
 */
class EventPushReadReceipt : ReadReceipt()

/*
 * Declares a subclass of BaseMessageUI that adds and overrides nothing.
 */
package com.daltavia.ui.message

import com.daltavia.ui.message.detail.BaseMessageUI

class MessageUI : BaseMessageUI()

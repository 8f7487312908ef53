/*
 * Event carrying whether the privacy box is checked.
 */
package com.daltavia.ui.login.bean

import app.eventbus.BaseComponent

class EventCheckedPrivacy(val checked: Boolean) : BaseComponent()

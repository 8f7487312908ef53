package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * The video rooms' birthday popup.
 */
class BirthdayFriendsBean : BaseBean()

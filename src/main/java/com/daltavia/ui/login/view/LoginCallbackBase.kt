/*
 * Marker interface with no members; login callback interfaces extend it as a shared supertype.
 */
package com.daltavia.ui.login.view

interface LoginCallbackBase

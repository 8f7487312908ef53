/*
 * Serializable type that declares no fields of its own.
 */
package com.daltavia.business.moment.bean

import app.serial.JsonSerializable

class MomentFilterReviewsBean : JsonSerializable()

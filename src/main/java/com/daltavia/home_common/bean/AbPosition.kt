/*
 * Turns a serialized position and its type into display text. Type 1 is read as metres and shown
 * in kilometres, types 2 and 3 return the raw text, and any other type gives null.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable
import text.isNullOrBlankLiteral
import app.util.SafeNumberParser

class AbPosition(var position:String? = null, var type:Int? = null) :JsonSerializable(){

    /**
       1：距离，转换为公里
       2/3：直接显示位置
     */

    fun getPositionDesc():String? {
        if (isNullOrBlankLiteral(position)){
            return null
        }
        return when(type){
            1->{
                val floatValue  = SafeNumberParser.getFloat(position)
                // Values under 10 give "0km", while 12345 becomes 12.345, formatted as "12.35".
                if (floatValue >= 10){
                    val dis = floatValue / 1000.0f
                    String.format("%.2f",dis)
                        .let {
                            // Only one trailing zero is dropped, so 1500 becomes "1.50", then
                            // "1.5km".
                            it.takeIf { !it.endsWith("0") } ?: it.substring(0,it.length - 1)
                        }.plus("km")
                } else{
                    "0km"
                }
            }
            2,3->{
                position
            }
            else->{
                null
            }
        }
    }
}

/*
 * Builds a create_moment analytics event through chained setters. Each setter puts one property
 * under a fixed key and returns the same instance, so calls can be strung together in any order
 * before the event is used.
 */
package event.moment

import analytics.event.BaseEvent

class CreateMomentEvent : BaseEvent("create_moment") {
    /**
     * Keys are written exactly as shown, mixing material_ID and topic_ID with lowercase keys, so
     * changing a string changes the property name recorded on the event.
     */
    fun setMaterialId(materialId: String?): CreateMomentEvent {
        put("material_ID", materialId)
        return this
    }

    fun setMaterialSource(source: String): CreateMomentEvent {
        put("material_source", source)
        return this
    }

    fun setMaterialType(materialType: String?): CreateMomentEvent {
        put("material_type", materialType)
        return this
    }

    fun setMomentId(momentId: String?): CreateMomentEvent {
        put("moment_id", momentId)
        return this
    }

    fun setMomentLocation(momentLocation: String?): CreateMomentEvent {
        put("moment_location", momentLocation)
        return this
    }

    fun setMomentReferPage(referPage: String?): CreateMomentEvent {
        put("moment_refer_page", referPage)
        return this
    }

    fun setPublicType(publicType: String?): CreateMomentEvent {
        put("public_type", publicType)
        return this
    }

    fun setThemeName(themeName: String?): CreateMomentEvent {
        put("theme_name", themeName)
        return this
    }

    /**
     * Unlike the nullable String setters, theme_type and topic_ID take a non-null Int, so a caller
     * must supply a number.
     */
    fun setThemeType(themeType: Int): CreateMomentEvent {
        put("theme_type", themeType)
        return this
    }

    fun setTopicId(topicId: Int): CreateMomentEvent {
        put("topic_ID", topicId)
        return this
    }

    fun setTopicName(topicName: String?): CreateMomentEvent {
        put("topic_name", topicName)
        return this
    }

}

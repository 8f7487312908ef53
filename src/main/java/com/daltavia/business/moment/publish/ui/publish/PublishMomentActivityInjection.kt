/*
 * Copies launch parameters into a PublishMomentActivity. For each value, inject asks the
 * VariableProvider by string key, passing a Gson TypeToken for the declared generic type, the raw
 * class and ParameterType.AUTO. Each non-null result goes to the matching setter on the activity.
 * The lookups run one after another in a fixed order and share nothing beyond the reused local
 * variables, and getType reports an activity as the target kind.
 */
package com.daltavia.business.moment.publish.ui.publish

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.bean.RecommendEntity
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

/**
 * Keep tells the shrinker to retain this class and its members even when no code refers to them
 * directly.
 */
@Keep
class PublishMomentActivityInjection : MemberInjector<PublishMomentActivity>() {
   public override fun getType(): ComponentType {
      return ComponentType.ACTIVITY
   }

   /**
    * When target is not a PublishMomentActivity, the safe cast yields null, so every lookup still
    * runs but no setter is called. Any key whose value comes back null likewise leaves the
    * activity's field as it was.
    */
   public override fun inject(target: Any, injector: VariableProvider) {
      val activity = target as? PublishMomentActivity
      var variable = injector.getVariable(
         this,
         activity,
         "photography_picture",
         object : TypeToken<String?>() {}.getType(),
         String::class,
         ParameterType.AUTO
      )
      if (variable != null) {
         if (activity != null) {
            activity.setMPicturePath(variable);
         }
      }

      variable = injector.getVariable(
         this,
         activity,
         "photography_video",
         object : TypeToken<String?>() {}.getType(),
         String::class,
         ParameterType.AUTO
      )
      if (variable != null) {
         if (activity != null) {
            activity.setMVideoPath(variable);
         }
      }

      // This lookup declares a Map<String, String> TypeToken but only the raw Map class, so the
      // result is cast to a nullable MutableMap before it can be passed to setResIds.
      val resIds = injector.getVariable(
         this,
         activity,
         "create_moment_material",
         object : TypeToken<Map<String, String>>() {}.getType(),
         Map::class,
         ParameterType.AUTO
      ) as MutableMap<String, String>?
      if (resIds != null) {
         if (activity != null) {
            activity.setResIds(resIds);
         }
      }

      variable = injector.getVariable(
         this,
         activity,
         "type",
         object : TypeToken<String?>() {}.getType(),
         String::class,
         ParameterType.AUTO
      )
      if (variable != null) {
         if (activity != null) {
            activity.setMType(variable);
         }
      }

      var topicEntity = injector.getVariable(
         this,
         activity,
         "share_topic_data",
         object : TypeToken<RecommendEntity?>() {}.getType(),
         RecommendEntity::class,
         ParameterType.AUTO
      )
      if (topicEntity != null) {
         if (activity != null) {
            activity.setMRecommendEntity(topicEntity);
         }
      }

      topicEntity = injector.getVariable(
         this,
         activity,
         "selected_topic",
         object : TypeToken<RecommendEntity?>() {}.getType(),
         RecommendEntity::class,
         ParameterType.AUTO
      )
      if (topicEntity != null) {
         if (activity != null) {
            activity.setMShareTopicData(topicEntity);
         }
      }

      val momentTheme = injector.getVariable(
         this,
         activity,
         "moment_theme",
         object : TypeToken<MomentTheme?>() {}.getType(),
         MomentTheme::class,
         ParameterType.AUTO
      )
      if (momentTheme != null) {
         if (activity != null) {
            activity.setMMomentTheme(momentTheme);
         }
      }

      variable = injector.getVariable(
         this,
         activity,
         "creat_moment_refer_page",
         object : TypeToken<String?>() {}.getType(),
         String::class,
         ParameterType.AUTO
      )
      if (variable != null) {
         if (activity != null) {
            activity.setReferTitle(variable);
         }
      }

      // The flag arrives as a nullable Boolean, so an absent key stays distinct from false and
      // leaves the activity's own default untouched.
      val hasMeishe = injector.getVariable(
         this,
         activity,
         "has_meishe",
         object : TypeToken<Boolean?>() {}.getType(),
         Boolean::class,
         ParameterType.AUTO
      )
      if (hasMeishe != null) {
         if (activity != null) {
            activity.setHasMeishe(hasMeishe);
         }
      }

      variable = injector.getVariable(
         this,
         activity,
         "open_pictures",
         object : TypeToken<String?>() {}.getType(),
         String::class,
         ParameterType.AUTO
      )
      if (variable != null) {
         if (activity != null) {
            activity.setMOpenPictures(variable);
         }
      }
   }
}

/*
 * Copies router Parameter lists into an Intent or a Bundle. The typed put call is picked from each
 * parameter's ParameterType and, for primitives, from its runtime value class. Both extensions
 * follow the same branches. JSON goes in as text. PRIMITIVE writes the text under
 * Router.originKey(name) and the typed value under name. The object types are cast, and are
 * skipped with an error log when the cast fails. Any other type is accepted only when the raw
 * value is a Bundle. Each extension returns its receiver so calls can be chained.
 */
package parameters

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.param.Parameter
import app.param.ParameterType
import router.Router
import router.RouterLoggerAccessor
import java.io.Serializable

/**
 * Log tag shared by both extensions.
 */
private val TAG = "BundleExtensions"


/**
 * Mutates this Intent in list order; a later parameter with the same key replaces an earlier one,
 * since extras keep one value per key.
 */
fun Intent.fillWith(parameters: List<Parameter>): Intent {

  for (parameter in parameters) {

    // keyName() gives the extra key, valueText() the string form, and rawValue() the object used
    // by the non-primitive branches.
    val name = parameter.keyName()

    val text = parameter.valueText()

    val rawValue = parameter.rawValue()

    RouterLoggerAccessor.logger
        .verbose(TAG, "Intent.fillWith :: parameter = $parameter")

    // The branch is chosen by the declared type alone; for example, a PARCELABLE parameter holding
    // a String fails the cast and is logged, even though a String could be stored.
    when (parameter.type) {

      ParameterType.JSON      -> {

        RouterLoggerAccessor.logger
            .verbose(TAG, "Intent.fillWith :: json : $name = $rawValue")
        // JSON parameters are stored as their text, so receivers read a String, not a parsed
        // object.
        putExtra(name, text)
      }

      // Two extras result: an Int named id puts its string form under Router.originKey("id") and
      // the Int itself under "id", so receivers can read either.
      ParameterType.PRIMITIVE -> {

        // origin key -> text
        putExtra(Router.originKey(name), text)

        // key -> main-value
        when (val primitive = parameter.value) {

          is Boolean -> {
            // Branches test parameter.value, not rawValue, and each putExtra overload keeps the
            // matching Kotlin type.
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Boolean : $name = $primitive")
            putExtra(name, primitive)
          }
          is Char -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Char : $name = $primitive")
            putExtra(name, primitive)
          }
          is Byte -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Byte : $name = $primitive")
            putExtra(name, primitive)
          }
          is Short -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Short : $name = $primitive")
            putExtra(name, primitive)
          }
          is Int -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Int : $name = $primitive")
            putExtra(name, primitive)
          }
          is Long -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Long : $name = $primitive")
            putExtra(name, primitive)
          }
          is Float -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Float : $name = $primitive")
            putExtra(name, primitive)
          }
          is Double -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: Double : $name = $primitive")
            putExtra(name, primitive)
          }
          is String -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Intent.fillWith :: String : $name = $primitive")
            putExtra(name, primitive)
          }

          else -> {
            // Any other value class, including null, falls back to the text, so the name key still
            // holds a String.
            RouterLoggerAccessor.logger
                .warn(TAG, "Intent.fillWith :: Unknown, treat as String : $name = $primitive")
            putExtra(name, text)
          }
        }
      }

      ParameterType.SERIALIZABLE -> {

        // A safe cast yields null on mismatch, so a wrong value is logged and left out instead of
        // throwing.
        val serializable = rawValue as? Serializable

        if (serializable != null) {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Intent.fillWith :: serializable : $name = $rawValue")

          putExtra(name, serializable)

        } else {

          RouterLoggerAccessor.logger
              .error(TAG, "Intent.fillWith :: parameter $name not implement serializable, but use as Serializable")
        }
      }

      ParameterType.PARCELABLE -> {

        val parcelable = rawValue as? Parcelable

        if (parcelable != null) {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Intent.fillWith :: parcelable : $name = $rawValue")

          putExtra(name, parcelable)

        } else {

          RouterLoggerAccessor.logger
              .error(TAG, "Intent.fillWith :: parameter $name not implement Parcelable, but use as Parcelable")
        }
      }

      ParameterType.PARCELABLE_LIST -> {

        // The generic argument is erased, so this cast checks only for ArrayList; element types
        // are not verified here.
        val parcelableList = rawValue as? ArrayList<out Parcelable>

        if (parcelableList != null) {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Intent.fillWith :: parcelable_list : $name = $rawValue")

          putParcelableArrayListExtra(name, parcelableList)

        } else {

          RouterLoggerAccessor.logger
              .error(TAG, "Intent.fillWith :: parameter $name not implement Parcelable_List, but use as Parcelable_List")
        }
      }

      else            -> {

        // Types not listed above are stored only when the raw value is a Bundle; anything else is
        // dropped with an error.
        if (rawValue is Bundle) {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Intent.fillWith :: bundle : $name = $rawValue")

          // This branch keys by parameter.key rather than the keyName() used elsewhere.
          putExtra(parameter.key, rawValue)

        } else {

          RouterLoggerAccessor.logger
              .error(TAG, "Intent.fillWith :: unknown parameter type, $name")
        }

      }
    }
  }

  // Returning the same Intent lets callers chain it into a launch call.
  return this
}

/**
 * Same mapping as Intent.fillWith, written with the typed Bundle put methods.
 */
fun Bundle.fillWith(parameters: List<Parameter>): Bundle {

  for (parameter in parameters) {

    val name = parameter.keyName()

    val text = parameter.valueText()

    val rawValue = parameter.rawValue()

    RouterLoggerAccessor.logger
        .verbose(TAG, "Bundle.fillWith :: parameter = $parameter")

    when (parameter.type) {

      ParameterType.JSON             -> {

        RouterLoggerAccessor.logger
            .verbose(TAG, "Bundle.fillWith :: json : $name = $rawValue")

        putString(name, text)
      }

      ParameterType.PRIMITIVE        -> {

        // origin key -> text
        putString(Router.originKey(name), text)

        // key -> main-value
        when (val primitive = parameter.value) {

          is Boolean -> {
            // Each typed put keeps the value's class, so a matching getter such as getBoolean
            // finds it; a mismatched getter returns its default.
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Boolean : $name = $primitive")
            putBoolean(name, primitive)
          }
          is Char    -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Char : $name = $primitive")
            putChar(name, primitive)
          }
          is Byte    -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Byte : $name = $primitive")
            putByte(name, primitive)
          }
          is Short   -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Short : $name = $primitive")
            putShort(name, primitive)
          }
          is Int     -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Int : $name = $primitive")
            putInt(name, primitive)
          }
          is Long    -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Long : $name = $primitive")
            putLong(name, primitive)
          }
          is Float   -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Float : $name = $primitive")
            putFloat(name, primitive)
          }
          is Double  -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: Double : $name = $primitive")
            putDouble(name, primitive)
          }
          is String  -> {
            RouterLoggerAccessor.logger
                .verbose(TAG, "Bundle.fillWith :: String : $name = $primitive")
            putString(name, primitive)
          }

          else       -> {
            RouterLoggerAccessor.logger
                .warn(TAG, "Bundle.fillWith :: Unknown, treat as String : $name = $primitive")
            putString(name, text)
          }
        }

      }

      // The let block ends with a Unit-returning put, so the ?: branch runs only when the cast
      // gave null.
      ParameterType.SERIALIZABLE     -> {

        (rawValue as? Serializable)?.let {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Bundle.fillWith :: serializable : $name = $rawValue")

          putSerializable(name, it)

        } ?: let {
          RouterLoggerAccessor.logger
              .error(TAG, "Bundle.fillWith :: parameter $name not implement serializable, but use as Serializable")
        }
      }

      ParameterType.PARCELABLE       -> {

        (rawValue as? Parcelable)?.let {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Bundle.fillWith :: parcelable : $name = $rawValue")

          putParcelable(name, it)

        } ?: let {
          RouterLoggerAccessor.logger
              .error(TAG, "Bundle.fillWith :: parameter $name not implement Parcelable, but use as Parcelable")
        }
      }

      ParameterType.PARCELABLE_LIST  -> {

        (rawValue as? ArrayList<out Parcelable>)?.let {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Bundle.fillWith :: parcelable_list : $name = $rawValue")

          putParcelableArrayList(name, it)

        } ?: let {
          RouterLoggerAccessor.logger
              .error(TAG, "Bundle.fillWith :: parameter $name not Parcelable_List, but use as Parcelable_List")
        }

      }

      else                           -> {

        if (rawValue is Bundle) {

          RouterLoggerAccessor.logger
              .verbose(TAG, "Bundle.fillWith :: bundle : $name = $rawValue")

          // As in the Intent version, the nested Bundle is keyed by parameter.key.
          putBundle(parameter.key, rawValue)

        } else {

          RouterLoggerAccessor.logger
              .error(TAG, "Bundle.fillWith :: unknown parameter type, $name")
        }
      }
    }
  }

  // The receiver comes back so a filled Bundle can be passed straight on.
  return this
}

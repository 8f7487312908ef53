package app.scope2

import kotlin.reflect.KClass
import app.names.ValueHolder
import org.koin.ext.getFullName

/**
 * A null qualifier and a qualifier whose value is null give the same key, just the full class
 * name.
 */
object TypeKeyFormatter {
  // Формат строки: полное имя класса или "полное_имя::значение", если у квалификатора есть значение
  fun describe(clazz: KClass<*>, qualifier: ValueHolder?): String =
    if (qualifier?.value == null) clazz.getFullName() else "${clazz.getFullName()}::${qualifier?.value}"
}

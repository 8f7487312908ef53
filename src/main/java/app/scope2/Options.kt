package app.scope2

/**
 * Every flag defaults to false and stays mutable after construction.
 */
data class Options(
  // Создать сразу при старте
  var isCreatedAtStart: Boolean = false,
  // Разрешить перезапись
  var override: Boolean = false,
  var isExtraDefinition: Boolean = false
)

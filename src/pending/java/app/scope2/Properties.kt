package app.scope2

import util.TypeNameCache

// Хранилище именованных значений
data class Properties(
  val data: MutableMap<String, Any?> = TypeNameCache.cache()
)

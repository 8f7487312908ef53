package app.scope2

import org.koin.mp.KoinPlatformTools

// Хранилище именованных значений
data class Properties(
  val data: MutableMap<String, Any?> = KoinPlatformTools.safeHashMap()
)

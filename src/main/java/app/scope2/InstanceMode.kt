package app.scope2

// Определяет режим создания экземпляра: одинарный или фабрика
enum class InstanceMode {
  /**
   * Only two modes exist, so a when over this enum is exhaustive.
   */
  Single,
  Factory
}

package com.daltavia.ab.constant

/**
 * Both keys name SharedPreferences entries, so renaming either leaves stored AB groups unread.
 */
object AbPrefKeys {

    /**
     * abtest 所有分组在 SharedPreferences 里的 key
     */
    const val PREF_AB_GROUPS = "pref_ab_groups"

    /**
     * abtest 每天获取的分组在 SharedPreferences 里的 key
     */
    const val PREF_AB_TEST_GROUPS_EVERY_DAY = "pref_ab_test_groups_every_day"
}

/*
 * Subclass of RangeChecks that adds nothing; checkToIndex lives in RangeChecks' companion.
 */
package collection

internal class RangeCheckHelper : RangeChecks()

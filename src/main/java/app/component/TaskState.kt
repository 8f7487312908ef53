/*
 * Names four task states; nothing here enforces an order between them.
 */
package app.component

enum class TaskState { PENDING, PARSING, EXECUTION, CLEANUP }

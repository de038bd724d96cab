/*
 * Runs select over and over with the same clause builder and stops the first time the chosen
 * clause returns false.
 */
@file:JvmName("WhileSelectKt")

package kotlinx.coroutines.selects

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Repeatedly tries to select from the provided clauses via [select] and invokes the
 * corresponding selection block, repeating until any of the provided clauses resume with `false`, at which point
 * the method completes with `Unit`. This can be used as the body of a `while` loop:
 * ```
 * while (isActive && select { ... });
 * ```
 */
@ExperimentalCoroutinesApi
public suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit) {
    // The loop body is empty because all the work happens inside the selected clause blocks, and
    // their Boolean result decides whether to continue.
    while (select(builder)) { /* do nothing */ }
}

/*
 * Wraps standard-library collection and map operations so they run while holding the receiver's
 * own monitor. The lock is taken through synchronized(this) and released when the call returns or
 * throws. Map.iterate is the one function here that takes no lock. The lock only keeps out other
 * code that synchronizes on the same collection or map object, not writers that skip it. Most
 * wrappers are inline, so the caller's lambdas run inside the lock, and a non-local return from
 * them leaves the block and frees the monitor. The iteratorSync variants add a callback that
 * removes the current element through the live iterator.
 */
package nova.android.toolscomponent

import kotlin.random.Random

/**
 * Because the monitor is reentrant, the predicate may call other Sync helpers on the same
 * collection from the same thread without deadlocking. Returns null when nothing matches.
 */
inline fun <T> Iterable<T>.findSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        find(predicate)
    }
}

inline fun <T> Iterable<T>.findLastSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        findLast(predicate)
    }
}

/**
 * For List receivers this overload is chosen over the Iterable one. It calls the List findLast,
 * which walks backwards from the end and stops at the first match instead of scanning every
 * element.
 */
inline fun <T> List<T>.findLastSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        findLast(predicate)
    }
}

/**
 * Throws NoSuchElementException when no element matches. The monitor is still released as the
 * exception leaves the synchronized block.
 */
inline fun <T> Iterable<T>.firstSync(predicate: (T) -> Boolean): T {
    return synchronized(this) {
        first(predicate)
    }
}

inline fun <T> Iterable<T>.firstOrNullSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        firstOrNull(predicate)
    }
}

/**
 * Returns -1 when the element is absent. Matching uses equals.
 */
fun <T> Iterable<T>.indexOfSync(element: T): Int {
    return synchronized(this) {
        indexOf(element)
    }
}

inline fun <T> Iterable<T>.indexOfFirstSync(predicate: (T) -> Boolean): Int {
    return synchronized(this) {
        indexOfFirst(predicate)
    }
}

inline fun <T> List<T>.indexOfFirstSync(predicate: (T) -> Boolean): Int {
    return synchronized(this) {
        indexOfFirst(predicate)
    }
}

inline fun <T> Iterable<T>.indexOfLastSync(predicate: (T) -> Boolean): Int {
    return synchronized(this) {
        indexOfLast(predicate)
    }
}

inline fun <T> List<T>.indexOfLastSync(predicate: (T) -> Boolean): Int {
    return synchronized(this) {
        indexOfLast(predicate)
    }
}

/**
 * Throws NoSuchElementException on an empty receiver.
 */
fun <T> Iterable<T>.lastSync(): T {
    return synchronized(this) {
        last()
    }
}

inline fun <T> Iterable<T>.lastSync(predicate: (T) -> Boolean): T {
    return synchronized(this) {
        last(predicate)
    }
}

inline fun <T> List<T>.lastSync(predicate: (T) -> Boolean): T {
    return synchronized(this) {
        last(predicate)
    }
}

fun <T> Iterable<T>.lastIndexOfSync(element: T): Int {
    return synchronized(this) {
        lastIndexOf(element)
    }
}

fun <T> List<T>.lastIndexOfSync(element: T): Int {
    return synchronized(this) {
        lastIndexOf(element)
    }
}

inline fun <T> Iterable<T>.lastOrNullSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        lastOrNull(predicate)
    }
}

inline fun <T> List<T>.lastOrNullSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        lastOrNull(predicate)
    }
}

/**
 * Throws NoSuchElementException when nothing matches and IllegalArgumentException when two or more
 * elements match.
 */
inline fun <T> Iterable<T>.singleSync(predicate: (T) -> Boolean): T {
    return synchronized(this) {
        single(predicate)
    }
}

/**
 * Returns null both for an empty receiver and for one with more than one element, so a null result
 * does not tell the two cases apart.
 */
fun <T> Iterable<T>.singleOrNullSync(): T? {
    return synchronized(this) {
        singleOrNull()
    }
}

inline fun <T> Iterable<T>.singleOrNullSync(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        singleOrNull(predicate)
    }
}

/**
 * A negative n throws IllegalArgumentException, and an n larger than the size gives an empty list.
 * The result is built while locked, so later changes to the source do not show up in it.
 */
fun <T> Iterable<T>.dropSync(n: Int): List<T> {
    return synchronized(this) {
        drop(n)
    }
}

fun <T> List<T>.dropLastSync(n: Int): List<T> {
    return synchronized(this) {
        dropLast(n)
    }
}

inline fun <T> List<T>.dropLastWhileSync(predicate: (T) -> Boolean): List<T> {
    return synchronized(this) {
        dropLastWhile(predicate)
    }
}

inline fun <T> Iterable<T>.dropWhileSync(predicate: (T) -> Boolean): List<T> {
    return synchronized(this) {
        dropWhile(predicate)
    }
}

/**
 * The returned list is built under the lock, so it is consistent with any other synchronized
 * writer at that moment.
 */
inline fun <T> Iterable<T>.filterSync(predicate: (T) -> Boolean): List<T> {
    return synchronized(this) {
        filter(predicate)
    }
}

inline fun <T> Iterable<T>.filterIndexedSync(predicate: (index: Int, T) -> Boolean): List<T> {
    return synchronized(this) {
        filterIndexed(predicate)
    }
}

/**
 * Only the receiver is locked, and the destination is written without a lock of its own. The same
 * destination instance is returned for chaining.
 */
inline fun <T, C : MutableCollection<in T>> Iterable<T>.filterIndexedToSync(
    destination: C,
    predicate: (index: Int, T) -> Boolean
): C {
    return synchronized(this) {
        filterIndexedTo(destination, predicate)
    }
}

/**
 * R is reified so the type check against it survives erasure, which is why this wrapper has to
 * stay inline.
 */
inline fun <reified R> Iterable<*>.filterIsInstanceSync(): List<R> {
    return synchronized(this) {
        filterIsInstance<R>()
    }
}

inline fun <reified R, C : MutableCollection<in R>> Iterable<*>.filterIsInstanceToSync(
    destination: C
): C {
    return synchronized(this) {
        filterIsInstanceTo<R, C>(destination)
    }
}

inline fun <T> Iterable<T>.filterNotSync(predicate: (T) -> Boolean): List<T> {
    return synchronized(this) {
        filterNot(predicate)
    }
}

fun <T : Any> Iterable<T?>.filterNotNullSync(): List<T> {
    return synchronized(this) {
        filterNotNull()
    }
}

fun <C : MutableCollection<in T>, T : Any> Iterable<T?>.filterNotNullToSync(destination: C): C {
    return synchronized(this) {
        filterNotNullTo(destination)
    }
}

inline fun <T, C : MutableCollection<in T>> Iterable<T>.filterNotToSync(
    destination: C,
    predicate: (T) -> Boolean
): C {
    return synchronized(this) {
        filterNotTo(destination, predicate)
    }
}

inline fun <T, C : MutableCollection<in T>> Iterable<T>.filterToSync(
    destination: C,
    predicate: (T) -> Boolean
): C {
    return synchronized(this) {
        filterTo(destination, predicate)
    }
}

/**
 * Each index must be within bounds, or slicing throws IndexOutOfBoundsException.
 */
fun <T> List<T>.sliceSync(indices: Iterable<Int>): List<T> {
    return synchronized(this) {
        slice(indices)
    }
}

fun <T> Iterable<T>.takeSync(n: Int): List<T> {
    return synchronized(this) {
        take(n)
    }
}

/**
 * For example, [1,2,3,4].takeLastSync(2) gives [3,4]. A negative n throws
 * IllegalArgumentException.
 */
fun <T> List<T>.takeLastSync(n: Int): List<T> {
    return synchronized(this) {
        takeLast(n)
    }
}

inline fun <T> List<T>.takeLastWhileSync(predicate: (T) -> Boolean): List<T> {
    return synchronized(this) {
        takeLastWhile(predicate)
    }
}

inline fun <T> Iterable<T>.takeWhileSync(predicate: (T) -> Boolean): List<T> {
    return synchronized(this) {
        takeWhile(predicate)
    }
}

/**
 * Shuffles in place under the lock. Passing Random(seed) with the same seed on an equal list
 * reproduces the same order.
 */
fun <T> MutableList<T>.shuffleSync(random: Random) {
    synchronized(this) {
        shuffle(random)
    }
}

inline fun <T, R> Iterable<T>.flatMapSync(transform: (T) -> Iterable<R>): List<R> {
    return synchronized(this) {
        flatMap(transform)
    }
}

inline fun <T, R> Iterable<T>.flatMapIndexedSync(transform: (index: Int, T) -> Iterable<R>): List<R> {
    return synchronized(this) {
        flatMapIndexed(transform)
    }
}

inline fun <T, R, C : MutableCollection<in R>> Iterable<T>.flatMapIndexedToSync(
    destination: C,
    transform: (index: Int, T) -> Iterable<R>
): C {
    return synchronized(this) {
        flatMapIndexedTo(destination, transform)
    }
}

inline fun <T, R, C : MutableCollection<in R>> Iterable<T>.flatMapToSync(
    destination: C,
    transform: (T) -> Iterable<R>
): C {
    return synchronized(this) {
        flatMapTo(destination, transform)
    }
}

/**
 * Keys keep the order in which they were first seen. For example, grouping [1,2,3,4] by it % 2
 * gives {1=[1,3], 0=[2,4]}.
 */
inline fun <T, K> Iterable<T>.groupBySync(keySelector: (T) -> K): Map<K, List<T>> {
    return synchronized(this) {
        groupBy(keySelector)
    }
}

inline fun <T, K, V> Iterable<T>.groupBySync(
    keySelector: (T) -> K,
    valueTransform: (T) -> V
): Map<K, List<V>> {
    return synchronized(this) {
        groupBy(keySelector, valueTransform)
    }
}

/**
 * For keys already present in destination, elements are appended to the existing lists rather than
 * replacing them.
 */
inline fun <T, K, M : MutableMap<in K, MutableList<T>>> Iterable<T>.groupByToSync(
    destination: M,
    keySelector: (T) -> K
): M {
    return synchronized(this) {
        groupByTo(destination, keySelector)
    }
}

inline fun <T, K, V, M : MutableMap<in K, MutableList<V>>> Iterable<T>.groupByToSync(
    destination: M,
    keySelector: (T) -> K,
    valueTransform: (T) -> V
): M {
    return synchronized(this) {
        groupByTo(destination, keySelector, valueTransform)
    }
}

inline fun <T, R> Iterable<T>.mapSync(transform: (T) -> R): List<R> {
    return synchronized(this) {
        map(transform)
    }
}

inline fun <T, R, C : MutableCollection<in R>> Iterable<T>.mapIndexedToSync(
    destination: C,
    transform: (index: Int, T) -> R
): C {
    return synchronized(this) {
        mapIndexedTo(destination, transform)
    }
}

inline fun <T, R : Any> Iterable<T>.mapNotNullSync(transform: (T) -> R?): List<R> {
    return synchronized(this) {
        mapNotNull(transform)
    }
}

inline fun <T, R : Any, C : MutableCollection<in R>> Iterable<T>.mapNotNullToSync(
    destination: C,
    transform: (T) -> R?
): C {
    return synchronized(this) {
        mapNotNullTo(destination, transform)
    }
}

inline fun <T, R, C : MutableCollection<in R>> Iterable<T>.mapToSync(
    destination: C,
    transform: (T) -> R
): C {
    return synchronized(this) {
        mapTo(destination, transform)
    }
}

/**
 * Keeps the first element seen for each key. For example, ["a","bb","c"] by length gives
 * ["a","bb"].
 */
inline fun <T, K> Iterable<T>.distinctBySync(selector: (T) -> K): List<T> {
    return synchronized(this) {
        distinctBy(selector)
    }
}

inline fun <T> Iterable<T>.allSync(predicate: (T) -> Boolean): Boolean {
    return synchronized(this) {
        all(predicate)
    }
}

/**
 * True when the receiver has at least one element.
 */
fun <T> Iterable<T>.anySync(): Boolean {
    return synchronized(this) {
        any()
    }
}

inline fun <T> Iterable<T>.anySync(predicate: (T) -> Boolean): Boolean {
    return synchronized(this) {
        any(predicate)
    }
}

fun <T> Iterable<T>.countSync(): Int {
    return synchronized(this) {
        count()
    }
}

inline fun <T> Iterable<T>.countSync(predicate: (T) -> Boolean): Int {
    return synchronized(this) {
        count(predicate)
    }
}

/**
 * For example, [1,2,3].foldSync(10) { acc, x -> acc + x } goes 11, 13, then 16.
 */
inline fun <T, R> Iterable<T>.foldSync(initial: R, operation: (acc: R, T) -> R): R {
    return synchronized(this) {
        fold(initial, operation)
    }
}

inline fun <T, R> Iterable<T>.foldIndexedSync(
    initial: R,
    operation: (index: Int, acc: R, T) -> R
): R {
    return synchronized(this) {
        foldIndexed(initial, operation)
    }
}

/**
 * Walks from the last element to the first. On [a,b,c] with initial "" and acc + x, the
 * accumulator becomes c, cb, then cba.
 */
inline fun <T, R> List<T>.foldRightSync(
    initial: R,
    operation: (T, acc: R) -> R
): R {
    return synchronized(this) {
        foldRight(initial, operation)
    }
}

inline fun <T, R> List<T>.foldRightIndexedSync(
    initial: R,
    operation: (index: Int, T, acc: R) -> R
): R {
    return synchronized(this) {
        foldRightIndexed(initial, operation)
    }
}

inline fun <T> Iterable<T>.forEachSync(action: (T) -> Unit) {
    synchronized(this) {
        forEach(action)
    }
}

/**
 * Call the removal callback only while handling the element just returned, and at most once per
 * element. A second call, or a receiver whose iterator does not support removal, throws from
 * Iterator.remove.
 */
inline fun <T> MutableIterable<T>.iteratorSync(action: (T, () -> Unit) -> Unit) {
    synchronized(this) {
        val iterator = this.iterator()
        // Lets the action remove the current element while iterating.
        val doRemove = {
            iterator.remove()
        }

        // Elements are pulled one at a time rather than with forEach, so the same iterator serves
        // both next and the removal callback.
        while (iterator.hasNext()) {
            action(iterator.next(), doRemove)
        }
    }
}

/**
 * Unlike iteratorSync, this takes no lock, so its view is only consistent when no other thread is
 * changing the map.
 */
fun <K, V> Map<K, V>.iterate(action: (K, V) -> Unit) {
    this.iterator().forEach {
        action(it.key, it.value)
    }
}

inline fun <K, V> Map<K, V>.iteratorSync(action: (K, V) -> Unit) {
    synchronized(this) {
        this.iterator().forEach {
            action(it.key, it.value)
        }
    }
}

/**
 * Same removal rule as the iterable version: the callback removes the entry just passed to the
 * action, at most once.
 */
inline fun <K, V> MutableMap<K, V>.iteratorSync(action: (K, V, () -> Unit) -> Unit) {
    synchronized(this) {
        val iterator = this.iterator()

        // Lets the action remove the current entry while iterating.
        val doRemove = {
            iterator.remove()
        }

        while (iterator.hasNext()) {
            val entry = iterator.next()
            action(entry.key, entry.value, doRemove)
        }
    }
}

inline fun <T> Iterable<T>.forEachIndexedSync(action: (index: Int, T) -> Unit) {
    synchronized(this) {
        forEachIndexed(action)
    }
}

inline fun <T> Iterable<T>.noneSync(predicate: (T) -> Boolean): Boolean {
    return synchronized(this) {
        none(predicate)
    }
}

/**
 * Returns the receiver itself, so any calls chained after it run outside the lock.
 */
inline fun <T, C : Iterable<T>> C.onEachSync(action: (T) -> Unit): C {
    return synchronized(this) {
        onEach(action)
    }
}

inline fun <T, C : Iterable<T>> C.onEachIndexedSync(action: (index: Int, T) -> Unit): C {
    return synchronized(this) {
        onEachIndexed(action)
    }
}

/**
 * A limit of -1 means no limit. With limit 2, [1,2,3,4] gives "1, 2, ...".
 */
fun <T> Iterable<T>.joinToStringSync(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String {
    return synchronized(this) {
        this.joinToString(separator, prefix, postfix, limit, truncated, transform)
    }
}

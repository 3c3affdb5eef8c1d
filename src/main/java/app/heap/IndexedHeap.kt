package app.heap

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.Z_2
import kotlinx.coroutines.a0_2

/**
 * Binary min-heap of comparable nodes.
 *
 * Each node is told the heap it belongs to and its own array index. [swap] keeps that
 * index up to date, so [removeAt] can remove any node by its index.
 */
open class IndexedHeap {

    @JvmField
    var items: Array<Z_2?>? = null

    // Looked up by name through [sizeUpdater].
    @Volatile
    private var `_size$volatile` = 0

    fun add(node: Z_2) {
        node.c(this as a0_2)

        // Grow (or lazily allocate) the backing array.
        val arr = items ?: arrayOfNulls<Z_2>(4).also { items = it }

        val i = `_size$volatile`

        if (i >= arr.size) {
            items = arr.copyOf(i * 2)
        }

        // Place at the first free slot and tell the node where it sits.
        val target = items!!

        target[i] = node
        node.b = i

        `_size$volatile` = i + 1

        siftUp(i)
    }


    fun removeAt(index: Int): Z_2 {
        val heap = items!!

        --`_size$volatile`

        if (index < `_size$volatile`) {
            swap(index, `_size$volatile`)

            val parent = (index - 1) / 2

            var swapped = false

            if (index > 0) {
                val element = heap[index]!!
                val parentNode = heap[parent]!!

                if (element.compareTo(parentNode) < 0) {
                    swap(index, parent)
                    swapped = true

                    siftUp(parent)
                }
            }

            // swapping down
            if (!swapped) {
                var currentIndex = index
                var targetIndex = 0

                do {
                    targetIndex = 2 * currentIndex + 1

                    if (targetIndex >= `_size$volatile`) {
                        break
                    } else {
                        var rightChildIndex = targetIndex + 1

                        if (rightChildIndex < `_size$volatile` && heap[rightChildIndex]!!.compareTo(heap[targetIndex]!!) < 0) {
                            targetIndex = rightChildIndex
                        }

                        if (heap[currentIndex]!!.compareTo(heap[targetIndex]!!) > 0) {
                            swap(currentIndex, targetIndex)
                        } else {
                            break
                        }

                        currentIndex = targetIndex
                    }
                } while (true)
            }
        }

        // The removed node now sits in the last slot.
        val removed = heap[`_size$volatile`]!!

        heap[`_size$volatile`] = null

        removed.c(null)

        removed.b = -1

        return removed
    }

    fun swap(a: Int, b: Int) {
        val array = items!!
        val node = array[b]!!
        val node2 = array[a]!!

        array[a] = node
        array[b] = node2

        node.b = a
        node2.b = b
    }


    fun siftUp(index: Int) {
        var idx = index

        while (idx > 0) {
            val parentIndex = (idx - 1) / 2

            if (items!![parentIndex]!!.compareTo(items!![idx]!!) > 0) {
                swap(idx, parentIndex)
                idx = parentIndex
            } else {
                break
            }
        }
    }

    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<IndexedHeap> =
            AtomicIntegerFieldUpdater.newUpdater<IndexedHeap>(
                IndexedHeap::class.java,
                "_size\$volatile"
            )
    }
}

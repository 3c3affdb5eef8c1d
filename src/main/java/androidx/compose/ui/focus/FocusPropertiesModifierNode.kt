/*
 * Invalidates focus targets found by a depth-first walk below a modifier node, first along its
 * modifier chain and then through child layout nodes. A work list of branches is seeded from the
 * node's own chain, or from its layout children when that chain is empty. On each branch only the
 * first node that carries the mask is handled, with delegating nodes expanded through a stack, and
 * nothing below that node is walked.
 */
package androidx.compose.ui.focus

import androidx.compose.foundation.b_2
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop

// Walks the child nodes and invalidates every focus target that is found.
fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    val mask = NodeKind<FocusTargetNode>(1024).mask
    // The node must be attached, otherwise an exception is thrown before any traversal starts.
    if (!node.isAttached) {
        throwIllegalStateException("visitChildren called on an unattached node")
    }
    val branches = MutableVector<Modifier.Node>(16)
    val child = node.child
    if (child == null) {
        branches.addLayoutNodeChildren(node, false)
    } else {
        branches.add(child)
    }
    while (branches.isNotEmpty()) {
        val popped = b_2.m(branches, 1) as Modifier.Node
        // Nothing in this chain carries the mask, so the chain is not scanned and its layout
        // children are queued instead.
        if (popped.aggregateChildKindSet and mask == 0) {
            branches.addLayoutNodeChildren(popped, false)
            continue
        }
        var current: Modifier.Node? = popped
        while (current != null) {
            if (current.kindSet and mask != 0) {
                var stack: MutableVector<Modifier.Node>? = null
                var target: Modifier.Node? = current
                // A single matching delegate replaces target without using the stack, while two or
                // more are all pushed. For example, delegates A (match), B and C (match) leave the
                // stack as [A, C] and target null.
                while (target != null) {
                    if (target is FocusTargetNode) {
                        target.invalidateFocusTarget()
                    } else if (target.kindSet and mask != 0 && target is DelegatingNode) {
                        var delegate = target.delegate
                        var count = 0
                        while (delegate != null) {
                            if (delegate.kindSet and mask != 0) {
                                count++
                                if (count == 1) {
                                    target = delegate
                                } else {
                                    if (stack == null) {
                                        stack = MutableVector<Modifier.Node>(16)
                                    }
                                    if (target != null) {
                                        stack.add(target)
                                        target = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // The stack stays null unless a node had several matching delegates, and the
                    // loop runs until pop yields null.
                    target = stack.pop()
                }
                // Leaving here means this branch's layout children are never queued, so focus
                // targets nested under a handled node are not reached.
                break
            }
            current = current.child
        }
    }
}

/*
 * Describes one thread snapshot (name, state, stack text and whether it crashed), with equality
 * over all four fields.
 */
package diagnostics

data class ThreadDump(val name: String, val state: String, val stack: String, val crashed: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThreadDump) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (state != other.state) {
            return false
        }
        if (stack != other.stack) {
            return false
        }
        return crashed == other.crashed
    }

    override fun hashCode(): Int {
        // Combines name, state, stack and crashed with factor 31 in that order; Boolean.hashCode
        // gives 1231 for true and 1237 for false.
        return ((((name.hashCode() * 31) + state.hashCode()) * 31 + stack.hashCode()) * 31) + crashed.hashCode()
    }

    override fun toString(): String {
        return "ThreadDump(name=$name, state=$state, stack=$stack, crashed=$crashed)"
    }
}

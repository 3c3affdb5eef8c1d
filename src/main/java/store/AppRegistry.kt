package store

/**
 * Saved states of the fragments shown in each tab, keyed by the fragment's tab key
 * (BaseFragment.tabKey); a fragment drops its last entry when it is destroyed.
 */
object AppRegistry {
    @JvmField
    val fragmentStates: HashMap<String?, ArrayList<Any?>> = HashMap()
}
